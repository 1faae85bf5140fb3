/*
 * Hosts real-name verification. The state extra chooses PersonFragment for 0 and CompanyFragment
 * for any other value, and the presenter is asked for the current auth status at once. queryState
 * saves the member fields and shows the dialog for that status. realPerson and realCompany toast
 * the server message and, on success, show the dialog for the returned status and call
 * cacheDirFile. updateState and Fail only toast.
 */
package com.syrirel.resourcecollect.module.setting.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.dialog.DialogUtils;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.contract.RealContract;
import com.syrirel.resourcecollect.module.setting.fragment.CompanyFragment;
import com.syrirel.resourcecollect.module.setting.fragment.PersonFragment;
import com.syrirel.resourcecollect.module.setting.presenter.RealPresenter;
import com.syrirel.resourcecollect.mvp.MVPBaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证activity
 *
 */
public class RealActivity extends MVPBaseTitleActivity<RealContract.View, RealPresenter> implements RealContract.View {

    /**
     * state is put under the key "state"; SettingActivity passes the index chosen in its dialog, 0
     * or 1.
     */
    public static void startActivity(Context context, int state) {
        Intent intent = new Intent(context, RealActivity.class);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    private int state;

    @Override
    protected int bindLayout() {
        return R.layout.activity_real;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, which selects PersonFragment.
        state = extras.getInt("state");
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackToolbar("实名认证");
        loadRootFragment(R.id.fragment, state == 0 ? new PersonFragment() : new CompanyFragment());
        // The reply arrives in queryState, or in Fail on error.
        mPresenter.queryState(PreDataUtils.getToken(getContext()));

    }

    /**
     * Auth status 1 shows auditPass and 3 shows auditing. Status 2 shows auditNoPass, whose button
     * calls updateState with that dialog. Other values show nothing.
     */
    public void showDialogs(int authStatus) {
        switch (authStatus) {
            case 1:
                DialogUtils.auditPass(this).show();
                break;
            case 2:
                DialogUtils.auditNoPass(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the open dialog and the saved token to the presenter; the reply
                        // arrives in updateState.
                        mPresenter.updateState(PreDataUtils.getToken(getContext()), dialog);
                    }
                }).show();
                break;
            case 3:
                DialogUtils.auditing(this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void queryState(UserData data) {
        // On success, the member fields are saved to preferences, except member id and due date.
        // The member info is posted as event code 1, and the stored auth status chooses the
        // dialog. On error, only the server message is toasted.
        if (data.getError() == 0) {
            PreDataUtils.setNickName(getContext(), data.getData().getMemberInfo().getNickName());
            PreDataUtils.setHeadImg(getContext(), data.getData().getMemberInfo().getHeadImg());
            PreDataUtils.setVipLevel(getContext(), data.getData().getMemberInfo().getVipLevel());
            PreDataUtils.setIsDue(getContext(), data.getData().getMemberInfo().getIsDue());
            PreDataUtils.setFansNum(getContext(), data.getData().getMemberInfo().getFansNum());
            PreDataUtils.setFocusNum(getContext(), data.getData().getMemberInfo().getFocusNum());
            PreDataUtils.setAuthStatus(getContext(), data.getData().getMemberInfo().getAuthStatus());
            PreDataUtils.setAuthentication(getContext(), data.getData().getMemberInfo().getAuthentication());
            PreDataUtils.setSignWord(getContext(), data.getData().getMemberInfo().getSignWord());
            EventBus.getDefault().post(new BaseEvent<>(1, data.getData().getMemberInfo()));
            showDialogs(data.getData().getMemberInfo().getAuthStatus());
        } else {
            showToast(data.getMessage());
        }
    }

    @Override
    public void updateState(UserData data) {
        showToast(data.getMessage());
    }

    @Override
    public void realPerson(UserData data) {
        // The message is toasted whether or not the call succeeded; the dialog and cacheDirFile
        // run only when error is 0.
        showToast(data.getMessage());
        if (data.getError() == 0) {
            showDialogs(data.getData().getMemberInfo().getAuthStatus());
            cacheDirFile(getContext());
        }
    }

    @Override
    public void realCompany(UserData data) {
        showToast(data.getMessage());
        if (data.getError() == 0) {
            showDialogs(data.getData().getMemberInfo().getAuthStatus());
            cacheDirFile(getContext());
        }
    }

    @Override
    public void Fail(String error) {
        showToast(error);
    }
}
