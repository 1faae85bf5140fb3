// Stand-in for the MiPush SDK's com.xiaomi.mipush.sdk.MiPushClient, written for this app: only the members it calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

/**
 * The push service is not here: each call succeeds at once and answers with a command-result
 * broadcast (PushMessageReceiver.ACTION_ERROR, result code 0) to the app's own package.
 * register answers with a registration id made on this device (kept for the process).
 */
public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        answer(context, "register", regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        answer(context, "set-alias", alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        answer(context, "unset-alias", alias);
    }

    private static void answer(Context context, String command, String argument) {
        MiPushCommandMessage result = new MiPushCommandMessage(command, Collections.singletonList(argument), 0, null);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_ERROR)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
    }
}
