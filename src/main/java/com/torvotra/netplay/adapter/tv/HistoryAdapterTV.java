/*
 * Shows the watch history as a focusable TV grid of cards, each with a cover, a progress bar and
 * either the title or, for movies, the time watched. A click resumes playback and a long press
 * opens a two-button dialog for details or deletion. Both look up the Vod or Series row in the
 * main database on one shared background executor. The adapter-wide position field is shared by
 * every holder's touch, click and long-press handlers to remember the last card acted on. Deletion
 * removes the entry from storage and from the caller's list, then reports the remaining count to
 * the registered listener.
 */
package com.torvotra.netplay.adapter.tv;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.tv.DetailsMovieActivityTV;
import com.torvotra.netplay.activities.tv.DetailsSerieActivityTV;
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

public class HistoryAdapterTV extends RecyclerView.Adapter<HistoryAdapterTV.VodViewHolder> {

    /**
     * Holds the caller's list reference as given, so removals made by removeHistoryItem are
     * visible to whoever passed the list in.
     */
    private List<HistoryItem> historyItems;
    private Context context;
    private VodListener vodListener;
    private ListenerHistoryPlays onItemRemoved;
    /**
     * dbFav is queried only for favorite existence; db serves the vod, series and
     * parental-category lookups.
     */
    private final AppDatabase dbFav;
    private final AppDatabase db;
    /**
     * Starts at -1 before any card is touched, clicked or long-pressed; after that it keeps the
     * binding position of the last card handled, and handleTouch compares against it to refresh
     * the previously touched card.
     */
    private int position = -1;
    /**
     * A single worker runs the playback and details lookups one after another in submission order,
     * off the thread that handles the input.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Read only by applyFavoriteVisibility; while false the parental badge stays hidden whatever
     * the category query returns.
     */
    private boolean showParentalIndicator = false;

    public HistoryAdapterTV(Context context, List<HistoryItem> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
        dbFav = AppDatabase.getFavInstance(context);
        db = AppDatabase.getInstance(context);
    }

    public void setOnItemRemovedListener(ListenerHistoryPlays listener) {
        this.onItemRemoved = listener;
    }

