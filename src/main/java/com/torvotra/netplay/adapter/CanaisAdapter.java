/*
 * Binds a list of live channels into RecyclerView rows, inflating a grid or list layout according
 * to the current view mode, and lets the user mark channels as favorites. Binding hides the
 * favorite and parental indicators, then reads two databases on one shared background thread and
 * posts the results back to the row. In grid mode a long click opens a favorite container whose
 * click toggles the favorite; in list mode a button toggles it instead. Each toggle writes to the
 * favorites database off the main thread, updates the row and sends a local broadcast with the
 * channel's stream id. The adapter remembers the last touched row so it can redraw that row when
 * another one is touched.
 */
package com.torvotra.netplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.models.LiveChannel;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter para exibição de canais ao vivo em RecyclerView.
 * Suporta modo Grid e Lista com funcionalidade de favoritos e controle parental.
 */
public class CanaisAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held as given, not copied; updateData clears and refills this same list object, so the
     * caller's list changes with it.
     */
    private final List<LiveChannel> channels;
    private final CanaisListener listener;
    /**
     * Index of the row last touched, clicked or long-clicked, or -1 before any touch; handleTouch
     * passes it to notifyItemChanged so that row is rebound and its open favorite container is
     * hidden.
     */
    private int position = -1;
    /**
     * dbFav is read and written for favorite channels, while db is only read to check whether a
     * channel's category is parentally protected.
     */
    private final AppDatabase db, dbFav;
    /**
     * Static, so every adapter instance shares this one thread; queued reads and toggles run one
     * at a time in the order they were submitted.
     */
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Read only when a status result is applied, and the setter does not notify, so visible rows
     * keep their old indicator until they are rebound.
     */
    private boolean showParentalIndicator = false;
    /**
     * Read only when a list-mode holder is created, so it affects rows inflated after it is set.
     */
    private boolean showFavIndicator = true;

    /**
     * The mode values double as the view type, which keeps RecyclerView from reusing a holder
     * inflated for the other layout.
     */
    private int GRID_MODE = 0;
    private int LIST_MODE = 1;
    private int mode_view = GRID_MODE;

    public CanaisAdapter(Context context, List<LiveChannel> channels, CanaisListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
        dbFav = AppDatabase.getFavInstance(context);
        db = AppDatabase.getInstance(context);
    }

    /** Consulta o status de favorito em background e atualiza a UI. */
    void checkFavoriteStatus(MViewHolder holder, String streamId, String categoryId) {
        // Each call runs on the shared database executor so both database reads run off the main
        // thread, and the result is posted back through the item view. The result is applied only
        // if the holder still shows the same channel when it lands.
        DB_EXECUTOR.execute(() -> {
            boolean isFav = dbFav.liveChannelDao().channelExists(streamId);
            boolean isProtected = db.parentalLivesDao().categoryExists(categoryId);
            // Posting to the item view moves the UI update back to the main thread.
            holder.itemView.post(() -> {
                int pos = holder.getBindingAdapterPosition();
                // A holder that has been removed reports NO_POSITION, and one recycled for another
                // channel has a different stream id; in both cases the late result is dropped.
                if (pos != RecyclerView.NO_POSITION && Objects.equals(streamId, channels.get(pos).getStream_id()))
                    applyFavoriteStatus(holder, isFav, isProtected);
            });
        });
    }

    /** Aplica status de favorito e proteção parental na UI do holder. */
    void applyFavoriteStatus(MViewHolder holder, boolean isFav, boolean isProtected) {
        if (mode_view == GRID_MODE) {
            if (holder.favIndicator != null)
                holder.favIndicator.setVisibility(isFav ? View.VISIBLE : View.GONE);
            if (showParentalIndicator) {
                if (holder.parentalIndicator != null)
                    holder.parentalIndicator.setVisibility(isProtected ? View.VISIBLE : View.GONE);
            } else {
                if (holder.parentalIndicator != null)
                    holder.parentalIndicator.setVisibility(View.GONE);
            }
            // The favorite container is collapsed whenever status is applied, so a rebind also
            // closes an open favorite menu.
            if (holder.containerFavIndicator != null)
                holder.containerFavIndicator.setVisibility(View.GONE);
        } else if (mode_view == LIST_MODE) {
            // In list mode there are no indicator views; the star icon's tint alone shows whether
            // the channel is a favorite.
            holder.icon_fav.setColorFilter(isFav ? 0xFFFFFF00 : 0xFFFFFFFF);
            if (showParentalIndicator) {
                if (holder.parentalIndicator != null)
                    holder.parentalIndicator.setVisibility(isProtected ? View.VISIBLE : View.GONE);
            } else {
                if (holder.parentalIndicator != null)
                    holder.parentalIndicator.setVisibility(View.GONE);
            }
        }
    }

    /** Envia broadcast notificando que o status de favorito de um canal mudou. */
    private void broadcastFavStatusChanged(String canalStreamId) {
        // Receivers must match this exact action string and read the channel id from the
        // "stream_id" extra.
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", canalStreamId);
        // Both toggle methods call this from the executor thread, right after the database write,
        // so listeners see the new state.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports the current mode as its type, so changing the mode changes the type
        // of all items at once.
        return mode_view;
    }

    public int getModeView() {
        return mode_view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        // Every holder comes from onCreateViewHolder, which only returns MViewHolder, so this cast
        // matches.
        onBindViewHolder((MViewHolder) holder_, position);
    }

    public void setModeView(int mode) {
        mode_view = mode;
        // A full rebind is needed because the view type of every item changed and rows must be
        // recreated with the other layout.
        notifyDataSetChanged();
    }

    public void setParentalIndicator(boolean show) {
        showParentalIndicator = show;
    }

    public void setShowFavIndicator(boolean show) {
        showFavIndicator = show;
    }

    public void updateData(List<LiveChannel> newChannels) {
        channels.clear();
        channels.addAll(newChannels);
        notifyDataSetChanged();
    }

    public void onBindViewHolder(MViewHolder holder, int position) {
        if (channels.isEmpty())
            return;
        LiveChannel canal = channels.get(position);
        holder.name.setText(canal.getName());
        // Glide shows the placeholder while the icon loads, and loading into a recycled ImageView
        // replaces the request it had before.
        RequestBuilder<Drawable> request = Glide.with(context).load(canal.getStream_icon())
                .placeholder(R.drawable.ic_logo_foreground_gray);
        request.into(holder.logo);

        // Reset indicators until the status query finishes
        if (holder.parentalIndicator != null)
            holder.parentalIndicator.setVisibility(View.GONE);
        // Clearing these at bind stops a recycled row from showing the previous channel's status
        // or its open favorite container.
        if (holder.containerFavIndicator != null)
            holder.containerFavIndicator.setVisibility(View.GONE);
        if (holder.favIndicator != null)
            holder.favIndicator.setVisibility(View.GONE);

        // Check favorite and parental status in background
        checkFavoriteStatus(holder, canal.getStream_id(), canal.getCategory_id());
    }

    public void orderByName() {
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = View.inflate(parent.getContext(), R.layout.item_canais_grid, null);

        // The layout follows mode_view, which equals viewType because getItemViewType returns it.
        if (mode_view == GRID_MODE) {
            layout = View.inflate(parent.getContext(), R.layout.item_canais_grid, null);
        } else if (mode_view == LIST_MODE) {
            layout = View.inflate(parent.getContext(), R.layout.item_canais_list, null);
        }

        return new MViewHolder(layout);
    }

    /**
     * Views common to both layouts are looked up first, then the mode-specific ones; mode_view is
     * read during construction, so each holder stays tied to the layout it was built with.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView name;
        LinearLayout containerFavIndicator;
        LinearLayout favIndicator;
        FrameLayout parentalIndicator;
        private TextView textFav;
        private LinearLayout btn_fav;
        private ImageView icon_fav;

        @SuppressLint("ClickableViewAccessibility")
        public MViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            logo = view.findViewById(R.id.logo);
            // Later code null-checks this view before using it.
            parentalIndicator = view.findViewById(R.id.parental_indicator);

            if (mode_view == GRID_MODE) {
                textFav = view.findViewById(R.id.text_fav);
                containerFavIndicator = view.findViewById(R.id.container_fav_indicator);
                favIndicator = view.findViewById(R.id.fav_indicator);
            } else {
                btn_fav = view.findViewById(R.id.btn_fav);
                icon_fav = view.findViewById(R.id.icon_fav);
                if(showFavIndicator){
                    btn_fav.setVisibility(View.VISIBLE);
                }else{
                    btn_fav.setVisibility(View.GONE);
                }
                // The outer item view is passed on so the result is posted to it after the
                // background toggle.
                btn_fav.setOnClickListener(v -> onFavButtonClick(view, v));
            }

            view.setOnClickListener(v -> onItemClick(v));
            view.setOnLongClickListener(v -> onFavLongClick(view, v));
            if (mode_view == GRID_MODE) {
                containerFavIndicator.setOnClickListener(v -> onContainerFavClick(view, v));
            }
            // Touch handling runs before the click and long-click listeners; returning false
            // leaves them active.
            view.setOnTouchListener((v, event) -> handleTouch(v, event));
        }

        /**
         * Compares raw screen coordinates with the view's on-screen bounds using strict bounds;
         * for a view at left 100 with width 50, x 120 is inside and x 100 is outside.
         */
        private boolean isTouchInsideView(float x, float y, View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            return (x > left) && (x < left + view.getWidth()) && (y > top)
                    && (y < top + view.getHeight());
        }

        void tintFavIcon(boolean isFavorito) {
            icon_fav.setColorFilter(isFavorito ? 0xFFFFFF00 : 0xFFFFFFFF);
        }

        /** Alterna o status de favorito de um canal por posição. */
        void toggleFavorite(int position, View view) {
            LiveChannel canal = channels.get(position);
            // This check-then-insert/delete runs on a worker thread; the posted tint gets the new
            // state.
            boolean exists = dbFav.liveChannelDao().channelExists(canal.getStream_id());
            if (exists) {
                dbFav.liveChannelDao().deleteByStreamId(canal.getStream_id());
            } else {
                dbFav.liveChannelDao().insert(canal);
            }
            view.post(() -> tintFavIcon(!exists));
            broadcastFavStatusChanged(canal.getStream_id());
        }

        /** Ao tocar, atualiza a posição selecionada e esconde o container de favorito se o toque for fora dele. */
        boolean handleTouch(View view, MotionEvent event) {
            // Returning false below lets the click and long-click listeners still fire.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Touching a new row rebinds the old one, which hides its container; if row 3 was
                // open and row 5 is touched, row 3 is redrawn and position becomes 5.
                if (position != getBindingAdapterPosition()) {
                    notifyItemChanged(position);
                    position = getBindingAdapterPosition();
                }
                if (mode_view == GRID_MODE) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // Raw coordinates are used because isTouchInsideView compares against screen
                    // location, not the item's local space.
                    boolean inside = isTouchInsideView(x, y, containerFavIndicator);
                    if (!inside) {
                        // An open container touched outside is redrawn and closed, and the
                        // selection moves to this row.
                        if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                            notifyItemChanged(position);
                            position = getBindingAdapterPosition();
                        }
                        containerFavIndicator.setVisibility(View.GONE);
                    }
                }
            }
            return false;
        }

        /** Process click in favorite button. */
        void onFavButtonClick(View view, View clicked) {
            // The position is captured on the main thread before the work moves to the executor.
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                DB_EXECUTOR.execute(
                        () -> toggleFavorite(pos, view));
            }
        }

        void onItemClick(View view) {
            // Handle channel click
            position = getBindingAdapterPosition();
            if (mode_view == GRID_MODE && containerFavIndicator.getVisibility() == View.VISIBLE) {
                containerFavIndicator.setVisibility(View.GONE);
            }
            int position = getBindingAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // The listener gets the channel object from the list, not its index.
                listener.CanaisClickListener(channels.get(position));
            }
        }

        /** Aplica o estado de favorito. */
        void applyFavState(boolean isFavorito) {
            if (isFavorito) {
                // The label offers the opposite action of the current state, and the background
                // switches between a fixed colour constant and the favIndicator resource.
                containerFavIndicator.setBackgroundColor(-1297865);
                textFav.setText("Desfavoritar");
            } else {
                textFav.setText("Favoritar");
                containerFavIndicator
                        .setBackgroundColor(context.getResources().getColor(R.color.favIndicator));
            }
            favIndicator.setVisibility(isFavorito ? View.VISIBLE : View.GONE);
        }

        /** Consulta o status de favorito numa posição específica. */
        void queryFavoriteAt(int position, View view) {
            LiveChannel canal = channels.get(position);
            // Runs on the executor; only the result is posted back to the view.
            boolean exists = dbFav.liveChannelDao().channelExists(canal.getStream_id());
            view.post(() -> applyFavState(exists));
        }

        /** Gerencia click longo para mostrar opções de favorito. */
        boolean onFavLongClick(View view, View clicked) {
            // In list mode this returns false, so the long click is not consumed.
            if (mode_view == GRID_MODE) {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Records this row as selected so a later touch on another row collapses its
                    // container.
                    CanaisAdapter.this.position = getBindingAdapterPosition();
                    // The container appears at once; its label and colour are filled in when the
                    // query returns.
                    containerFavIndicator.setVisibility(View.VISIBLE);
                    DB_EXECUTOR.execute(
                            () -> queryFavoriteAt(position, view));
                    return true;
                }
            }
            return false;
        }

        /** Atualiza os indicadores de favorito na UI. */
        void updateFavIndicators(boolean isFavorito) {
            containerFavIndicator.setVisibility(View.GONE);
            // The argument is the state before the toggle: true means the channel was just
            // removed, so the indicator is hidden, and false means it was added, so it is shown.
            favIndicator.setVisibility(isFavorito ? View.GONE : View.VISIBLE);
        }

        /** Alterna o status de favorito via posição. */
        void toggleFavoriteAt(int position, View view) {
            LiveChannel canal = channels.get(position);
            boolean exists = dbFav.liveChannelDao().channelExists(canal.getStream_id());
            if (exists) {
                dbFav.liveChannelDao().deleteByStreamId(canal.getStream_id());
            } else {
                dbFav.liveChannelDao().insert(canal);
            }
            // exists still holds the prior state here, which updateFavIndicators inverts.
            view.post(() -> updateFavIndicators(exists));
            broadcastFavStatusChanged(canal.getStream_id());
        }

        /** Alterna o favorito ao clicar no container de favorito. */
        void onContainerFavClick(View view, View clicked) {
            // The position is taken now; the toggle runs later on the executor.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                DB_EXECUTOR.execute(
                        () -> toggleFavoriteAt(position, view));
            }
        }
    }

}
