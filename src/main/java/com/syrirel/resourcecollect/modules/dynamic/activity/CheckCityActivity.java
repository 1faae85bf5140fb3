/*
 * Shows a city picker with a list of all cities, two header sections and a side index bar for
 * jumping by letter. The first header holds the city passed in by the caller and the second holds
 * the hot cities. initView builds the adapters and decorations first and then calls initData, so
 * the objects that receive mDatas and mSourceDatas exist before the lists are filled. Tapping a
 * city stores its name, posts an event carrying it and closes the screen.
 */
package com.syrirel.resourcecollect.modules.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.BindView;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.recycle.DividerDecoration;
import com.syrirel.resourcecollect.compinent.view.sildebar.BaseIndexPinyinBean;
import com.syrirel.resourcecollect.compinent.view.sildebar.SildeBar;
import com.syrirel.resourcecollect.compinent.view.sildebar.SuspensionDecoration;
import com.syrirel.resourcecollect.module.setting.data.MyDataUtils;
import com.syrirel.resourcecollect.modules.dynamic.adapter.CheckCityAdapter;
import com.syrirel.resourcecollect.modules.dynamic.adapter.CheckCityHeaderAdapter;
import com.syrirel.resourcecollect.modules.dynamic.data.CityData;
import com.syrirel.resourcecollect.modules.dynamic.data.CityHeadData;
import com.syrirel.resourcecollect.modules.dynamic.onCityClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckCityActivity extends BaseTitleActivity implements onCityClick {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.slide_bar)
    SildeBar slideBar;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    private CheckCityAdapter adapter;
    private CheckCityHeaderAdapter headerAdapter;
    private LinearLayoutManager manager;
    private SuspensionDecoration mDecoration;
    /**
     * Plain city rows. This same list instance is passed to the adapter and the floating-title
     * decoration, so it is filled in place with addAll rather than replaced.
     */
    private List<CityData> mDatas = new ArrayList<>();
    /**
     * Index data for the side bar and the decoration: the two header entries come first, followed
     * by every city.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    private List<CityHeadData> mHeaderDatas;

    private String nowCityName;

    @Override
    protected int bindLayout() {
        return R.layout.activity_check_city;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read from the "name" extra that startActivity puts in the intent; it becomes the only
        // entry of the first header.
        nowCityName = extras.getString("name");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackToolbar("选择城市");
        manager = new LinearLayoutManager(this);
        recycle.setLayoutManager(manager);
        initAdapter();
        initData();
    }

    private void initAdapter() {
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        List<CityData> nowCitys = new ArrayList<>();
        // Both header sections start with empty city lists, so the header views can be attached
        // before any data exists; initData swaps in the real lists later.
        mHeaderDatas.add(new CityHeadData(nowCitys, "当前城市", "定"));
        List<CityData> hotCitys = new ArrayList<>();
        mHeaderDatas.add(new CityHeadData(hotCitys, "热门城市", "热"));
        mSourceDatas.addAll(mHeaderDatas);
        adapter = new CheckCityAdapter(getContext(), mDatas, this);
        headerAdapter = new CheckCityHeaderAdapter(getContext(), adapter, this);
        headerAdapter.setHeaderView(0, R.layout.view_header_city, mHeaderDatas.get(0));
        headerAdapter.setHeaderView(1, R.layout.view_header_city, mHeaderDatas.get(1));
        recycle.setAdapter(headerAdapter);
        // The title height of 25dp and font size of 14sp are converted to pixels for the screen
        // density and truncated to int. The header entries also sit at the front of mSourceDatas,
        // which becomes the decoration's data in initData, so their count is subtracted from the
        // adapter's header count.
        mDecoration = new SuspensionDecoration(this, mDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()))
                .setColorTitleBg(getContext().getResources().getColor(R.color.f2f4f6))
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                .setColorTitleFont(getContext().getResources().getColor(R.color.text6))
                .setHeaderViewCount(headerAdapter.getHeaderViewCount() - mHeaderDatas.size());
        recycle.addItemDecoration(mDecoration);
        recycle.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.eee), DisplayUtil.dip2px(getContext(), 0.5f), 0, 0));
        // The side bar shows the pressed letter in tvHint and scrolls through the same layout
        // manager that the list uses.
        slideBar.setmPressedShowTextView(tvHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(manager);
    }

    private void initData() {
        // All cities are appended to the list already handed to the adapter and the decoration;
        // the calls at the end of this method then push the final state to them.
        mDatas.addAll(MyDataUtils.getAllcity());
        CityHeadData nowHeader = mHeaderDatas.get(0); //先添加定位城市
        List<CityData> nowCitys = new ArrayList<>();
        // The caller's city name becomes the single entry of the location header.
        nowCitys.add(new CityData(nowCityName));
        nowHeader.setCityList(nowCitys);
        CityHeadData hotHeader = mHeaderDatas.get(1); //添加热门城市
        hotHeader.setCityList(MyDataUtils.getHotcity());
        // mSourceDatas now holds the two headers followed by every city. It goes to the side bar
        // and the decoration, while the adapter gets only mDatas.
        mSourceDatas.addAll(mDatas);
        // mDatas is sorted by the side bar's data helper before it is given to the adapter.
        slideBar.getDataHelper().sortSourceDatas(mDatas);
        adapter.setDatas(mDatas);
        adapter.notifyDataSetChanged();
        slideBar.setSourceDatas(mSourceDatas);
        mDecoration.setDatas(mSourceDatas);
        // The header adapter is built around adapter, so it is refreshed too, redrawing the header
        // rows with their new city lists.
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    /**
     * Stores the city name under the "name" key, which getBundleExtras reads back.
     */
    public static void startActivity(Context context, String name) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        intent.putExtras(bundle);
        intent.setClass(context, CheckCityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void click(CityData data) {
        // The name is saved first. A BaseEvent with code 8 and the name is then posted to the
        // default EventBus, and the screen closes.
        PreDataUtils.setMyCity(getContext(), data.getName());
        EventBus.getDefault().post(new BaseEvent(8, data.getName()));
        finish();
    }
}
