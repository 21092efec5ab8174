/*
 * Counts the songs of one playlist on a background thread and writes the count with a singular or
 * plural label into a list row's TextView. Three special ids pick other sources: -3 and -2 take
 * the size of a provider's song list, -1 counts history entries in the database, and any other id
 * uses the playlist's displayed songs. Because the row's view can be reused for another row while
 * counting, the text is written only if the view's Integer tag still equals the position given at
 * construction.
 */
package com.soltazo.music.ui.playlist.list;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.soltazo.music.data.AppDataManager;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.pservices.loaders.HistoryCountProvider;
import com.soltazo.music.pservices.loaders.SongCountProvider;

public class PlaylistSongCountTask extends AsyncTask<Playlist, Void, Integer> {
    private Context context;
    private TextView countView;
    private int position;

    public PlaylistSongCountTask(Context context, TextView countView, int position) {
        this.context = context;
        this.countView = countView;
        this.position = position;
    }

    @Override
    protected Integer doInBackground(Playlist... playlists) {
        // Only the first playlist passed to execute is counted.
        Playlist playlist = playlists[0];
        try {
            if (playlist.getId() == -3L) {
                return SongCountProvider.getSongList(context).size();
            } else if (playlist.getId() == -2L) {
                return HistoryCountProvider.getSongList(context).size();
            } else if (playlist.getId() == -1L) {
                return (int) AppDataManager.getInstance().getGreenDAOHelper().getSongCountInHistory();
            } else {
                return playlist.getSongShowInPlaylist().size();
            }
        } catch (Exception e) {
            // Any failure while counting is logged and reported as 0, which then shows the
            // singular label.
            Log.e("musicplayer", "get num of track fail for list: " + playlist.getPlaylistName(), e);
            return 0;
        }

    }

    @Override
    protected void onPostExecute(Integer result) {
        showSongCount(result);
    }

    protected void showSongCount(Integer count) {
        try {
            // The view may have been recycled for another row meanwhile
            Object tag = countView.getTag();
            if (tag == null || !(tag instanceof Integer)) {
                return;
            }

            int currentPos = (int) tag;
            if (currentPos != position) {
                return;
            }

            String songCount = count + " ";
            // Zero and one take the singular string: a count of 0 gives "0 " followed by
            // info_song_one, while 2 gives "2 " followed by info_song_multi.
            if (count <= 1) {
                songCount = songCount + context.getString(R.string.info_song_one);
            } else {
                songCount = songCount + context.getString(R.string.info_song_multi);
            }
            countView.setText(songCount);
        } catch (Exception e) {
            // A failure while writing the label is only logged, leaving the view's previous text
            // in place.
            Log.e("musicplayer", "show info num track fail for playlist", e);
        }
    }
}
