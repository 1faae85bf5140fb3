package com.syrirel.resourcecollect.compinent.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.syrirel.resourcecollect.R;

/**
 * Image loading through Glide: a URL or a local file path.
 */
public class GlideUtils {

    /** Loads the image cropped to a circle; a grey circle stands in until it comes, or if it fails. */
    public static void loadCircle(final Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap().centerCrop()
                .placeholder(R.drawable.dyname_head_default).error(R.drawable.dyname_head_default)
                .into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circle.setCircular(true);
                view.setImageDrawable(circle);
            }
        });
    }

    /** Loads the image fitted by the view's scale type. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
