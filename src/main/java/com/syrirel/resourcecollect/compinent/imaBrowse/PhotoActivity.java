/*
 * Shows a list of photos full screen in a ViewPager, one page each. startActivity packs the photos
 * and the start index into the intent. getBundleExtras reads them back, and initView builds an
 * ImageView per photo, opens at the start page and keeps a "current/total" counter in sync.
 */
package com.syrirel.resourcecollect.compinent.imaBrowse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseActivity;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.imaBrowse.bean.PhotoInfo;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.compinent.view.nineimg.MultiImageView;
import com.syrirel.resourcecollect.modules.dynamic.adapter.SimplesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a moment full screen, one page each, opening at the tapped one; a tap closes.
 */
public class PhotoActivity extends BaseActivity {
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    private ArrayList<PhotoInfo> photos;
    private int position;

    @Override
    protected int bindLayout() {
        return R.layout.activity_photo;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The keys must match those written in startActivity.
        photos = extras.getParcelableArrayList("photos");
        position = extras.getInt("position");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no photos the pager has no pages and the counter reads "1/0".
        if (photos == null) {
            photos = new ArrayList<>();
        }
        List<View> views = new ArrayList<>();
        // Every page is built and starts loading its image up front, so a long list loads all of
        // its images at once.
        for (PhotoInfo photo : photos) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The full address is the image host followed by the server path with its backslashes
            // turned into slashes.
            GlideUtils.loadImage(this, MultiImageView.IMAGE_HOST + StrUtils.replaceImgUrl(photo.getUrl()), imageView);
            views.add(imageView);
        }
        pager.setAdapter(new SimplesAdapter(views));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndex(i);
            }
        });
        // false jumps straight to the page without the scroll animation. ViewPager clamps an
        // out-of-range index into the page range.
        pager.setCurrentItem(position, false);
        // Reads the page back instead of using position, so the counter matches the clamped page:
        // position 9 with 3 photos shows "3/3". The direct call also sets the counter without
        // depending on the listener.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int i) {
        // i is zero-based, so page 0 of 4 photos shows "1/4".
        tvIndex.setText((i + 1) + "/" + photos.size());
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    public static void startActivity(Context context, ArrayList<PhotoInfo> photos, int position) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putParcelableArrayListExtra("photos", photos);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
