package com.soltazo.music.pservices.loaders;

import android.content.Context;

import com.soltazo.music.data.AppDataManager;
import com.soltazo.music.data.models.Song;

import java.util.List;

/**
 * The recently played songs (the built-in list -2), from the play history.
 */
public class HistoryCountProvider {
    public static List<Song> getSongList(Context context) {
        return AppDataManager.getInstance().getGreenDAOHelper().getRecentlyPlayedSongs();
    }
}
