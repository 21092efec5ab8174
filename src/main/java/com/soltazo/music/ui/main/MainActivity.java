/*
 * Hosts the main tabbed music screen: it shows a splash overlay, loads the song list through a
 * presenter, and builds the tab pager whose current page is refreshed when banner ads finish
 * loading. In onCreate, views are bound, the presenter is attached, the event bus is registered,
 * ad loading is posted and the splash timer starts. When the splash ends, songs are refreshed
 * (with a delayed pro-version prompt) unless a loaded interstitial is shown instead. Banner ads
 * retry up to two further unit ids, and several static fields share state with other screens and
 * with later instances of the activity. Back presses can end in a fragment, an exit helper, an
 * exit dialog or finish().
 */
package com.soltazo.music.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.lib.AppLibHelper;
import com.soltazo.music.AppConfig;
import com.soltazo.music.BaseApplication;
import com.soltazo.music.events.AppEvent;
import com.soltazo.music.events.AppEventMessage;
import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.base.BaseActivity2;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.ui.custom.smarttablayout.SmartTabLayout;
import com.soltazo.music.ui.lockscreen.LockScreenUtils;
import com.soltazo.music.utils.AdHolder;
import com.soltazo.music.utils.AdTimingUtils;
import com.soltazo.music.utils.AdsUtils;
import com.soltazo.music.utils.permissions.PermissionRequester;
import com.soltazo.music.utils.ProUtils;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Ties the activity lifecycle to MainPresenter through the MainView callbacks, and to the player
 * service through onServiceConnected and onServiceDisconnected.
 */
public class MainActivity extends BaseActivity2 implements MainView {

    @BindView(R.id.main_screen)
    View mainScreen;
    @BindView(R.id.pager_tab)
    SmartTabLayout pagerTab;
    @BindView(R.id.pager_main)
    ViewPager pagerMain;
    /**
     * Static so DialogExitFragment can attach it. It outlives any one activity instance, and
     * onDestroy calls destroy() on it.
     */
    public static AdView exitBannerAd;

    private AdView mainBannerAd;
    private InterstitialAd interstitialAd;
    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;
    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;
    @BindView(R.id.fab_create_playlist)
    public FloatingActionMenu fabCreatePlaylist;
    @BindView(R.id.app_bar)
    public AppBarLayout appBarLayout;


    private PlayerSongView mPlayerSongView;
    private Context context;
    private MainPresenter mPresenter;
    private MainPagerAdapter mMainPagerAdapter;
    private Handler mHandler;
    private int mLastSelectedTab = 0;
    private int mLastPagePositionOffset = 0;
    private int mLastScrollState = 0;

    public boolean splashPending = false;
    public boolean stopped = false;
    private volatile boolean needsRefreshAfterAd = false;
    private volatile boolean isAdShowing = false;
    private volatile boolean isAnyAdFailed = false;
    /**
     * Static, so it reflects whichever MainActivity instance was last resumed or paused. The
     * splash timer reads it through isActivityResumed().
     */
    private static boolean activityResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        context = getActivityContext();
        if (BaseApplication.appContext == null) {
            BaseApplication.appContext = getApplicationContext();
        }
        UtilsLib.preventCrashError(getApplicationContext());
        mPresenter = new MainPresenter(context);
        mPresenter.attachView(this);

        rlSplash.setVisibility(View.VISIBLE);

        setupViewPager();
        if (RuntimePermissions.checkAccessStoragePermission(getActivityContext())) {
            mPresenter.loadSongs();
        }

        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        new Handler().postDelayed(this::scheduleAdLoad, 5);

