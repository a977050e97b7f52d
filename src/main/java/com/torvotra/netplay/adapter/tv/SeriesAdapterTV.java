/*
 * Shows series as focusable cards in a TV grid, loading each cover with Glide and looking up
 * per-row favorite and parental flags on a shared background pool. Lookup results are cached in
 * two concurrent maps and applied to the row on the main thread, but only if the holder still
 * shows the same series. Clicks go straight to the listener when categories are unlocked;
 * otherwise a background parental check decides between the listener and parental authentication.
 * A long press toggles the favorite in the favorites database, then sends a local
 * FAV_STATUS_CHANGED broadcast. The adapter's own receiver, registered while attached, clears the
 * cached flag and rebinds that row so it reads the database again.
 */
package com.torvotra.netplay.adapter.tv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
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
import com.torvotra.netplay.utils.Utils2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.text.WordUtils;

public class SeriesAdapterTV extends RecyclerView.Adapter<SeriesAdapterTV.SeriesViewHolder> {
    /**
     * Static, so every adapter instance queues its database lookups and favorite toggles on the
     * same four threads.
     */
    private static final ExecutorService dbExecutor = Executors.newFixedThreadPool(4);
    /**
     * Favorites live in a separate database instance from the one queried for parental categories.
     */
    private final AppDatabase dbFav;
    private final AppDatabase db;
    private List<Series> series;
    private SeriesListener listener;
    private Context context;
    /**
     * Row index last clicked, long-pressed or touched, shared across all holders; starts at -1
     * before any interaction and is read by handleTouchDown to rebind the previously touched row.
     */
    private int position = -1;
    /**
     * When true, item clicks skip the parental lookup and go straight to the listener.
     */
    private boolean CAT_UNLOCKED = false;
    /**
     * Only gates the parental badge; the parental lookup still runs and fills the cache either
     * way.
     */
    private boolean showParentalIndicator = false;

    /**
     * Keyed by series id and by category id; concurrent maps because pool threads write them while
     * the main thread reads them during binding. The receiver drops favorite entries, and nothing
     * here removes parental entries.
     */
    private final Map<String, Boolean> favoriteStatusCache = new ConcurrentHashMap<>();
    private final Map<String, Boolean> parentalStatusCache = new ConcurrentHashMap<>();

    public SeriesAdapterTV(Context context, List<Series> series, SeriesListener listener) {
        this.context = context;
        this.series = series;
        this.listener = listener;
        this.dbFav = AppDatabase.getFavInstance(context);
        this.db = AppDatabase.getInstance(context);
    }

    public void setCatUnlocked(boolean value) {
        CAT_UNLOCKED = value;
    }

