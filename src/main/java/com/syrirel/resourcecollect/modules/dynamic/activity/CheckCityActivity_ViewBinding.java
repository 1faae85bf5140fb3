/*
 * Binds the recycler view, side bar and hint text of CheckCityActivity by view ID after the parent
 * binding runs, and clears them again on unbind. The one-argument constructor looks the views up
 * under the activity window's decor view.
 */
package com.syrirel.resourcecollect.modules.dynamic.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity_ViewBinding;
import com.syrirel.resourcecollect.compinent.view.sildebar.SildeBar;

public class CheckCityActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private CheckCityActivity target;

  @UiThread
  public CheckCityActivity_ViewBinding(CheckCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckCityActivity_ViewBinding(CheckCityActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the ID is absent or the view has a different type, so the layout must
    // contain all three views.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.slideBar = Utils.findRequiredViewAsType(source, R.id.slide_bar, "field 'slideBar'", SildeBar.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckCityActivity target = this.target;
    // A second unbind throws. Nulling target first marks this binding as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.slideBar = null;
    target.tvHint = null;

    super.unbind();
  }
}
