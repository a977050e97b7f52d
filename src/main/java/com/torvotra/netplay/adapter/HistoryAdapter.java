/*
 * Shows watch-history entries in a RecyclerView, each with a cover, a progress bar and one action
 * button whose label a long press switches between "Detalhes" and "Remover". Tapping a row starts
 * playback, and tapping the button either opens a details screen or deletes the entry. Playback
 * and details first look up the full Vod or Series record in the database on the single-thread
 * executorService. The adapter-wide position field is shared by all holders: it records the last
 * touched row, and a touch on another row rebinds that row with notifyItemChanged, which resets
 * its button and indicators. Removal deletes through Utils, removes the entry from the shared
 * list, notifies the RecyclerView and reports the new count to the ListenerHistoryPlays.
 */
package com.torvotra.netplay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.mobile.DetailsMovieActivity;
import com.torvotra.netplay.activities.mobile.DetailsSerieActivity;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;
import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.VodViewHolder> {
    /**
     * Serves the series and vod lookups for playback and details, and the parental-category check.
     */
    private final AppDatabase db;
    /**
     * Queried only for whether a stream is a favorite.
     */
    private final AppDatabase dbFav;
    private Context context;
    /**
     * Last row that was touched, long-pressed or tapped, or -1 before any of these; handleTouch
     * compares it with the touched row to decide which earlier row to rebind.
     */
    private int position = -1;
    private List<HistoryItem> historyItems;
    /**
     * One background thread shared by every holder, so playback and details lookups run one at a
     * time, in tap order, off the main thread.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private VodListener vodListener;
    private ListenerHistoryPlays onItemRemoved;
    /**
     * Read only when favorite and parental visibility is applied; changing it does not rebind rows
     * already on screen.
     */
    private boolean showParentalIndicator = false;

    public HistoryAdapter(Context context, List<HistoryItem> history) {
        this.context = context;
        this.historyItems = history;
        dbFav = AppDatabase.getFavInstance(context);
        db = AppDatabase.getInstance(context);
    }

    /**
     * Integer percentage, truncated, and 0 when maxDuration is zero or negative. Example: 90000
     * and 360000 give 9000000 / 360000 = 25. Multiplying in long before dividing keeps small
     * ratios from collapsing to 0, and a current value past maxDuration yields more than 100.
     */
    public static int calculateProgress(long currentDuration, long maxDuration) {
        if (maxDuration <= 0) return 0;
        return (int) ((currentDuration * 100L) / maxDuration);
    }

    /**
     * Drops seconds and shows hours only when there is at least one. Example: 5430000 ms is 5430
     * s, 90 min and 1 h, so "1h 30m"; 2700000 ms is 45 min and 0 h, so "45m".
     */
    public static String convertLongToTimeFormat(long timeMillis) {
        long totalSeconds = timeMillis / 1_000;
        long totalMinutes = totalSeconds / 60;
        long totalHours = totalMinutes / 60;

        long minutes = totalMinutes % 60;

        if (totalHours > 0) {
            return totalHours + "h " + minutes + "m";
        } else {
            return totalMinutes + "m";
        }
    }

    @Override
    public int getItemCount() { return historyItems.size();}
    /**
     * The listener is called after each removal with the number of entries left, which is 0 once
     * the list is empty.
     */
    public void setOnItemRemovedListener(ListenerHistoryPlays listener) { this.onItemRemoved = listener; }

    public void setParentalIndicator(boolean b) {
        this.showParentalIndicator = b;
    }

    @Override
    public VodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout's root layout parameters, so the
        // RecyclerView supplies its defaults.
        return new VodViewHolder(View.inflate(parent.getContext(), R.layout.item_historyplays, null));
    }

    @Override
    public void onBindViewHolder(@NonNull VodViewHolder holder, int position) {
        // Every bind resets the button to "Detalhes" and hides all indicators, so a recycled
        // holder, or one rebound through notifyItemChanged from handleTouch, loses any "Remover"
        // state.
        var item = historyItems.get(position);
        holder.btn_history_action.setText("Detalhes");
        holder.btn_history_action.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
        holder.name.setText(historyItems.get(position).getName());
        // FIT_CENTER suits the placeholder; onResourceReady switches to FIT_XY when the cover
        // arrives, so this line undoes that on a recycled view.
        holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (holder.parentalIndicator != null) holder.parentalIndicator.setVisibility(View.GONE);
        if (holder.containerFavIndicator != null)
            holder.containerFavIndicator.setVisibility(View.GONE);
        if (holder.favIndicator != null) holder.favIndicator.setVisibility(View.GONE);
        holder.progressBar.setProgress(calculateProgress(historyItems.get(position).getCurrent_duration(), historyItems.get(position).getMax_duration()));
        Glide.with(context)
                .load(historyItems.get(position).getCover())
                .placeholder(R.drawable.ic_logo_foreground_gray)
                .apply(
                        RequestOptions.bitmapTransform(new VignetteFilterTransformation(
                                new PointF(0.5f, 0.0f), // Center
                                new float[]{0.0f, 0.0f, 0.0f}, // Border color (black)
                                0.3f, // x0 (start)
                                1.1f  // x1 (end)
                        ))
                )
                .listener(new RequestListener<>() {
                    // Returning false leaves the failure to Glide's default handling.
                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource
                    ) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource
                    ) {
                        // Stretches the loaded cover to the view bounds; returning false still
                        // lets Glide set the drawable into the ImageView.
                        holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
                        return false;
                    }
                })
                .into(holder.logo);
        // For movies the title is replaced by the watched time, so a current duration of 2700000
        // ms shows "45m" instead of the name.
        if (item.getContent_type().equals("movie")) {
            holder.name.setText(convertLongToTimeFormat(item.getCurrent_duration()));
        }
    }

    /**
     * Runs both database lookups on a new background thread and posts the result to the holder's
     * view, so the visibility changes happen on the main thread.
     */
    void checkFavoriteStatus(VodViewHolder holder, String streamId, String categoryId) {
        Executors.newSingleThreadExecutor().execute(() -> {
            // Consultas rápidas no banco (executar em thread separada)
            boolean isFavorite = dbFav.vodDao().vodExists(streamId);
            boolean isCategoryChecked = db.parentalMoviesDao().categoryExists(categoryId);

            // Atualizar UI na thread principal
            holder.itemView.post(() -> {
                applyFavVisibility(holder, isFavorite, isCategoryChecked);
            });
        });
    }

    /**
     * The parental badge shows only when showParentalIndicator is set and the category is in the
     * parental table. The favorite container is hidden in every case.
     */
    void applyFavVisibility(VodViewHolder holder, boolean isFavorite, boolean isCategoryChecked) {
        holder.favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        holder.containerFavIndicator.setVisibility(View.GONE);

        if (showParentalIndicator) {
            holder.parentalIndicator.setVisibility(isCategoryChecked ? View.VISIBLE : View.GONE);
        } else {
            holder.parentalIndicator.setVisibility(View.GONE);
        }
    }

    private void notifyFavStatusChanged(String streamId) {
        // The stream id travels as the "stream_id" extra on a local broadcast.
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", streamId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public interface ListenerHistoryPlays {
        /**
         * itemCount is the list size after the removal.
         */
        void onItemRemoved(int itemCount);
    }

    public class VodViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView logo;
        private ProgressBar progressBar;
        private MaterialButton btn_history_action;
        private LinearLayout favIndicator;
        private TextView textFav;
        private LinearLayout containerFavIndicator;
        /**
         * Package-private, unlike the other views, and may be null if the layout lacks it, which
         * onBindViewHolder checks for.
         */
        FrameLayout parentalIndicator;

        @SuppressLint("ClickableViewAccessibility")
        public VodViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.ms_name);
            logo = itemView.findViewById(R.id.ms_logo);
            progressBar = itemView.findViewById(R.id.pb_history);
            btn_history_action = itemView.findViewById(R.id.btn_history_details);
            textFav = itemView.findViewById(R.id.text_fav);
            containerFavIndicator = itemView.findViewById(R.id.container_fav_indicator);
            favIndicator = itemView.findViewById(R.id.fav_indicator);
            parentalIndicator = itemView.findViewById(R.id.parental_indicator);

            btn_history_action.setOnClickListener(v -> {
                onActionClick(v);
            });

            itemView.setOnClickListener(v -> {
                toggleFavIndicator(v);
            });

            // Long press flips the button between "Detalhes" on dark gray and "Remover" on the
            // accent color and records the row in position. Returning true consumes the event, so
            // no click follows the long press.
            itemView.setOnLongClickListener(v -> {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    position = getBindingAdapterPosition();
                    if (btn_history_action.getText().toString().equals("Detalhes")) {
                        btn_history_action.setText("Remover");
                        btn_history_action.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                    } else {
                        btn_history_action.setText("Detalhes");
                        btn_history_action.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
                    }
                    return true;
                } else {
                    return false;
                }
            });

            // The touch listener always returns false, so click and long-click handling still run
            // after it.
            itemView.setOnTouchListener(this::handleTouch);
        }

        /**
         * Compares raw screen coordinates with the view's on-screen rectangle; points exactly on
         * an edge count as outside because every comparison is strict.
         */
        private boolean isTouchInsideView(float x, float y, View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];

            return x > viewX && x < (viewX + view.getWidth()) && y > viewY && y < (viewY + view.getHeight());
        }

        /**
         * Runs on executorService with the entry captured at tap time. Nothing happens if the
         * series is not in the database. "VOD_STARTED" is broadcast before the player starts.
         */
        void startSeriesPlayback(int adapterPosition) {
            startSeriesPlayback(historyItems.get(adapterPosition));
        }

        /**
         * Looks the series up by the entry's series id, then passes the entry's content id,
         * episode list and current duration to the player.
         */
        private void startSeriesPlayback(HistoryItem item) {
            Series series = db.seriesDao().getSeriesByStreamId(item.getSeries_id());
            if (series != null) {
                Intent intent = new Intent("VOD_STARTED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                Utils.initializePlayer(context, "series", null, null, series,
                        item.getContent_id(),
                        item.getEpisodes(),
                        item.getCurrent_duration(), null);
            }
        }

        /**
         * Reads the list at call time, unlike the private overload, which gets an entry already
         * captured.
         */
        void startMoviePlayback(int adapterPosition) {
            startMoviePlayback(historyItems.get(adapterPosition));
        }

        /**
         * Starts the player with the Vod's own stream id and the entry's current duration; an
         * entry whose movie is not in the database does nothing.
         */
        private void startMoviePlayback(HistoryItem item) {
            Vod vod = db.vodDao().getVodByStreamId(item.getContent_id());
            if (vod != null) {
                Intent intent = new Intent("VOD_STARTED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                Utils.initializePlayer(context, "movie", null, vod, null,
                        vod.getStream_id(), null,
                        item.getCurrent_duration(), null);
            }
        }

        /**
         * A tap first closes an open favorite container and stops there. Otherwise the entry is
         * read on the main thread and playback runs on executorService. Content types other than
         * "movie" or "series" do nothing.
         */
        void toggleFavIndicator(View v) {
            position = getBindingAdapterPosition();
            if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                containerFavIndicator.setVisibility(View.GONE);
                return;
            }
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                HistoryItem item = historyItems.get(adapterPosition);
                if (item.getContent_type().equals("movie")) {
                    executorService.execute(() -> startMoviePlayback(item));
                } else if (item.getContent_type().equals("series")) {
                    executorService.execute(() -> startSeriesPlayback(item));
                }
            }
        }

        /**
         * Reads the entry at the holder's current binding position.
         */
        void openSeriesDetails() {
            openSeriesDetails(historyItems.get(getBindingAdapterPosition()));
        }

        /**
         * The database lookup must run off the main thread, so callers reach this through
         * executorService. The activity is started from the context given to the adapter.
         */
        private void openSeriesDetails(HistoryItem item) {
            Series series = db.seriesDao().getSeriesByStreamId(item.getSeries_id());
            if (series != null) {
                Intent intent = new Intent(context, DetailsSerieActivity.class);
                intent.putExtra("serie", series);
                intent.putExtra("serie_id", series.getSeries_id());
                context.startActivity(intent);
            }
        }

        void openMovieDetails() {
            openMovieDetails(historyItems.get(getBindingAdapterPosition()));
        }

        private void openMovieDetails(HistoryItem item) {
            Vod vod = db.vodDao().getVodByStreamId(item.getContent_id());
            if (vod != null) {
                Intent intent = new Intent(context, DetailsMovieActivity.class);
                intent.putExtra("vod", vod);
                intent.putExtra("movie_id", vod.getStream_id());
                context.startActivity(intent);
            }
        }

        /**
         * Branches on the button's label, so the label strings also serve as the row's mode; a
         * label that matches neither does nothing.
         */
        void onActionClick(View v) {
            if (btn_history_action.getText().toString().equals("Detalhes")) {
                HistoryItem item = historyItems.get(getBindingAdapterPosition());
                if (item.getContent_type().equals("movie")) {
                    executorService.execute(() -> openMovieDetails(item));
                } else if (item.getContent_type().equals("series")) {
                    executorService.execute(() -> openSeriesDetails(item));
                }
            } else if (btn_history_action.getText().toString().equals("Remover")) {
                // The position is read again for each step below, so it must still be valid here.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                Utils.deleteHistoryPlay(context, historyItems.get(getBindingAdapterPosition()));
                Toast.makeText(context, "Removido", Toast.LENGTH_SHORT).show();
                // The adapter keeps the list passed to its constructor, so this removal also
                // changes the caller's list.
                historyItems.remove(getBindingAdapterPosition());
                notifyItemRemoved(getBindingAdapterPosition());
                if (onItemRemoved != null) {
                    onItemRemoved.onItemRemoved(historyItems.size());
                }
            }
        }

        /**
         * On ACTION_DOWN, touching a row other than the last one rebinds that earlier row, which
         * resets its button and indicators. A touch outside the favorite container hides it, and
         * if it was open the row is rebound first.
         */
        boolean handleTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                if (position != getBindingAdapterPosition()) {
                    notifyItemChanged(position);
                    position = getBindingAdapterPosition();
                }

                float x = motionEvent.getRawX();
                float y = motionEvent.getRawY();

                if (!isTouchInsideView(x, y, containerFavIndicator)) {
                    if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                        notifyItemChanged(position);
                        position = getBindingAdapterPosition();
                    }
                    containerFavIndicator.setVisibility(View.GONE);
                }
            }
            return false;
        }
    }
}
