/*
 * Binds PlayerService from onCreate to onDestroy and relays connection changes to registered
 * PlayerServiceListener objects. The ServiceConnection forwards to the activity's own listener
 * methods, which loop over the list in registration order.
 */
package com.soltazo.music.ui.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.pservices.PlayerService;
import com.soltazo.music.pservices.listeners.PlayerServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the player service while the activity lives and tells the added listeners of the connection.
 */
public class BaseActivity2 extends BaseActivity implements PlayerServiceListener {
    protected int currentTab = 0;
    private final List<PlayerServiceListener> serviceListeners = new ArrayList<>();
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BaseActivity2.this.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BaseActivity2.this.onServiceDisconnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE creates the service if it isn't running; the connection callbacks
        // arrive later on the main thread.
        bindService(new Intent(this, PlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy, so the connection made in onCreate is released with the
        // activity.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    protected void loadAds() {
    }

    @Override
    public void onServiceConnected() {
        // Only listeners registered by now are told, so one added after the connection misses this
        // call.
        for (PlayerServiceListener listener : serviceListeners) {
            listener.onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        for (PlayerServiceListener listener : serviceListeners) {
            listener.onServiceDisconnected();
        }
    }

    public void addServiceListener(PlayerServiceListener listener) {
        // There is no duplicate check, so a listener added twice is told twice.
        serviceListeners.add(listener);
    }

    public void removeServiceListener(PlayerServiceListener listener) {
        serviceListeners.remove(listener);
    }

    public void setupThemeBackground(View view) {
        // The dark theme gets the dark color; any other stored theme value gets the light one.
        view.setBackgroundResource(LocalSettings.getTheme(this) == LocalSettings.THEME_DARK
                ? R.color.theme_dark_background : R.color.theme_light_background);
    }
}
