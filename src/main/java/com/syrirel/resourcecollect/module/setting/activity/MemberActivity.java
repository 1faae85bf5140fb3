/*
 * Lets the user pick a membership package and a payment channel, then pays through Alipay or
 * WeChat. initView builds the channel list locally and asks the presenter for packages, and
 * getPack preselects the first package. The submit click sends paymentId and payState to the
 * presenter, whose replies arrive in payAipay or payWechat, which start the payment SDK. Alipay
 * results come back through mHandler under SDK_PAY_FLAG, and WeChat results come back as event
 * code 10 in onEventComing. On success, either path calls updateUser, which stores the refreshed
 * member fields and shows the new expiry date.
 */
package com.syrirel.resourcecollect.module.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.utils.DateUtils;
import com.syrirel.resourcecollect.compinent.utils.PayResult;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.adapter.PayAdapter;
import com.syrirel.resourcecollect.module.setting.adapter.PayPackAdapter;
import com.syrirel.resourcecollect.module.setting.contract.MemberContract;
import com.syrirel.resourcecollect.module.setting.data.MyDataUtils;
import com.syrirel.resourcecollect.module.setting.data.PayAiPayData;
import com.syrirel.resourcecollect.module.setting.data.PayData;
import com.syrirel.resourcecollect.module.setting.data.PayEvent;
import com.syrirel.resourcecollect.module.setting.data.PayPackData;
import com.syrirel.resourcecollect.module.setting.data.PayWechatData;
import com.syrirel.resourcecollect.module.setting.presenter.MemberPresenter;
import com.syrirel.resourcecollect.mvp.MVPBaseTitleActivity;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MemberActivity extends MVPBaseTitleActivity<MemberContract.View, MemberPresenter> implements MemberContract.View {
    @BindView(R.id.recycle_cannel)
    RecyclerView recycleCannel;
    @BindView(R.id.recycle_pack)
    RecyclerView recyclePack;
    @BindView(R.id.tv_vip_date)
    TextView tvVipDate;
    private PayPackAdapter packAdapter;
    private PayAdapter cannelAdapter;
    /**
     * Holds the type of the selected channel item. In onViewClicked, 1 routes to Alipay, 2 routes
     * to WeChat, and any other value shows the "no payment channel found" toast. It starts at 1,
     * so Alipay is used even if no channel row is ever tapped.
     */
    int payState = 1;//默认支付宝
    /**
     * Stays null until getPack or a package tap sets it, so submitting before packages load shows
     * the "please choose a package" toast.
     */
    private String paymentId;//套餐id

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MemberActivity.class));
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_member;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackToolbar("升级会员");
        // A stored value of 0 or -1 hides the expiry line. Any other value is formatted by
        // DateUtils.formatDate into the label.
        long vipdate = PreDataUtils.getVipDate(getContext());
        if (vipdate == 0 || vipdate == -1) {
            tvVipDate.setVisibility(View.GONE);
        } else {
            tvVipDate.setVisibility(View.VISIBLE);
            tvVipDate.setText(String.format(Locale.CHINA,"会员有效期至:%s", DateUtils.formatDate(vipdate)));
        }
        recycleCannel.setLayoutManager(new LinearLayoutManager(getContext()));
        // The channel list comes from MyDataUtils.getPayData and needs no network request.
        cannelAdapter = new PayAdapter(MyDataUtils.getPayData());
        recycleCannel.setAdapter(cannelAdapter);
        cannelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PayData> list = adapter.getData();
                for (PayData data : list) {
                    data.setSelected(false);
                }
                list.get(position).setSelected(true);
                payState = list.get(position).getType();
                adapter.notifyDataSetChanged();
            }
        });
        recyclePack.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts empty; getPack fills it with setNewData once the presenter replies.
        packAdapter = new PayPackAdapter(null);
        recyclePack.setAdapter(packAdapter);


        packAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PayPackData.DataBean.PaymentInfoBean> list = adapter.getData();
                for (PayPackData.DataBean.PaymentInfoBean bean : list) {
                    bean.setSelected(false);
                }
                list.get(position).setSelected(true);
                // Kept as a String because the presenter's pay calls take string arguments.
                paymentId = String.valueOf(list.get(position).getPaymentId());
                adapter.notifyDataSetChanged();
            }
        });
        // The reply arrives in getPack, or in Fail on error.
        mPresenter.requestPack(PreDataUtils.getToken(getContext()));
    }

    @Override
    protected void onEventComing(BaseEvent event) {
        // Only code 10 is handled, per its comment the WeChat pay result. Paycode 0 toasts success
        // and refreshes the user, -1 toasts failure, -2 toasts cancel, and any other paycode does
        // nothing.
        switch (event.getEventCode()) {
            case 10://微信支付结果
                PayEvent payEvent = (PayEvent) event.getData();
                if (payEvent.getPaycode() == 0) {
                    showToast("支付成功");
                    mPresenter.updateUser(PreDataUtils.getToken(getContext()));
                } else if (payEvent.getPaycode() == -1) {
                    showToast("支付失败");
                } else if (payEvent.getPaycode() == -2) {
                    showToast("取消支付");
                }
                break;
        }
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Blocks payment until a package id exists.
        if (StrUtils.isEmptyOrNull(paymentId)) {
            showToast("请选择套餐");
            return;
        }
        if (payState == 1) {
            // payState + "" sends the channel type as text, e.g. "1" for Alipay.
            mPresenter.payAipay(PreDataUtils.getToken(getContext()), paymentId, payState + "");
        } else if (payState == 2) {
            mPresenter.payWechat(PreDataUtils.getToken(getContext()), paymentId, payState + "");
        } else {
            showToast("未找到支付渠道");
        }
    }

    @Override
    public void getPack(PayPackData data) {
        // The first package is marked selected and its id stored before setNewData. This way the
        // first row is drawn highlighted, and submit works without a tap.
        final List<PayPackData.DataBean.PaymentInfoBean> bean = data.getData().getPaymentInfo();
        bean.get(0).setSelected(true);
        paymentId = String.valueOf(bean.get(0).getPaymentId());
        packAdapter.setNewData(bean);
    }

    @Override
    public void payAipay(PayAiPayData data) {
        if (data.getError() == 0) {
            // When error is 0, the data string is handed to aLiPay as the order info; otherwise
            // the server's message is toasted.
            aLiPay(data.getData());
        } else {
            showToast(data.getMessage());
        }
    }

    @Override
    public void payWechat(PayWechatData data) {
        if (data.getError() == 0) {
            // Copies the server-provided order fields into a PayReq and sends it to the WeChat
            // app. The outcome is not returned here; it is handled by onEventComing under code 10.
            final IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = data.getData().getAppid();
            request.partnerId = data.getData().getPartnerid();
            request.prepayId = data.getData().getPrepayid();
            request.packageValue = data.getData().getPackageX();
            request.nonceStr = data.getData().getNoncestr();
            request.timeStamp = data.getData().getTimestamp();
            request.sign = data.getData().getSign();
            wxApi.sendReq(request);
        } else {
            showToast(data.getMessage());
        }
    }

    @Override
    public void updateUser(UserData data) {
        // Saves the returned member fields to preferences, including the due date under
        // setVipDate. It posts the member info as event code 1 and then shows the expiry label.
        // Unlike initView, it shows the label without checking for 0 or -1.
        if (data.getError() == 0) {
            PreDataUtils.setmemberId(getContext(), data.getData().getMemberInfo().getMemberId());
            PreDataUtils.setNickName(getContext(), data.getData().getMemberInfo().getNickName());
            PreDataUtils.setHeadImg(getContext(), data.getData().getMemberInfo().getHeadImg());
            PreDataUtils.setVipLevel(getContext(), data.getData().getMemberInfo().getVipLevel());
            PreDataUtils.setIsDue(getContext(), data.getData().getMemberInfo().getIsDue());
            PreDataUtils.setFansNum(getContext(), data.getData().getMemberInfo().getFansNum());
            PreDataUtils.setFocusNum(getContext(), data.getData().getMemberInfo().getFocusNum());
            PreDataUtils.setAuthStatus(getContext(), data.getData().getMemberInfo().getAuthStatus());
            PreDataUtils.setAuthentication(getContext(), data.getData().getMemberInfo().getAuthentication());
            PreDataUtils.setSignWord(getContext(), data.getData().getMemberInfo().getSignWord());
            PreDataUtils.setVipDate(getContext(), data.getData().getMemberInfo().getDueDate());
            EventBus.getDefault().post(new BaseEvent<>(1, data.getData().getMemberInfo()));
            tvVipDate.setVisibility(View.VISIBLE);
            tvVipDate.setText(String.format(Locale.CHINA,"会员有效期至:%s", DateUtils.formatDate(data.getData().getMemberInfo().getDueDate())));
        } else {
            showToast(data.getMessage());
        }
    }

    @Override
    public void Fail(String error) {
        showToast(error);
    }

    /**
     * Tags messages from the pay thread so handleMessage can recognise them; any other what value
     * falls to default and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus decides the branch. "9000" toasts success and refreshes
                    // the user, "8000" toasts that the result is still being confirmed, and
                    // anything else toasts failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        mPresenter.updateUser(PreDataUtils.getToken(getContext()));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    private void aLiPay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its raw
        // result string is then passed back to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MemberActivity.this);
                String result = alipay.pay(payInfo, true);
                // The raw result goes in obj under SDK_PAY_FLAG; handleMessage casts it back to
                // String and parses it with PayResult.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