    public void setParentalIndicator(boolean show) {
        this.showParentalIndicator = show;
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_vods_tv, null);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (!series.isEmpty()) {
            Series serie = series.get(position);
            holder.name.setText(WordUtils.capitalizeFully(series.get(position).getName()));
            // Reset to FIT_CENTER on every bind so the placeholder is centered, since a recycled
            // holder may still carry the FIT_XY set by an earlier successful load.
            holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Reset view states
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
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide update the target as usual after a
                            // failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            // Only a loaded cover is stretched to fill the card; the placeholder
                            // keeps FIT_CENTER.
                            holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
                            return false;
                        }
                    })
                    .into(holder.logo);

            checkFavoriteStatus(holder, serie.getSeries_id(), serie.getCategory_id());
        }
    }

    /**
     * The fast path needs both flags cached; if either is missing, both queries rerun. Example:
     * series "42" cached as favorite but category "7" not cached still queries both.
     */
    private void checkFavoriteStatus(SeriesViewHolder holder, String streamId, String categoryId) {
        Boolean isFavorite = favoriteStatusCache.get(streamId);
        Boolean isParental = parentalStatusCache.get(categoryId);

        if (isFavorite != null && isParental != null) {
            updateFavoriteUI(holder, isFavorite, isParental);
            return;
        }
        // The holder is captured and may be rebound before the query ends, which
        // loadFavoriteStatus checks for when posting.
        dbExecutor.execute(() -> loadFavoriteStatus(streamId, categoryId, holder));
    }

    /**
     * Unlike checkFavoriteStatus, this starts a new single-thread executor per call and neither
     * reads nor fills the caches.
     */
    private void checkFavoriteStatus2(SeriesViewHolder holder, String streamId, String categoryId) {
        Executors.newSingleThreadExecutor().execute(() -> loadFavoriteStatusSingle(streamId, categoryId, holder));
    }

    /**
     * Runs on a pool thread, where the blocking DAO calls are allowed.
     */
    void loadFavoriteStatus(String streamId, String categoryId, SeriesViewHolder holder) {
        boolean isFavorite = dbFav.seriesDao().serieExists(streamId);
        boolean isParental = db.parentalSeriesDao().categoryExists(categoryId);

        favoriteStatusCache.put(streamId, isFavorite);
        parentalStatusCache.put(categoryId, isParental);

        // Posting to the item view moves the update back to the main thread.
        holder.itemView.post(() -> {
            // Applies the result only if the holder is still bound to the same series id. Example:
            // a query for "42" that finishes after the holder was rebound to "43" is dropped, and
            // the newer bind's own lookup updates the view.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && pos < series.size() &&
                    series.get(pos).getSeries_id().equals(streamId)) {
                updateFavoriteUI(holder, isFavorite, isParental);
            }
        });
    }

    void loadFavoriteStatusSingle(String streamId, String categoryId, SeriesViewHolder holder) {
        boolean isFavorite = dbFav.seriesDao().serieExists(streamId);
        boolean isParental = db.parentalSeriesDao().categoryExists(categoryId);
        // Posts straight to the view with no check that the holder still shows this series.
        holder.itemView.post(() -> updateFavoriteUI(holder, isFavorite, isParental));
    }

    void updateFavoriteUI(SeriesViewHolder holder, boolean isFavorite, boolean isParental) {
        holder.favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        // The parental badge needs both the adapter-wide switch and a parental category.
        holder.parentalIndicator.setVisibility(showParentalIndicator && isParental ? View.VISIBLE : View.GONE);
        holder.containerFavIndicator.setVisibility(View.GONE);
    }

    public void checkIsParental(String categoryId, OnCheckCompleteListener listener) {
        Executor executor = dbExecutor;
        // A handler on the main looper so onComplete runs on the UI thread even though the query
        // runs on the pool.
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            loadParentalStatus(categoryId, handler, listener);
        });
    }

    private void loadParentalStatus(String categoryId, Handler handler, OnCheckCompleteListener listener) {
        boolean isParental = db.parentalSeriesDao().categoryExists(categoryId);
        handler.post(() -> listener.onComplete(isParental));
    }

    /**
     * Callback for checkIsParental, invoked once on the main thread with the lookup result.
     */
    public interface OnCheckCompleteListener {
        void onComplete(boolean isParental);
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    /**
     * Inner class so its listeners can read and write the adapter's series list, listener,
     * CAT_UNLOCKED and shared position.
     */
    public class SeriesViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView logo;
        private TextView textFav;
        private LinearLayout containerFavIndicator;
        private LinearLayout favIndicator;
        private View mask;
        private FrameLayout parentalIndicator;

        @SuppressLint("ClickableViewAccessibility")
        public SeriesViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ms_name);
            logo = itemView.findViewById(R.id.ms_logo);
            textFav = itemView.findViewById(R.id.text_fav);
            containerFavIndicator = itemView.findViewById(R.id.container_fav_indicator);
            favIndicator = itemView.findViewById(R.id.fav_indicator);
            parentalIndicator = itemView.findViewById(R.id.parental_indicator);
            mask = itemView.findViewById(R.id.mask);

            itemView.setOnClickListener(v -> handleItemClick(v));

            itemView.setFocusableInTouchMode(true);
            itemView.setFocusable(true);
            // Focus grows the card by 5% over 200 ms and hides its mask; unbound holders are
            // ignored.
            itemView.setOnFocusChangeListener((view, hasFocus) -> {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    float scale = hasFocus ? 1.05f : 1.0f;
                    itemView.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
                    if (hasFocus) {
                        mask.setVisibility(View.GONE);
                    } else {
                        mask.setVisibility(View.VISIBLE);
                    }
                }
            });

            itemView.setOnLongClickListener(view -> handleLongPressFavorite(view, itemView));

            // The toggle runs on the pool; position is captured now because the binding may change
            // before the task runs.
            containerFavIndicator.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    dbExecutor.execute(() -> toggleFavoriteInline(position, itemView));
                }
            });

            // The touch listener returns false, so click and long-click still dispatch after it.
            itemView.setOnTouchListener((v, event) -> handleTouchDown(v, event));
        }

        private void handleItemClick(View v) {
            // Stored in the adapter-wide field that handleTouchDown later compares against.
            position = getBindingAdapterPosition();
            // While the favorite container is visible, a click only hides it and does not open the
            // series.
            if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                containerFavIndicator.setVisibility(View.GONE);
            } else {
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    if (CAT_UNLOCKED) {
                        listener.SerieClickListener(series.get(position));
                    } else {
                        // The callback runs on the main thread and reads the series at the
                        // captured index.
                        checkIsParental(series.get(position).getCategory_id(), isParental -> {
                            if (isParental) {
                                Utils2.authenticateConteudoParental(context, null, null, series.get(position), null, null, listener);
                            } else {
                                listener.SerieClickListener(series.get(position));
                            }
                        });
                    }
                }
            }
        }

        /**
         * Runs on a pool thread: it checks existence, then deletes or inserts in a separate call.
         * isFav is the state before the toggle, so the posted indicator shows the inverse.
         * Example: exists true leads to delete and then GONE.
         */
        void toggleFavoriteInline(int position, View itemView) {
            Series favSerie = series.get(position);
            boolean isFav = dbFav.seriesDao().serieExists(favSerie.getSeries_id());
            if (isFav) {
                dbFav.seriesDao().deleteByStreamId(favSerie.getSeries_id());
            } else {
                dbFav.seriesDao().insert(favSerie);
            }
            itemView.post(() -> {
                containerFavIndicator.setVisibility(View.GONE);
                favIndicator.setVisibility(isFav ? View.GONE : View.VISIBLE);
            });
            // The broadcast makes the receiver drop this id from the cache and rebind its row,
            // which reads the database again.
            notifyFavStatusChanged(favSerie.getSeries_id());
        }

        /**
         * Returning true consumes the long press so no click follows; an unbound holder returns
         * false and lets the event continue.
         */
        boolean handleLongPressFavorite(View v, View itemView) {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                SeriesAdapterTV.this.position = getBindingAdapterPosition();
                dbExecutor.execute(() -> {
                    toggleFavorite(position, itemView);
                });
                return true;
            }
            return false;
        }

        /**
         * Same check-then-toggle sequence as toggleFavoriteInline, reached from a long press.
         */
        void toggleFavorite(int position, View itemView) {
            Series favSerie = series.get(position);
            boolean isFav = dbFav.seriesDao().serieExists(favSerie.getSeries_id());

            if (isFav) {
                dbFav.seriesDao().deleteByStreamId(favSerie.getSeries_id());
            } else {
                dbFav.seriesDao().insert(favSerie);
            }

            itemView.post(() -> {
                containerFavIndicator.setVisibility(View.GONE);
                favIndicator.setVisibility(isFav ? View.GONE : View.VISIBLE);
            });

            notifyFavStatusChanged(favSerie.getSeries_id());
        }

        private boolean handleTouchDown(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Fechar o indicador anterior se estiver aberto em outro item
                if (position != getBindingAdapterPosition()) {
                    // Rebinding the old row hides its indicators again through onBindViewHolder.
                    notifyItemChanged(position);
                    position = getBindingAdapterPosition();
                }
                // Raw coordinates are screen-relative, matching getLocationOnScreen inside
                // isTouchInsideView.
                if (!isTouchInsideView(event.getRawX(), event.getRawY(), containerFavIndicator)) {
                    // Clicou fora do container de favoritos
                    if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                        notifyItemChanged(position);
                        position = getBindingAdapterPosition();
                    }
                    // Oculta o container caso ainda esteja vis√≠vel
                    containerFavIndicator.setVisibility(View.GONE);
                }
            }
            return false;
        }
    }

    /**
     * Uses strict comparisons, so points on the edges count as outside. Example: a view at x 100
     * with width 50 treats x 120 as inside and both 100 and 150 as outside; a view with zero width
     * or height never contains a point.
     */
    private boolean isTouchInsideView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        return (x > viewX && x < (viewX + view.getWidth()) && y > viewY && y < (viewY + view.getHeight()));
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the list and notifications are touched
     * on the UI thread; only the first row with a matching id is rebound.
     */
    private final BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String streamId = intent.getStringExtra("stream_id");
            if (streamId != null) {
                favoriteStatusCache.remove(streamId);
                for (int i = 0; i < series.size(); i++) {
                    if (series.get(i).getSeries_id().equals(streamId)) {
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered on attach and removed on detach, so the adapter only reacts to broadcasts
        // while a RecyclerView holds it.
        LocalBroadcastManager.getInstance(context).registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(favStatusReceiver);
    }

    private void notifyFavStatusChanged(String streamId) {
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", streamId);
        // Sent from a pool thread; LocalBroadcastManager queues it and delivers it on the main
        // thread.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SeriesViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any view animation still attached when the card leaves the window.
        holder.itemView.clearAnimation();
    }

    @Override
    public void onViewRecycled(@NonNull SeriesViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels an unfinished focus animation and restores scale so a recycled card does not
        // show up enlarged at its new row.
        holder.itemView.animate().cancel();
        holder.itemView.setScaleX(1.0f);
        holder.itemView.setScaleY(1.0f);
    }
}
