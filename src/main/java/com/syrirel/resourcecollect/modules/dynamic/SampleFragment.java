/*
 * Shows four fixed images in a swipeable ViewPager with a row of dot indicators and closes itself
 * when img_del is tapped. initView builds the page views first and the dots second, and
 * onPageSelected keeps exactly one dot filled for the current page.
 */
package com.syrirel.resourcecollect.modules.dynamic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseFragment;
import com.syrirel.resourcecollect.modules.dynamic.adapter.SimplesAdapter;

import java.util.ArrayList;
import java.util.List;

public class SampleFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.img_del)
    ImageView imgDel;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.lay_glide)
    LinearLayout layGlide;
    /**
     * Resource ids of the pages; its length bounds the page and dot loops.
     */
    private int[] imageArray;
    private List<View> viewList;
    /**
     * One dot per page, indexed like the pager positions.
     */
    private ImageView[] ivPointArray;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_sample;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {


    }

    @Override
    protected void initView() {
        //将要进行切换的图片,存入到数组中
        imageArray = new int[]{
                R.mipmap.bg_simple1,
                R.mipmap.bg_simple2,
                R.mipmap.bg_simple3,
                R.mipmap.bg_simple4};

        //存放每页的ImageView
        viewList = new ArrayList<>();
        // Order matters: initPoint sizes ivPointArray from viewList, which stays empty until
        // initPager fills it.
        initPager();
        initPoint();
    }

    private void initPoint() {
        ivPointArray = new ImageView[viewList.size()];
        for (int i = 0; i < imageArray.length; i++) {
            //设置小点参数
            ImageView iv_point = new ImageView(getContext());
            // Each dot is 20 by 20 pixels with 10-pixel margins on the left and right; these are
            // raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(10, 0, 10, 0);
            iv_point.setLayoutParams(params);
            //存入数组
            ivPointArray[i] = iv_point;
            //默认第一张选中
            if (i == 0) {
                iv_point.setBackgroundResource(R.drawable.full_circle);
            } else {
                iv_point.setBackgroundResource(R.drawable.empty_circle);
            }
            layGlide.addView(ivPointArray[i]);
        }
    }

    private void initPager() {
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // Every page reuses the pager's own LayoutParams object, so each image takes the pager's
        // size.
        for (int i : imageArray) {
            //每个界面都是一个ImageView
            ImageView imageView = new ImageView(getContext());
            //将ViewPager的高宽,赋值给ImageView
            imageView.setLayoutParams(params);
            //使用资源id给图片设置内容
            imageView.setImageResource(i);
            viewList.add(imageView);

        }
        //给ViewPager建立一个Adapter
        pager.setAdapter(new SimplesAdapter(viewList));
        // The fragment itself receives page changes, and only onPageSelected acts on them.
        pager.addOnPageChangeListener(this);

    }

    @OnClick(R.id.img_del)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, selecting position 2 of 4 fills dot 2 and empties dots 0, 1 and 3.
        for (int i = 0; i < imageArray.length; i++) {

            //选中位置设为实心点
            ivPointArray[position].setBackgroundResource(R.drawable.full_circle);

            if (position != i) {
                //不选中位置设为空心点
                ivPointArray[i].setBackgroundResource(R.drawable.empty_circle);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
