package com.torvotra.netplay.adapter.tv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * RecyclerView adapter for live channels on TV, with grid and list layouts. Favorite and parental
 * flags are looked up off the main thread and cached per adapter.
 */
public class CanaisAdapterTV extends RecyclerView.Adapter<CanaisAdapterTV.MViewHolder> {
    private final AppDatabase db;
    /**
     * Held by reference, not copied. updateData mutates this list in place, so the caller's list
     * changes too.
     */
    private final List<LiveChannel> channels;
    private final CanaisListener listener;
    private Context context;
    // Executor para operações de banco de dados
    private static final ExecutorService dbExecutor = Executors.newFixedThreadPool(4);
    // Posição do último item selecionado
    private int position = RecyclerView.NO_POSITION;
    // Flag para mostrar indicador de conteúdo parental
    private boolean showParentalIndicator = false;
    // Flag para mostrar indicador de favorito
    private boolean showFavIndicator = true;
    // Database para favoritos
    private final AppDatabase dbFav;
    // Modos de visualização possíveis
    private int GRID_MODE = 0;
    /**
     * Only 0 (grid) and 1 (list) are handled when views are created and bound.
     */
    private int LIST_MODE = 1;
    // Flag para categoria desbloqueada
    private boolean CAT_UNLOCKED = false;
    // Modo de visualização atual
    private int mode_view = GRID_MODE;
    // Caches para status de favorito e parental
    private final Map<String, Boolean> favoriteStatusCache = new ConcurrentHashMap<>();
    /**
     * Favorite flags are keyed by stream id and parental flags by category id. A favorite entry is
     * removed when a FAV_STATUS_CHANGED broadcast names its stream. Parental entries are never
     * removed, so they last as long as this adapter.
     */
    private final Map<String, Boolean> parentalStatusCache = new ConcurrentHashMap<>();