        startSplashTimer();
    }

    private void scheduleAdLoad() {
        loadAds();
    }

    public static boolean isActivityResumed() {
        return activityResumed;
    }

    public static void markResumed() {
        activityResumed = true;
    }

    public static void markPaused() {
        activityResumed = false;
    }

    /**
     * Minimum time the splash view stays visible while an interstitial is still pending; the timer
     * adds 500 ms on top of it.
     */
    private static int splashDurationMs = 2000;

    @Override
    protected void loadAds() {
        // Don't load ads on landscape
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        if (AppConfig.adsEnabled && mainBannerAd == null) {
            loadExitBannerAd(getString(R.string.banner_exit_dialog_retry0));
            loadBannerAd(getString(R.string.banner_med_empty_retry0));
        }
    }

    /**
     * Counts failed bottom-banner loads in a row, so 0, 1 or 2 picks which of the three unit ids
     * is tried next.
     */
    int bannerRetryCount = 0;

    /**
     * Builds the shared bottom banner only while none exists in AdHolder and the timing rules
     * allow it, so a second call during a pending load does nothing. Both the success path and the
     * final failure refresh the visible page so it can lay out with or without the banner.
     */
    private void loadBannerAd(String unitId) {
        if (AppConfig.adsEnabled && AdHolder.bottomBanner == null) {
            if (!AdTimingUtils.canShowBottomBanner(this)) {
                return;
            }
            AdHolder.bottomBanner = AdsUtils.createBanner(getActivityContext(), unitId, new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (AdHolder.bottomBanner != null) {
                        AdHolder.bottomBanner.setVisibility(View.GONE);
                    }
                    // Failure trace: first failure, count 0 to 1, retry1 is tried; second failure,
                    // count 1 to 2, retry2 is tried; third failure, count 2 is not below 2, so the
                    // count resets and the banner slot is emptied.
                    if (bannerRetryCount < 2) {
                        if (AdHolder.bottomBanner != null && AdHolder.bottomBanner.getParent() != null) {
                            ((ViewGroup) AdHolder.bottomBanner.getParent()).removeView(AdHolder.bottomBanner);
                        }
                        // clear the failed banner so the retry below can create a new one
                        AdHolder.bottomBanner = null;
                        bannerRetryCount++;
                        if (bannerRetryCount == 1) {
                            loadBannerAd(getString(R.string.banner_med_empty_retry1));
                        } else if (bannerRetryCount == 2) {
                            loadBannerAd(getString(R.string.banner_med_empty_retry2));
                        }
                    } else {
                        bannerRetryCount = 0;
                        AdHolder.bottomBanner = null;
                        refreshCurrentFragment();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A success resets the chain, so a later failure starts again from retry1.
                    bannerRetryCount = 0;
                    if (AdHolder.bottomBanner != null) {
                        AdHolder.bottomBanner.setVisibility(View.VISIBLE);
                    }
                    refreshCurrentFragment();
                }

                // Hides the banner once it is opened and records the time, which
                // canShowBottomBanner reads on later loads.
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (AdHolder.bottomBanner != null) {
                        AdHolder.bottomBanner.setVisibility(View.GONE);
                    }
                    AdTimingUtils.recordBottomBannerShown(getActivityContext(), System.currentTimeMillis());
                }
            });
        }
    }

    /**
     * Same 0, 1, 2 retry counter as bannerRetryCount, kept separately for the exit-dialog banner.
     */
    int exitBannerRetryCount = 0;

    /**
     * Unlike the bottom banner, there is no check for an existing exit banner, so each call
     * replaces the static exitBannerAd with a new one.
     */
    private void loadExitBannerAd(String unitId) {
        if (AppConfig.adsEnabled) {
            if (!AdTimingUtils.canShowExitBanner(this)) {
                return;
            }
            exitBannerAd = AdsUtils.createBanner(getActivityContext(), unitId, new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (MainActivity.exitBannerAd != null) {
                        MainActivity.exitBannerAd.setVisibility(View.GONE);
                    }
                    // The failed view is detached from any parent before the retry so the
                    // replacement is not shown beside it. After the third failure only the count
                    // is reset, and the hidden failed banner stays in exitBannerAd.
                    if (exitBannerRetryCount < 2) {
                        if (MainActivity.exitBannerAd != null && MainActivity.exitBannerAd.getParent() != null) {
                            ((ViewGroup) MainActivity.exitBannerAd.getParent()).removeView(MainActivity.exitBannerAd);
                        }
                        exitBannerRetryCount++;
                        if (exitBannerRetryCount == 1) {
                            loadExitBannerAd(getString(R.string.banner_exit_dialog_retry1));
                        } else if (exitBannerRetryCount == 2) {
                            loadExitBannerAd(getString(R.string.banner_exit_dialog_retry2));
                        }
                    } else {
                        exitBannerRetryCount = 0;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    exitBannerRetryCount = 0;
                    if (MainActivity.exitBannerAd != null) {
                        MainActivity.exitBannerAd.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (MainActivity.exitBannerAd != null) {
                        MainActivity.exitBannerAd.setVisibility(View.GONE);
                    }
                    AdTimingUtils.recordExitBannerShown(getActivityContext(), System.currentTimeMillis());
                }
            });
        }
    }

    /**
     * Kept in a field so onTick can cancel it once the splash is finished early.
     */
    private CountDownTimer splashTimer;

    /**
     * Runs after the splash when no interstitial is shown: the pro prompt check is queued 500 ms
     * later and the song list is reloaded at once.
     */
    private void refreshSongs() {

        scheduleProCheck();

        mPresenter.loadSongs();
    }

    /**
     * Posts the check instead of running it so the prompt appears after the current layout pass.
     * Nothing happens when the pro check is disabled in AppConfig.
     */
    private void scheduleProCheck() {
        if (AppConfig.proCheckDisabled) {
            return;
        }

        final MainActivity activity = this;
        new android.os.Handler().postDelayed(activity::checkProVersionPrompt, 500);
    }

    /**
     * Does nothing once either dialog button has set the disable flag. Otherwise it adds one to
     * the stored counter each time it runs.
     */
    private void checkProVersionPrompt() {
        if (!SharedPreference.getBoolean(getActivityContext(), "com.soltazo.music.mp3.musicplayerGET_PRO_APP_VERSION_DISABLE", false)) {

            int showCount = SharedPreference.getInt(getActivityContext(), "com.soltazo.music.mp3.musicplayerGET_PRO_APP_VERSION", 0);
            ++showCount;
            // The prompt fires when the new count is 3 or a multiple of 5; for example, stored 2
            // becomes 3 and prompts, stored 9 becomes 10 and prompts, stored 5 becomes 6 and does
            // not.
            if ((showCount > 0)
                    && ((showCount == 3) || (showCount % 5 == 0))) {

                // Users already marked as pro are never prompted, even when the count matches.
                if (!LocalSettings.isProVersion(context)) {

                    if (showCount == 3) {
                        SharedPreference.setInt(getActivityContext(), "com.soltazo.music.mp3.musicplayerGET_PRO_APP_VERSION", 5);
                    }

                    showGetProDialog();
                }
            }

            if (LocalSettings.isProVersion(context)) {
                SharedPreference.setInt(getActivityContext(), "com.soltazo.music.mp3.musicplayerGET_PRO_APP_VERSION", 1);
            }

            LocalSettings.setProVersion(context, false);
            SharedPreference.setInt(getActivityContext(), "com.soltazo.music.mp3.musicplayerGET_PRO_APP_VERSION", showCount);
        }
    }

    /**
     * show get pro dialog
     */
    public void showGetProDialog() {
        final MainActivity activity = this;
        // Both OK and No thanks set the disable flag, so the prompt never returns after either.
        // Later has no handler, so the counter keeps running and the prompt can appear again.
        new MaterialDialog.Builder(this)
                .content(R.string.lbl_get_full_version)
                .title(R.string.lbl_get_pro_version_title)
                .neutralText(getString(R.string.lbl_later))
                .positiveText(getString(R.string.lbl_ok))
                .onPositive((dialog, which) -> activity.onProDialogAccepted(dialog, which))
                .negativeText(getString(R.string.lbl_no_thanks))
                .onNegative((dialog, which) -> activity.onProDialogDeclined(dialog, which))
                .build()
                .show();
    }

    /**
     * Sets the disable flag before opening the purchase flow, so the prompt stays off even if the
     * purchase is not finished.
     */
    private void onProDialogAccepted(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // prevent show again
        SharedPreference.setBoolean(getActivityContext(), "com.soltazo.music.mp3.musicplayerGET_PRO_APP_VERSION_DISABLE", true);
        ProUtils.openProPurchase(getActivityContext());
    }

    private void onProDialogDeclined(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // register to preference
        SharedPreference.setBoolean(getActivityContext(), "com.soltazo.music.mp3.musicplayerGET_PRO_APP_VERSION_DISABLE", true);
    }

    /**
     * Can run more than once, since the MAIN_TAB_CHANGE event calls it again; each run builds a
     * fresh adapter for the same pager.
     */
    public void setupViewPager() {
        fabCreatePlaylist.setClosedOnTouchOutside(true);
        mMainPagerAdapter = new MainPagerAdapter(
                getSupportFragmentManager(), context);
        pagerMain.setAdapter(mMainPagerAdapter);

        // Keeps up to six pages on each side of the current one alive, so swiping between tabs
        // does not destroy their fragments.
        pagerMain.setOffscreenPageLimit(6);

        // Drop the listeners of an earlier run; the tabs and the block below add theirs again.
        pagerMain.clearOnPageChangeListeners();
        pagerTab.setViewPager(pagerMain);

        setupThemeBackground(mainScreen);
        pagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the tab before the refresh so other code reading currentTab sees the
                // page the user just selected.
                currentTab = position;
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Clears the shared resumed flag before the superclass pause, so the splash timer stops
     * counting this activity as resumed as early as possible.
     */
    @Override
    protected void onPause() {
        markPaused();
        super.onPause();
    }

    /**
     * Shows both the splash view and the loading overlay, then checks every 100 ms whether the
     * splash can end.
     */
    private void startSplashTimer() {
        rlSplash.setVisibility(View.VISIBLE);
        mProgressLoading.setVisibility(View.VISIBLE);
        // With the default of 2000 ms, the timer runs 2500 ms and ticks about 25 times.
        final long timerTotal = splashDurationMs + 500;
        splashTimer = new CountDownTimer(timerTotal, 100) {
            public void onTick(long millisUntilFinished) {
                // Keep waiting while an interstitial exists but is not loaded yet or the
                // activity is not resumed; without an interstitial the splash ends at once.
                boolean keepWaiting = interstitialAd != null
                        && (!interstitialAd.isLoaded()
                        || !MainActivity.isActivityResumed());
                if (keepWaiting) {
                    // Elapsed time is derived from the remaining time; for example, 400 ms left of
                    // 2500 gives 2100 elapsed, which is past 2000, so the splash image is hidden
                    // while the loading overlay stays.
                    long elapsedMs = timerTotal - millisUntilFinished;
                    if (elapsedMs >= splashDurationMs) {
                        MainActivity.this.rlSplash.setVisibility(View.GONE);
                    }
                } else {
                    // Cancel comes first so onFinish cannot call finishSplash a second time for
                    // the same splash.
                    MainActivity.this.splashTimer.cancel();
                    MainActivity.this.finishSplash();
                }
            }

            // Reached only if every tick kept waiting, for example when an interstitial never
            // loaded; finishSplash then takes the refresh branch.
            public void onFinish() {
                MainActivity.this.finishSplash();
            }
        };

        splashTimer.start();
    }

    /**
     * Ends the splash in one of two ways: it shows a loaded interstitial, or it reloads songs and
     * queues the pro check. Never both.
     */
    private void finishSplash() {
        // The stopped flag keeps an interstitial from being shown while the activity is not
        // visible; in that case the songs are refreshed instead.
        if (interstitialAd != null && interstitialAd.isLoaded() && !stopped) {
            isAdShowing = true;
            interstitialAd.show();
        } else {
            this.refreshSongs();
            mProgressLoading.setVisibility(View.GONE);
        }
        // Both overlays are hidden on both branches, so the screen behind is uncovered even while
        // an interstitial is opening.
        rlSplash.setVisibility(View.GONE);
        mProgressLoading.setVisibility(View.GONE);
    }


    /**
     * An empty click handler makes the loading overlay clickable, so taps on it are consumed and
     * do not reach the tabs beneath.
     */
    @OnClick(R.id.progress_loading)
    void fakeClickProgress() {

    }

    /**
     * Runs only when ads are enabled. Every page the adapter returns must be a BaseFragment, or
     * the cast throws.
     */
    private void refreshCurrentFragment() {
        if (AppConfig.adsEnabled && mMainPagerAdapter != null) {
            ((BaseFragment) mMainPagerAdapter.getItem(pagerMain.getCurrentItem())).refresh();
        }
    }

    /**
     * Any dialog already shown under the same tag is looked up first, so a repeated back press
     * does not stack a second exit dialog.
     */
    private void showExitDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogExitFragment dialog = DialogExitFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "dialogExitApp");
    }

    /**
     * Landscape only hides the banners; returning to portrait here does not show them again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayerSongView != null) {
            mPlayerSongView.onConfigurationChanged(newConfig);
        }
        // Hide bottom ads in landscape mode
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mainBannerAd != null) {
                mainBannerAd.setVisibility(View.GONE);
            }
            if (AdHolder.bottomBanner != null) {
                AdHolder.bottomBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The snackbar stays until dismissed, and its action retries the song load through the
     * presenter.
     */
    @Override
    public void showStoragePermissionDenied() {
        AdTimingUtils.showStoragePermissionDenied(context, R.string.lbl_alert_storage_permission_denied);
        Snackbar snackbar = Snackbar.make(mainScreen, getString(R.string.lbl_permission_storage_denied), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.lbl_grant), view -> onStoragePermissionRetry(view));
        // The action text view is looked up by id inside the snackbar layout only to change its
        // colour; a missing id would make this throw.
        TextView snackbarActionText = snackbar.getView().findViewById(com.utility.R.id.snackbar_action);
        snackbarActionText.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * The view argument is unused; the retry is just a fresh load through the presenter.
     */
    private void onStoragePermissionRetry(View view) {
        mPresenter.loadSongs();
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // The player view is created only on the first connection. A disconnect hides and
        // unsubscribes it, and a later connection shows and subscribes it again.
        if (mPlayerSongView == null) {
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            mPlayerSongView = new PlayerSongView(context);
            frPlayerControls.addView(mPlayerSongView);
            addServiceListener(mPlayerSongView);
        } else {
            mPlayerSongView.setVisibility(View.VISIBLE);
            addServiceListener(mPlayerSongView);
        }
    }

    @Override
    public void onServiceDisconnected() {
        super.onServiceDisconnected();
        if (mPlayerSongView != null) {
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");
            mPlayerSongView.setVisibility(View.GONE);
            removeServiceListener(mPlayerSongView);
        }
    }

    /**
     * Marks the activity resumed and not stopped, so the splash timer and finishSplash may show an
     * interstitial again.
     */
    @Override
    protected void onResume() {
        super.onResume();


        markResumed();

        stopped = false;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission
                    .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPresenter.loadSongs();
            }
        }


        // Covers a splash that is still pending on return: the overlay is dropped and the pro
        // prompt is queued, as refreshSongs would do.
        if (mProgressLoading.getVisibility() == View.VISIBLE && splashPending) {
            mProgressLoading.setVisibility(View.GONE);
            scheduleProCheck();
        }

        // The window no longer resizes for the keyboard, and the keyboard is hidden at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        UtilsLib.showOrHideKeyboard(MainActivity.this, false);

        // The keyboard is hidden again at 50, 100, 150, 250, 350 and 500 ms, so it is requested
        // hidden seven times within half a second of resuming.
        Handler handler = new Handler();
        handler.postDelayed(this::hideKeyboardAt50, 50);
        handler.postDelayed(this::hideKeyboardAt100, 100);
        handler.postDelayed(this::hideKeyboardAt150, 150);
        handler.postDelayed(this::hideKeyboardAt250, 250);
        handler.postDelayed(this::hideKeyboardAt350, 350);
        handler.postDelayed(this::hideKeyboardAt500, 500);
    }

    /**
     * Each of these six delayed steps repeats the same hide call; only their post delays differ.
     */
    private void hideKeyboardAt50() {
        UtilsLib.showOrHideKeyboard(MainActivity.this, false);
    }

    private void hideKeyboardAt100() {
        UtilsLib.showOrHideKeyboard(MainActivity.this, false);
    }

    private void hideKeyboardAt150() {
        UtilsLib.showOrHideKeyboard(MainActivity.this, false);
    }

    private void hideKeyboardAt250() {
        UtilsLib.showOrHideKeyboard(MainActivity.this, false);
    }

    private void hideKeyboardAt350() {
        UtilsLib.showOrHideKeyboard(MainActivity.this, false);
    }

    private void hideKeyboardAt500() {
        UtilsLib.showOrHideKeyboard(MainActivity.this, false);
    }

    /**
     * Read by finishSplash, so a splash that ends while the activity is in the background does not
     * show an interstitial.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }


    /**
     * Handles two request codes; any other code only reaches the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful 1234 result tells every event-bus subscriber that the song list changed.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new AppEventMessage(AppEvent.SONG_LIST_CHANGED));
            }
        }

        // For 1002 the overlay permission is checked again after the settings screen returns, and
        // the settings page, if it exists, is told the outcome.
        if (requestCode == 1002) {
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                UtilsLib.showToast(getActivityContext(), getString(R.string.msg_overlay_permission_denied));
                if (mMainPagerAdapter != null && mMainPagerAdapter.getSettingsFragment() != null) {
                    mMainPagerAdapter.getSettingsFragment().onOverlayDenied();
                }
            } else {
                if (mMainPagerAdapter != null && mMainPagerAdapter.getSettingsFragment() != null) {
                    mMainPagerAdapter.getSettingsFragment().onOverlayGranted();
                }
                // The granted state is stored before the lock screen is enabled, since the lock
                // screen relies on the overlay permission.
                LocalSettings.setOverlayPermissionGranted(context, true);
                LockScreenUtils.enable(getApplicationContext());
            }
        }
    }

    /**
     * Tries each handler in order: a fragment that consumes the press, then the exit helper, then
     * the exit dialog or finish().
     */
    @Override
    public void onBackPressed() {
        if (BaseFragment.consumeBackPress(getSupportFragmentManager())) {
            return;
        }
        // When the helper reports an exit as pending, the activity stays open and polls until the
        // helper marks it done.
        boolean isExitPending = AppLibHelper.handleBackPress(MainActivity.this, 1, ProUtils.proProductId, getString(com.utility.R.string
                .app_name));
        if (isExitPending) {
            scheduleExitCheck();
            return;
        }

        // Shows the exit dialog unless the stored preference says to leave without asking.
        if (!SharedPreference.getBoolean(getActivityContext(), ".EXIT_APP_PREF", false)) {
            showExitDialog();
        } else {
            finish();
            return;
        }

    }


    /**
     * Polls every 100 ms; once the helper flags the exit, it clears the flag, stops polling, drops
     * the handler and finishes.
     */
    private Runnable exitCheckTask = new Runnable() {
        @Override
        public void run() {
            if (AppLibHelper.isExitPending()) {
                AppLibHelper.setExitPending(false);
                mHandler.removeCallbacks(exitCheckTask);
                exitCheckTask = null;
                mHandler = null;
                finish();
            } else {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * The handler is created lazily, so it exists only after a back press has started polling.
     */
    private void scheduleExitCheck() {
        if (mHandler == null) mHandler = new Handler();
        mHandler.postDelayed(exitCheckTask, 100);
    }

    /**
     * Delivered on the main thread because each branch touches views. The event checks are
     * independent, and each runs only for its own event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent event) {
        if (event == AppEvent.MAIN_TAB_CHANGE) {
            setupViewPager();
        }

        if (event == AppEvent.REQUEST_PERMISSION) {
            PermissionRequester.requestStoragePermission(MainActivity.this);
        }

        if (event == AppEvent.CHANGE_THEME) {
            setupThemeBackground(mainScreen);
        }
    }

    /**
     * Destroys the static exit banner as well as the shared one, so neither keeps a view bound to
     * this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (exitBannerAd != null) {
            exitBannerAd.destroy();
            exitBannerAd = null;
        }
        // The shared bottom banner holds this activity's context; a new activity builds its own.
        if (AdHolder.bottomBanner != null) {
            AdHolder.bottomBanner.destroy();
            AdHolder.bottomBanner = null;
        }
        if (mainBannerAd != null) {
            mainBannerAd.destroy();
        }
        // Pairs with the register call in onCreate, and the presenter is detached so it stops
        // calling into this view.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Returns this activity rather than the application context, so dialogs and banners built from
     * it belong to this screen.
     */
    @Override
    public Context getActivityContext() {
        return MainActivity.this;
    }


}
