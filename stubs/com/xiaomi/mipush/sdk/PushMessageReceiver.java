// Stand-in for the MiPush SDK's com.xiaomi.mipush.sdk.PushMessageReceiver, written for this app: only the members it calls.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the broadcasts it is sent into callbacks. There is no push service here; whoever plays it
 * (MiPushClient, a test) sends, to the app's package:
 * - ACTION_RECEIVE_MESSAGE with a MiPushMessage in EXTRA_MESSAGE: passThrough 1 ->
 *   onReceivePassThroughMessage, otherwise the user tapped the notification -> onNotificationMessageClicked;
 * - ACTION_MESSAGE_ARRIVED with a MiPushMessage in EXTRA_MESSAGE -> onNotificationMessageArrived;
 * - ACTION_ERROR with a MiPushCommandMessage in EXTRA_COMMAND -> onCommandResult, and for the
 *   "register" command also onReceiveRegisterResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_COMMAND = "mipush_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ERROR.equals(action)) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
            if (command == null) return;
            onCommandResult(context, command);
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) return;
        if (ACTION_MESSAGE_ARRIVED.equals(action)) onNotificationMessageArrived(context, message);
        else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            if (message.getPassThrough() == 1) onReceivePassThroughMessage(context, message);
            else onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) { }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) { }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) { }

    public void onCommandResult(Context context, MiPushCommandMessage message) { }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) { }
}
