/*
 * Binds the ad popup holder's image, close icon and checkbox by looking them up by id in a source
 * view, and clears them again in unbind. The constructor fills the fields; unbind may run once.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class IndexAdPop$ViewHolder_ViewBinding implements Unbinder {
  private IndexAdPop.ViewHolder target;

  @UiThread
  public IndexAdPop$ViewHolder_ViewBinding(IndexAdPop.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mIndexAdPopImg = Utils.findRequiredViewAsType(source, R.id.mIndexAdPopImg, "field 'mIndexAdPopImg'", ImageView.class);
    target.mIndexAdPopImgCannel = Utils.findRequiredViewAsType(source, R.id.mIndexAdPopImgCannel, "field 'mIndexAdPopImgCannel'", ImageView.class);
    target.mIndexAdPopCheck = Utils.findRequiredViewAsType(source, R.id.mIndexAdPopCheck, "field 'mIndexAdPopCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexAdPop.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexAdPopImg = null;
    target.mIndexAdPopImgCannel = null;
    target.mIndexAdPopCheck = null;
  }
}
