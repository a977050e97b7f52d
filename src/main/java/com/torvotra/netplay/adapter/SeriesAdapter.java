/*
 * Shows a list of Series as cards with a cover, a capitalized name, a favorite marker and an
 * optional parental-control marker. Each bind loads the cover through Glide. It then queries the
 * favorites database and the parental-category database on one static single-thread executor, and
 * posts the result back only if the row still shows the same series. A long press opens an in-row
 * favorite panel whose label and color match the current favorite state. Tapping the panel toggles
 * the favorite in the database and sends a local broadcast. The adapter-wide position field and
 * each holder's closedOnTouch flag coordinate touches, so a tap that closes an open panel does not
 * also open the series.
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
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.models.Series;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.text.WordUtils;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {
    private final AppDatabase dbFav;
    private final AppDatabase db;
    private Context context;
    private List<Series> series;
    private SeriesListener listener;
    /**
     * Index of the row last touched or long-pressed, shared by all holders and -1 before any
     * interaction; handleTouch uses it to rebind the previously active row, which closes that
     * row's panel.
     */
    private int position = -1;
    /**
     * Read only when a status result is applied, and the setter triggers no rebind, so a change
     * shows only on rows bound after it.
     */
    private boolean showParentalIndicator = false;
    /**
     * Static, so every adapter instance queues its database reads and writes on the same
     * background thread, where they run one at a time in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SeriesAdapter(Context context, List<Series> series, SeriesListener listener) {
        this.context = context;
        this.series = series;
        this.listener = listener;
        dbFav = AppDatabase.getFavInstance(context);
        db = AppDatabase.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    public void setParentalIndicator(boolean show) {
        this.showParentalIndicator = show;
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        if (!series.isEmpty()) {
            Series series1 = series.get(position);
            holder.name.setText(WordUtils.capitalizeFully(series.get(position).getName()));
            // FIT_CENTER suits the placeholder; the Glide listener switches to FIT_XY only once
            // the real cover is ready.
            holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Holders are recycled, so indicators left visible by a previous item are hidden
            // first; the background check shows them again when its result arrives.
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
                    .load(series.get(position).getCover())
                    .placeholder(R.drawable.ic_logo_foreground_gray)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Returning false still lets Glide put the drawable into the
                            // ImageView.
                            return false;
                        }
                    }).into(holder.logo);
            checkFavoriteStatus(holder, series1.getSeries_id(), series1.getCategory_id());
        }
    }

    /**
     * All calls share one single-thread executor. Both checks finish before the UI is
     * touched.
     */
    void checkFavoriteStatus(SeriesViewHolder holder, String streamId, String catId) {
        executor.execute(() -> {
            boolean isFav = dbFav.seriesDao().serieExists(streamId);
            boolean isParental = db.parentalSeriesDao().categoryExists(catId);
            holder.itemView.post(() -> {
                // By the time this runs, the holder may be detached or rebound to another row. The
                // result is applied only if it still has a position and that row has the same
                // series id, so a late answer never marks the wrong card.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && Objects.equals(streamId, series.get(pos).getSeries_id())) {
                    applyFavoriteVisibility(holder, isFav, isParental);
                }
            });
        });
    }

    /**
     * The favorite panel is always closed here. The parental marker shows only when both the
     * adapter flag and isParental are true; for example, a false flag with isParental true still
     * hides it.
     */
    void applyFavoriteVisibility(SeriesViewHolder holder, boolean isFav, boolean isParental) {
        holder.favIndicator.setVisibility(isFav ? View.VISIBLE : View.GONE);
        holder.containerFavIndicator.setVisibility(View.GONE);

        if (showParentalIndicator) {
            holder.parentalIndicator.setVisibility(isParental ? View.VISIBLE : View.GONE);
        } else {
            holder.parentalIndicator.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint({"InflateParams", "LocalSuppress"}) View view = View.inflate(parent.getContext(), R.layout.item_vods_v2, null);
        return new SeriesViewHolder(view);
    }

    public class SeriesViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView logo;


        private TextView textFav;
        private FrameLayout parentalIndicator;
        private LinearLayout containerFavIndicator;
        private LinearLayout favIndicator;
        /**
         * Set when an ACTION_DOWN outside an open panel closes it, so the click that follows only
         * resets state instead of opening the series.
         */
        private boolean closedOnTouch;

        @SuppressLint("ClickableViewAccessibility")
        public SeriesViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ms_name);
            logo = itemView.findViewById(R.id.ms_logo);


            textFav = itemView.findViewById(R.id.text_fav);
            parentalIndicator = itemView.findViewById(R.id.parental_indicator);
            containerFavIndicator = itemView.findViewById(R.id.container_fav_indicator);
            favIndicator = itemView.findViewById(R.id.fav_indicator);

            itemView.setOnClickListener(view -> handleItemClick(view));
            itemView.setOnLongClickListener(view -> handleLongClick(view, itemView));

            containerFavIndicator.setOnClickListener(v -> handleSecondaryClick(itemView, v));
            itemView.setOnTouchListener((v, event) -> handleTouch(v, event));
        }

        /**
         * Runs after handleTouch for the same gesture. If the panel is open, or this touch just
         * closed it, the tap is spent closing it; otherwise the series at the current bound
         * position goes to the listener.
         */
        void handleItemClick(View view) {
            position = getBindingAdapterPosition();
            if (containerFavIndicator.getVisibility() == View.VISIBLE || closedOnTouch) {
                closedOnTouch = false;
                containerFavIndicator.setVisibility(View.GONE);
            } else {
                int pos = getBindingAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.SerieClickListener(series.get(pos));
                }
            }
        }

        /**
         * Opens the panel at once and reads the favorite state in the background, posting it so
         * the label and color match. Returning true keeps the gesture from also firing a click.
         */
        boolean handleLongClick(View view, View layout) {
            int selected = getBindingAdapterPosition();
            if (selected != RecyclerView.NO_POSITION) {
                position = getBindingAdapterPosition();
                containerFavIndicator.setVisibility(View.VISIBLE);
                executor.execute(() -> {
                    boolean isFav = dbFav.seriesDao().serieExists(series.get(selected).getSeries_id());
                    layout.post(() -> updateFavState(isFav));
                });
                return true;
            }
            return false;
        }

        void updateFavState(boolean isFav) {
            if (isFav) {
                containerFavIndicator.setBackgroundColor(0xFFEC3237);
                textFav.setText("Desfavoritar");
            } else {
                textFav.setText("Favoritar");
                containerFavIndicator.setBackgroundColor(context.getResources().getColor(R.color.favIndicator));
            }
            favIndicator.setVisibility(isFav ? View.VISIBLE : View.GONE);
        }

        /**
         * isFav is the state before toggling, so the marker takes the new state: isFav true hides
         * favIndicator, isFav false shows it.
         */
        void hideFavPanel(boolean isFav) {
            containerFavIndicator.setVisibility(View.GONE);
            favIndicator.setVisibility(isFav ? View.GONE : View.VISIBLE);
        }

        /**
         * Runs on the executor thread. It reads the current state and then deletes or inserts to
         * match, posts the panel update to the main thread and broadcasts the id.
         */
        private void toggleFavorite(int position, View view) {
            Series serie = series.get(position);
            boolean isFav = dbFav.seriesDao().serieExists(serie.getSeries_id());
            if (isFav) {
                dbFav.seriesDao().deleteByStreamId(serie.getSeries_id());
            } else {
                dbFav.seriesDao().insert(serie);
            }

            view.post(() -> hideFavPanel(isFav));
            broadcastFavStatus(serie.getSeries_id());
        }

        /**
         * The position is read on the main thread, then the read-modify-write is queued behind any
         * earlier database work on the shared executor.
         */
        void handleSecondaryClick(View view, View layout) {
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                executor.execute(() -> {
                    toggleFavorite(pos, view);
                });
            }
        }

        /**
         * On ACTION_DOWN it first rebinds the row that was active before, which hides that row's
         * panel, and makes this row active. A touch outside this row's panel then closes it,
         * setting closedOnTouch if it was open. Returning false leaves the event to the click and
         * long-click listeners.
         */
        boolean handleTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                closedOnTouch = false;
                if (position != getBindingAdapterPosition()) {
                    notifyItemChanged(position);
                    position = getBindingAdapterPosition();
                }
                if (!checkTouchInside(event.getRawX(), event.getRawY(), containerFavIndicator)) {
                    if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                        closedOnTouch = true;
                        notifyItemChanged(position);
                        position = getBindingAdapterPosition();
                    }
                    containerFavIndicator.setVisibility(View.GONE);
                }
            }
            return false;
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, excluding the edges: for a
     * view at x 100 with width 50, x 100 and 150 count as outside while 101 counts as inside.
     */
    private boolean checkTouchInside(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        return (x > viewX && x < (viewX + view.getWidth()) && y > viewY && y < (viewY + view.getHeight()));
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process for this action get the
     * intent, with the series id as the stream_id extra.
     */
    private void broadcastFavStatus(String id) {
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
