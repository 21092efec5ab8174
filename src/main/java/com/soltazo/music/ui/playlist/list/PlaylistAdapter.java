/*
 * Binds each Playlist to an item_playlist row and forwards clicks to a PlaylistItemListener. The
 * list is held by reference, so the owner changes it in place and then calls notifyDataSetChanged.
 * Song counts are filled by a PlaylistSongCountTask started on each bind.
 */
package com.soltazo.music.ui.playlist.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.mp3.musicplayer.R;

import java.util.List;

/**
 * A row per playlist: its shown name, its song count and, for the user's own, a menu button.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    private final Context context;
    private final List<Playlist> playlists;
    private final PlaylistItemListener listener;

    public PlaylistAdapter(Context context, List<Playlist> playlists, PlaylistItemListener listener) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Playlist playlist = playlists.get(position);
        holder.tvName.setText(playlist.getShowedPlaylistName());
        // Cleared first so a reused row shows no count from the playlist it showed before; the tag
        // holds the row's position, which the task also receives.
        holder.tvCount.setText("");
        holder.tvCount.setTag(position);
        new PlaylistSongCountTask(context, holder.tvCount, position).execute(playlist);
        holder.itemView.setOnClickListener(v -> listener.onPlaylistClick(playlist));
        // Built-in lists have negative ids and get no menu, so they can't be renamed or deleted
        // from here.
        holder.ibMenu.setVisibility(playlist.getId() > 0 ? View.VISIBLE : View.GONE);
        // position is the one at bind time, captured in the lambda.
        holder.ibMenu.setOnClickListener(v -> listener.onPlaylistMenuClick(v, playlist, position));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvCount;
        final View ibMenu;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_playlist_name);
            tvCount = itemView.findViewById(R.id.tv_playlist_count);
            ibMenu = itemView.findViewById(R.id.ib_playlist_menu);
        }
    }
}
