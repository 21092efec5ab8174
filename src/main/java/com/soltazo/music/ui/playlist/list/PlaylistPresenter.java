/*
 * Loads the playlists from the local database using the saved sort type, sort order and list
 * option, and hands them to the attached view, optionally narrowed by a text search. loadPlaylists
 * caches the full list in playlists. search pushes each query through a subject that waits for 300
 * ms without a new query, then filters that cache on a background thread and delivers the result
 * on the main thread. Results are dropped when no view is attached or when the query they were
 * built for is no longer the current one. The presenter registers on the default EventBus when
 * constructed and unregisters in onDetach, and in between reloads on playlist, song and sort
 * events.
 */
package com.soltazo.music.ui.playlist.list;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.ObservableEmitter;

import android.content.Context;

import com.soltazo.music.data.AppDataManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.events.AppEvent;
import com.soltazo.music.events.AppEventMessage;
import com.soltazo.music.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistPresenter extends BasePresenter<PlaylistView> {
    private GreenDAOHelper database;
    private Context context;
    private List<Playlist> playlists;
    /**
     * An empty query means no filter is active, so loadPlaylists shows the full list instead of
     * re-filtering; only onSearchQueryChanged changes it.
     */
    private String searchQuery = "";
    /**
     * Created in setupSearch, which the constructor runs, so search can push into it from the
     * first call.
     */
    private PublishSubject<String> searchSubject;

    public PlaylistPresenter(Context context) {
        this.context = context;
        this.database = AppDataManager.getInstance().getGreenDAOHelper();
        setupSearch();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without this the bus keeps a reference to the presenter and event-driven reloads keep
        // running after the view detaches.
        EventBus.getDefault().unregister(this);
    }

    public void loadPlaylists() {
        // Without a view nothing is loaded, so playlists keeps its previous contents until a load
        // runs with a view attached.
        if (getView() == null) {
            return;
        }

        List<Playlist> playlistList = this.database.getPlaylistList(LocalSettings.getPlaylistSortType(context), LocalSettings.getPlaylistSortOrder(context), LocalSettings.getPlaylistListOption(context));
        if (playlistList != null && !playlistList.isEmpty()) {
            for (Playlist playlist : playlistList) {
                // Each playlist's song list is cleared, then the songs used for its avatar are
                // fetched by playlist id.
                playlist.resetSongList();
                playlist.setSongAvatar(this.database.getASongListOfPlaylist(playlist.getId()));
            }
        }

        // Cached even when null or empty; filterPlaylists treats both as a list with no matches.
        playlists = playlistList;

        if (searchQuery.isEmpty()) {
            getView().showPlaylists(playlistList);
        } else {
            // With a search active, the new data is filtered again so a reload does not replace
            // filtered results with the full list.
            loadFilteredPlaylists(searchQuery);
        }
    }

    private void setupSearch() {
        searchSubject = PublishSubject.create();
        // Debounce keeps only the last query once 300 ms pass without another, so quickly typing
        // "r", "ro", "roc" runs a single filter for "roc", whose result handler runs on the main
        // thread.
        searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(query -> onSearchQueryChanged(query));
    }

    private void onSearchQueryChanged(final String query) {
        // Set before filtering so deliverResults accepts results for this query and discards those
        // of older ones.
        this.searchQuery = query;
        loadFilteredPlaylists(searchQuery);
    }

    public void search(String query) {
        searchSubject.onNext(query);
    }

    private void loadFilteredPlaylists(String query) {
        Observable.<List<Playlist>>create(e -> filterPlaylists(query, e))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        playlists -> deliverResults(query, playlists),
                        error -> onSearchError(query, error)
                );
    }

    /**
     * Matches by case-insensitive substring, against the name with accents removed or the name as
     * shown, so "cafe" finds "Café"; an empty query matches every playlist because contains("") is
     * true.
     */
    private void filterPlaylists(String query, ObservableEmitter emitter) {
        List<Playlist> filteredList = new ArrayList<>();
        if (playlists != null && !playlists.isEmpty()) {
            String noAccName;
            // Match the shown name with and without accents
            for (Playlist playlist : playlists) {
                noAccName = UtilsLib.removeAccents(playlist.getShowedPlaylistName()).toLowerCase();
                if (noAccName.contains(query.toLowerCase())
                        || playlist.getShowedPlaylistName().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(playlist);
                }
            }
        }

        if (!emitter.isDisposed()) {
            emitter.onNext(filteredList);
        }
    }

    private void deliverResults(String query, List<Playlist> filteredPlaylists) {
        // A filter for an older query can finish after a newer one; comparing with searchQuery
        // discards such stale results.
        if (getView() == null || !query.equals(searchQuery)) {
            return;
        }

        getView().showPlaylists(filteredPlaylists);
    }

    private void onSearchError(String query, Throwable throwable) {
        // After logging, an empty list is shown only if a view is attached and the failed query is
        // still the current one.
        DebugLog.loge(throwable.getMessage());
        try {
            if (getView() == null || !query.equals(searchQuery)) {
                return;
            }
            getView().showPlaylists(new ArrayList<>());
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    public void createPlaylist(String playlistName) {
        Playlist newPlaylist = new Playlist();
        newPlaylist.setPlaylistName(playlistName);
        newPlaylist.setCreated(System.currentTimeMillis());
        newPlaylist.setModified(System.currentTimeMillis());

        this.database.savePlayList(newPlaylist);
    }

    public boolean isPlaylistNameTaken(String newPlaylistName) {
        Playlist playlist = this.database.getPlaylistByName(newPlaylistName);
        // A name counts as taken only when a playlist with it exists and is not marked favorite,
        // so a favorite with the same name does not block it.
        return playlist != null && !playlist.getFavorite();
    }

    /**
     * Runs on the main thread; each listed event triggers a full reload, which also reapplies any
     * active search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final AppEventMessage event) {
        if (event.getEvent() == AppEvent.PLAYLIST_CHANGED
                || event.getEvent() == AppEvent.SONG_DELETED
                || event.getEvent() == AppEvent.PLAYLIST_LIST_CHANGED
                || event.getEvent() == AppEvent.PLAYLIST_SORT
                || event.getEvent() == AppEvent.SONG_LIST_CHANGED) {
            loadPlaylists();
        }
    }
}
