/*
 * When a broadcast arrives, creates the WeChat SDK API object for the app id and registers the app
 * with WeChat; the intent's contents are not read.
 */
package com.syrirel.resourcecollect.receiveer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
