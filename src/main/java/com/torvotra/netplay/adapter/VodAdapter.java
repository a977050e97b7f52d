/*
 * Shows Vod items as rows with a capitalized name, a Glide-loaded poster and favorite and parental
 * indicators. Each bind hides the indicators, then a shared single-thread executor reads the
 * favorites and parental-category databases and posts the result back only if the row still shows
 * the same stream. A long press opens a favorite panel whose label comes from the database;
 * tapping the panel toggles the favorite on the worker and broadcasts FAV_STATUS_CHANGED. The
 * adapter-level position field remembers the last touched row so touching another one rebinds it
 * and closes its panel.
 */
package com.torvotra.netplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.Vod;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.text.WordUtils;

public class VodAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<Vod> vods;
    /**
     * Row last touched or long-pressed, shared by all holders; -1 before any interaction.
     */
    private int position = -1;
    private VodListener vodListener;
    private final AppDatabase db;
    private final AppDatabase dbFav;
    private boolean showParentalIndicator = false;
    /**
     * Static, so every VodAdapter instance shares one worker; tasks run one at a time in
     * submission order, so one toggle's exists-then-insert-or-delete never interleaves with
     * another queued here.
     */
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();




    public VodAdapter(Context context, List<Vod> vods, VodListener vodListener) {
        this.context = context;
        this.vods = vods;
        this.vodListener = vodListener;
        this.dbFav = AppDatabase.getFavInstance(context);
        this.db = AppDatabase.getInstance(context);

    }

    public class VodViewHolder extends RecyclerView.ViewHolder {

        private TextView name,textFav;
        private ImageView logo;
        private LinearLayout containerFavIndicator, favIndicator;
        FrameLayout parentalIndicator;
        /**
         * Records whether the panel was visible at the last ACTION_DOWN; onItemClick needs it
         * because handleTouch may already have hidden the panel before the click arrives.
         */
        private boolean panelOpenOnDown = false;



        @SuppressLint("ClickableViewAccessibility")
        public VodViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.ms_name);
            logo = view.findViewById(R.id.ms_logo);
            textFav = view.findViewById(R.id.text_fav);
            containerFavIndicator = view.findViewById(R.id.container_fav_indicator);
            favIndicator = view.findViewById(R.id.fav_indicator);
            parentalIndicator = view.findViewById(R.id.parental_indicator);


            view.setOnClickListener(this::onItemClick);
            view.setOnLongClickListener(v -> onFavLongClick(v, view));


            containerFavIndicator.setOnClickListener(v -> onFavButtonClick(v, view));

            // handleTouch returns false, so this listener only observes ACTION_DOWN and never
            // blocks the click or long-click listeners.
            view.setOnTouchListener(this::handleTouch);
        }



        /**
         * Compares raw screen coordinates with the container's on-screen bounds using strict
         * inequalities, so edges count as outside: a 50x40 container at (100, 200) contains only
         * 100 < x < 150 and 200 < y < 240.
         */
        private boolean isTouchInsideView(float x, float y, View container) {
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            int viewX1 = location[0];
            int viewY1 = location[1];
            int viewX2 = viewX1 + container.getWidth();
            int viewY2 = viewY1 + container.getHeight();

            return (x > viewX1 && x < viewX2 && y > viewY1 && y < viewY2);
        }


        // --------------------- handlers enxutos ---------------------

        void onItemClick(View v) {
            position = getBindingAdapterPosition();

            // Se está aberto o painel fav, fecha ao clicar no item e ignora resto
            boolean wasOpen = panelOpenOnDown;
            panelOpenOnDown = false;
            // A tap on a row whose panel is open only closes the panel; the listener hears about
            // the Vod only when no panel was open.
            if (wasOpen || containerFavIndicator.getVisibility() == View.VISIBLE) {
                containerFavIndicator.setVisibility(View.GONE);
                return;
            }

            int pos = getBindingAdapterPosition();
            if (vodListener != null && pos != RecyclerView.NO_POSITION) {
                vodListener.VodClickListener(vods.get(pos));
            }
        }


        void applyFavState(boolean isFavorite) {
            containerFavIndicator.setVisibility(View.GONE);
            favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        }

        /**
         * Runs on dbExecutor; view changes are posted back to itemView. An item not yet in
         * favorites is inserted and applyFavState(true) shows the badge; a second tap queued
         * behind it then finds it and deletes it.
         */
        void toggleFavorite(int adapterPosition, View itemView) {
            Vod item = vods.get(adapterPosition);
            boolean isFav = dbFav.vodDao().vodExists(item.getStream_id());
            if (isFav) dbFav.vodDao().deleteByStreamId(item.getStream_id());
            else dbFav.vodDao().insert(item);

            itemView.post(() -> applyFavState(!isFav));
            // Sent from the worker thread through LocalBroadcastManager, carrying the stream id
            // under "stream_id".
            notifyFavStatusChanged(item.getStream_id());
        }

        void checkFavoriteAt(int pos, View itemView) {
            Vod item = vods.get(pos);
            boolean isFav = dbFav.vodDao().vodExists(item.getStream_id());
            itemView.post(() -> updateFavIndicators(isFav));
        }
        void updateFavIndicators(boolean isFavorite) {
            // The label names what the next tap does: a favorite offers removal, anything else
            // offers adding.
            if (isFavorite) {
                containerFavIndicator.setBackgroundColor(0xFFEC3237);
                textFav.setText("Desfavoritar");
            } else {
                textFav.setText("Favoritar");
                containerFavIndicator.setBackgroundColor(context.getResources().getColor(R.color.favIndicator));
            }
            favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        }

        // --------------------- listeners batendo em funções pequenas ---------------------



        boolean onFavLongClick(View v, View itemView) {
            // The panel opens at once while its label and color are filled in asynchronously;
            // position is recorded so a touch on another row later rebinds and closes this one.
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                position = getBindingAdapterPosition();
                containerFavIndicator.setVisibility(View.VISIBLE);
                dbExecutor.execute(() -> {
                    checkFavoriteAt(pos, itemView);
                });
                return true;
            }
            return false;
        }


        void onFavButtonClick(View v, View itemView) {
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                dbExecutor.execute(() -> {
                    toggleFavorite(pos, itemView);
                });
            }
        }


        boolean handleTouch(View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
            panelOpenOnDown = containerFavIndicator.getVisibility() == View.VISIBLE;

            // Touching a different row rebinds the previous one, and onBindViewHolder hides its
            // panel.
            if (position != getBindingAdapterPosition()) {
                notifyItemChanged(position);
                position = getBindingAdapterPosition();
            }

            float x = event.getRawX();
            float y = event.getRawY();

            // A touch outside this row's panel closes it; if it was open the row is also rebound,
            // which re-runs the favorite query.
            if (!isTouchInsideView(x, y, containerFavIndicator)) {
                if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                    notifyItemChanged(position);
                    position = getBindingAdapterPosition();
                }
                containerFavIndicator.setVisibility(View.GONE);
            }
            return false; // deixa o click passar
        }

    }

    private void checkFavoriteStatus(
            VodViewHolder holder, String streamId, String categoryId) {
        dbExecutor.execute(() -> {
            queryFavStatus(streamId, categoryId, holder);
        });
    }

    // Aplica flags + visibilidades já no holder, SEM onBindViewHolder gordo
    void applyFavVisibility(VodViewHolder h, boolean isFavorite, boolean isCategoryFav) {
        // Also collapses the panel, so any rebind or status refresh closes an open panel on this
        // row.
        h.favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);

        h.containerFavIndicator.setVisibility(View.GONE);

        // The parental indicator appears only when enabled through setParentalIndicator and the
        // category is listed in the parental movies table.
        if (showParentalIndicator) {
            h.parentalIndicator.setVisibility(isCategoryFav ? View.VISIBLE : View.GONE);
        } else {
            h.parentalIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Queries both databases on the calling thread, then posts the update to the row.
     */
    void queryFavStatus(String streamId, String categoryId, VodViewHolder h) {
        boolean isFavMovie = dbFav.vodDao().vodExists(streamId);

        boolean isCategoryFav = db.parentalMoviesDao().categoryExists(categoryId);

        h.itemView.post(() -> {
            int pos = h.getBindingAdapterPosition();
            // The holder may be recycled while the queries run, so the result applies only if it
            // still shows this stream: queried for "A" and rebound to "B", the post sees "B" and
            // drops it.
            if (pos != RecyclerView.NO_POSITION && TextUtils.equals(streamId, vods.get(pos).getStream_id())) {
                applyFavVisibility(h, isFavMovie, isCategoryFav);
            }
        });
    }

    private void notifyFavStatusChanged(String streamId) {
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", streamId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        return vods.size();
    }

    public void onBindViewHolder(@NonNull VodAdapter.VodViewHolder holder, int position) {
        if(vods.isEmpty()) return;
        Vod item = vods.get(position);
        holder.name.setText(WordUtils.capitalizeFully(vods.get(position).getName()));
        // Reset to FIT_CENTER for the placeholder, since a recycled holder may still carry FIT_XY
        // from an earlier poster.
        holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Indicators start hidden so a recycled row shows none of its old state until the async
        // query posts the new one.
        if (holder.parentalIndicator != null) {
            holder.parentalIndicator.setVisibility(View.GONE);
        }
        if (holder.containerFavIndicator != null) {
            holder.containerFavIndicator.setVisibility(View.GONE);
        }
        if (holder.favIndicator != null) {
            holder.favIndicator.setVisibility(View.GONE);
        }
        Glide.with(context)
                .load(vods.get(position).getStream_icon())
                .placeholder(R.drawable.ic_logo_foreground_gray)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The loaded poster is stretched to fill the view; returning false still
                        // lets Glide set the drawable on the target.
                        holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
                        return false;
                    }
                })
                .into(holder.logo);

        // Executa a verificação em uma nova thread
        checkFavoriteStatus(holder, item.getStream_id(), item.getCategory_id());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base adapter is raw, so this is the override RecyclerView calls; the cast holds
        // because onCreateViewHolder only creates VodViewHolder.
        onBindViewHolder((VodViewHolder) holder, position);
    }

    @NonNull
    @Override
    public VodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VodViewHolder vodViewHolder = new VodViewHolder(View.inflate(parent.getContext(), R.layout.item_vods_v2, null));
        return vodViewHolder;
    }

    public void setParentalIndicator(boolean show) {
        // Only later binds and queries see the new value; rows on screen keep their indicator
        // until rebound.
        this.showParentalIndicator = show;
    }
}
