/*
 * Checks MainActivity's banners and its pro-upgrade prompt. The banner tests cover load failures
 * stepping through the retry unit ids, the pause after a banner is opened, and landscape showing
 * no banner. The prompt tests cover when the pro dialog appears and what its buttons change. Each
 * test sets a preference after RobolectricBase's reset, launches, and then inspects
 * AdHolder.bottomBanner, MainActivity.exitBannerAd or the latest dialog.
 */
package com.soltazo.music.ui.main;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.music.RobolectricBase;
import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.utils.AdHolder;
import com.soltazo.music.utils.AdTimingUtils;
import com.soltazo.music.utils.ProUtils;
import com.utility.SharedPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdsAndProPromptTest extends RobolectricBase {
    /**
     * The preference key that holds the pro-prompt counter; tests write it before launch and read
     * it back afterwards.
     */
    private static final String PRO_COUNT = "com.soltazo.music.mp3.musicplayerGET_PRO_APP_VERSION";

    @Test
    public void bannersShowThenRetryThroughTheirThreeUnitsAndGiveUp() {
        // User playlists only, with none added, so the page is empty and the bottom banner goes
        // into the empty-page container.
        LocalSettings.setPlaylistListOption(RuntimeEnvironment.getApplication(), LocalSettings.LIST_USER_ONLY);
        launch();
        View emptyPageBanner = AdHolder.bottomBanner;
        assertSame(activity.findViewById(R.id.ll_ads_container_empty), emptyPageBanner.getParent());
        assertEquals(View.VISIBLE, emptyPageBanner.getVisibility());
        int[][] units = {{R.string.banner_med_empty_retry1, R.string.banner_exit_dialog_retry1},
                {R.string.banner_med_empty_retry2, R.string.banner_exit_dialog_retry2}};
        // Each round fails both banners once and expects each to move to its next unit: retry1
        // after the first failure and retry2 after the second.
        for (int[] unit : units) {
            AdHolder.bottomBanner.getAdListener().onAdFailedToLoad(0);
            MainActivity.exitBannerAd.getAdListener().onAdFailedToLoad(0);
            assertEquals(activity.getString(unit[0]), AdHolder.bottomBanner.getAdUnitId());
            assertEquals(activity.getString(unit[1]), MainActivity.exitBannerAd.getAdUnitId());
        }
        // By now the banner first attached to the empty-page container has been removed from it.
        assertNull(emptyPageBanner.getParent());
        // A third failure makes the bottom banner give up, leaving the holder null, while the exit
        // banner keeps its retry2 unit and is hidden.
        AdHolder.bottomBanner.getAdListener().onAdFailedToLoad(0);
        MainActivity.exitBannerAd.getAdListener().onAdFailedToLoad(0);
        assertNull(AdHolder.bottomBanner);
        assertEquals(activity.getString(R.string.banner_exit_dialog_retry2), MainActivity.exitBannerAd.getAdUnitId());
        assertEquals(View.GONE, MainActivity.exitBannerAd.getVisibility());
    }

    @Test
    public void anOpenedBannerHidesAndNoNewOneLoadsForAWhile() {
        launch();
        // Opening the bottom banner hides it and starts its pause, but leaves the exit banner's
        // timestamp untouched.
        AdHolder.bottomBanner.getAdListener().onAdOpened();
        assertEquals(View.GONE, AdHolder.bottomBanner.getVisibility());
        assertFalse(AdTimingUtils.canShowBottomBanner(activity));
        assertTrue(AdTimingUtils.canShowExitBanner(activity));
        // Clearing the holder makes the second launch decide afresh; within the pause it creates
        // no bottom banner but still creates the exit banner.
        AdHolder.bottomBanner = null;
        launch();
        assertNull(AdHolder.bottomBanner);
        assertNotNull(MainActivity.exitBannerAd);
    }

    @Test
    public void landscapeHidesTheBannerAndLoadsNone() {
        launch();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(View.GONE, AdHolder.bottomBanner.getVisibility());
        AdHolder.bottomBanner = null;
        MainActivity.exitBannerAd = null;
        // +land makes the next launch start in landscape, where neither banner is created.
        RuntimeEnvironment.setQualifiers("+land");
        launch();
        assertNull(AdHolder.bottomBanner);
        assertNull(MainActivity.exitBannerAd);
    }

    /**
     * Only a showing MaterialDialog counts, so a dialog left over from an earlier launch in the
     * same test is not taken for a prompt.
     */
    private MaterialDialog launchWithProCount(int stored) {
        SharedPreference.setInt(RuntimeEnvironment.getApplication(), PRO_COUNT, stored);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    @Test
    public void proPromptShowsAtTheThirdCheckAndNotTheSixth() {
        // A stored 5 brings no prompt, while a stored 2 brings the pro-version dialog.
        assertNull(launchWithProCount(5));
        assertEquals(activity.getString(R.string.lbl_get_pro_version_title), launchWithProCount(2).getTitleView().getText().toString());
    }

    @Test
    public void okOpensTheStoreAndStopsThePrompt() {
        launchWithProCount(2).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=" + ProUtils.proProductId, shadowOf(activity).getNextStartedActivity().getDataString());
        // After OK, a stored 4 brings no prompt and the counter reads back unchanged.
        assertNull(launchWithProCount(4));
        assertEquals(4, SharedPreference.getInt(activity, PRO_COUNT, 0));
    }

    @Test
    public void laterLetsThePromptComeBack() {
        launchWithProCount(2).getActionButton(DialogAction.NEUTRAL).performClick();
        // After the neutral button, the same stored 4 still brings the prompt, unlike after OK.
        assertNotNull(launchWithProCount(4));
    }
}
