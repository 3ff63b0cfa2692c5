/*
 * Fills and clears DisplayActivity's six view fields. The constructor looks up each id in the
 * source view and casts it to the field's type, raising an error that names the field if a view is
 * missing or of the wrong type. unbind nulls the fields again.
 */
package com.star.bearhaunt.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.star.bearhaunt.R;
import com.star.bearhaunt.x5web.X5WebView;

public class DisplayActivity_ViewBinding implements Unbinder {
  private DisplayActivity target;

  public DisplayActivity_ViewBinding(DisplayActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", X5WebView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", FrameLayout.class);
    target.splashContainer = Utils.findRequiredViewAsType(source, R.id.splash_ad_container, "field 'splashContainer'", FrameLayout.class);
    target.drawLayout = Utils.findRequiredViewAsType(source, R.id.drawLayout, "field 'drawLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
  }

  @Override
  public void unbind() {
    DisplayActivity target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mWebView = null;
    target.bannerContainer = null;
    target.splashContainer = null;
    target.drawLayout = null;
    target.navigationView = null;
  }
}
