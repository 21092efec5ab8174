/*
 * Reads every music track from the device's external MediaStore, sorted by title, as Song objects.
 */
package com.soltazo.music.pservices.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.soltazo.music.data.models.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's music, from MediaStore (the built-in list -3, all songs).
 */
public class SongCountProvider {
    public static List<Song> getSongList(Context context) {
        List<Song> songs = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        // The selection IS_MUSIC != 0 leaves out audio that isn't flagged as music.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            // The query can return null; try-with-resources skips closing a null cursor, and the
            // list stays empty. Reads follow the projection order: id, title, path.
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return songs;
    }
}
