package com.torvotra.netplay.activities.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.tv.CanaisAdapterTV;
import com.torvotra.netplay.adapter.tv.LiveCategoriesAdapterTV;
import com.torvotra.netplay.adapter.tv.SeriesAdapterTV;
import com.torvotra.netplay.adapter.tv.SeriesCategoriesAdapterTV;
import com.torvotra.netplay.adapter.tv.VodAdapterTV;
import com.torvotra.netplay.adapter.tv.VodCategoriesAdapterTV;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.models.VodCategory;
import com.torvotra.netplay.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TV browsing screen of one content type, chosen by the "type" extra: 0 live channels, 1 movies,
 * 2 series. The category rail comes first ("Todos", "Favoritos", for movies and series
 * "Assistidos recentemente", then the playlist's categories); the grid beside it shows the chosen
 * one, and the search field over the grid searches the whole type by name (ConteudosSearchWatcher).
 * Locked categories ask for the PIN or fingerprint in the rail adapters; a category opened that
 * way lets its items open without asking again, elsewhere each item checks its own category. A
 * channel plays, a movie or a series opens its details. Channels show as a grid or a list
 * ("mode_view"). The database work runs on one worker thread; the dispatchers
 * (ConteudosActionTask, ConteudosListTask, ConteudosArrayListTask) bring the results back here.
 */
public class ConteudosActivity extends AppCompatActivity implements CategoryListener, CanaisListener, VodListener, SeriesListener {

    /**
     * 0 canais, 1 filmes, 2 séries.
     */
    int type;
    AppDatabase db;
    private AppDatabase dbFav;
    private SharedPreferences sPreferences;

    private DpadRecyclerView rv_categories;
    DpadRecyclerView rv_conteudos;
    ProgressBar pb_conteudos;
    private LinearLayout nofav, error_layout;
    LinearLayout container_search_noresult;
    private TextView tv_info;
    TextView tv_category;
    TextInputEditText et_search;
    private TextView btn_extra;

    private ConteudosSearchWatcher searchWatcher;
    private final UpdateReceiver updateReceiver = new UpdateReceiver();

    // Listas exibidas na grade: os adaptadores guardam a mesma referência
    private final ArrayList<LiveChannel> canais = new ArrayList<>();
    private final ArrayList<Vod> vods = new ArrayList<>();
    private final ArrayList<Series> series = new ArrayList<>();
    private CanaisAdapterTV canais_adapter;
    private VodAdapterTV vods_adapter;
    private SeriesAdapterTV series_adapter;

    /**
     * The category in the grid: a category id, or "all", "fav" or "history".
     */
    private String categoryId = "all";
    String categoryName = "Todos";
    // Categoria desbloqueada com o PIN: os itens abrem sem nova verificação
    private boolean catUnlocked = false;
    // Estado da lista na grade: indicador parental e itens liberados
    private boolean parentalIndicator = true;
    private boolean listUnlocked = false;

    /**
     * One thread, so that a later search or category always answers after an earlier one.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * UPDATE_GENERAL (parental control changed) reloads the rail; FAV_STATUS_CHANGED reloads the
     * favourites while they are shown.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("UPDATE_GENERAL".equals(intent.getAction())) {
                loadCategories();
            } else if ("fav".equals(categoryId)) {
                loadContents();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conteudos_tv);
        sPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        db = AppDatabase.getInstance(this);
        dbFav = AppDatabase.getFavInstance(this);
        type = getIntent().getIntExtra("type", 0);

        TextView tv_title = findViewById(R.id.tv_title);
        rv_categories = findViewById(R.id.rv_categories);
        rv_conteudos = findViewById(R.id.rv_conteudos);
        pb_conteudos = findViewById(R.id.pb_conteudos);
        nofav = findViewById(R.id.nofav);
        tv_info = findViewById(R.id.tv_info);
        error_layout = findViewById(R.id.error_layout);
        container_search_noresult = findViewById(R.id.container_search_noresult);
        tv_category = findViewById(R.id.tv_category);
        et_search = findViewById(R.id.et_search);
        btn_extra = findViewById(R.id.btn_extra);

        tv_title.setText(type == 0 ? "Canais de TV" : type == 1 ? "Filmes" : "Séries");
        et_search.setHint(type == 0 ? "Pesquisar canais" : type == 1 ? "Pesquisar filmes" : "Pesquisar séries");

        // Grade ou lista só para os canais
        if (type == 0) {
            btn_extra.setVisibility(View.VISIBLE);
            btn_extra.setOnClickListener(this::onModeViewClick);
        }
        setupContentAdapter();

        searchWatcher = new ConteudosSearchWatcher(this);
        et_search.addTextChangedListener(searchWatcher);

        IntentFilter filter = new IntentFilter("UPDATE_GENERAL");
        filter.addAction("FAV_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);

        loadCategories();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * BACK first clears a search, then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (et_search.getText() != null && et_search.getText().length() > 0) {
            new ConteudosSecondaryTask(searchWatcher, 8).run();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds the grid's adapter for the type; for channels in the saved view mode (0 grid,
     * 1 list), a new adapter each time because its rows are made for one mode.
     */
    private void setupContentAdapter() {
        int columns = Math.max(1, HomeActivity.calculateNoOfColumns(this, 120) - 2);
        if (type == 0) {
            int modeView = sPreferences.getInt("mode_view", 0);
            canais_adapter = new CanaisAdapterTV(this, canais, this);
            canais_adapter.setModeView(modeView);
            rv_conteudos.setSpanCount(modeView == 1 ? 1 : columns);
            btn_extra.setText(modeView == 1 ? "Grade" : "Lista");
        } else if (type == 1) {
            vods_adapter = new VodAdapterTV(this, vods, this);
            rv_conteudos.setSpanCount(columns);
        } else {
            series_adapter = new SeriesAdapterTV(this, series, this);
            rv_conteudos.setSpanCount(columns);
        }
        applyAdapterFlags();
        rv_conteudos.setAdapter(type == 0 ? canais_adapter : type == 1 ? vods_adapter : series_adapter);
    }

    private void applyAdapterFlags() {
        if (canais_adapter != null) {
            canais_adapter.setCatUnlocked(listUnlocked);
            canais_adapter.setParentalIndicator(parentalIndicator);
        }
        if (vods_adapter != null) {
            vods_adapter.setCatUnlocked(listUnlocked);
            vods_adapter.setParentalIndicator(parentalIndicator);
        }
        if (series_adapter != null) {
            series_adapter.setCatUnlocked(listUnlocked);
            series_adapter.setParentalIndicator(parentalIndicator);
        }
    }

    private void onModeViewClick(View view) {
        sPreferences.edit().putInt("mode_view", sPreferences.getInt("mode_view", 0) == 1 ? 0 : 1).apply();
        setupContentAdapter();
    }

    // ====== categorias ======

    void loadCategories() {
        showLoadingView(this);
        executor.execute(this::loadCategoriesFromDb);
    }

    /**
     * Runs on the worker. An empty category table means the catalogue was never loaded.
     */
    private void loadCategoriesFromDb() {
        if (type == 0) {
            List<LiveCategory> categories = new ArrayList<>();
            categories.add(newLiveCategory("all", "Todos"));
            categories.add(newLiveCategory("fav", "Favoritos"));
            List<LiveCategory> saved = db.liveCategoryDao().getAll();
            categories.addAll(saved);
            runOnUiThread(saved.isEmpty() ? new ConteudosActionTask(this, 7) : new ConteudosListTask(this, categories, 0));
        } else if (type == 1) {
            List<VodCategory> categories = new ArrayList<>();
            categories.add(newVodCategory("all", "Todos"));
            categories.add(newVodCategory("fav", "Favoritos"));
            categories.add(newVodCategory("history", "Assistidos recentemente"));
            List<VodCategory> saved = db.vodCategoryDao().getAll();
            categories.addAll(saved);
            runOnUiThread(saved.isEmpty() ? new ConteudosActionTask(this, 7) : new ConteudosListTask(this, categories, 1));
        } else {
            List<SeriesCategory> categories = new ArrayList<>();
            categories.add(newSeriesCategory("all", "Todos"));
            categories.add(newSeriesCategory("fav", "Favoritos"));
            categories.add(newSeriesCategory("history", "Assistidos recentemente"));
            List<SeriesCategory> saved = db.seriesCategoryDao().getAll();
            categories.addAll(saved);
            runOnUiThread(saved.isEmpty() ? new ConteudosActionTask(this, 7) : new ConteudosListTask(this, categories, 2));
        }
    }

    private static LiveCategory newLiveCategory(String id, String name) {
        LiveCategory category = new LiveCategory();
        category.setCategory_id(id);
        category.setCategory_name(name);
        return category;
    }

    private static VodCategory newVodCategory(String id, String name) {
        VodCategory category = new VodCategory();
        category.setCategory_id(id);
        category.setCategory_name(name);
        return category;
    }

    private static SeriesCategory newSeriesCategory(String id, String name) {
        SeriesCategory category = new SeriesCategory();
        category.setCategory_id(id);
        category.setCategory_name(name);
        return category;
    }

    public static void showLiveCategories(ConteudosActivity activity, List<LiveCategory> categories) {
        activity.rv_categories.setAdapter(new LiveCategoriesAdapterTV(activity, categories, activity));
        activity.openCategory(categories.get(0).getCategory_id(), categories.get(0).getCategory_name(), false);
    }

    public static void showVodCategories(ConteudosActivity activity, List<VodCategory> categories) {
        activity.rv_categories.setAdapter(new VodCategoriesAdapterTV(activity, categories, activity));
        activity.openCategory(categories.get(0).getCategory_id(), categories.get(0).getCategory_name(), false);
    }

    public static void showSeriesCategories(ConteudosActivity activity, List<SeriesCategory> categories) {
        activity.rv_categories.setAdapter(new SeriesCategoriesAdapterTV(activity, categories, activity));
        activity.openCategory(categories.get(0).getCategory_id(), categories.get(0).getCategory_name(), false);
    }

    /**
     * The rail adapters call these after their own parental check: authenticated is true only
     * when a locked category was opened with the PIN or fingerprint.
     */
    @Override
    public void CategoryClickListener(LiveCategory category, int index, boolean authenticated) {
        openCategory(category.getCategory_id(), category.getCategory_name(), authenticated);
    }

    @Override
    public void CategoryClickListener(VodCategory category, int index, boolean authenticated) {
        openCategory(category.getCategory_id(), category.getCategory_name(), authenticated);
    }

    @Override
    public void CategoryClickListener(SeriesCategory category, int index, boolean authenticated) {
        openCategory(category.getCategory_id(), category.getCategory_name(), authenticated);
    }

    private void openCategory(String id, String name, boolean unlocked) {
        categoryId = id;
        categoryName = LiveCategoriesAdapterTV.removeEmojis(name).trim();
        catUnlocked = unlocked;
        tv_category.setText(categoryName);
        loadContents();
    }

    // ====== conteúdos ======

    void loadContents() {
        showLoadingView(this);
        executor.execute(this::loadContentsFromDb);
    }

    /**
     * Runs on the worker: the favourites come from the favourites database, the recently watched
     * from the play history (newest first), the rest from the catalogue.
     */
    private void loadContentsFromDb() {
        final String id = categoryId;
        if ("fav".equals(categoryId)) {
            List<?> favorites = type == 0 ? dbFav.liveChannelDao().getAll() : type == 1 ? dbFav.vodDao().getAll() : dbFav.seriesDao().getAll();
            runOnUiThread(new ConteudosArrayListTask(this, new ArrayList<>(favorites), 0));
        } else if ("history".equals(categoryId)) {
            ArrayList<Object> watched = new ArrayList<>();
            for (HistoryItem item : Utils.getHistoryPlays(this)) {
                Object content = null;
                if (type == 1 && "movie".equals(item.getContent_type())) {
                    content = db.vodDao().getVodByStreamId(item.getContent_id());
                } else if (type == 2 && "series".equals(item.getContent_type())) {
                    content = db.seriesDao().getSeriesByStreamId(item.getSeries_id());
                }
                if (content != null) watched.add(content);
            }
            runOnUiThread(new ConteudosArrayListTask(this, watched, 1));
        } else {
            boolean all = "all".equals(categoryId);
            List<?> list;
            if (type == 0) {
                list = all ? db.liveChannelDao().getAll() : db.liveChannelDao().getChannelsByCategoryId(categoryId);
            } else if (type == 1) {
                list = all ? db.vodDao().getAll() : db.vodDao().getVodsByCategoryId(categoryId);
            } else {
                list = all ? db.seriesDao().getAll() : db.seriesDao().getSeriesByCategoryId(categoryId);
            }
            runOnUiThread(() -> {
                // Resultado de uma categoria já trocada: a carga mais recente mostra a sua
                if (id.equals(categoryId)) new ConteudosListTask(this, list, 3 + type).run();
            });
        }
    }

    /**
     * Puts the list in the grid's list (the adapter keeps that reference).
     */
    @SuppressWarnings("unchecked")
    private void setList(List<?> list, boolean parental, boolean unlocked) {
        if (type == 0) {
            canais.clear();
            canais.addAll((List<LiveChannel>) list);
        } else if (type == 1) {
            vods.clear();
            vods.addAll((List<Vod>) list);
        } else {
            series.clear();
            series.addAll((List<Series>) list);
        }
        // Itens de várias categorias mostram o indicador parental e verificam cada um a sua
        parentalIndicator = parental;
        listUnlocked = unlocked;
        applyAdapterFlags();
    }

    private int listSize() {
        return type == 0 ? canais.size() : type == 1 ? vods.size() : series.size();
    }

    public static void showLiveStreams(ConteudosActivity activity, List<LiveChannel> list) {
        activity.showCategoryList(list);
    }

    public static void showVods(ConteudosActivity activity, List<Vod> list) {
        activity.showCategoryList(list);
    }

    public static void showSeries(ConteudosActivity activity, List<Series> list) {
        activity.showCategoryList(list);
    }

    private void showCategoryList(List<?> list) {
        setList(list, "all".equals(categoryId), catUnlocked);
        tv_info.setText("Nenhum conteúdo nesta categoria.");
        finishLoading(this);
    }

    public static void showFavorites(ConteudosActivity activity, ArrayList<?> list) {
        activity.setList(list, true, false);
        activity.tv_info.setText("Nenhum favorito ainda. Segure OK sobre um item para favoritá-lo.");
        finishLoading(activity);
    }

    public static void showHistory(ConteudosActivity activity, ArrayList<?> list) {
        activity.setList(list, true, false);
        activity.tv_info.setText("Nada assistido ainda.");
        finishLoading(activity);
    }

    /**
     * Search results replace the grid while the field keeps the focus; ConteudosSearchWatcher shows
     * the count or the "no results" notice.
     */
    public static void showSearchResults(ConteudosActivity activity, ArrayList<?> list) {
        activity.setList(list, true, false);
        hideEmptyView(activity);
        showContentView(activity);
        refreshAdapter(activity);
    }

    // ====== estados da tela ======

    public static void showLoadingView(ConteudosActivity activity) {
        activity.pb_conteudos.setVisibility(View.VISIBLE);
    }

    public static void hideLoadingView(ConteudosActivity activity) {
        activity.pb_conteudos.setVisibility(View.GONE);
    }

    public static void showEmptyView(ConteudosActivity activity) {
        activity.nofav.setVisibility(View.VISIBLE);
    }

    public static void hideEmptyView(ConteudosActivity activity) {
        activity.nofav.setVisibility(View.GONE);
    }

    public static void showContentView(ConteudosActivity activity) {
        activity.error_layout.setVisibility(View.GONE);
        activity.rv_conteudos.setVisibility(View.VISIBLE);
    }

    public static void refreshAdapter(ConteudosActivity activity) {
        RecyclerView.Adapter<?> adapter = activity.rv_conteudos.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * After a category opens, the first item takes the focus (posted: its row must be laid out),
     * unless the search field has it.
     */
    public static void focusFirstItem(ConteudosActivity activity) {
        RecyclerView.ViewHolder holder = activity.rv_conteudos.findViewHolderForAdapterPosition(0);
        if (holder != null && !activity.et_search.hasFocus()) {
            holder.itemView.requestFocus();
        }
    }

    /**
     * No category of this type: the catalogue was never loaded (or has none of this type).
     */
    public static void showErrorView(ConteudosActivity activity) {
        hideLoadingView(activity);
        activity.rv_conteudos.setVisibility(View.GONE);
        activity.error_layout.setVisibility(View.VISIBLE);
    }

    public static void finishLoading(ConteudosActivity activity) {
        hideLoadingView(activity);
        refreshAdapter(activity);
        if (activity.listSize() == 0) {
            showEmptyView(activity);
        } else {
            hideEmptyView(activity);
            showContentView(activity);
            activity.rv_conteudos.post(new ConteudosActionTask(activity, 6));
        }
    }

    // ====== cliques ======

    @Override
    public void CanaisClickListener(LiveChannel channel) {
        Utils.loadAction(this, channel, null, null, channel.getCategory_id());
    }

    @Override
    public void VodClickListener(Vod vod) {
        Utils.loadAction(this, null, vod, null, vod.getCategory_id());
    }

    @Override
    public void SerieClickListener(Series serie) {
        Utils.loadAction(this, null, null, serie, serie.getCategory_id());
    }
}
