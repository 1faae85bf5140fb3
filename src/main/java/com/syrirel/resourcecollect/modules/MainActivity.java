/*
 * Main screen with a side drawer and a main area that shows a DynamicMainFragment. The drawer
 * holds a profile header and a menu list. At start the header is filled from profile values cached
 * in PreDataUtils. onEventComing redraws it for event code 1 and toggles the menu's notice
 * indicator for code 12. Tapping the avatar starts image selection. A picker result with request
 * code 188 uploads the compressed image; on success the returned member info is written back to
 * PreDataUtils and posted as event 1. The activity registers itself in MyApp while alive, and the
 * back button switches to the home screen instead of finishing.
 */
package com.syrirel.resourcecollect.modules;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.MyApp;
import com.syrirel.resourcecollect.compinent.base.BaseActivity;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.dialog.DialogUtils;
import com.syrirel.resourcecollect.compinent.utils.BarUtils;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.FunctionManager;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.PreferenceUtil;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.compinent.utils.recycle.DividerDecoration;
import com.syrirel.resourcecollect.compinent.view.IdentityImageView;
import com.syrirel.resourcecollect.module.login.activity.LoginActivity;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.activity.AboutUsActivity;
import com.syrirel.resourcecollect.module.setting.activity.MemberActivity;
import com.syrirel.resourcecollect.module.setting.activity.NoticeActivity;
import com.syrirel.resourcecollect.module.setting.activity.SettingActivity;
import com.syrirel.resourcecollect.module.setting.data.AllData;
import com.syrirel.resourcecollect.module.setting.data.MyDataUtils;
import com.syrirel.resourcecollect.module.setting.data.NoticationDara;
import com.syrirel.resourcecollect.modules.dynamic.DynamicMainFragment;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyFollowActivity;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyHomePageActivity;
import com.syrirel.resourcecollect.modules.leftmenu.adapter.MyItemAdapter;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    /**
     * Left drawer (Gravity.START) holding the header and menu; every menu item except 退出 closes it
     * after starting its screen.
     */
    @BindView(R.id.lay_draw)
    public DrawerLayout layDraw;
    @BindView(R.id.lay_main)
    FrameLayout layMain;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_head)
    IdentityImageView imgHead;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_summary)
    TextView tvSummary;

    /**
     * Kept as a field so onEventComing can switch the notice indicator after the menu is built.
     */
    private MyItemAdapter myItemAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 沉浸式状态栏，配合侧滑菜单
        BarUtils.setStatusBarColor4Drawer(this, layDraw, fakeStatusBar, ContextCompat.getColor(getContext(), R.color.themebule), 0, true);

        // Paired with setMainActivity(null) in onDestroy, so MyApp holds this instance only while
        // it exists.
        MyApp.setMainActivity(this);

        DynamicMainFragment dynamicMainFragment = new DynamicMainFragment();

        loadRootFragment(R.id.lay_main, dynamicMainFragment);
        // initMenu calls initData first, so the header shows cached values before the menu list is
        // attached.
        initMenu();
    }

    /**
     * Builds a MemberInfoBean from the cached PreDataUtils values alone, with no network call, and
     * draws it through the same updateData used for live updates.
     */
    private void initData() {
        UserData.DataBean.MemberInfoBean data = new UserData.DataBean.MemberInfoBean();
        data.setNickName(PreDataUtils.getNickName(getContext()));
        data.setFansNum(PreDataUtils.getFansNum(getContext()));
        data.setFocusNum(PreDataUtils.getFocusNum(getContext()));
        data.setVipLevel(PreDataUtils.getVipLevel(getContext()));
        data.setIsDue(PreDataUtils.getIsDue(getContext()));
        data.setHeadImg(PreDataUtils.getHeadImg(getContext()));
        data.setAuthentication(PreDataUtils.getAuthentication(getContext()));
        data.setSignWord(PreDataUtils.getSignWord(getContext()));
        data.setAuthStatus(PreDataUtils.getAuthStatus(getContext()));
        updateData(data);
    }

    private void initMenu() {
        initData();
        // The list is final because the click listener reads items from it by adapter position.
        final List<AllData> list = MyDataUtils.getAllData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 0.5dp and two 12dp arguments are converted to pixels for the current screen density
        // before reaching DividerDecoration.
        DividerDecoration dividerDecoration =
                new DividerDecoration(getResources().getColor(R.color.eee), DisplayUtil.dip2px(getContext(), 0.5f),
                        DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
        recyclerView.addItemDecoration(dividerDecoration);
        myItemAdapter = new MyItemAdapter(list);
        recyclerView.setAdapter(myItemAdapter);
        // Starts the indicator from the stored notification flag; event code 12 changes it later.
        myItemAdapter.isShowNotice(PreDataUtils.getNotification(getContext()));
        myItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose t is null do nothing when tapped.
                if (list.get(position).t != null)
                    switch (list.get(position).t.getText()) {
                        case "我的主页":
                            // Appending "" turns the stored member id into the String the target
                            // screen takes.
                            MyHomePageActivity.startActivity(getContext(), PreDataUtils.getmemberId(getContext()) + "");
                            layDraw.closeDrawer(Gravity.START);
                            break;
                        case "消息通知":
                            NoticeActivity.startActivity(getContext());
                            layDraw.closeDrawer(Gravity.START);
                            break;
                        case "升级会员":
                            MemberActivity.startActivity(getContext());
                            layDraw.closeDrawer(Gravity.START);
                            break;
                        case "关于我们":
                            AboutUsActivity.startActivity(getContext());
                            layDraw.closeDrawer(Gravity.START);
                            break;
                        case "设置":
                            SettingActivity.startActivity(getContext());
                            layDraw.closeDrawer(Gravity.START);
                            break;
                        case "退出":
                            DialogUtils.outLogin(getContext(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logout sequence: remove the push alias for the stored user,
                                    // clear every preference, restore province and city, set
                                    // IsGlide to true, open login and finish this screen.
                                    MiPushClient.unsetAlias(getContext(), PreDataUtils.getUsers(getContext()), null);
                                    // Province and city are read before clearAllKeyValues wipes
                                    // them, so they survive a logout.
                                    String province = PreDataUtils.getProvince(getContext());
                                    String city = PreDataUtils.getCity(getContext());
                                    PreferenceUtil.clearAllKeyValues(getContext());
                                    PreDataUtils.setProvince(getContext(), province);
                                    PreDataUtils.setCity(getContext(), city);
                                    PreDataUtils.setIsGlide(getContext(), true);
                                    LoginActivity.startActivity(getContext());
                                    finish();
                                }
                            }).show();
                            break;
                    }
            }
        });
    }

    @Override
    protected void onEventComing(BaseEvent event) {

        switch (event.getEventCode()) {
            case 1://用户信息更新
                // The cast assumes code 1 always carries a MemberInfoBean; any other payload type
                // throws ClassCastException.
                UserData.DataBean.MemberInfoBean data = (UserData.DataBean.MemberInfoBean) event.getData();
                updateData(data);
                break;
            case 12://消息通知
                // Code 12 must carry a NoticationDara; its isNotice flag shows or hides the menu's
                // indicator.
                NoticationDara noticeData = (NoticationDara) event.getData();
                myItemAdapter.isShowNotice(noticeData.isNotice());
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the image at path as the new avatar, using the same 401 refresh-and-retry pattern as
     * the password update.
     */
    private void updateImage(final String path, String token) {
        // One dialog per upload; uploadProgress shows it and updates it, and it is dismissed when
        // the upload reaches 100% or fails.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        OkGo.<String>post("http://resource.example/v1/api/mobile/member/updateHeadImg?access_token=" + token)
                .tag(this)
                .params("file", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data = GsonUtil.GsonToBean(response.body(), UserData.class);
                        // On code 401 a new token is fetched and the upload is retried with the
                        // same file path.
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    updateImage(path, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    MainActivity.this.showToast(message);
                                }
                            });
                        } else if (data.getError() == 0) {
                            MainActivity.this.showToast(data.getMessage());
                            // Every profile field from the reply is cached, including VipDate,
                            // which initData does not read.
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
                            // Event code 1 with the new member info is the message onEventComing
                            // uses to redraw the header.
                            EventBus.getDefault().post(new BaseEvent<>(1, data.getData().getMemberInfo()));
                            cacheDirFile(getContext());
                        } else
                            MainActivity.this.showToast(data.getMessage());
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // The fraction runs from 0 to 1. For example, 0.37 gives progress 37 of
                        // max 100 and keeps the dialog shown, while reaching 1.0 dismisses it.
                        if (progress.fraction < 1.0f) {
                            dialog.setMessage("上传中,请稍后...");
                            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setMax(100);
                            dialog.setProgress((int) (progress.fraction * 100));
                            dialog.show();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Dismissed here as well, because a failed upload may never report a
                        // fraction of 1.0.
                        dialog.dismiss();
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    /**
     * Draws name, fan and follow counts, signature, VIP badge and avatar from one MemberInfoBean;
     * it is used for both cached and server data.
     */
    private void updateData(UserData.DataBean.MemberInfoBean data) {
        tvName.setText(data.getNickName());
        tvFans.setText(String.format(Locale.CHINA, "粉丝  %s", data.getFansNum()));
        tvFollow.setText(String.format(Locale.CHINA, "关注  %s", data.getFocusNum()));
        tvSummary.setText(data.getSignWord());
        // The badge shows only when the level is nonzero and isDue equals 1. For example, level 2
        // with isDue 0 hides it.
        if (data.getVipLevel() == 0 || data.getIsDue() != 1) {
            imgVip.setVisibility(View.GONE);
        } else {
            imgVip.setVisibility(View.VISIBLE);
            imgVip.setImageResource(R.mipmap.ic_vip);
        }
        // The host is prefixed to the path returned by StrUtils.replaceImgUrl to form the full
        // avatar URL.
        final String url = "http://resource.example" + StrUtils.replaceImgUrl(data.getHeadImg());
        GlideUtils.loadCircle(getContext(), url, imgHead.getBigCircleImageView());
        // Status 1 adds a 5dp golden border, the small red circle and a 0.2 radius scale. There is
        // no branch for other statuses, so a later call does not reset these settings.
        if (data.getAuthStatus() == 1) {
            imgHead.setBorderWidth(DisplayUtil.dip2px(getContext(), 5));
            imgHead.setBorderColor(ContextCompat.getColor(getContext(), R.color.golden));
            imgHead.getSmallCircleImageView().setImageResource(R.mipmap.ic_vip_red_circle);
            imgHead.setRadiusScale(0.2f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked; only a null Intent skips the upload.
            case 188: // 图片、视频
                if (data != null) {
                    // Only the first selected item is used, and its compressed path is the file
                    // that gets uploaded.
                    LocalMedia media = PictureSelector.obtainMultipleResult(data).get(0);
                    String path = media.getCompressPath();
                    updateImage(path, PreDataUtils.getToken(getContext()));
                }
                break;
        }
    }

    @OnClick({R.id.img_head, R.id.tv_follow, R.id.tv_fans})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                FunctionManager.getSingleImage(this, true, 1, 1);
                break;
            case R.id.tv_follow:
                //我的关注
                MyFollowActivity.startActivity(getContext(), PreDataUtils.getmemberId(getContext()) + "", true);
                break;
            case R.id.tv_fans:
                //粉丝列表
                MyFollowActivity.startActivity(getContext(), PreDataUtils.getmemberId(getContext()) + "", false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drawer is open, the back key only closes it and returns true to consume the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK && layDraw.isDrawerOpen(Gravity.START)) {
            layDraw.closeDrawer(Gravity.START);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.setMainActivity(null);
    }

    /**
     * Posts event code 12 with a true notice flag, which onEventComing turns into showing the
     * menu's notice indicator.
     */
    public void refreshLogInfo() {
        //通知菜单显示消息提示
        EventBus.getDefault().post(new BaseEvent<>(12, new NoticationDara(true)));
    }

    @Override
    public void onBackPressedSupport() {
        // Brings up the home screen instead of finishing, so this activity stays alive in the
        // background.
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(launcherIntent);
    }
}