    // Construtor
    public CanaisAdapterTV(Context context, List<LiveChannel> channels, CanaisListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
        dbFav = AppDatabase.getFavInstance(context);
        db = AppDatabase.getInstance(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Paired with the unregister in onDetachedFromRecyclerView, so the receiver only listens
        // while a RecyclerView holds this adapter.
        super.onAttachedToRecyclerView(recyclerView);
        // Registrar receptor de broadcast para notificações de mudança de favorito
        LocalBroadcastManager.getInstance(context).registerReceiver(
                favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED")
        );
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancelar registro do receptor
        LocalBroadcastManager.getInstance(context).unregisterReceiver(favStatusReceiver);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mode_view;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Limpar animações
        holder.itemView.clearAnimation();
    }

    @Override
    public void onViewRecycled(@NonNull MViewHolder holder) {
        super.onViewRecycled(holder);
        // Resetar estado
        holder.itemView.animate().cancel();
        // The focus animation scales items to 1.05, so a recycled view is set back to 1.0 before
        // it is bound to another channel.
        holder.itemView.setScaleX(1.0f);
        holder.itemView.setScaleY(1.0f);
    }

    // Definir se a categoria está desbloqueada
    public void setCatUnlocked(boolean catUnlocked) {
        CAT_UNLOCKED = catUnlocked;
    }

    // Definir modo de visualização
    public void setModeView(int modeView) {
        this.mode_view = modeView;
        // Rebinds every item. Each holder looks up its views using the mode in force when the
        // holder was created.
        notifyDataSetChanged();
    }

    public int getModeView() {
        return mode_view;
    }

    // Definir mostrar indicador parental
    public void setParentalIndicator(boolean show) {
        this.showParentalIndicator = show;
    }

    // Definir mostrar indicador de favorito
    public void setShowFavIndicator(boolean show) {
        this.showFavIndicator = show;
    }

    // Atualizar dados
    public void updateData(List<LiveChannel> newChannels) {
        // If newChannels is the same list object as channels, clear() empties it before addAll,
        // and the adapter ends up empty.
        channels.clear();
        channels.addAll(newChannels);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflar layout baseado no modo de visualização
        View onHoldView = View.inflate(viewGroup.getContext(), R.layout.item_canais_grid_tv, null);
        if (mode_view == GRID_MODE) {
            // Inflated with a null parent, so the root's layout params are not taken from
            // viewGroup. The list layout below is inflated against the parent with attachToRoot
            // false.
            onHoldView = View.inflate(viewGroup.getContext(), R.layout.item_canais_grid_tv, null);
        } else if (mode_view == LIST_MODE) {
            onHoldView = LayoutInflater.from(context).inflate(R.layout.item_canais_list_tv, viewGroup, false);
        }
        return new MViewHolder(onHoldView);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, final int position) {
        // Verificar se a lista não está vazia
        if (!channels.isEmpty()) {
            // Obter objeto na posição atual
            LiveChannel item = channels.get(position);

            // Definir nome do conteúdo
            holder.name.setText(item.getName());

            // Carregar imagem
            Glide.with(context)
                    .load(item.getStream_icon())
                    .placeholder(R.drawable.ic_logo_foreground_gray)
                    .into(holder.logo);

            // Resetar estado dos indicadores
            if (holder.parentalIndicator != null)
                holder.parentalIndicator.setVisibility(View.GONE);

            // Each indicator is null-checked because grid-only views are never looked up in
            // list-mode holders.
            if (holder.containerFavIndicator != null)
                holder.containerFavIndicator.setVisibility(View.GONE);

            if (holder.favIndicator != null)
                holder.favIndicator.setVisibility(View.GONE);

            // Verificar status de favorito e parental
            checkFavoriteStatus(holder, item.getStream_id(), item.getCategory_id());
        }
    }

    /**
     * Verifica status de favorito e parental para um item
     */
    void checkFavoriteStatus(MViewHolder holder, String streamId, String categoryId) {
        // Tentar obter do cache primeiro
        Boolean isFavorite = favoriteStatusCache.get(streamId);
        Boolean isParental = parentalStatusCache.get(categoryId);

        // Both flags must be cached to skip the lookup. A miss on either one queries both again. A
        // cache hit updates the UI synchronously on the main thread.
        if (isFavorite != null && isParental != null) {
            // Dados em cache, exibir imediatamente
            updateFavoriteUI(holder, isFavorite, isParental);
        } else {
            // Dados não em cache, consultar em segundo plano
            dbExecutor.execute(() -> {
                // Verificar favorito
                boolean favorite = dbFav.liveChannelDao().channelExists(streamId);

                // Verificar parental
                boolean parental = db.parentalLivesDao().categoryExists(categoryId);

                // Atualizar cache
                favoriteStatusCache.put(streamId, favorite);
                // The cache is written before the staleness check, so the result is kept even if
                // this holder has meanwhile been bound to another channel.
                parentalStatusCache.put(categoryId, parental);

                // Atualizar UI *se* o ViewHolder ainda estiver vinculado aos mesmos dados
                // The query ran on a worker thread, so the UI update is posted to the view's
                // thread. The check inside skips it when the holder was unbound, or rebound to
                // a channel with a different stream id, during the query.
                holder.itemView.post(() -> {
                    int pos = holder.getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && pos < channels.size() &&
                            channels.get(pos).getStream_id().equals(streamId)) {
                        updateFavoriteUI(holder, favorite, parental);
                    }
                });
            });
        }
    }