    public void setParentalIndicator(boolean value) {
        this.showParentalIndicator = value;
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VodViewHolder holder, int position) {
        // Binding resets every optional indicator because holders are reused, then sets progress
        // and cover, and finally replaces the title for movies.
        HistoryItem curretVOD = historyItems.get(position);
        holder.name.setText(historyItems.get(position).getName());
        // Resetting to FIT_CENTER undoes the FIT_XY left by an earlier binding of this reused
        // holder, so the placeholder logo is not stretched while the new cover loads.
        holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // findViewById returns null when the inflated layout lacks the id, hence the null checks
        // before hiding each badge.
        if (holder.parentalIndicator != null)
            holder.parentalIndicator.setVisibility(View.GONE);
        if (holder.containerFavIndicator != null)
            holder.containerFavIndicator.setVisibility(View.GONE);
        if (holder.favIndicator != null)
            holder.favIndicator.setVisibility(View.GONE);

        // Progress is a whole percentage; for example 30,000 ms watched of 120,000 ms gives 25.
        holder.progressBar.setProgress(calculateProgress(historyItems.get(position).getCurrent_duration(), historyItems.get(position).getMax_duration()));
        Glide.with(context).load(historyItems.get(position).getCover()).placeholder(R.drawable.ic_logo_foreground_gray).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, so the placeholder stays in
                // place.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // The cover is stretched to fill the card only once it has actually loaded;
                // returning false lets Glide still set the drawable itself.
                holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
                return false;
            }
        }).into(holder.logo);

        // Movies show elapsed time instead of the name; 5,400,000 ms of progress shows as "1h
        // 30m".
        if (curretVOD.getContent_type().equals("movie")) {
            holder.name.setText(convertLongToTimeFormat(curretVOD.getCurrent_duration()));
        }
    }

    @NonNull
    @Override
    public VodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.item_historyplays_tv, null);
        return new VodViewHolder(v);
    }

    /**
     * Declared as an inner class so its handlers can read and write the adapter's list, position
     * field, databases and executor directly.
     */
    public class VodViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ProgressBar progressBar;
        private ImageView logo;
        private View mask;
        private LinearLayout containerFavIndicator;
        private LinearLayout favIndicator;
        private TextView textFav;
        FrameLayout parentalIndicator;

        @SuppressLint("ClickableViewAccessibility")
        public VodViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ms_name);
            logo = itemView.findViewById(R.id.ms_logo);
            progressBar = itemView.findViewById(R.id.pb_history);
            mask = itemView.findViewById(R.id.mask);
            textFav = itemView.findViewById(R.id.text_fav);
            containerFavIndicator = itemView.findViewById(R.id.container_fav_indicator);
            favIndicator = itemView.findViewById(R.id.fav_indicator);
            parentalIndicator = itemView.findViewById(R.id.parental_indicator);

            // The card must take focus both from D-pad navigation and from touch so that the focus
            // listener below can scale it.
            itemView.setFocusableInTouchMode(true);
            itemView.setFocusable(true);

            itemView.setOnFocusChangeListener((view, b) -> {
                applyFocusScale(itemView, view, b);
            });
            itemView.setOnClickListener(v -> {
                handleClick(v);
            });
            itemView.setOnLongClickListener(v -> {
                return showOptionsDialog(v);
            });

            // The touch listener always returns false, so the click and long-click listeners still
            // receive the gesture after it runs.
            itemView.setOnTouchListener((v, event) -> {
                return handleTouch(v, event);
            });
        }

        void applyFocusScale(View itemView, View focusedView, boolean hasFocus) {
            // Skips the animation when the holder no longer maps to an adapter item, for example
            // during its removal.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                // A focused card grows by 5% over 200 ms and has its mask hidden; losing focus
                // restores the normal size and shows the mask again.
                float scale = hasFocus ? 1.05f : 1.0f;
                itemView.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
                mask.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Runs on the executor with a position captured on the input thread; it looks the movie up
         * by content_id, broadcasts VOD_STARTED, then starts the player at the stored
         * current_duration. If no row exists, nothing happens.
         */
        void playMovie(int currentPos) {
            Vod vod = db.vodDao().getVodByStreamId(historyItems.get(currentPos).getContent_id());
            if (vod != null) {
                Intent intent = new Intent("VOD_STARTED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                Utils.initializePlayer(context,
                        "movie", null, vod, null,
                        vod.getStream_id(), null, historyItems.get(currentPos).getCurrent_duration(), null);
            }
        }

        /**
         * Series are looked up by series_id, while content_id is passed as the episode to play,
         * together with the stored episodes and the resume offset.
         */
        void playSeries(int currentPos) {
            Series series = db.seriesDao().getSeriesByStreamId(historyItems.get(currentPos).getSeries_id());
            if (series != null) {
                Intent intent = new Intent("VOD_STARTED");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                Utils.initializePlayer(context,
                        "series", null, null, series, historyItems.get(currentPos).getContent_id(),
                        historyItems.get(currentPos).getEpisodes(), historyItems.get(currentPos).getCurrent_duration(), null);

            }
        }

        /**
         * Returning true consumes the long press so no click follows; an unbound holder returns
         * false and shows nothing.
         */
        private boolean showOptionsDialog(View v) {
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                position = getBindingAdapterPosition();
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTransparent);
                View view = View.inflate(context, R.layout.dialog_two_options, null);
                MaterialButton btnOne = view.findViewById(R.id.btn_option_one);
                MaterialButton btnTwo = view.findViewById(R.id.btn_option_two);
                builder.setView(view);

                btnOne.setOnFocusChangeListener((view2, b) -> {
                    applyFocusColor(btnOne, view2, b);
                });
                btnTwo.setOnFocusChangeListener((view2, b) -> {
                    applyFocusColorAlt(btnTwo, view2, b);
                });
                // The dialog is created and shown before the button listeners are attached because
                // both handlers need the dialog instance to dismiss it.
                AlertDialog dialog = builder.create();
                dialog.show();
                btnOne.setOnClickListener(view2 -> {
                    openDetails(dialog);
                });
                btnTwo.setOnClickListener(view2 -> {
                    removeHistoryItem(dialog);
                });
                return true;
            }
            return false;
        }

        /**
         * Sets the highlight color on the focused dialog button and the dark gray color when focus
         * leaves.
         */
        void applyFocusColor(MaterialButton button, View view, boolean b) {
            if (b) {
                button.setBackgroundColor(context.getResources().getColor(R.color.highLightColor));
            } else {
                button.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
            }
        }

        /**
         * The entry is read on the input thread and handed to the worker, so the database lookup
         * uses the card that was long-pressed. Content types other than "movie" and "series" close
         * the dialog and do nothing else.
         */
        void openDetails(AlertDialog dialog) {
            dialog.dismiss();
            HistoryItem item = historyItems.get(getBindingAdapterPosition());
            if (item.getContent_type().equals("movie")) {
                executorService.execute(() -> {
                    openMovieDetails(item);
                });
            } else if (item.getContent_type().equals("series")) {
                executorService.execute(() -> {
                    openSeriesDetails(item);
                });
            }
        }

        /**
         * Reads the binding position when it runs; openDetails instead passes the entry captured
         * when the dialog button was pressed.
         */
        void openMovieDetails() {
            openMovieDetails(historyItems.get(getBindingAdapterPosition()));
        }

        /**
         * Looks the movie up by content_id and opens its details screen with the Vod and its
         * stream id as extras; a missing row opens nothing.
         */
        private void openMovieDetails(HistoryItem item) {
            Vod vod = db.vodDao().getVodByStreamId(item.getContent_id());
            if (vod != null) {
                Intent intent = new Intent(context, DetailsMovieActivityTV.class);
                intent.putExtra("vod", vod);
                intent.putExtra("movie_id", vod.getStream_id());
                context.startActivity(intent);
            }
        }

        /**
         * Uses the holder's binding position at the moment of the call.
         */
        void openSeriesDetails() {
            openSeriesDetails(historyItems.get(getBindingAdapterPosition()));
        }

        /**
         * Series are keyed by series_id here, unlike movies, and the details screen receives them
         * under "serie" and "serie_id".
         */
        private void openSeriesDetails(HistoryItem item) {
            Series series = db.seriesDao().getSeriesByStreamId(item.getSeries_id());
            if (series != null) {
                Intent intent = new Intent(context, DetailsSerieActivityTV.class);
                intent.putExtra("serie", series);
                intent.putExtra("serie_id", series.getSeries_id());
                context.startActivity(intent);
            }
        }

        /**
         * Order matters: the entry is deleted from storage while the list still holds it, then it
         * is dropped from the list, the removal is announced, and the listener gets the new size,
         * for example 2 after deleting one of three entries.
         */
        void removeHistoryItem(AlertDialog dialog) {
            dialog.dismiss();
            Utils.deleteHistoryPlay(context, historyItems.get(getBindingAdapterPosition()));
            Toast.makeText(context, "Removido", Toast.LENGTH_SHORT).show();
            historyItems.remove(getBindingAdapterPosition());
            notifyItemRemoved(getBindingAdapterPosition());
            if (onItemRemoved != null) {
                onItemRemoved.onItemRemoved(historyItems.size());
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private boolean handleTouch(View v, MotionEvent event) {
            // Only the initial finger-down is examined; moves and releases pass through untouched.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (position != getBindingAdapterPosition()) {
                    // Rebinding the previously touched card runs onBindViewHolder, which hides any
                    // favorite overlay left open on it.
                    notifyItemChanged(position);
                    position = getBindingAdapterPosition();
                }

                // A touch outside the overlay closes it; if it was open, the card is also rebound
                // so its indicators are reapplied.
                if (!isTouchInsideView(event.getRawX(), event.getRawY(), containerFavIndicator)) {
                    if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                        notifyItemChanged(position);
                        position = getBindingAdapterPosition();
                    }
                    containerFavIndicator.setVisibility(View.GONE);
                }
            }
            return false;
        }

        /**
         * Edges are exclusive, so a touch exactly on the border counts as outside; raw screen
         * coordinates are compared because getLocationOnScreen reports screen positions.
         */
        private boolean isTouchInsideView(float x, float y, View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location); // Obtiene la posición de la vista en la pantalla

            int viewX = location[0];
            int viewY = location[1];

            // Verifica si las coordenadas de toque están dentro de los límites de la vista
            return (x > viewX && x < (viewX + view.getWidth()) &&
                    y > viewY && y < (viewY + view.getHeight()));
        }

        // A click first closes an open favorite overlay; otherwise playback resumes in the background.
        private void handleClick(View v) {
            position = getBindingAdapterPosition();
            if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                containerFavIndicator.setVisibility(View.GONE);
            } else {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The position is copied into a local so the background task uses the card
                    // clicked even if the binding position changes before the task runs.
                    int currentPosition = getBindingAdapterPosition();

                    if (historyItems.get(getBindingAdapterPosition()).getContent_type().equals("movie")) {
                        executorService.execute(() -> {
                            playMovie(currentPosition);
                        });
                    } else if (historyItems.get(getBindingAdapterPosition()).getContent_type().equals("series")) {
                        executorService.execute(() -> {
                            playSeries(currentPosition);
                        });
                    }
                }
            }
        }

        /**
         * Gives the second dialog button the same focused and unfocused colors as applyFocusColor.
         */
        void applyFocusColorAlt(MaterialButton button, View view, boolean b) {
            if (b) {
                button.setBackgroundColor(context.getResources().getColor(R.color.highLightColor));
            } else {
                button.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
            }
        }
    }

    /**
     * Callback fired after a deletion with the number of history entries that remain, letting the
     * host react when the list becomes empty.
     */
    public interface ListenerHistoryPlays {
        void onItemRemoved(int history_sizes);
    }

    /**
     * Creates its own single-thread executor per call, separate from the shared one, so favorite
     * checks do not wait behind playback lookups.
     */
    private void checkFavoriteStatus(VodViewHolder holder, String itemId, String categoryId) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> runFavoriteQuery(itemId, categoryId, holder));
    }

    private void runFavoriteQuery(String itemId, String categoryId, VodViewHolder holder) {
        // Both lookups run on the worker thread; the favorite check uses the favorites database
        // and the parental check uses the main one.
        boolean isFavorite = dbFav.vodDao().vodExists(itemId);
        boolean isParentalEnabled = db.parentalMoviesDao().categoryExists(categoryId);
        // The results are posted to the card's view so its visibility changes run on the UI
        // thread.
        holder.itemView.post(() -> {
            applyFavoriteVisibility(holder, isFavorite, isParentalEnabled);
        });
    }

    /**
     * Always hides the overlay container, shows the favorite badge when the item is a favorite,
     * and shows the parental badge only when both the adapter flag and the query are true.
     */
    void applyFavoriteVisibility(VodViewHolder holder, boolean showFav, boolean showParental) {
        holder.favIndicator.setVisibility(showFav ? View.VISIBLE : View.GONE);
        holder.containerFavIndicator.setVisibility(View.GONE);
        if (showParentalIndicator) {
            holder.parentalIndicator.setVisibility(showParental ? View.VISIBLE : View.GONE);
        } else {
            holder.parentalIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Broadcasts FAV_STATUS_CHANGED locally with the content id under "stream_id".
     */
    private void notifyFavStatusChanged(String contentId) {
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", contentId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Integer division truncates, so seconds are dropped: 59,999 ms gives "0m" and 3,725,000 ms
     * gives 62 minutes, shown as "1h 2m".
     */
    public static String convertLongToTimeFormat(long timeInMillis) {
        long minutes = timeInMillis / 1000 / 60;
        long hours = minutes / 60;
        if (hours > 0) {
            return hours + "h " + (minutes % 60) + "m";
        } else {
            return minutes + "m";
        }
    }

    /**
     * A zero or negative total returns 0 instead of dividing by zero; the result is truncated, so
     * 1 ms of 3 ms gives 33.
     */
    public static int calculateProgress(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) ((currentDuration * 100) / totalDuration);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VodViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation when the card leaves the window.
        holder.itemView.clearAnimation();
    }

    @Override
    public void onViewRecycled(@NonNull VodViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled card may still carry the 1.05 focus scale, so the animation is cancelled and
        // the scale reset before reuse.
        holder.itemView.animate().cancel();
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }
}
