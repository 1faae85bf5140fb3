/*
 * A settings menu in which each row opens another screen. The nickname, password, signature and
 * feedback rows open their screens directly. The real-name row first asks in a dialog whether to
 * verify as a person or a company. The chosen index, 0 or 1, becomes RealActivity's state extra,
 * which loads PersonFragment for 0 and CompanyFragment otherwise.
 */
package com.syrirel.resourcecollect.module.setting.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity;
import com.syrirel.resourcecollect.compinent.dialog.DialogUtils;

/**
 * 设置页面
 *
 */

public class SettingActivity extends BaseTitleActivity {


    @Override
    protected int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackToolbar("设置");
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    /**
     * One handler serves the five listed views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.tv_name, R.id.tv_real, R.id.tv_psd, R.id.tv_autograph, R.id.tv_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_name://修改昵称
                UpdateNameActivity.startActivity(getContext());
                break;
            case R.id.tv_real: {//实名认证
                // The array order sets the index passed on: personal verification is 0 and company
                // verification is 1, matching RealActivity's check of state == 0 for
                // PersonFragment.
                final String[] real = new String[]{"个人认证", "企业认证"};
                DialogUtils.selectReal(getContext(), real, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RealActivity.startActivity(getContext(), which);
                    }
                }).show();
                break;
            }
            case R.id.tv_psd://修改密码
                UpdatePsdActivity.startActivity(getContext());
                break;
            case R.id.tv_autograph://修改签名
                UpdateAutographAcyivity.startActivity(getContext());
                break;
            case R.id.tv_feedback://意见反馈
                FeedBackActivity.startActivity(getContext());
                break;
            default:
                break;
        }

    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

}
