/*
 * Checks MainActivity's main paths: the splash giving way to the pager, event-driven tab rebuilds
 * and theme changes, the storage-permission denial and its grant snackbar, and activity results
 * for requests 1234 and 1002. It also covers the back-press sequence of pro prompt and exit
 * dialog, and the player bar following the service connection. The tests read the activity's
 * package-visible fields and drive it through EventBus posts, dialog buttons and onActivityResult.
 * RobolectricBase supplies fresh static state and the fake media provider.
 */
package com.soltazo.music.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soltazo.music.RobolectricBase;
import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.events.AppEvent;
import com.soltazo.music.events.AppEventMessage;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.playlist.list.PlaylistFragment;
import com.utility.SharedPreference;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends RobolectricBase {

    @Test
    public void splashEndsOnThePlaylistsAndSettingsPages() {
        launch();
        // After launch has idled, both the splash and the loading indicator are hidden.
        assertEquals(View.GONE, activity.rlSplash.getVisibility());
        assertEquals(View.GONE, activity.mProgressLoading.getVisibility());
        MainPagerAdapter adapter = (MainPagerAdapter) activity.pagerMain.getAdapter();
        // Page 0 must be a PlaylistFragment already added to the activity, and the settings page
        // must be added as well.
        assertTrue(adapter.getItem(0) instanceof PlaylistFragment && adapter.getItem(0).isAdded());
        assertTrue(adapter.getSettingsFragment().isAdded());
        ViewGroup tabs = activity.pagerTab;
        assertEquals("Playlists", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Settings", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab starts out selected.
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void tabChangeRebuildsThePagerAndThemeChangeRecolours() {
        launch();
        PagerAdapter old = activity.pagerMain.getAdapter();
        // MAIN_TAB_CHANGE replaces the pager's adapter, and the new first page is added once the
        // looper idles.
        EventBus.getDefault().post(AppEvent.MAIN_TAB_CHANGE);
        idle();
        assertNotSame(old, activity.pagerMain.getAdapter());
        assertTrue(((MainPagerAdapter) activity.pagerMain.getAdapter()).getItem(0).isAdded());
        // The dark theme is written to preferences before CHANGE_THEME is posted. The colour is
        // checked without idling, so the recolouring must happen during the post itself.
        SharedPreference.setInt(activity, LocalSettings.THEME, LocalSettings.THEME_DARK);
        EventBus.getDefault().post(AppEvent.CHANGE_THEME);
        assertEquals(activity.getResources().getColor(R.color.theme_dark_background),
                ((ColorDrawable) activity.mainScreen.getBackground()).getColor());
    }

    @Test
    public void withoutStorageTheAlertAsksAgainAndGrantLoadsTheDevicesSongs() {
        // Only read is denied; write stays granted from RobolectricBase.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The alert's OK leads to one request for both storage permissions, read first.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // The snackbar's action is labelled Grant and drawn in yellow.
        TextView grant = activity.findViewById(R.id.snackbar_action);
        assertEquals("Grant", grant.getText().toString());
        assertEquals(Color.YELLOW, grant.getCurrentTextColor());
        // Each row holds three values, matching the columns the app asks for. The songs are added
        // after the denial, so the first row still counts 0 and uses the singular form.
        deviceSongs.add(new Object[]{1L, "One", "/music/one.mp3"});
        deviceSongs.add(new Object[]{2L, "Two", "/music/two.mp3"});
        assertEquals("0 song", rows(R.id.tv_playlist_count).get(0));
        // Granting before tapping Grant lets the reload read both songs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        grant.performClick();
        assertEquals("2 songs", rows(R.id.tv_playlist_count).get(0));
    }

    @Test
    public void onlyResultOkOfRequest1234ReloadsSongs() {
        launch();
        deviceSongs.add(new Object[]{1L, "One", "/music/one.mp3"});
        // A cancelled 1234 result leaves the count alone; only RESULT_OK reloads the songs.
        activity.onActivityResult(1234, Activity.RESULT_CANCELED, null);
        assertEquals("0 song", rows(R.id.tv_playlist_count).get(0));
        activity.onActivityResult(1234, Activity.RESULT_OK, null);
        assertEquals("1 song", rows(R.id.tv_playlist_count).get(0));
        // After destroy no subscriber is left for either event type, so the activity unregisters
        // from EventBus while it is torn down.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(AppEvent.class));
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(AppEventMessage.class));
    }

    @Test
    public void backShowsTheProPromptOnceThenTheExitDialog() {
        // The first back press on a fresh launch shows the pro prompt, and its negative button
        // finishes the activity.
        launch().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // A second launch in the same test keeps shared preferences, and this time back opens the
        // exit dialog.
        launch().onBackPressed();
        idle();
        DialogExitFragment dialog = (DialogExitFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        // The exit banner is moved into the exit dialog's ad container.
        assertSame(dialog.llAdsContainerExit, MainActivity.exitBannerAd.getParent());
        // The exit button finishes the activity.
        dialog.getDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void neverShowAgainLetsBackFinishAtOnce() {
        launch().onBackPressed();
        // Dismissing the prompt without a button still lets the next back press open the exit
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        activity.onBackPressed();
        idle();
        DialogExitFragment dialog = (DialogExitFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        ((CheckBox) dialog.getDialog().findViewById(R.id.cb_never_show_again)).setChecked(true);
        dialog.getDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertNull(dialog.llAdsContainerExit);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerBarIsAddedOnceAndHiddenUntilReconnection() {
        launch();
        // The first connection bound from the application is taken as the player service
        // connection.
        ServiceConnection connection = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
        assertEquals(1, activity.frPlayerControls.getChildCount());
        // A disconnect hides the player bar instead of removing it.
        connection.onServiceDisconnected(null);
        assertEquals(View.GONE, activity.frPlayerControls.getChildAt(0).getVisibility());
        connection.onServiceConnected(null, null);
        // Reconnecting shows the same bar again and adds no second child.
        assertEquals(1, activity.frPlayerControls.getChildCount());
        assertEquals(View.VISIBLE, activity.frPlayerControls.getChildAt(0).getVisibility());
    }

    @Test
    public void lockScreenSwitchAsksForOverlayAndResult1002AppliesIt() {
        launch();
        SwitchCompat lockScreen = activity.findViewById(R.id.sw_lock_screen);
        // With no overlay permission, checking the switch starts request 1002 for the overlay
        // settings screen.
        lockScreen.setChecked(true);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // While the permission is still missing, a returned result shows the denied toast and
        // unchecks the switch.
        activity.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.msg_overlay_permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(lockScreen.isChecked());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED again, but now that overlays are allowed the switch
        // turns on and the setting is stored. The permission check decides the outcome, not the
        // result code.
        activity.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertTrue(lockScreen.isChecked());
        assertTrue(LocalSettings.isLockScreenEnabled(activity));
    }
}
