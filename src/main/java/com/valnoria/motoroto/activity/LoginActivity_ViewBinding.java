/*
 * Binds LoginActivity's views by id and routes taps on the login button to click_login, with
 * unbind undoing both.
 */
package com.valnoria.motoroto.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.motoroto.R;
import com.google.android.material.tabs.TabLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View rlLoginbuttonView;

  /**
   * Uses the window's decor view as the search root, so the ids must exist in the layout already
   * set on the activity.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.login_viewpager = Utils.findRequiredViewAsType(source, R.id.login_viewpager, "field 'login_viewpager'", ViewPager.class);
    target.login_tabLayout = Utils.findRequiredViewAsType(source, R.id.login_tablayout, "field 'login_tabLayout'", TabLayout.class);
    View view;
    // One lookup serves both the rl_loginbutton field and the click listener; the view is kept so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.rl_loginbutton, "field 'rl_loginbutton' and method 'click_login'");
    target.rl_loginbutton = Utils.castView(view, R.id.rl_loginbutton, "field 'rl_loginbutton'", RelativeLayout.class);
    rlLoginbuttonView = view;
    // DebouncingOnClickListener drops clicks until a reset posted to the main thread runs, so a
    // fast double tap calls click_login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_login();
      }
    });
    target.rl_pagerviews = Utils.findRequiredViewAsType(source, R.id.rl_pagerviews, "field 'rl_pagerviews'", PercentRelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_viewpager = null;
    target.login_tabLayout = null;
    target.rl_loginbutton = null;
    target.rl_pagerviews = null;

    rlLoginbuttonView.setOnClickListener(null);
    rlLoginbuttonView = null;
  }
}
