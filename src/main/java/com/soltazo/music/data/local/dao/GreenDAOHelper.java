/*
 * Stores playlists, their songs and the play history in a SQLite database and reads them back as
 * Playlist and Song objects. Playlist rows are read by column position, so the column order in
 * onCreate is part of the reading code's contract. Every song query goes through readSongs, which
 * expects song_id, title and data in that order. Playlist songs and history rows hold a copied
 * title and path rather than a reference to another table.
 */
package com.soltazo.music.data.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: user playlists, their songs, and the play history.
 */
public class GreenDAOHelper extends SQLiteOpenHelper {

    public GreenDAOHelper(Context context) {
        // Database file music.db at schema version 1; onCreate runs only when the file doesn't
        // exist yet.
        super(context, "music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order (_id, name, created, modified, favorite) matches the indexes 0 to 4 read in
        // getPlaylistList.
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, created INTEGER, modified INTEGER, favorite INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE playlist_song (playlist_id INTEGER, song_id INTEGER, title TEXT, data TEXT)");
        // Nothing keys this table, so one song can have many rows; getRecentlyPlayedSongs
        // collapses them and getSongCountInHistory counts them all.
        db.execSQL("CREATE TABLE history (song_id INTEGER, title TEXT, data TEXT, played INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The user's playlists in the given order, after the three built-in lists unless listOption is
     * LocalSettings.LIST_USER_ONLY.
     */
    public List<Playlist> getPlaylistList(int sortType, int sortOrder, int listOption) {
        List<Playlist> playlists = new ArrayList<>();
        if (listOption != LocalSettings.LIST_USER_ONLY) {
            // Built-in ids -3, -2 and -1 come in that order with no name set;
            // Playlist.getShowedPlaylistName supplies their labels.
            for (long id = -3; id < 0; id++) {
                Playlist builtIn = new Playlist();
                builtIn.setId(id);
                playlists.add(builtIn);
            }
        }
        // Unknown sort types fall back to name, compared case-insensitively. Example: sortType 2
        // with ORDER_DESC gives "modified DESC".
        String column = sortType == LocalSettings.SORT_BY_CREATED ? "created"
                : sortType == LocalSettings.SORT_BY_MODIFIED ? "modified" : "name COLLATE NOCASE";
        String orderBy = column + (sortOrder == LocalSettings.ORDER_DESC ? " DESC" : " ASC");
        // A null column list returns every column in table order, which the index reads below rely
        // on.
        try (Cursor cursor = getReadableDatabase().query("playlist", null, null, null, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                Playlist playlist = new Playlist();
                playlist.setId(cursor.getLong(0));
                playlist.setPlaylistName(cursor.getString(1));
                playlist.setCreated(cursor.getLong(2));
                playlist.setModified(cursor.getLong(3));
                playlist.setFavorite(cursor.getInt(4) != 0);
                playlists.add(playlist);
            }
        }
        return playlists;
    }

    public Playlist getPlaylistByName(String name) {
        // Searches only user playlists, sorted by name, using case-sensitive equals, so "Rock"
        // doesn't match "rock". It returns the first match, or null if none matches.
        for (Playlist playlist : getPlaylistList(0, 0, LocalSettings.LIST_USER_ONLY)) {
            if (playlist.getPlaylistName().equals(name)) {
                return playlist;
            }
        }
        return null;
    }

    /**
     * Inserts a new playlist and sets its id, or updates the one with its id.
     */
    public void savePlayList(Playlist playlist) {
        ContentValues values = new ContentValues();
        values.put("name", playlist.getPlaylistName());
        values.put("created", playlist.getCreated());
        values.put("modified", playlist.getModified());
        values.put("favorite", playlist.getFavorite() ? 1 : 0);
        // Ids of 0 or below, such as a new Playlist's default 0, take the insert path. The new row
        // id, or -1 if the insert fails, is written back to the playlist.
        if (playlist.getId() > 0) {
            getWritableDatabase().update("playlist", values, "_id = ?", new String[]{String.valueOf(playlist.getId())});
        } else {
            playlist.setId(getWritableDatabase().insert("playlist", null, values));
        }
    }

    public void deletePlaylist(long playlistId) {
        String[] args = {String.valueOf(playlistId)};
        // The schema has no foreign keys, so the playlist's song rows are removed explicitly
        // before the playlist row.
        getWritableDatabase().delete("playlist_song", "playlist_id = ?", args);
        getWritableDatabase().delete("playlist", "_id = ?", args);
    }

    public List<Song> getSongListOfPlaylist(long playlistId) {
        return readSongs("SELECT song_id, title, data FROM playlist_song WHERE playlist_id = ?", String.valueOf(playlistId));
    }

    /**
     * A few songs of the playlist, for its row's picture.
     */
    public List<Song> getASongListOfPlaylist(long playlistId) {
        // At most four rows are read.
        return readSongs("SELECT song_id, title, data FROM playlist_song WHERE playlist_id = ? LIMIT 4", String.valueOf(playlistId));
    }

    public long getSongCountInHistory() {
        // Counts every history row, so a song played three times counts three times.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "history");
    }

    /**
     * The played songs, the last played first, each once.
     */
    public List<Song> getRecentlyPlayedSongs() {
        // Returns one row per song_id, ranked by its latest play. Example: song 7 played at 100
        // and 300 and song 9 played at 200 give 7, then 9.
        return readSongs("SELECT song_id, title, data FROM history GROUP BY song_id ORDER BY MAX(played) DESC");
    }

    private List<Song> readSongs(String sql, String... args) {
        List<Song> songs = new ArrayList<>();
        // The cursor is closed by try-with-resources even if reading a row throws.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return songs;
    }
}
