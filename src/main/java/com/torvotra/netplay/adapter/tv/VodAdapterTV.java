/*
 * Backs a TV grid of video-on-demand rows. Each bound row gets a capitalised title, a Glide-loaded
 * icon, and favourite and parental badges whose state comes from two database instances on a
 * shared background pool. Focus zooms a row, and a click opens it through the listener, sometimes
 * after a parental check. A long press or a tap on the favourite container toggles the favourite
 * and sends a local FAV_STATUS_CHANGED broadcast, which this adapter's own receiver uses to clear
 * the cached status and rebind the row. The adapter-wide position field records the last row
 * interacted with across all holders.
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
import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.text.WordUtils;

public class VodAdapterTV extends RecyclerView.Adapter<VodAdapterTV.VodViewHolder> {

    /**
     * Static, so one pool of four threads is shared by every adapter instance; favourite and
     * parental lookups and toggles run here, off the main thread.
     */
    private static final ExecutorService dbExecutor = Executors.newFixedThreadPool(4);
    private List<Vod> vods;
    private Context context;
    private VodListener listener;
    /**
     * Adapter-wide, not per holder: holds the binding position of the row last clicked,
     * long-pressed or touched, so handleTouch can rebind the previously active row; starts at -1
     * before any interaction.
     */
    private int position = -1;
    /**
     * When true, item clicks go straight to the listener without the parental-category lookup.
     */
    private boolean CAT_UNLOCKED = false;
    private final AppDatabase dbFav;
    /**
     * Gates the parental badge: even a category found in the parental table shows no badge unless
     * this is true.
     */
    private boolean showParentalIndicator = false;
    private final AppDatabase db;
    // Cached lookups so rebinding a row does not hit the database again
    private final Map<String, Boolean> favoriteStatusCache = new ConcurrentHashMap<>();
    /**
     * Keyed by category id, while favoriteStatusCache is keyed by stream id; a row uses the caches
     * only when both keys are present, so a miss on either sends both queries to the database
     * again.
     */
    private final Map<String, Boolean> parentalStatusCache = new ConcurrentHashMap<>();

    public void setParentalIndicator(boolean show) {
        this.showParentalIndicator = show;
    }
    public interface OnCheckCompleteListener {
        void onComplete(boolean exists);
    }
    /**
     * Runs the category lookup on the shared pool and delivers the result on the main looper, so
     * the callback may touch views; this path does not write parentalStatusCache.
     */
    public void checkIsParental(String categoryId, OnCheckCompleteListener listener) {
        Executor executor = dbExecutor;
        Handler mainHandler = new Handler(Looper.getMainLooper());

        executor.execute(() -> queryParentalStatus(categoryId, mainHandler, listener));
    }
    public VodAdapterTV(Context context, List<Vod> vods, VodListener listener) {
        this.context = context;
        this.vods = vods;
        this.listener = listener;
        this.dbFav = AppDatabase.getFavInstance(context);
        this.db = AppDatabase.getInstance(context);

    }
    public void setCatUnlocked(boolean CAT_STATUS) {
        this.CAT_UNLOCKED = CAT_STATUS;
    }

    @Override
    public int getItemCount() {
        return vods.size();
    }

    /**
     * Dropping the cached favourite entry before notifyItemChanged makes the rebind miss the cache
     * and read the fresh state from the database; only the first row with that stream id is
     * refreshed.
     */
    private final BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String streamId = intent.getStringExtra("stream_id");
            if (streamId != null) {
                favoriteStatusCache.remove(streamId);
                for (int i = 0; i < vods.size(); i++) {
                    if (vods.get(i).getStream_id().equals(streamId)) {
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
        // Registered on attach and unregistered on detach, so the receiver listens only while the
        // adapter is attached to a RecyclerView.
        LocalBroadcastManager.getInstance(context).registerReceiver(favStatusReceiver,
                new IntentFilter("FAV_STATUS_CHANGED"));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(favStatusReceiver);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VodViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Cancels any running focus animation and resets the 1.05 zoom, so a recycled view is not
     * shown enlarged for another row.
     */
    @Override
    public void onViewRecycled(@NonNull VodViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.animate().cancel();
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    /**
     * If both caches already hold answers, the badges are set synchronously during bind; otherwise
     * the query goes to the pool, and the badges that onBindViewHolder hid stay hidden until it
     * returns.
     */
    private void checkFavoriteStatus(VodViewHolder holder, String streamId, String categoryId) {

        Boolean cachedLive = favoriteStatusCache.get(streamId);
        Boolean cachedParental = parentalStatusCache.get(categoryId);

        if (cachedLive != null && cachedParental != null) {
            updateFavoriteUI(holder, cachedLive, cachedParental);
            return;
        }

        dbExecutor.execute(() -> queryFavoriteStatusPooled(streamId, categoryId, holder));
    }

    private void checkFavoriteStatus2(VodViewHolder holder, String streamId, String categoryId) {
        Executors.newSingleThreadExecutor().execute(() -> queryFavoriteStatusSingleThread(streamId, categoryId, holder));
    }

    /**
     * Runs on a pool thread; results are cached even if the row was rebound meanwhile, since they
     * depend only on the ids.
     */
    void queryFavoriteStatusPooled(String streamId, String categoryId, VodViewHolder holder) {
        boolean existsLive = dbFav.vodDao().vodExists(streamId);
        boolean existsParental = db.parentalMoviesDao().categoryExists(categoryId);

        favoriteStatusCache.put(streamId, existsLive);
        parentalStatusCache.put(categoryId, existsParental);

        // Only update the row if it still shows the same stream
        // This runs on a dbExecutor thread, so the position check and view changes are posted to
        // the row's UI thread.
        holder.itemView.post(() -> {
            int adapterPos = holder.getBindingAdapterPosition();
            // Example: if the holder was rebound to stream "B" while "A" was queried, the id check
            // fails and the result is dropped; NO_POSITION covers a row removed in the meantime.
            if (adapterPos != RecyclerView.NO_POSITION && adapterPos < vods.size() &&
                    vods.get(adapterPos).getStream_id().equals(streamId)) {
                updateFavoriteUiOnMain(holder, existsLive, existsParental);
            }
        });
    }

    /**
     * Same visible result as updateFavoriteUI: the favourite badge follows isFavorite, the
     * container is hidden, and the parental badge needs both the flag and the category match.
     */
    void setFavoriteIndicators(VodViewHolder holder, boolean isFavorite, boolean isParental) {
        holder.favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        holder.containerFavIndicator.setVisibility(View.GONE);
        if (showParentalIndicator) {
            holder.parentalIndicator.setVisibility(isParental ? View.VISIBLE : View.GONE);
        } else {
            holder.parentalIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Writes no cache and applies the results without checking which stream the holder now shows.
     */
    void queryFavoriteStatusSingleThread(String streamId, String categoryId, VodViewHolder holder) {
        boolean existsLive = dbFav.vodDao().vodExists(streamId);
        boolean existsParental = db.parentalMoviesDao().categoryExists(categoryId);

        holder.itemView.post(() -> setFavoriteIndicators(holder, existsLive, existsParental));
    }

    private static void notifyComplete(OnCheckCompleteListener listener, boolean exists) {
        listener.onComplete(exists);
    }

    void updateFavoriteUiOnMain(VodViewHolder holder, boolean isLiveFavorite, boolean isParentalFavorite) {
        updateFavoriteUI(holder, isLiveFavorite, isParentalFavorite);
    }

    /**
     * Called on a pool thread; only the listener callback moves to the main thread, through
     * mainHandler.
     */
    private void queryParentalStatus(String categoryId, Handler mainHandler, OnCheckCompleteListener listener) {
        boolean exists = db.parentalMoviesDao().categoryExists(categoryId);
        mainHandler.post(() -> notifyComplete(listener, exists));
    }

    private void broadcastFavStatusChanged(String streamId) {
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", streamId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void updateFavoriteUI(VodViewHolder holder, boolean isLiveFavorite, boolean isParentalFavorite) {
        holder.favIndicator.setVisibility(isLiveFavorite ? View.VISIBLE : View.GONE);
        // Example: category found but showParentalIndicator false gives GONE; both true gives
        // VISIBLE.
        holder.parentalIndicator.setVisibility(showParentalIndicator && isParentalFavorite ? View.VISIBLE : View.GONE);
        holder.containerFavIndicator.setVisibility(View.GONE);
    }

    @Override
    public VodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout parameters on the XML root are not applied by
        // inflation.
        @SuppressLint("InflateParams") View v = View.inflate(parent.getContext(), R.layout.item_vods_tv, null);
        return new VodViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VodViewHolder holder, int position) {
        // Returns early on an empty list so vods.get(position) is never reached.
        if(vods.isEmpty()){
            return ;
        }
        final Vod v = vods.get(position);

        holder.name.setText(WordUtils.capitalizeFully(vods.get(position).getName()));
        // Each bind starts at FIT_CENTER for the placeholder; the Glide listener switches to
        // FIT_XY only once the real icon is ready, so a failed load keeps the placeholder centred.
        holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Badges are hidden first so a recycled view never shows the previous row's state while
        // the asynchronous lookup runs.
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
                .placeholder(com.torvotra.netplay.R.drawable.ic_logo_foreground_gray)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, @Nullable Object model,
                                                com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   com.bumptech.glide.request.target.Target<Drawable> target,
                                                   com.bumptech.glide.load.DataSource dataSource,
                                                   boolean isFirstResource) {
                        holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Returning false lets Glide still set the drawable on holder.logo.
                        return false;
                    }
                })
                .into(holder.logo);

        checkFavoriteStatus(holder, v.getStream_id(), v.getCategory_id());
    }

    /**
     * Inner, not static, so its listeners reach the adapter's list, listener, flags and the shared
     * position field.
     */
    public class VodViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView logo;
        FrameLayout parentalIndicator;
        private LinearLayout containerFavIndicator;
        private LinearLayout favIndicator;
        private View mask;
        private TextView textFav;

        @SuppressLint("ClickableViewAccessibility")
        public VodViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ms_name);
            logo = itemView.findViewById(R.id.ms_logo);
            mask = itemView.findViewById(R.id.mask);
            textFav = itemView.findViewById(R.id.text_fav);
            containerFavIndicator = itemView.findViewById(R.id.container_fav_indicator);
            favIndicator = itemView.findViewById(R.id.fav_indicator);
            parentalIndicator = itemView.findViewById(R.id.parental_indicator);

            itemView.setFocusableInTouchMode(true);
            itemView.setFocusable(true);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only rows still bound react: gaining focus zooms to 1.05 over 200 ms and
                    // hides the dim mask; losing it returns to 1.0 and shows the mask.
                    if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        float scale = hasFocus ? 1.05f : 1.0f;
                        itemView.animate().scaleX(scale).scaleY(scale).setDuration(200).start();

                        if (hasFocus) {
                            mask.setVisibility(View.GONE);
                        } else {
                            mask.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            itemView.setOnClickListener(v -> handleItemClick(v));
            // handleLongClick receives this holder's itemView as its first argument, which
            // toggleFavorite later posts to.
            itemView.setOnLongClickListener(v -> handleLongClick(itemView, v));
            containerFavIndicator.setOnClickListener(v -> runFavToggleTask(itemView, v));
            itemView.setOnTouchListener((v, event) -> handleTouch(v, event));
        }

        /**
         * Compares raw screen coordinates with the view's on-screen box using strict bounds.
         * Example: a 50×40 view at (100, 200) contains (120, 220), while x = 100 lies on the edge
         * and counts as outside.
         */
        private boolean isTouchInsideView(final float x, final float y, View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];
            return (x > viewX && x < (viewX + view.getWidth())) &&
                    (y > viewY && y < (viewY + view.getHeight()));
        }
        /**
         * An open favourite container absorbs the click and just closes. Otherwise, with a
         * listener and a valid position, the row opens directly when the category is unlocked, or
         * after an asynchronous lookup: a parental category goes through
         * Utils2.authenticateConteudoParental, anything else to VodClickListener.
         */
        private void handleItemClick(View itemView) {
            position = getBindingAdapterPosition();
            if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                containerFavIndicator.setVisibility(View.GONE);
            } else {
                int pos = getBindingAdapterPosition();
                if(listener != null && pos != RecyclerView.NO_POSITION) {
                    if (CAT_UNLOCKED) {
                        listener.VodClickListener(vods.get(pos));
                    } else {
                        // The callback runs later on the main thread and reads the row at the
                        // position captured before the lookup.
                        checkIsParental(vods.get(pos).getCategory_id(), isParental -> {
                            if (isParental) {
                                Utils2.authenticateConteudoParental(context, null,
                                        vods.get(pos), null, null, listener,null);
                            } else {
                                listener.VodClickListener(vods.get(pos));
                            }
                        });
                    }
                }
            }
        }

        /**
         * isHidden receives whether the stream was a favourite before the toggle, so a removed
         * favourite hides the badge and an added one shows it.
         */
        void applyFavIndicatorVisibility(boolean isHidden) {
            containerFavIndicator.setVisibility(View.GONE);
            favIndicator.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
        /**
         * Returning true consumes the long press so no click follows; the toggle runs on the pool
         * since it reads and writes the database.
         */
        boolean handleLongClick(View v, View itemView) {
            int pos1 = getBindingAdapterPosition();
            if (pos1 != RecyclerView.NO_POSITION) {
                position = getBindingAdapterPosition();
                dbExecutor.execute(() -> toggleFavorite(pos1, v));
                return true;
            }
            return false;
        }
        void applyFavIndicatorVisibilityAlt(boolean isHidden) {
            containerFavIndicator.setVisibility(View.GONE);
            favIndicator.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
        /**
         * Same read-then-write toggle as toggleFavorite, used by taps on the favourite container;
         * the badge update is posted once after either branch.
         */
        void toggleFavoriteSilently(int pos1, View v) {
            Vod v1 = vods.get(pos1);
            boolean existsLive = dbFav.vodDao().vodExists(v1.getStream_id());

            if (existsLive) {
                dbFav.vodDao().deleteByStreamId(v1.getStream_id());
            } else {
                dbFav.vodDao().insert(v1);
            }

            v.post(() -> applyFavIndicatorVisibilityAlt(existsLive));
            broadcastFavStatusChanged(v1.getStream_id());
        }
        /**
         * Runs on a pool thread: reads the stored state, deletes or inserts to invert it, posts
         * the badge change to the view's thread, then broadcasts so the cache entry is cleared and
         * the row rebinds. Example: a saved stream gives existsLive true, is deleted, and its
         * badge is hidden.
         */
        void toggleFavorite(int pos1, View v) {
            Vod v1 = vods.get(pos1);
            boolean existsLive = dbFav.vodDao().vodExists(v1.getStream_id());

            if (existsLive) {
                dbFav.vodDao().deleteByStreamId(v1.getStream_id());
                v.post(() -> applyFavIndicatorVisibility(existsLive));
            } else {
                dbFav.vodDao().insert(v1);
                v.post(() -> applyFavIndicatorVisibility(existsLive));
            }

            broadcastFavStatusChanged(v1.getStream_id());
        }
        void runFavToggleTask(View v, View itemView) {
            // Same position guard as handleLongClick; the first parameter receives the holder's
            // itemView.
            int pos1 = getBindingAdapterPosition();
            if (pos1 != RecyclerView.NO_POSITION) {
                dbExecutor.execute(() -> toggleFavoriteSilently(pos1, v));
            }
        }
        /**
         * On each press, first rebinds the previously recorded row if it differs from this one;
         * then, for a press outside the favourite container, closes that container, rebinding this
         * row if it was open. Returning false lets click and long-click handling go on.
         */
        private boolean handleTouch(View v, android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                if (position != getBindingAdapterPosition()) {
                    // The rebind runs onBindViewHolder for the old row, which hides its container
                    // and badges before the lookup restores them.
                    notifyItemChanged(position);
                    position = getBindingAdapterPosition();
                }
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
    }
}