    /**
     * Atualiza UI com status de favorito e parental
     */
    void updateFavoriteUI(MViewHolder holder, boolean isFavorite, boolean isParental) {
        // Expects the holder to have been created in the current mode. favIndicator and
        // containerFavIndicator are looked up only in grid holders, and icon_fav only in list
        // holders.
        if (mode_view == GRID_MODE) {
            // Configurar indicador de favorito
            holder.favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);

            // Configurar indicador parental
            holder.parentalIndicator.setVisibility((showParentalIndicator && isParental) ?
                    View.VISIBLE : View.GONE);

            // Esconder container de favorito
            holder.containerFavIndicator.setVisibility(View.GONE);
        } else if (mode_view == LIST_MODE) {
            // Configurar cor do ícone de favorito
            int iconColor = isFavorite ? Color.YELLOW : Color.WHITE;
            holder.icon_fav.setColorFilter(iconColor);

            // Configurar indicador parental
            holder.parentalIndicator.setVisibility((showParentalIndicator && isParental) ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Método para notificar atualização de favoritos em outros itens
     */
    private void notifyFavStatusChanged(String streamId) {
        // Called from the worker threads in the toggle methods. LocalBroadcastManager delivers the
        // intent to receivers on the main thread.
        Intent intent = new Intent("FAV_STATUS_CHANGED");
        intent.putExtra("stream_id", streamId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Listener para receber atualizações sobre favoritos
     */
    private final BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String streamId = intent.getStringExtra("stream_id");
            // Intents without a stream id are ignored.
            if (streamId != null) {
                // Atualizar cache
                favoriteStatusCache.remove(streamId);

                // Notificar para refreshar item específico
                for (int i = 0; i < channels.size(); i++) {
                    // Only the first item with a matching stream id is refreshed. Its rebind
                    // misses the evicted cache entry and queries the database again.
                    if (channels.get(i).getStream_id().equals(streamId)) {
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Método para verificar se o item é restrito
     */
    public void checkIsParental(String catId, CanaisAdapterTV.OnCheckCompleteListener listener) {
        // Runs on the shared database executor. The result is handed to the main looper
        // so the listener can touch views.
        dbExecutor.execute(() -> {
            boolean isExists = db.parentalLivesDao().categoryExists(catId);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> listener.onComplete(isExists));
        });
    }

    // Interface para callbacks de verificação
    public interface OnCheckCompleteListener {
        void onComplete(boolean isExists);
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        private TextView name, textFav;
        private ImageView icon_fav;
        private ImageView logo;
        private LinearLayout root;
        LinearLayout favIndicator, containerFavIndicator;
        private View mask;
        private LinearLayout btn_fav;

        FrameLayout parentalIndicator;

        /**
         * Runs once per inflated view. mode_view is read here, so the fields looked up below
         * follow the mode at creation time.
         */
        @SuppressLint("ClickableViewAccessibility")
        public MViewHolder(View itemView) {
            super(itemView);

            // Inicializar views comuns
            name = itemView.findViewById(R.id.name);
            logo = itemView.findViewById(R.id.logo);
            root = itemView.findViewById(R.id.linearLayout);
            parentalIndicator = itemView.findViewById(R.id.parental_indicator);
            mask = itemView.findViewById(R.id.mask);

            // Inicializar views específicas de cada modo
            if (mode_view == GRID_MODE) {
                textFav = itemView.findViewById(R.id.text_fav);
                containerFavIndicator = itemView.findViewById(R.id.container_fav_indicator);
                favIndicator = itemView.findViewById(R.id.fav_indicator);
            } else {
                btn_fav = itemView.findViewById(R.id.btn_fav);
                icon_fav = itemView.findViewById(R.id.icon_fav);

                // Configurar botão de favorito
                if (showFavIndicator) {
                    btn_fav.setVisibility(View.VISIBLE);
                } else {
                    btn_fav.setVisibility(View.GONE);
                }

                // Configurar ação do botão de favorito
                btn_fav.setOnClickListener(v -> handleFavButtonClick(itemView, v));
            }

            // Configurar clique no item
            itemView.setOnClickListener(v -> handleItemClick(v));

            // Configurar foco
            itemView.setFocusableInTouchMode(true);
            itemView.setFocusable(true);
            // When focused, a bound item zooms to 1.05 over 200 ms and its mask is hidden. On
            // focus loss it returns to 1.0 and the mask is shown.
            itemView.setOnFocusChangeListener((view, b) -> {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    float scale = b ? 1.05f : 1.0f;
                    itemView.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
                    if (b) {
                        mask.setVisibility(View.GONE);
                    } else {
                        mask.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Configurar long click
            itemView.setOnLongClickListener(v -> handleFavLongPress(itemView, v));

            // Configurar indicador de favorito no grid
            if (mode_view == GRID_MODE) {
                containerFavIndicator.setOnClickListener(v -> handleThumbClick(itemView, v));
            }

            // Configurar toque para ocultar indicadores
            itemView.setOnTouchListener((view, motionEvent) -> handleItemTouch(view, motionEvent));
        }

        /**
         * Verifica se o toque está dentro da área do view
         */
        private boolean isTouchInsideView(float x, float y, View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            int viewX = location[0];
            int viewY = location[1];

            // Both the raw touch coordinates and getLocationOnScreen are in screen space. The
            // comparisons are strict, so a touch exactly on an edge counts as outside.
            return x > viewX && x < (viewX + view.getWidth()) &&
                    y > viewY && y < (viewY + view.getHeight());
        }

        /**
         * Manipula click no item
         */
        private void handleItemClick(View view) {
            // Records the selection in the adapter-wide field that handleItemTouch uses to refresh
            // the previously selected item.
            position = getBindingAdapterPosition();

            if (mode_view == GRID_MODE) {
                if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                    containerFavIndicator.setVisibility(View.GONE);
                }
            }

            // This local shadows the adapter field. Clicks on an unbound holder (NO_POSITION) are
            // ignored.
            int position = getBindingAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // An unlocked category skips the parental lookup and opens the channel
                // immediately.
                if (CAT_UNLOCKED) {
                    // Se a categoria estiver desbloqueada, clicar diretamente
                    listener.CanaisClickListener(channels.get(position));
                } else {
                    // Verificar se o item é parental
                    LiveChannel channel = channels.get(position);
                    checkIsParental(channel.getCategory_id(), isExists -> {
                        // Runs later on the main thread, using the channel captured at click.
                        if (isExists) {
                            // Autenticar antes de mostrar conteúdo
                            Utils2.authenticateConteudoParental(context,
                                    channel,
                                    null,
                                    null,
                                    listener,
                                    null,
                                    null);
                        } else {
                            // Se não for parental, clicar normalmente
                            listener.CanaisClickListener(channel);
                        }
                    });
                }
            }
        }

        /**
         * Manipula toque no item
         */
        private boolean handleItemTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On a press of a different item, the previously selected item is rebound so its
                // transient state is cleared.
                if (position != getBindingAdapterPosition()) {
                    notifyItemChanged(position);
                    position = getBindingAdapterPosition();
                }

                // Verificar se tocou fora do indicador de favorito (apenas no grid mode)
                if (mode_view == GRID_MODE) {
                    // Grid only: a press outside the favorite container hides it. If the container
                    // was showing, the selected item is rebound first.
                    if (!isTouchInsideView(event.getRawX(), event.getRawY(),
                            containerFavIndicator)) {
                        if (containerFavIndicator.getVisibility() == View.VISIBLE) {
                            notifyItemChanged(position);
                            position = getBindingAdapterPosition();
                        }
                        containerFavIndicator.setVisibility(View.GONE);
                    }
                }
            }
            // Returning false leaves the event unconsumed, so click and long-click listeners still
            // fire.
            return false;
        }

        /**
         * Manipula long click no item (apenas no modo grid)
         */
        boolean handleFavLongPress(View view, View v) {
            // Long press only toggles favorites in grid mode. Returning true consumes it so the
            // click listener does not also fire.
            if (mode_view == GRID_MODE) {
                int adapterPosition = getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    position = getBindingAdapterPosition();

                    // Executar em thread separada
                    dbExecutor.execute(() -> {
                        // The database toggle runs off the main thread, using the position
                        // captured at the press.
                        MViewHolder.this.toggleFavFromGrid(adapterPosition, view);
                    });
                    return true;
                }
            }
            return false;
        }

        /**
         * Manipula clique no container do indicador de favorito (modo grid)
         */
        void handleThumbClick(View view, View v) {
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                dbExecutor.execute(() -> {
                    MViewHolder.this.toggleFavFromGridAlt(adapterPosition, view);
                });
            }
        }

        /**
         * Manipula clique no botão de favorito (modo list)
         */
        void handleFavButtonClick(View view, View v) {
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                dbExecutor.execute(() -> {
                    MViewHolder.this.toggleFavFromList(adapterPosition, view);
                });
            }
        }

        /**
         * Alterna favorito no modo grid
         */
        void toggleFavFromGrid(int adapterPosition, View v) {
            // Reads the current state, then deletes or inserts. The pre-toggle value is what gets
            // passed to the UI update. The write finishes before the broadcast below, so the
            // rebind it triggers reads the new state.
            LiveChannel channel = channels.get(adapterPosition);

            // Verificar status atual
            boolean isFavorite = dbFav.liveChannelDao().channelExists(channel.getStream_id());

            // Alterar status
            if (isFavorite) {
                dbFav.liveChannelDao().deleteByStreamId(channel.getStream_id());
            } else {
                dbFav.liveChannelDao().insert(channel);
            }

            // Atualizar UI
            v.post(() -> {
                // Receives the state from before the toggle. For example, false means the channel
                // was just added, so the indicator is shown.
                setFavIndicatorState(isFavorite);
            });

            // Notificar outros itens
            notifyFavStatusChanged(channel.getStream_id());
        }

        /**
         * Alterna favorito no modo grid (método alternativo)
         */
        void toggleFavFromGridAlt(int adapterPosition, View v) {
            LiveChannel channel = channels.get(adapterPosition);

            // Verificar status atual
            boolean isFavorite = dbFav.liveChannelDao().channelExists(channel.getStream_id());

            // Alterar status
            if (isFavorite) {
                dbFav.liveChannelDao().deleteByStreamId(channel.getStream_id());
            } else {
                dbFav.liveChannelDao().insert(channel);
            }

            // Atualizar UI
            v.post(() -> {
                setFavIndicatorStateAlt(isFavorite);
            });

            // Notificar outros itens
            notifyFavStatusChanged(channel.getStream_id());
        }

        /**
         * Alterna favorito no modo list
         */
        void toggleFavFromList(int adapterPosition, View v) {
            LiveChannel channel = channels.get(adapterPosition);

            // Verificar status atual
            boolean isFavorite = dbFav.liveChannelDao().channelExists(channel.getStream_id());

            // Alterar status
            if (isFavorite) {
                dbFav.liveChannelDao().deleteByStreamId(channel.getStream_id());
            } else {
                dbFav.liveChannelDao().insert(channel);
            }

            // Atualizar UI
            v.post(() -> setIconFavColor(!isFavorite));

            // Notificar outros itens
            notifyFavStatusChanged(channel.getStream_id());
        }

        /**
         * Altera estado visual do indicador de favorito conforme o status anterior à alteração
         */
        void setFavIndicatorState(boolean wasFav) {
            containerFavIndicator.setVisibility(View.GONE);
            // A previous favorite (wasFav true) has just been removed, so the indicator is hidden.
            // Otherwise it is shown.
            favIndicator.setVisibility(wasFav ? View.GONE : View.VISIBLE);
        }

        /**
         * Altera estado visual do indicador de favorito (método alternativo)
         */
        void setFavIndicatorStateAlt(boolean wasFav) {
            containerFavIndicator.setVisibility(View.GONE);
            favIndicator.setVisibility(wasFav ? View.GONE : View.VISIBLE);
        }

        /**
         * Altera cor do ícone de favorito
         */
        void setIconFavColor(boolean isFav) {
            icon_fav.setColorFilter(isFav ? Color.YELLOW : Color.WHITE);
        }
    }

    /**
     * Versão alternativa para atualização da UI de favoritos
     */
    void applyFavoriteUiAlt(CanaisAdapterTV.MViewHolder holder, boolean isFavorite, boolean isParental) {
        if (mode_view == GRID_MODE) {
            // Configurar indicador de favorito
            holder.favIndicator.setVisibility(isFavorite ? View.VISIBLE : View.GONE);

            // Configurar indicador parental
            if (showParentalIndicator) {
                holder.parentalIndicator.setVisibility(isParental ? View.VISIBLE : View.GONE);
            } else {
                holder.parentalIndicator.setVisibility(View.GONE);
            }

            // Esconder container de favorito
            holder.containerFavIndicator.setVisibility(View.GONE);
        } else if (mode_view == LIST_MODE) {
            // Configurar cor do ícone de favorito
            holder.icon_fav.setColorFilter(isFavorite ? Color.YELLOW : Color.WHITE);

            // Configurar indicador parental
            if (showParentalIndicator) {
                holder.parentalIndicator.setVisibility(isParental ? View.VISIBLE : View.GONE);
            } else {
                holder.parentalIndicator.setVisibility(View.GONE);
            }
        }
    }

    void checkFavoriteStatus2(CanaisAdapterTV.MViewHolder holder, String streamId, String categoryId) {
        // Consultar em segundo plano tanto favorito quanto parental
        dbExecutor.execute(() -> {
            // Consultar status de favorito
            boolean isFavorite = dbFav.liveChannelDao().channelExists(streamId);

            // Consultar status parental
            boolean isParental = db.parentalLivesDao().categoryExists(categoryId);

            // Atualizar UI na thread principal
            holder.itemView.post(() -> {
                applyFavoriteUiAlt(holder, isFavorite, isParental);
            });
        });
    }
}
