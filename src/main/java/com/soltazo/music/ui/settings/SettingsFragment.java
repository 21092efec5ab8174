/*
 * Shows the lock-screen switch, restores it from LocalSettings and reacts to user toggles. Turning
 * it off stores the setting as disabled. Turning it on either enables the lock screen at once,
 * when drawing over other apps is already allowed, or opens the system overlay-permission screen.
 * The activity later calls onOverlayGranted or onOverlayDenied, and each of those flips the switch
 * and so runs the same handler again.
 */
package com.soltazo.music.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.ui.lockscreen.LockScreenUtils;
import com.utility.RuntimePermissions;

/**
 * The settings page: the lock-screen switch, which needs the overlay permission (request 1002,
 * answered in MainActivity.onActivityResult).
 */
public class SettingsFragment extends BaseFragment {
    private SwitchCompat swLockScreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swLockScreen = view.findViewById(R.id.sw_lock_screen);
        // The saved state is applied before the listener is attached, so restoring it does not run
        // onLockScreenChanged.
        swLockScreen.setChecked(LocalSettings.isLockScreenEnabled(getContext()));
        swLockScreen.setOnCheckedChangeListener((button, isChecked) -> onLockScreenChanged(isChecked));
    }

    private void onLockScreenChanged(boolean isChecked) {
        if (!isChecked) {
            LocalSettings.setLockScreenEnabled(getContext(), false);
        } else if (RuntimePermissions.checkOverlayPermission(getContext())) {
            LockScreenUtils.enable(getContext());
        } else {
            // The switch stays checked while the settings screen is open, and the result is
            // delivered to the activity, not to this fragment.
            getActivity().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getContext().getPackageName())), 1002);
        }
    }

    public void onOverlayGranted() {
        // setChecked calls the listener only when the state actually changes, so this runs
        // onLockScreenChanged(true) again, which now finds the permission and enables the lock
        // screen.
        swLockScreen.setChecked(true);
    }

    public void onOverlayDenied() {
        // Unchecking runs the handler with false, which stores the lock screen as disabled.
        swLockScreen.setChecked(false);
    }
}
