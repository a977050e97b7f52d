/*
 * Shows saved playlists, each with its username and server, in either a phone or a TV row layout,
 * and forwards user actions to one PlaylistListener. The value passed to setMode decides both the
 * layout inflated in onCreateViewHolder and how each view holder wires its listeners. On TV each
 * row has three focusable areas that recolour on focus; on phone a tap opens the playlist and a
 * long press shows edit and delete buttons. Each action reports the Playlist at the holder's
 * current adapter position together with an action constant.
 */
package com.torvotra.netplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.interfaces.PlaylistListener;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Constants;
import com.google.android.material.button.MaterialButton;

import java.util.List;

@SuppressLint("UseCompatLoadingForDrawables")
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    private List<Playlist> playlists;
    private Context context;
    // 0 = phone layout, 1 = TV layout
    private int mode = 0;
    private PlaylistListener listener;

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    /**
     * The holder constructor reads mode, so it must be set before the list first creates rows;
     * holders built earlier keep the listeners of the previous mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public PlaylistAdapter(Context context, List<Playlist> playlists) {
        this.context = context;
        this.playlists = playlists;
    }

    /**
     * Looks up the views both layouts share, then branches on mode; the TV-only containers are
     * looked up only in mode 1, so they stay null in phone rows.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvServer;
        private ConstraintLayout btn_edit;
        private ConstraintLayout btn_remove;
        private ConstraintLayout playlist_item;
        private ConstraintLayout containerManager;
        private MaterialButton btnEdit;
        private MaterialButton btnDelete;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvUsername);
            tvServer = itemView.findViewById(R.id.tv_server);
            containerManager = itemView.findViewById(R.id.container_manager);
            btnDelete = itemView.findViewById(R.id.btn_remove);
            btnEdit = itemView.findViewById(R.id.btn_edit);

            // In the TV layout the whole row logs in, while separate edit and remove containers
            // take D-pad focus.
            if(mode == 1){
                btn_edit = itemView.findViewById(R.id.constraint_edit);
                btn_remove = itemView.findViewById(R.id.constraint_remove);
                playlist_item = itemView.findViewById(R.id.constraint);

                playlist_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null){
                            // The position is read at click time, not at bind time, so a row that
                            // has moved since it was bound still reports the playlist it now
                            // shows.
                            listener.onPlaylistClickListener(playlists.get(getBindingAdapterPosition()),Constants.ACTION_LOGIN);
                        }
                    }
                });
                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null){
                            listener.onPlaylistClickListener(playlists.get(getBindingAdapterPosition()),Constants.ACTION_EDIT);
                        }
                    }
                });
                btn_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null){
                            listener.onPlaylistClickListener(playlists.get(getBindingAdapterPosition()),Constants.ACTION_DELETE);
                        }
                    }
                });


                // Making the three containers focusable lets a remote's D-pad move between the row
                // and its two buttons.
                btn_remove.setFocusable(true);
                btn_edit.setFocusable(true);
                playlist_item.setFocusable(true);
                playlist_item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // On focus the bordered background is replaced by a flat highlight
                            // colour; losing focus restores the custom_border drawable.
                            playlist_item.setBackgroundColor(getContext().getResources().getColor(R.color.highLightColor));
                        } else {
                            playlist_item.setBackground(getContext().getDrawable(R.drawable.custom_border));
                        }
                    }
                });
                btn_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // A focused edit container turns white with a black icon so the icon stays
                        // visible; unfocused it returns to dark gray with a white icon.
                        if (hasFocus) {
                            btn_edit.setBackgroundColor(Color.WHITE);
                            btnEdit.setIconTint(ColorStateList.valueOf(Color.BLACK));
                        } else {
                            btn_edit.setBackgroundColor(getContext().getResources().getColor(R.color.gray_darkest));
                            btnEdit.setIconTint(ColorStateList.valueOf(Color.WHITE));
                        }
                    }
                });
                btn_remove.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // For remove only the background changes on focus; its icon tint is
                            // never touched.
                            btn_remove.setBackgroundColor(0xFFEC3237);
                        } else {
                            btn_remove.setBackgroundColor(getContext().getResources().getColor(R.color.gray_darkest));
                        }
                    }
                });
            }else{

                // In the phone layout a tap anywhere on the row logs in with the playlist.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null){
                            listener.onPlaylistClickListener(playlists.get(getBindingAdapterPosition()),Constants.ACTION_LOGIN);
                        }
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Each long press flips the visibility of the edit and delete container,
                        // so a second long press hides it again.
                        if (containerManager.getVisibility() == View.GONE) {
                            containerManager.setVisibility(View.VISIBLE);

                        }else{
                            containerManager.setVisibility(View.GONE);
                        }

                        if (listener != null){
                            listener.onPlaylistLongClickListener(playlists.get(getBindingAdapterPosition()));
                        }

                        // Returning true consumes the long press, so the row's click listener does
                        // not also fire and log in.
                        return true;
                    }
                });

                // These buttons sit inside the container toggled by a long press, so they are only
                // reachable after one.
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null){
                            listener.onPlaylistClickListener(playlists.get(getBindingAdapterPosition()),Constants.ACTION_EDIT);
                        }
                    }
                });
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null){
                            listener.onPlaylistClickListener(playlists.get(getBindingAdapterPosition()),Constants.ACTION_DELETE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        if(mode == 0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
        }else if(mode == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_tv, parent, false);
        }

        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        holder.tvName.setText(playlist.getUsername());
        // The server name is shown behind a fixed "Servidor: " label.
        holder.tvServer.setText( "Servidor: " + playlist.getServerName() );
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Gives the focus listeners access to the constructor's context for colours and drawables.
     */
    private Context getContext(){
        return context;
    }
}
