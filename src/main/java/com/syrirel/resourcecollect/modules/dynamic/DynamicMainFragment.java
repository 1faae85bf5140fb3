/*
 * Hosts two child list fragments under a toolbar that holds an avatar, a city label, a search box
 * and two radio tabs, and passes user actions on over the EventBus. initView creates or reuses the
 * two children in mFragments, loads the avatar, city and badge from stored preferences, and wires
 * up the search box and the keyboard listener. onEventComing later updates the same avatar, city
 * and badge views from incoming events. Tab clicks go through setTabState, which either switches
 * the visible child or, when the chosen child is already showing, posts an event carrying its
 * index.
 */
package com.syrirel.resourcecollect.modules.dynamic;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseFragment;
import com.syrirel.resourcecollect.compinent.utils.BarUtils;
import com.syrirel.resourcecollect.compinent.utils.KeyboardChangeListener;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.data.NoticationDara;
import com.syrirel.resourcecollect.modules.MainActivity;
import com.syrirel.resourcecollect.modules.dynamic.activity.CheckCityActivity;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class DynamicMainFragment extends BaseFragment{

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.rb_have)
    RadioButton rbHave;
    @BindView(R.id.rb_need)
    RadioButton rbNeed;
    @BindView(R.id.rb_add)
    ImageView rbAdd;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_main_layout)
    LinearLayout layoutMain;
    /**
     * Currently chosen city, read from stored preferences in initView and replaced by event code
     * 8; an empty or null value shows the nationwide fallback label instead.
     */
    private String city;

    /**
     * Child fragments indexed by HAVE (0) and NEED (1); they are only filled in initView, so
     * setTabState must not run before it.
     */
    private BaseFragment[] mFragments = new BaseFragment[2];

    @Override
    public int getContentViewId() {
        return R.layout.fragment_dynamic_main;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Full avatar URL, built by joining the fixed host prefix with the path returned by
     * StrUtils.replaceImgUrl.
     */
    private String head;
    @Override
    protected void onEventComing(BaseEvent event) {
        // Payloads are cast without checks, so code 1 must carry a MemberInfoBean, code 8 a String
        // and code 12 a NoticationDara, or a ClassCastException follows.
        switch (event.getEventCode()){
            case 1:  //头像更新
                UserData.DataBean.MemberInfoBean memberInfo = (UserData.DataBean.MemberInfoBean)event.getData();
                head = "http://resource-api.example" + StrUtils.replaceImgUrl(memberInfo.getHeadImg());
                loadHead(head);
                break;
            case 8:    //城市选择
                city = (String)event.getData();
                tvCity.setText(StrUtils.isEmptyOrNull(city)?"全国":city);
                break;
            case 12:
                NoticationDara noticeData = (NoticationDara)event.getData();
                setImageBadge(noticeData.isNotice());
                break;
            default:break;
        }
    }
    public static final int HAVE = 0;
    public static final int NEED = 1;
    /**
     * One badge view, reused for every show and hide on the avatar; it is created in initView, so
     * setImageBadge needs initView to have run first.
     */
    private Badge imgBadge;

    @Override
    protected void initView() {
        //设置状态栏颜色
        BarUtils.setStatusBarColor(_mActivity,ContextCompat.getColor(getContext(), R.color.themebule));
        //设置Toolbar的位置
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar);
        imgBadge = new QBadgeView(getContext());

        // HAVE is forced to checked, so the branch below always runs and NEED starts unchecked.
        rbHave.setChecked(true);
        rbNeed.setChecked(false);
        if(rbHave.isChecked()){
            // A non-null result means the children are already attached to this fragment, so they
            // are reused rather than added a second time.
            DynamicHaveFragment haveFragment = findFragment(DynamicHaveFragment.class);
            if (haveFragment == null) {
                mFragments[HAVE] = new DynamicHaveFragment();
                mFragments[NEED] = new DynamicNeedFragment();

                setTabState(HAVE);

                // Adds both children to main_container, with the HAVE index as the one shown
                // first.
                loadMultipleRootFragment(R.id.main_container, HAVE,
                        mFragments[HAVE], mFragments[NEED]);
            }else{
                mFragments[HAVE] = haveFragment;
                mFragments[NEED] = findFragment(DynamicNeedFragment.class);
                setTabState(HAVE);
            }

        }
        head = "http://resource-api.example" + StrUtils.replaceImgUrl(PreDataUtils.getHeadImg(getContext()));
        loadHead(head);
        city = PreDataUtils.getMyCity(getContext());
        tvCity.setText(StrUtils.isEmptyOrNull(city)?"全国":city);

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Posts every edit as event code 9 with the whole current text, so listeners get
                // each keystroke, including an empty string when the box is cleared.
                EventBus.getDefault().post(new BaseEvent<>(9, s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(layoutMain);
        keyboardChangeListener.addSoftKeyboardStateListener(new KeyboardChangeListener.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Clearing focus when the keyboard hides stops the search box from keeping the
                // cursor.
                edSearch.clearFocus();
            }
        });
        setImageBadge(PreDataUtils.getNotification(getContext()));

    }

    private void loadHead(String head){
        GlideUtils.loadCircle(getContext(),head,imgHead);
    }

    /**
     * With true, the badge is bound to the avatar as a small dot at the top-right with empty text;
     * with false, it is hidden with animation.
     */
    private void setImageBadge(boolean isShow){
        if(isShow){
            imgBadge.bindTarget(imgHead)
                    .setBadgeText("")
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setBadgePadding(3, true)
                    .setBadgeTextSize(4, true)
                    .setGravityOffset(0, 0, true);
        }else{
            imgBadge.hide(true);
        }

    }

    @OnClick({R.id.img_head, R.id.tv_city, R.id.rb_have, R.id.rb_add,R.id.rb_need})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                // The cast requires the host to be MainActivity; its drawer opens from the start
                // edge.
                MainActivity activity = (MainActivity)getActivity();
                activity.layDraw.openDrawer(Gravity.START);
                break;
            case R.id.tv_city:
                //跳转到城市选择页面
                String province = PreDataUtils.getProvince(getContext());
                if(StrUtils.isEmptyOrNull(province)){
                    province = "全国";
                }
                CheckCityActivity.startActivity(getContext(),province);
                break;
            case R.id.rb_have:
                setTabState(HAVE);
                break;
            case R.id.rb_add:
                AddDynameActivity.startActivity(getContext());
                break;
            case R.id.rb_need:
                setTabState(NEED);
                break;
            default:
        }
    }

    /**
     * Clicking the tab that is already visible posts event code 11 with its index; for example,
     * tapping NEED while NEED shows posts 11 with 1. Otherwise the chosen child is shown and the
     * other is hidden. Both text colors are then recomputed from each button's checked state.
     */
    private void setTabState(int position){
        if(mFragments[position].isSupportVisible()){
            EventBus.getDefault().post(new BaseEvent<>(11, Integer.valueOf(position)));
        }else{
            showHideFragment(mFragments[position]);
        }

        rbHave.setTextColor(ContextCompat.getColor(getContext(),rbHave.isChecked()?R.color.themebule:R.color.text6));
        rbNeed.setTextColor(ContextCompat.getColor(getContext(),rbNeed.isChecked()?R.color.themebule:R.color.text6));

    }

}
