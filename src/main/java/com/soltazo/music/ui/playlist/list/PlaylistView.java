/*
 * Screen contract for the playlist list: row callbacks plus a method that displays a given list.
 */
package com.soltazo.music.ui.playlist.list;

import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.ui.base.BaseView;

import java.util.List;

public interface PlaylistView extends BaseView, PlaylistItemListener {
    void showPlaylists(List<Playlist> response);

}
