/*
 * Holds one playlist row, or a built-in list marked by a negative id, and loads its songs on
 * demand. Song rows are fetched once through the shared GreenDAOHelper and cached until
 * resetSongList is called. Every getSongShowInPlaylist call filters that cache again against the
 * files on the device. Labels of the built-in lists come from string resources via
 * BaseApplication.appContext.
 */
package com.soltazo.music.data.models;

import com.soltazo.music.BaseApplication;
import com.soltazo.music.data.AppDataManager;
import com.soltazo.music.mp3.musicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A user playlist, or one of the built-in lists: -3 all songs, -2 recently played, -1 history.
 */
public class Playlist {
    private long id;
    private String playlistName;
    private long created;
    private long modified;
    private boolean favorite;
    /**
     * Null means not loaded yet; getSongShowInPlaylist fills it.
     */
    private List<Song> songList;
    private List<Song> songAvatar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Negative built-in ids get localized labels; any other id returns the stored name, which is
     * null for a fresh Playlist.
     */
    public String getShowedPlaylistName() {
        if (id == -3L) {
            return BaseApplication.appContext.getString(R.string.lbl_all_songs);
        } else if (id == -2L) {
            return BaseApplication.appContext.getString(R.string.lbl_recently_played);
        } else if (id == -1L) {
            return BaseApplication.appContext.getString(R.string.lbl_history);
        }
        return playlistName;
    }

    /**
     * Drops the loaded songs, so the next getSongShowInPlaylist reads them again.
     */
    public void resetSongList() {
        songList = null;
    }

    /**
     * The few songs whose pictures stand for the playlist in its row.
     */
    public void setSongAvatar(List<Song> songAvatar) {
        this.songAvatar = songAvatar;
    }

    /**
     * The playlist's songs whose files are still on the device.
     */
    public List<Song> getSongShowInPlaylist() {
        // Loaded once per cache, so rows added to the playlist afterwards are seen only after
        // resetSongList.
        if (songList == null) {
            songList = AppDataManager.getInstance().getGreenDAOHelper().getSongListOfPlaylist(id);
        }
        List<Song> shown = new ArrayList<>();
        for (Song song : songList) {
            // Checked on every call, so a song whose file was deleted drops out without a reload;
            // a null path counts as missing.
            if (song.getData() != null && new File(song.getData()).exists()) {
                shown.add(song);
            }
        }
        return shown;
    }
}
