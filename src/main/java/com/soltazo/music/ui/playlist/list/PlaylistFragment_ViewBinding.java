/*
 * Wires a PlaylistFragment to its layout with Butter Knife. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches click and text listeners that call
 * fragment methods. References to every view that got a listener are kept here so unbind can
 * detach them later. unbind must run once, after the constructor: it clears the fragment's fields,
 * removes the listeners, and then lets the base binding release its own bindings.
 */
package com.soltazo.music.ui.playlist.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.base.BaseFragment_ViewBinding;

public class PlaylistFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Bound fragment. It is non-null from construction until unbind, where setting it to null marks
   * the bindings as cleared so a second unbind throws.
   */
  private PlaylistFragment target;

  /**
   * Views that received listeners are held so unbind can remove exactly those listeners.
   */
  private View viewSongSearch;

  private View viewSearchTitle;

  private View viewSearchTrack;

  /**
   * Held as a field because removeTextChangedListener needs the same watcher instance that was
   * added.
   */
  private TextWatcher viewSearchTrackTextWatcher;

  private View viewSortList;

  private View viewClearSearchText;

  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    // The base class binds its own views from the same source before the playlist-specific lookups
    // below.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the field when the id is absent from
    // source, so a layout missing any of these views fails construction instead of leaving a null
    // field.
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'rvPlaylist'", RecyclerView.class);
    target.swipeRefreshPlaylist = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_playlist, "field 'swipeRefreshPlaylist'", SwipeRefreshLayout.class);
    target.ivPlaylistNoPlaylist = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivPlaylistNoPlaylist'", ImageView.class);
    target.tvPlaylistNoPlaylist = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvPlaylistNoPlaylist'", TextView.class);
    target.llAdsContainerEmptyPlaylist = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyPlaylist'", LinearLayout.class);
    // The search icon and the search title below both call onPlayListSearch, so tapping either
    // starts the same search.
    view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibPlayListSearch' and method 'onPlayListSearch'");
    target.ibPlayListSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibPlayListSearch'", ImageView.class);
    viewSongSearch = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap does not run onPlayListSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayListSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvPlayListSearchTitle' and method 'onPlayListSearch'");
    target.tvPlayListSearchTitle = Utils.castView(view, R.id.txt_search_title, "field 'tvPlayListSearchTitle'", TextView.class);
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayListSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvPlayListSearch' and method 'onPlayListTextChanged'");
    target.actvPlayListSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvPlayListSearch'", AutoCompleteTextView.class);
    viewSearchTrack = view;
    // Only onTextChanged is forwarded and the before and after callbacks stay empty, so the
    // fragment sees each edit once, with its start, before and count values.
    viewSearchTrackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPlayListTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchTrackTextWatcher);
    target.rlPlayListSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlPlayListSearch'", RelativeLayout.class);
    target.boxPlayListSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxPlayListSearch'");
    // The sort button is kept as a plain View because only its click is used.
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListPlayList'");
    target.btnSortList = view;
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListPlayList();
      }
    });
    // The clear button has no fragment field, only a click handler, so its view is referenced here
    // alone.
    view = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onCleaPlayListSearch'");
    viewClearSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleaPlayListSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so its view fields can still be
    // cleared below.
    PlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the views of this layout.
    target.rvPlaylist = null;
    target.swipeRefreshPlaylist = null;
    target.ivPlaylistNoPlaylist = null;
    target.tvPlaylistNoPlaylist = null;
    target.llAdsContainerEmptyPlaylist = null;
    target.ibPlayListSearch = null;
    target.tvPlayListSearchTitle = null;
    target.actvPlayListSearch = null;
    target.rlPlayListSearch = null;
    target.boxPlayListSearch = null;
    target.btnSortList = null;

    // Listeners are cleared on the same views they were set on, because each anonymous listener
    // holds the fragment.
    viewSongSearch.setOnClickListener(null);
    viewSongSearch = null;
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    ((TextView) viewSearchTrack).removeTextChangedListener(viewSearchTrackTextWatcher);
    viewSearchTrackTextWatcher = null;
    viewSearchTrack = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewClearSearchText.setOnClickListener(null);
    viewClearSearchText = null;

    // The base class unbinds last, after this class's listeners and fields are gone.
    super.unbind();
  }
}
