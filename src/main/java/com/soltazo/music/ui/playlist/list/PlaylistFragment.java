/*
 * Shows the playlists in a RecyclerView driven by a PlaylistPresenter. The presenter loads the
 * lists and calls back showPlaylists, which refills the list the adapter shares and switches
 * between the list and an empty state with a banner. Changes made here are saved through the
 * shared GreenDAOHelper or the presenter. They are then announced with the EventBus events
 * PLAYLIST_LIST_CHANGED, PLAYLIST_CHANGED or PLAYLIST_SORT for subscribers to reload. The fragment
 * expects to sit in MainActivity, whose create button it wires.
 */
package com.soltazo.music.ui.playlist.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soltazo.music.data.AppDataManager;
import com.soltazo.music.data.local.prefs.LocalSettings;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.AppEvent;
import com.soltazo.music.events.AppEventMessage;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.utils.AdHolder;
import com.soltazo.music.utils.AdsUtils;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists page: the list, its search and sort, and creating, renaming and deleting playlists.
 */
public class PlaylistFragment extends BaseFragment implements PlaylistView {
    // Bound, with the handlers below, by PlaylistFragment_ViewBinding.
    RecyclerView rvPlaylist;
    SwipeRefreshLayout swipeRefreshPlaylist;
    ImageView ivPlaylistNoPlaylist;
    TextView tvPlaylistNoPlaylist;
    LinearLayout llAdsContainerEmptyPlaylist;
    ImageView ibPlayListSearch;
    TextView tvPlayListSearchTitle;
    AutoCompleteTextView actvPlayListSearch;
    RelativeLayout rlPlayListSearch;
    View boxPlayListSearch;
    View btnSortList;

