/*
 * Inflates the mini player layout into itself and, as a PlayerServiceListener, shows or hides
 * itself as the player service connects or disconnects.
 */
package com.soltazo.music.ui.main;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.pservices.listeners.PlayerServiceListener;

/**
 * The mini player bar under the pages.
 */
public class PlayerSongView extends FrameLayout implements PlayerServiceListener {

    public PlayerSongView(Context context) {
        super(context);
        // attachToRoot true adds the layout's views as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_player_song, this, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onServiceConnected() {
        // Shown on connect and GONE on disconnect, so it takes no space while hidden.
        setVisibility(VISIBLE);
    }

    @Override
    public void onServiceDisconnected() {
        setVisibility(GONE);
    }
}
