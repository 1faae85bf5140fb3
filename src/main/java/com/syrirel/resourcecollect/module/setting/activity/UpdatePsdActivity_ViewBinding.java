/*
 * Wires UpdatePsdActivity to its layout. The constructor looks up the two password fields and the
 * two eye icons by id, stores them in the activity's fields, and routes clicks on both icons to
 * the activity's onClick. unbind reverses this, and the super calls let the base class bind and
 * release the views it handles.
 */
package com.syrirel.resourcecollect.module.setting.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity_ViewBinding;

public class UpdatePsdActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UpdatePsdActivity target;

  private View imgSeeOldView;
  private View imgSeeNewView;

  @UiThread
  public UpdatePsdActivity_ViewBinding(UpdatePsdActivity target) {
    // With only the activity given, views are searched under its window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePsdActivity_ViewBinding(final UpdatePsdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edPsdOld = Utils.findRequiredViewAsType(source, R.id.ed_psd_old, "field 'edPsdOld'", EditText.class);
    // The clicked view is also kept in imgSeeOldView so that unbind can detach its listener after
    // the activity's field has been cleared. A missing id makes this required lookup fail at once.
    view = Utils.findRequiredView(source, R.id.img_see_old, "field 'imgSeeOld' and method 'onClick'");
    target.imgSeeOld = Utils.castView(view, R.id.img_see_old, "field 'imgSeeOld'", ImageView.class);
    imgSeeOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edPsdNew = Utils.findRequiredViewAsType(source, R.id.ed_psd_new, "field 'edPsdNew'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_see_new, "field 'imgSeeNew' and method 'onClick'");
    target.imgSeeNew = Utils.castView(view, R.id.img_see_new, "field 'imgSeeNew'", ImageView.class);
    imgSeeNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePsdActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPsdOld = null;
    target.imgSeeOld = null;
    target.edPsdNew = null;
    target.imgSeeNew = null;

    imgSeeOldView.setOnClickListener(null);
    imgSeeOldView = null;
    imgSeeNewView.setOnClickListener(null);
    imgSeeNewView = null;

    super.unbind();
  }
}
