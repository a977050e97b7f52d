/*
 * Binds a list of live channels into rows for a TV player screen, using either a grid or a list
 * layout chosen by mode_view. Each bind sets the name, logo and selection highlight right away. It
 * then checks favourite and parental status on a shared thread pool, caches the answers in
 * concurrent maps, and posts the view changes back to the main thread. Favourite toggles write to
 * the favourites database off the main thread and then send a local "FAV_STATUS_CHANGED"
 * broadcast. The adapter's own receiver, registered while it is attached, clears that cache entry
 * and rebinds the row. Row clicks reach the listener directly when the category is unlocked, and
 * otherwise only after a parental check that may go through authentication.
 */
package com.torvotra.netplay.adapter.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvotra.netplay.R;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.utils.Utils2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CanaisAdapterPlayerTV extends RecyclerView.Adapter<CanaisAdapterPlayerTV.MViewHolder> {

    /**
     * Static, so one pool of four threads is shared by every adapter instance. All database reads
     * and favourite writes in this class run here, which keeps them off the main thread and allows
     * up to four to run at once.
     */
    private static final ExecutorService dbExecutor = Executors.newFixedThreadPool(4);
    private final List<LiveChannel> channels;
    private final CanaisListener listener;
    /**
     * dbFav is only queried for favourite channels by stream id. db is only queried for parental
     * categories by category id.
     */
    private final AppDatabase dbFav;
    private final AppDatabase db;
    /**
     * Last row the user touched or clicked. The touch listener rebinds that row when a different
     * row is pressed.
     */
    private int position = -1;
    private boolean showParentalIndicator = false;
    private boolean showFavIndicator = true;
    private Context context;
    /**
     * GRID_MODE equals the default of mode_view (0), so rows start in the grid layout.
     */
    private int GRID_MODE = 0;
    private int LIST_MODE = 1;
    /**
     * -1 means no row is highlighted, because no bind position ever equals it.
     */
    private int selectedPosition = -1; // O canal selecionado
    /**
     * When true, clicks skip the parental check and go straight to the listener.
     */
    private boolean CAT_UNLOCKED = false;
    /**
     * Returned as the view type of every row, so all rows share one layout at a time. The holder
     * constructor reads it too.
     */
    private int mode_view = 0;

    // 🔥 CACHE para evitar verificações repetidas
    private final Map<String, Boolean> favoriteStatusCache = new ConcurrentHashMap<>();
    /**
     * Keyed by category id, while the favourite cache is keyed by stream id. The receiver only
     * clears favourite entries, so parental entries stay for the adapter's life.
     */
    private final Map<String, Boolean> parentalStatusCache = new ConcurrentHashMap<>();

    // BroadcastReceiver para sincronizar mudanças de favoritos
    private final BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a stream_id extra are ignored.
            String streamId = intent.getStringExtra("stream_id");
            if (streamId != null) {
                // 🔥 INVALIDAR CACHE quando receber broadcast
                favoriteStatusCache.remove(streamId);

                // Encontrar a posição do canal alterado
                for (int i = 0; i < channels.size(); i++) {
                    // Linear scan that stops at the first matching row. Because the cache entry
                    // was removed first, this rebind queries the database again instead of reusing
                    // the old answer.
                    if (channels.get(i).getStream_id().equals(streamId)) {
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    };

    /**
     * The list is kept by reference. updateData clears and refills that same object, so the
     * caller's list changes along with the adapter.
     */
    public CanaisAdapterPlayerTV(Context context, List<LiveChannel> channels, CanaisListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
        dbFav = AppDatabase.getFavInstance(context);
        db = AppDatabase.getInstance(context);
    }

    // Notifica outras telas sobre mudanças nos favoritos
    private void notifyFavStatusChanged(String streamId) {
        // The action string must match the IntentFilter registered in onAttachedToRecyclerView.
        // This adapter therefore receives its own broadcasts, and that is how a toggle ends up
        // invalidating the cache and repainting the row.
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", streamId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The cache is used only when both entries are present. For example, with the favourite cached
     * but the category not yet cached, both queries run again and both entries are overwritten.
     */
    private void checkFavoriteStatus(MViewHolder holder, String streamId, String categoryId) {
        // 🔥 VERIFICAR CACHE PRIMEIRO
        Boolean cachedFavorite = favoriteStatusCache.get(streamId);
        Boolean cachedParental = parentalStatusCache.get(categoryId);

        if (cachedFavorite != null && cachedParental != null) {
            // Usar cache
            updateFavoriteUI(holder, cachedFavorite, cachedParental);
            return;
        }

        // 🔥 EXECUTAR CONSULTAS INDEPENDENTES
        dbExecutor.execute(() -> {
            // 🔥 CONSULTAS INDEPENDENTES
            boolean isFavorite = dbFav.liveChannelDao().channelExists(streamId);
            boolean isParental = db.parentalLivesDao().categoryExists(categoryId);

            // 🔥 ATUALIZAR CACHE
            favoriteStatusCache.put(streamId, isFavorite);
            parentalStatusCache.put(categoryId, isParental);

            // 🔥 ATUALIZAR UI
            // The work runs on a pool thread, so the position check and view changes are posted
            // back to the main thread.
            holder.itemView.post(() -> {
                // The holder may have been recycled for another channel while the query ran.
                // Checking that the bound row still has the same stream id keeps a stale answer
                // off the new channel. NO_POSITION covers a holder that is no longer bound.
                int bindPos = holder.getBindingAdapterPosition();
                if (bindPos != RecyclerView.NO_POSITION &&
                        channels.get(bindPos).getStream_id().equals(streamId) ) {
                    updateFavoriteUI(holder, isFavorite, isParental);
                }
            });
        });
    }

    void updateFavoriteUI(MViewHolder holder, boolean isFavorite, boolean isParental) {
        // The holder only has the views of the layout it was inflated with. Grid rows have no
        // icon_fav, and list rows have no favIndicator. So the holder's own view type decides.
        if (holder.getItemViewType() == GRID_MODE) {
            // In grid rows the favourite state is shown as a separate indicator view, not as an
            // icon tint.
            holder.favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
            holder.parentalIndicator.setVisibility(showParentalIndicator && isParental ? View.VISIBLE : View.GONE);
            // Ocultar o menu se estiver visível
            holder.containerFavIndicator.setVisibility(View.GONE);
        } else if (holder.getItemViewType() == LIST_MODE) {
            // List rows show favourite state as a yellow tint on the star icon and non-favourites
            // as white.
            holder.icon_fav.setColorFilter(isFavorite ? Color.YELLOW : Color.WHITE);
            holder.parentalIndicator.setVisibility(showParentalIndicator && isParental ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so a mode change applies to every row at once.
        return mode_view;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than LIST_MODE keeps the grid layout.
        View view = View.inflate(parent.getContext(), R.layout.item_channels_player, null);
        if(viewType == GRID_MODE){
            view = View.inflate(parent.getContext(), R.layout.item_channels_player, null);
        }else if (viewType == LIST_MODE) {
            // Inflating with the parent but attachToRoot false lets the row take layout params
            // from the RecyclerView without being added to it twice.
            view = LayoutInflater.from(context).inflate(R.layout.item_canais_list_tv, parent, false);
        }
        return new MViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registra o receiver ao ser anexado ao RecyclerView
        LocalBroadcastManager.getInstance(context).registerReceiver(favStatusReceiver,
                new IntentFilter("FAV_STATUS_CHANGED"));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Registration in onAttachedToRecyclerView and removal here are paired, so broadcasts are
        // only handled while the adapter is attached.
        super.onDetachedFromRecyclerView(recyclerView);
        // Remove o receiver ao ser desanexado do RecyclerView
        LocalBroadcastManager.getInstance(context).unregisterReceiver(favStatusReceiver);
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
        // Binding is split into a synchronous part (text, logo, highlight) and an asynchronous
        // status check at the end.
        LiveChannel channel = channels.get(position);
        holder.name.setText(channel.getName());
        Glide.with(context)
                .load(channel.getStream_icon())
                .placeholder(R.drawable.ic_logo_foreground_gray)
                .into(holder.logo);
        // Indicators are reset to hidden before the async check, so a recycled holder doesn't show
        // the previous channel's state until the answer arrives. The null checks are needed
        // because each layout contains only some of these views.
        if (holder.parentalIndicator != null)
            holder.parentalIndicator.setVisibility(View.GONE);

        if (holder.containerFavIndicator != null)
            holder.containerFavIndicator.setVisibility(View.GONE);

        if (holder.favIndicator != null)
            holder.favIndicator.setVisibility(View.GONE);

        // The selected row is painted 0xFFEC3237 and every other row gets gray_darkest. The focus
        // listener uses the same pair of colours.
        holder.item_view.setBackgroundColor(
                position == selectedPosition ? 0xFFEC3237 : context.getResources().getColor(R.color.gray_darkest)
        );

        int style = position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL;
        // Passing the current typeface keeps the font family and changes only the weight, bold for
        // the selected row.
        holder.name.setTypeface(holder.name.getTypeface(),style);

        checkFavoriteStatus(holder,  channel.getStream_id(), channel.getCategory_id());
    }

    /**
     * Same lookup as checkFavoriteStatus, but it runs both queries every time and neither reads
     * nor fills the caches.
     */
    private void checkFavoriteStatus2(MViewHolder holder, String streamId, String categoryId) {

        // 🔥 EXECUTAR CONSULTAS INDEPENDENTES
        dbExecutor.execute(() -> {
            // 🔥 CONSULTAS INDEPENDENTES
            boolean isFavorite = dbFav.liveChannelDao().channelExists(streamId);
            boolean isParental = db.parentalLivesDao().categoryExists(categoryId);

            // 🔥 ATUALIZAR UI
            holder.itemView.post(() -> updateFavoriteUI(holder, isFavorite, isParental));
        });
    }

    // 🔥 MÉTODO PARA VERIFICAR CATEGORIA PARENTAL
    public void checkIsParental(String categoryId, OnCheckCompleteListener listener) {
        // Each call runs on the shared pool.
        Executor executor = dbExecutor;
        // The result is posted to the main looper, so listener.onComplete always runs on the UI
        // thread even though the query runs on the pool.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            boolean isParental = db.parentalLivesDao().categoryExists(categoryId);
            mainHandler.post(() -> listener.onComplete(isParental));
        });
    }

    // Interface para callback
    public interface OnCheckCompleteListener {
        void onComplete(boolean isParental);
    }

    public int getModeView() {
        return mode_view;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    // Método para atualizar a lista
    public void updateData(List<LiveChannel> newChannels) {
        // If newChannels is the very list the adapter holds, clear empties it before addAll,
        // leaving no rows.
        channels.clear();
        channels.addAll(newChannels);
        notifyDataSetChanged();
    }

    // Método para definir o canal selecionado
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full rebind repaints both the previously selected row and the newly selected one.
        notifyDataSetChanged(); // Atualiza a lista para refletir a seleção
    }

    /**
     * After the loop, selectedPosition is the index of the first row with this stream id, or -1 if
     * none matches. For example, with ids [a, b, c] and "b": i=0 sets -1, i=1 sets 1 and stops.
     * With an empty list nothing changes.
     */
    public void selectByStreamId(String streamId) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getStream_id().equals(streamId)) {
                selectedPosition = i;
                notifyDataSetChanged();
                break;
            } else {
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        }
    }

    public void setShowFavIndicator(boolean show) {
        // Read only in the holder constructor, so it affects holders created after the call, not
        // rows already on screen.
        showFavIndicator = show;
    }

    public void setParentalIndicator(boolean show) {
        // Read in updateFavoriteUI, so it takes effect on each row's next status update.
        showParentalIndicator = show;
    }

    public void setCatUnlocked(boolean catUnlocked){
        CAT_UNLOCKED = catUnlocked;
    }

    public void setModeView(int mode) {
        // Every row now reports a new view type, so the RecyclerView inflates fresh holders with
        // the other layout instead of reusing the old ones.
        mode_view = mode;
        notifyDataSetChanged(); // Atualiza a interface do usuário
    }

    /**
     * Non-static inner class, so its listeners read and change adapter state (position,
     * selectedPosition, channels, CAT_UNLOCKED) directly.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout item_view;
        private ImageView logo;
        private TextView name;
        private ImageView icon_fav;
        private TextView textFav;
        private LinearLayout root;
        FrameLayout parentalIndicator;
        LinearLayout containerFavIndicator;
        LinearLayout favIndicator;
        private LinearLayout btn_fav;
        private View mask;

        @SuppressLint("ClickableViewAccessibility")
        public MViewHolder(View view) {
            super(view);
            // container_data is the view that bind and the focus listener paint for the selection
            // and focus colours.
            item_view = view.findViewById(R.id.container_data);

            name = view.findViewById(R.id.name);
            logo = view.findViewById(R.id.logo);
            root = view.findViewById(R.id.linearLayout);
            parentalIndicator = view.findViewById(R.id.parental_indicator);
            mask = view.findViewById(R.id.mask);
            mask.setVisibility(View.GONE);

            // mode_view at construction time equals the viewType this holder was created for,
            // because getItemViewType returns mode_view. The branch therefore matches the inflated
            // layout.
            if(mode_view == GRID_MODE) {
                textFav = view.findViewById(R.id.text_fav);
                containerFavIndicator = view.findViewById(R.id.container_fav_indicator);
                favIndicator = view.findViewById(R.id.fav_indicator);
            }else{
                btn_fav = view.findViewById(R.id.btn_fav);
                icon_fav = view.findViewById(R.id.icon_fav);
                if(showFavIndicator) btn_fav.setVisibility(View.VISIBLE);
                else btn_fav.setVisibility(View.GONE);
                // The row position is read on the main thread before going to the pool. The pool
                // then checks and flips the favourite. The tint is based on the state before the
                // toggle: a former favourite turns white, a new one turns yellow.
                btn_fav.setOnClickListener(v -> {
                    int pos = getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        dbExecutor
                                .execute(() -> {
                                    LiveChannel channel = channels.get(pos);

                                    boolean isFavorite = dbFav.liveChannelDao().channelExists(channel.getStream_id());
                                    if (isFavorite) {
                                        dbFav.liveChannelDao().deleteByStreamId(channel.getStream_id());
                                    } else {
                                        dbFav.liveChannelDao().insert(channel);
                                    }

                                    // 🔥 ATUALIZAR UI NA MAIN THREAD
                                    view.post(() -> icon_fav.setColorFilter(isFavorite ? Color.WHITE : Color.YELLOW));
                                    // Sent from the pool thread. LocalBroadcastManager delivers to
                                    // receivers through the main looper, so the receiver's
                                    // notifyItemChanged runs on the UI thread.
                                    notifyFavStatusChanged(channel.getStream_id());
                                });
                    }
                });
            }
            view.setOnClickListener(v -> {
                // Records the clicked row so the touch listener can later rebind it when another
                // row is pressed.
                position = getBindingAdapterPosition();
                if (mode_view == GRID_MODE) {
                    if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                        containerFavIndicator.setVisibility(View.GONE);
                    }
                }
                int pos = getBindingAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // The row position is captured before the async parental check, and the
                    // callback uses the same pos to pick the channel.
                    if (CAT_UNLOCKED) listener.CanaisClickListener(channels.get(pos));
                    else {
                        checkIsParental(channels.get(pos).getCategory_id(), isParental -> {
                            if (isParental) {
                                // Parental categories go through authentication, which is handed
                                // the listener to use once the channel is allowed.
                                Utils2.authenticateConteudoParental(context, channels.get(pos), null, null, listener, null, null);
                            } else {
                                listener.CanaisClickListener(channels.get(pos));
                            }
                        });
                    }
                }
            });

            // Makes rows reachable by D-pad focus. In touch mode, the first tap on an unfocused
            // row takes focus instead of producing a click.
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A focused row grows to 105% over 200 ms and shrinks back to 100% when focus
                    // leaves.
                    float scale = hasFocus ? 1.05f : 1.0f;
                    view.animate()
                            .scaleX(scale)
                            .scaleY(scale)
                            .setDuration(200)
                            .start();
                    if (hasFocus) {
                        // A focused, unselected row turns white with black text. The selected row
                        // keeps its red in both the focused and unfocused cases, so the selection
                        // stays visible under focus.
                        if (selectedPosition != getBindingAdapterPosition()) {
                            item_view.setBackgroundColor(Color.WHITE);
                            name.setTextColor(Color.BLACK);
                        }else{
                            item_view.setBackgroundColor(Color.parseColor("#FFEC3237"));
                        }

                    } else {
                        if (selectedPosition != getBindingAdapterPosition()) {
                            item_view.setBackgroundColor(context.getResources().getColor(R.color.gray_darkest));
                            name.setTextColor(Color.WHITE);
                        }else{
                            item_view.setBackgroundColor(0xFFEC3237);
                        }
                    }
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only grid rows use long press, to toggle the favourite. Returning true
                    // consumes the press so no click follows. List rows return false and use their
                    // star button instead.
                    if (mode_view == GRID_MODE) {
                        int pos = getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            position = getBindingAdapterPosition();
                            dbExecutor
                                    .execute(() -> {
                                        LiveChannel channel = channels.get(pos);

                                        boolean isFavorite = dbFav.liveChannelDao().channelExists(channel.getStream_id());

                                        if (isFavorite) {
                                            dbFav.liveChannelDao().deleteByStreamId(channel.getStream_id());
                                        } else {
                                            dbFav.liveChannelDao().insert(channel);
                                        }

                                        // 🔥 ATUALIZAR UI NA MAIN THREAD
                                        view.post(() -> {
                                                    containerFavIndicator.setVisibility(View.GONE);
                                                    // The indicator is shown when the channel was not a
                                                    // favourite before this toggle, meaning it has just
                                                    // been added.
                                                    favIndicator.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
                                                }
                                        );
                                        notifyFavStatusChanged(channel.getStream_id());
                                    });
                            return true;
                        }
                    }
                    return false;
                }
            });

            if(mode_view == GRID_MODE) {
                // Tapping the grid overlay performs the same check-and-flip toggle as a long
                // press, then hides the overlay.
                containerFavIndicator.setOnClickListener(v -> {
                    int pos = getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        dbExecutor
                                .execute(() -> {
                                    LiveChannel channel = channels.get(pos);

                                    boolean isFavorite = dbFav.liveChannelDao().channelExists(channel.getStream_id());

                                    if (isFavorite) {
                                        dbFav.liveChannelDao().deleteByStreamId(channel.getStream_id());
                                    } else {
                                        dbFav.liveChannelDao().insert(channel);
                                    }

                                    // 🔥 ATUALIZAR UI NA MAIN THREAD
                                    view.post(() -> {
                                                containerFavIndicator.setVisibility(View.GONE);
                                                if (isFavorite) {
                                                    favIndicator.setVisibility(View.GONE);
                                                } else {
                                                    favIndicator.setVisibility(View.VISIBLE);
                                                }
                                            }
                                    );
                                    notifyFavStatusChanged(channel.getStream_id());
                                });
                    }
                });
            }

            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On each press, the previously touched row is rebound if it differs, which
                    // resets its indicators such as an open overlay.
                    if (position != getBindingAdapterPosition()) {
                        notifyItemChanged(position);
                        position = getBindingAdapterPosition();
                    }
                    if (mode_view == GRID_MODE) {
                        // A press outside the overlay hides it. Returning false here and below
                        // lets click and long-click handling continue.
                        if (!isTouchInsideView(event.getRawX(), event.getRawY(), containerFavIndicator)) {
                            if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                                notifyItemChanged(position);
                                position = getBindingAdapterPosition();
                            }
                            // Clica fora da view alvo
                            containerFavIndicator.setVisibility(View.GONE);
                            return false;
                        }
                    }
                }
                return false;
            });

        }

        // Método para verificar se o toque foi dentro da view alvo
        private boolean isTouchInsideView(float rawX, float rawY, View targetView) {
            // Compares raw screen coordinates with the view's on-screen bounds. The comparisons
            // are strict, so edges count as outside. For example, a view at x=100 with width 50
            // accepts rawX only between 100 and 150 exclusive.
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            int screenX = location[0];
            int screenY = location[1];

            return (rawX > screenX && rawX < screenX + targetView.getWidth() &&
                    rawY > screenY && rawY < screenY + targetView.getHeight());
        }
    }

}
