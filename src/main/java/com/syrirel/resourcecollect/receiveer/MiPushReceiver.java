/*
 * Handles the push SDK's callbacks. Messages and command results are logged, and their topic,
 * alias, account, registration id and time window are copied into instance fields. A tapped
 * notification opens a screen chosen by its notify id. An arrived notification sets a stored
 * unread flag and posts a message to the app's shared handler. Registration results can come
 * through both onCommandResult and onReceiveRegisterResult, and either one stores the registration
 * id when the result code is 0.
 */
package com.syrirel.resourcecollect.receiveer;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.syrirel.resourcecollect.compinent.MyApp;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.module.setting.activity.NoticeActivity;
import com.syrirel.resourcecollect.module.setting.activity.RealActivity;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyFollowActivity;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyHomePageActivity;

import java.util.List;
import java.util.Locale;

public class MiPushReceiver extends PushMessageReceiver {
    /**
     * Log tag for every log call in this receiver.
     */
    public static final String TAG = "MiPush";
    /**
     * Hold the latest values the callbacks report; each callback overwrites them, and within this
     * class they are only written or logged.
     */
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * Only logs the content and records the topic or alias; it shows nothing and starts nothing.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i(TAG, "收到服务器发送过来的一条透传消息" + mMessage);
        // Topic wins: if a message carries both a topic and an alias, only mTopic changes; if both
        // are empty, neither field changes.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    /**
     * The notify id set by the sender selects which screen opens when the user taps the
     * notification.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i(TAG, "收到通知栏消息(点击型):" + mMessage);

        // Same topic-before-alias rule as for pass-through messages.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // One Intent is filled by whichever case runs. Every branch sets NEW_TASK because the
        // receiver's context is not an Activity, and starting an activity from such a context
        // without that flag throws. CLEAR_TOP removes activities stacked above an existing
        // instance of the target.
        Intent intent = new Intent();
        switch (message.getNotifyId()) {
            // Ids 0, 3 and 4, and any id not listed, all open NoticeActivity with no extras.
            case 0:
                intent.setClass(context, NoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            // Id 1 opens RealActivity with the extra state = 0.
            case 1:
                intent.setClass(context, RealActivity.class);
                intent.putExtra("state", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            // Id 2 opens the home page for the stored member id; appending "" turns whatever the
            // getter returns into a String extra.
            case 2:
                intent.setClass(context, MyHomePageActivity.class);
                intent.putExtra("memberId", PreDataUtils.getmemberId(context) + "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case 3:
                intent.setClass(context, NoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case 4:
                intent.setClass(context, NoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            // Id 5 opens the follow list for the stored member id, with isfollow = false.
            case 5:
                intent.setClass(context, MyFollowActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("memberId", PreDataUtils.getmemberId(context) + "");
                intent.putExtra("isfollow", false);
                context.startActivity(intent);
                break;
            default:
                intent.setClass(context, NoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Records that an unread notification exists, then notifies the rest of the app through the
     * shared handler.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i(TAG, "收到通知栏消息(到达型):" + mMessage);

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // 标记有未读通知
        PreDataUtils.setNotification(context, true);

        // Message.obtain takes a reset message from the platform pool, so the obj string is the
        // only payload set here.
        Message msg = Message.obtain();
        msg.obj = "notication";
        MyApp.getHandler().sendMessage(msg);
    }


    /**
     * Receives the result of a command sent to the push service; the command name decides which
     * field the returned arguments update.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.i(TAG, "服务器发送命令消息后返回响应:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or short, so each one is read only if present and is otherwise
        // null; for example, ["id"] gives cmdArg1 "id" and cmdArg2 null.
        String cmdArg1 = (arguments != null && arguments.size() > 0 ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        /**
         * 注册
         */
        if ("register".equals(command)) {
            // A result code of 0 counts as success; any other code only logs the reason and leaves
            // the fields unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "注册小米推送%s成功", mRegId));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "注册小米推送失败:%s", message.getReason()));
            }
        }

        /**
         * 设置别名
         */
        else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置别名%s成功", mAlias));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置别名失败:%s", message.getReason()));
            }
        }

        /**
         * 撤销别名
         */
        else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销别名%s成功", mAlias));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销别名失败:%s", message.getReason()));
            }
        }

        /**
         * 设置账号
         */
        else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置账号%s成功", mAccount));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置账号失败:%s", message.getReason()));
            }
        }

        /**
         * 撤销账号
         */
        else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销账号%s成功", mAccount));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销账号失败:%s", message.getReason()));
            }
        }

        /**
         * 设置标签
         */
        else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置标签%s成功", mTopic));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置标签失败:%s", message.getReason()));
            }
        }

        /**
         * 撤销标签
         */
        else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销标签%s成功", mTopic));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销标签失败:%s", message.getReason()));
            }
        }

        /**
         * 设置推送时间
         */
        else if ("accept-time".equals(command)) {
            // The first and second arguments are stored as the start and end time.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.i(TAG, "设置时间成功");
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置时间失败:%s", message.getReason()));
            }
        } else {

            // Any other command only has its reason logged, whatever its result code.
            Log.i(TAG, message.getReason());

        }
    }


    //接收注册通知的命令执行结果
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Only the register command is acted on: code 0 stores the first argument as the
        // registration id, any other code logs the failure, and other commands end after this log
        // line.
        Log.i(TAG, "接收到服务端发送注册命令返回消息回应:" + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = (arguments != null && arguments.size() > 0 ? arguments.get(0) : null);

        if ("register".equals(command)) {

            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.i(TAG, "小米推送注册成功 ");

            } else {
                Log.i(TAG, "小米推送注册失败 ");
            }
        }
    }
}
