/*
 * Binds MainActivity's annotated views after the base class binding has run, and routes clicks on
 * the loading overlay to fakeClickProgress. unbind() nulls each field, removes the one click
 * listener and then hands over to the base unbinder. Only the overlay view is kept as a field of
 * its own, because it is the only view with a listener to remove.
 */
package com.soltazo.music.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.base.BaseActivity_ViewBinding;
import com.soltazo.music.ui.custom.smarttablayout.SmartTabLayout;
import com.github.clans.fab.FloatingActionMenu;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View viewProgressLoading;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding runs first, so the fields it binds are set before the ones below.
    super(target, source);

    this.target = target;

    View view;
    target.mainScreen = Utils.findRequiredView(source, R.id.main_screen, "field 'mainScreen'");
    target.pagerTab = Utils.findRequiredViewAsType(source, R.id.pager_tab, "field 'pagerTab'", SmartTabLayout.class);
    target.pagerMain = Utils.findRequiredViewAsType(source, R.id.pager_main, "field 'pagerMain'", ViewPager.class);
    target.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
    target.rlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
    // A single lookup serves both the field and the click handler, and castView then checks that
    // the view is a FrameLayout, failing with the quoted names if it is not.
    view = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressLoading' and method 'fakeClickProgress'");
    target.mProgressLoading = Utils.castView(view, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    viewProgressLoading = view;
    // Debouncing ignores a second click until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fakeClickProgress();
      }
    });
    target.fabCreatePlaylist = Utils.findRequiredViewAsType(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionMenu.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainScreen = null;
    target.pagerTab = null;
    target.pagerMain = null;
    target.frPlayerControls = null;
    target.rlSplash = null;
    target.mProgressLoading = null;
    target.fabCreatePlaylist = null;
    target.appBarLayout = null;

    viewProgressLoading.setOnClickListener(null);
    viewProgressLoading = null;

    // The base bindings are released last, after this class has cleared its own fields and
    // listener.
    super.unbind();
  }
}