    private PlaylistPresenter mPresenter;
    private PlaylistAdapter mAdapter;
    /**
     * Shared by reference with the adapter and refilled in place, never replaced, so the adapter
     * always sees the current list.
     */
    private final List<Playlist> mPlaylists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super binds the views through ButterKnife, so it has to run before any of the view
        // fields above are used.
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new PlaylistPresenter(getContext());
        mPresenter.attachView(this);
        // The fragment itself is the adapter's listener for row and menu clicks.
        mAdapter = new PlaylistAdapter(getContext(), mPlaylists, this);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPlaylist.setAdapter(mAdapter);
        // Pull-to-refresh reloads through the presenter, whose result arrives in showPlaylists,
        // which also stops the spinner. The next statement casts the activity to MainActivity, and
        // its create button opens the name dialog with no playlist, which means create.
        swipeRefreshPlaylist.setOnRefreshListener(mPresenter::loadPlaylists);
        ((MainActivity) getActivity()).fabCreatePlaylist.setOnMenuButtonClickListener(
                v -> showPlaylistNameDialog(R.string.lbl_create_playlist, null));
        mPresenter.loadPlaylists();
    }

    @Override
    public void onDestroyView() {
        // Detached before super unbinds the views, so the presenter's getView returns null
        // afterwards.
        mPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showPlaylists(List<Playlist> response) {
        // Stops the refresh spinner whether or not the load came from a swipe.
        swipeRefreshPlaylist.setRefreshing(false);
        mPlaylists.clear();
        // A null response is treated as no playlists.
        if (response != null) {
            mPlaylists.addAll(response);
        }
        mAdapter.notifyDataSetChanged();
        // The list and the empty-state views are never visible together.
        int emptyVisibility = mPlaylists.isEmpty() ? View.VISIBLE : View.GONE;
        rvPlaylist.setVisibility(mPlaylists.isEmpty() ? View.GONE : View.VISIBLE);
        ivPlaylistNoPlaylist.setVisibility(emptyVisibility);
        tvPlaylistNoPlaylist.setVisibility(emptyVisibility);
        llAdsContainerEmptyPlaylist.setVisibility(emptyVisibility);
        // Runs refresh last, so the banner is attached only after the empty state is decided.
        refresh();
    }

    /**
     * While there are no playlists, the bottom banner shows in the empty state.
     */
    @Override
    public void refresh() {
        // Needs both an empty list and a loaded banner; otherwise nothing is attached.
        if (mPlaylists.isEmpty() && AdHolder.bottomBanner != null) {
            AdsUtils.attachBanner(llAdsContainerEmptyPlaylist, AdHolder.bottomBanner);
        }
    }

    /**
     * An open search box is closed by back.
     */
    @Override
    public boolean onBackPressed() {
        // With the search closed, back goes on to the next handler.
        if (rlPlayListSearch.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The text is cleared before hiding, so the box opens empty next time.
        onCleaPlayListSearch();
        rlPlayListSearch.setVisibility(View.GONE);
        boxPlayListSearch.setVisibility(View.VISIBLE);
        return true;
    }

    void onPlayListSearch() {
        // Swaps the search button row for the search field and opens the keyboard on it.
        boxPlayListSearch.setVisibility(View.GONE);
        rlPlayListSearch.setVisibility(View.VISIBLE);
        actvPlayListSearch.requestFocus();
        UtilsLib.showOrHideKeyboard(getActivity(), true);
    }

    void onPlayListTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change runs a search with the full current text.
        mPresenter.search(s.toString());
    }

    void onCleaPlayListSearch() {
        actvPlayListSearch.setText("");
    }

    /**
     * One dialog for the sort type, the order and whether the built-in lists come first.
     */
    void sortListPlayList() {
        final Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sort_playlist, null);
        final RadioGroup sortType = view.findViewById(R.id.rg_sort_type);
        final CheckBox descending = view.findViewById(R.id.cb_sort_desc);
        final CheckBox builtIn = view.findViewById(R.id.cb_show_built_in);
        // The stored sort type is used as the radio child index; for example, 1 checks the second
        // button.
        sortType.check(sortType.getChildAt(LocalSettings.getPlaylistSortType(context)).getId());
        descending.setChecked(LocalSettings.getPlaylistSortOrder(context) == LocalSettings.ORDER_DESC);
        // The box is checked when the built-in lists are shown.
        builtIn.setChecked(LocalSettings.getPlaylistListOption(context) == LocalSettings.LIST_WITH_BUILT_IN);
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_sort)
                .customView(view, true)
                .positiveText(R.string.lbl_ok)
                .onPositive((dialog, which) -> {
                    // The checked button's position among the group's children becomes the stored
                    // sort type, the reverse of the mapping used when the dialog opens.
                    LocalSettings.setPlaylistSortType(context, sortType.indexOfChild(view.findViewById(sortType.getCheckedRadioButtonId())));
                    LocalSettings.setPlaylistSortOrder(context, descending.isChecked() ? LocalSettings.ORDER_DESC : LocalSettings.ORDER_ASC);
                    LocalSettings.setPlaylistListOption(context, builtIn.isChecked() ? LocalSettings.LIST_WITH_BUILT_IN : LocalSettings.LIST_USER_ONLY);
                    // The settings are saved before the event is posted, so receivers that reload
                    // read the new values.
                    EventBus.getDefault().post(new AppEventMessage(AppEvent.PLAYLIST_SORT));
                })
                .show();
    }

    @Override
    public void onPlaylistClick(Playlist playlist) {
        List<String> titles = new ArrayList<>();
        // Only songs whose files still exist are listed.
        for (Song song : playlist.getSongShowInPlaylist()) {
            titles.add(song.getTitle());
        }
        new MaterialDialog.Builder(getContext())
                .title(playlist.getShowedPlaylistName())
                .items(titles)
                .positiveText(R.string.lbl_ok)
                .show();
    }

    @Override
    public void onPlaylistMenuClick(View view, final Playlist playlist, int position) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        // The string resource ids double as menu item ids.
        popup.getMenu().add(0, R.string.lbl_rename, 0, R.string.lbl_rename);
        popup.getMenu().add(0, R.string.lbl_delete, 1, R.string.lbl_delete);
        popup.setOnMenuItemClickListener(item -> {
            // Any item other than rename deletes.
            if (item.getItemId() == R.string.lbl_rename) {
                showPlaylistNameDialog(R.string.lbl_rename, playlist);
            } else {
                // Removes the song rows and the playlist row, then tells subscribers the list
                // changed.
                AppDataManager.getInstance().getGreenDAOHelper().deletePlaylist(playlist.getId());
                EventBus.getDefault().post(new AppEventMessage(AppEvent.PLAYLIST_LIST_CHANGED));
            }
            return true;
        });
        popup.show();
    }

    /**
     * Asks for a name that is not empty and not taken; creates a playlist, or renames the given one.
     */
    private void showPlaylistNameDialog(int titleRes, final Playlist playlist) {
        // allowEmptyInput false keeps OK unavailable while the field is empty. The entered name is
        // trimmed before checking, and a rename prefills the current name.
        new MaterialDialog.Builder(getContext())
                .title(titleRes)
                .input(getString(R.string.lbl_playlist_name), playlist == null ? "" : playlist.getPlaylistName(), false,
                        (dialog, input) -> onPlaylistNameEntered(input.toString().trim(), playlist))
                .positiveText(R.string.lbl_ok)
                .negativeText(R.string.lbl_cancel)
                .show();
    }

    private void onPlaylistNameEntered(String name, Playlist playlist) {
        // A taken name only shows a toast, and nothing is saved.
        if (mPresenter.isPlaylistNameTaken(name)) {
            UtilsLib.showToast(getContext(), getString(R.string.msg_playlist_name_taken));
        } else if (playlist == null) {
            mPresenter.createPlaylist(name);
            EventBus.getDefault().post(new AppEventMessage(AppEvent.PLAYLIST_LIST_CHANGED));
        } else {
            // A rename keeps the id and creation time and stamps modified with the current time;
            // savePlayList updates because the id is positive.
            playlist.setPlaylistName(name);
            playlist.setModified(System.currentTimeMillis());
            AppDataManager.getInstance().getGreenDAOHelper().savePlayList(playlist);
            // Renames post PLAYLIST_CHANGED, while creating and deleting post
            // PLAYLIST_LIST_CHANGED.
            EventBus.getDefault().post(new AppEventMessage(AppEvent.PLAYLIST_CHANGED));
        }
    }
}
