/*
 * Checks the playlist page: sort-dialog ordering, the built-in lists and their counts, the count
 * text, search that ignores accents and case and drops stale results, and creating, opening,
 * renaming and deleting playlists. The private helpers drive the real UI: the sort dialog's radio
 * button and checkboxes, the search field followed by 300 ms on the test scheduler, the input of
 * the latest MaterialDialog, and a row's popup menu. names and rows read the laid-out list after
 * idling.
 */
package com.soltazo.music.ui.playlist.list;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.soltazo.music.RobolectricBase;
import com.soltazo.music.data.AppDataManager;
import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.pservices.loaders.HistoryCountProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlaylistPageTest extends RobolectricBase {

    private List<String> names() {
        return rows(R.id.tv_playlist_name);
    }

    /**
     * Limits the page to user playlists, so built-in lists do not mix into the expected names.
     */
    private void userPlaylistsOnly() {
        LocalSettings.setPlaylistListOption(RuntimeEnvironment.getApplication(), LocalSettings.LIST_USER_ONLY);
    }

    /**
     * Picks the sort field, the descending flag and whether built-in lists are shown, then
     * confirms the dialog.
     */
    private void sort(int sortTypeId, boolean descending, boolean builtIn) {
        activity.findViewById(R.id.btn_sort_list).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(sortTypeId)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.cb_sort_desc)).setChecked(descending);
        ((CheckBox) dialog.findViewById(R.id.cb_show_built_in)).setChecked(builtIn);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Two user playlists, one with an accented name, for the search tests.
     */
    private void launchWithCafeAndRock() {
        userPlaylistsOnly();
        addPlaylist("Café", 1, 1, false);
        addPlaylist("Rock", 2, 2, false);
        launch();
    }

    private void search(String query) {
        activity.findViewById(R.id.ib_song_search).performClick();
        ((TextView) activity.findViewById(R.id.actv_song_search_track)).setText(query);
        // Advancing the test scheduler 300 ms releases the timed search work, and idling then lays
        // out the filtered rows.
        time.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        idle();
    }

    /**
     * Expects the latest dialog to be a MaterialDialog with an input field.
     */
    private void enterName(String name) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private View row(int position) {
        return ((ViewGroup) activity.findViewById(R.id.rv_playlist)).getChildAt(position);
    }

    /**
     * The popup's item ids are the string resource ids of their labels, and the click listener is
     * called directly with the item looked up by that id.
     */
    private void rowMenu(int position, int item) {
        row(position).findViewById(R.id.ib_playlist_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Data: b (created 1, modified 3), c (2, 1) and A (3, 2). The default name order ignores case,
     * giving A, b, c. Created descending gives A (3), c (2), b (1). Modified ascending gives c
     * (1), A (2), b (3). Name descending gives c, b, A.
     */
    @Test
    public void sortDialogOrdersByNameAndDatesBothWays() {
        userPlaylistsOnly();
        addPlaylist("b", 1, 3, false);
        addPlaylist("c", 2, 1, false);
        addPlaylist("A", 3, 2, false);
        launch();
        assertEquals(asList("A", "b", "c"), names());
        sort(R.id.rb_sort_created, true, false);
        assertEquals(asList("A", "c", "b"), names());
        sort(R.id.rb_sort_modified, false, false);
        assertEquals(asList("c", "A", "b"), names());
        sort(R.id.rb_sort_name, true, false);
        assertEquals(asList("c", "b", "A"), names());
    }

    @Test
    public void builtInListsCountTheDevicesSongsAndTheHistoryOrTurnOffToTheEmptyState() {
        deviceSongs.add(new Object[]{1L, "One", "/music/one.mp3"});
        SQLiteDatabase db = AppDataManager.getInstance().getGreenDAOHelper().getWritableDatabase();
        // History rows: song 1 played at 10 and 30, song 2 played at 20.
        for (long[] play : new long[][]{{1, 10}, {2, 20}, {1, 30}}) {
            ContentValues values = new ContentValues();
            values.put("song_id", play[0]);
            values.put("title", "Song " + play[0]);
            values.put("played", play[1]);
            db.insert("history", null, values);
        }
        launch();
        assertEquals(asList("All songs", "Recently played", "History"), names());
        // All songs counts the one device song, Recently played counts the 2 distinct songs, and
        // History counts all 3 plays.
        assertEquals(asList("1 song", "2 songs", "3 songs"), rows(R.id.tv_playlist_count));
        List<String> recent = new ArrayList<>();
        for (Song song : HistoryCountProvider.getSongList(activity)) {
            recent.add(song.getTitle());
        }
        // The two plays of song 1 collapse into one entry, listed before Song 2.
        assertEquals(asList("Song 1", "Song 2"), recent);
        // This test left the list option at its default, and there are no user playlists, so
        // hiding built-in lists empties the page. The empty state then replaces the list.
        sort(R.id.rb_sort_name, false, false);
        assertEquals(asList(), names());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_playlist).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_no_data).getVisibility());
    }

    @Test
    public void countTextIsSingularUpToOneAndSkipsARecycledRow() {
        TextView countView = new TextView(RuntimeEnvironment.getApplication());
        // The task is bound to tag 2 and writes the count only while the view's tag is still 2, so
        // a row recycled to another position keeps its text.
        PlaylistSongCountTask task = new PlaylistSongCountTask(RuntimeEnvironment.getApplication(), countView, 2);
        countView.setTag(2);
        task.showSongCount(0);
        // 0 and 1 take the singular song and 7 takes songs.
        assertEquals("0 song", countView.getText().toString());
        task.showSongCount(1);
        assertEquals("1 song", countView.getText().toString());
        task.showSongCount(7);
        assertEquals("7 songs", countView.getText().toString());
        countView.setTag(3);
        task.showSongCount(1);
        assertEquals("7 songs", countView.getText().toString());
    }

    @Test
    public void searchIgnoresAccentsAndCaseKeepsFilteringOnReloadAndBackClosesIt() {
        launchWithCafeAndRock();
        // Both cafe and CAFÉ match Café, so the search ignores accents as well as case.
        search("cafe");
        assertEquals(asList("Café"), names());
        search("CAFÉ");
        assertEquals(asList("Café"), names());
        rowMenu(0, R.string.lbl_rename);
        enterName("Café Bar");
        // The renamed row is still filtered by the open search, and Rock stays hidden.
        assertEquals(asList("Café Bar"), names());
        activity.findViewById(R.id.btn_clear_search_text).performClick();
        // Clearing the text waits on the same 300 ms before both playlists return.
        time.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        assertEquals(asList("Café Bar", "Rock"), names());
        // Back first closes the search panel, without finishing the activity or opening a dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_song_search).getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aResultForAnOlderQueryIsDropped() {
        launchWithCafeAndRock();
        List<TestScheduler> io = new ArrayList<>();
        // Every request for the io scheduler gets a new TestScheduler, so the work of the two
        // searches can be released out of order.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> {
            io.add(new TestScheduler());
            return io.get(io.size() - 1);
        });
        search("caf");
        search("roc");
        // The newer query's work runs first and the older one's after it. The older result is
        // discarded, and only Rock is listed.
        io.get(1).triggerActions();
        io.get(0).triggerActions();
        assertEquals(asList("Rock"), names());
    }

    @Test
    public void createOpenRenameAndDeleteAPlaylist() throws Exception {
        userPlaylistsOnly();
        // A favorite playlist gets two raw song rows: one points at a real temporary file, the
        // other at a path with no file.
        long favorite = addPlaylist("Fav", 1, 1, true).getId();
        ContentValues song = new ContentValues();
        song.put("playlist_id", favorite);
        song.put("title", "Tune");
        song.put("data", File.createTempFile("tune", ".mp3").getPath());
        AppDataManager.getInstance().getGreenDAOHelper().getWritableDatabase().insert("playlist_song", null, song);
        song.put("title", "Gone");
        song.put("data", "/music/gone.mp3");
        AppDataManager.getInstance().getGreenDAOHelper().getWritableDatabase().insert("playlist_song", null, song);
        launch();
        // Each round taps every FloatingActionButton in the create menu and submits a name. Road
        // is tried twice and Fav once.
        for (String name : new String[]{"Road", "Road", "Fav"}) {
            ViewGroup fab = activity.fabCreatePlaylist;
            for (int i = 0; i < fab.getChildCount(); i++) {
                if (fab.getChildAt(i) instanceof FloatingActionButton) {
                    fab.getChildAt(i).performClick();
                }
            }
            enterName(name);
            idle();
        }
        // The latest toast is the name-taken message, and the three attempts leave the rows Fav,
        // Fav and Road.
        assertEquals(activity.getString(R.string.msg_playlist_name_taken), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Fav", "Fav", "Road"), names());
        row(0).performClick();
        // Opening the favorite lists only Tune; the row whose file does not exist is left out.
        assertEquals(asList("Tune"), ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems());
        rowMenu(2, R.string.lbl_rename);
        // Row 2 (Road) is renamed to Jazz and then deleted, leaving the two Fav rows.
        enterName("Jazz");
        assertEquals(asList("Fav", "Fav", "Jazz"), names());
        rowMenu(2, R.string.lbl_delete);
        assertEquals(asList("Fav", "Fav"), names());
    }
}
