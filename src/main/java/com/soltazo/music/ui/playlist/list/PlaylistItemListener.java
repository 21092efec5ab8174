/*
 * Callbacks for a playlist row: opening it, or opening its menu at a given position.
 */
package com.soltazo.music.ui.playlist.list;

import android.view.View;

import com.soltazo.music.data.models.Playlist;

public interface PlaylistItemListener {
    void onPlaylistClick(Playlist playlist);

    void onPlaylistMenuClick(View view, Playlist playlist, int position);

}
