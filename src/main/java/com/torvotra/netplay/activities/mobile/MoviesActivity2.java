/*
 * Shows the movie catalogue from the local database, filtered by a category picked in a side panel
 * and sorted by the order saved under "orderby" in shared preferences. Every database read runs on
 * a single-thread executor. Results return to the main thread through runOnUiThread, or through a
 * main-looper Handler for parental checks. categoryId and position hold the current selection, and
 * each reload refills listVods in place behind one VodAdapter. Picking a category, or a movie from
 * the "all" list or from search, first asks whether its category is parental-locked and, if so,
 * goes through biometric or PIN authentication. A local broadcast receiver, registered only
 * between onResume and onPause, refreshes the changed item when a favourite status changes.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaos.view.PinView;
import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.torvotra.netplay.R;
import com.torvotra.netplay.ViewActionClickListener;
import com.torvotra.netplay.adapter.VodAdapter;
import com.torvotra.netplay.adapter.VodCategoriesAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.fragments.mobile.MoviesFavFragment;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.models.VodCategory;
import com.torvotra.netplay.utils.InputValidator;
import com.torvotra.netplay.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Filmes por categoria, gêmea de SeriesActivity2: painel de categorias, as quatro ordens
 * ("orderby": padrão, A-Z, Z-A, adicionados recentemente), pesquisa, aba de favoritos e controle
 * parental nas categorias bloqueadas. Um filme abre DetailsMovieActivity.
 */
public class MoviesActivity2 extends AppCompatActivity implements VodListener, CategoryListener,
        TabLayout.OnTabSelectedListener, SimpleSearchView.SearchViewListener {

    /**
     * Database handle; every read through it in this class runs on executor.
     */
    AppDatabase db;
    /**
     * Holds the orderby, use_fingerprint, parental_password and parental_question values read
     * below.
     */
    private SharedPreferences sharedPreferences;
    private MaterialButton btnCategories;
    private RecyclerView rvVods, rvCategories;
    ProgressBar pbVods;
    private ConstraintLayout containerCategories;
    private RelativeLayout rvMain;
    private FrameLayout flSearch;
    SimpleSearchView searchView;
    private View fm;
    private LinearLayout btnSearch;
    RecyclerView rvSearch;
    LinearLayout containerSearchInfo, containerSearchNoResult;
    TextView tvSearchInfo, tvSearchNoResult;
    private VodAdapter adapter;
    /**
     * The list handed to the adapter; showVods clears and refills it rather than reassigning it.
     */
    private final List<Vod> listVods = new ArrayList<>();
    /**
     * Selected category id, where "all" means every movie; written on the main thread by
     * setupCategories and loadCategoryParental.
     */
    private String categoryId;
    private int position = 0;
    /**
     * One thread for the movie and category reads, so they run in the order they were asked for.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Registered in onResume and unregistered in onPause, so it listens only while the activity is
     * resumed.
     */
    private final BroadcastReceiver favStatusReceiver = new FavStatusReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conteudos_mobile2);

        sharedPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        db = AppDatabase.getInstance(this);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new MoviesClickListener(this, 0));
        btnSearch = findViewById(R.id.container_search);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(new MoviesClickListener(this, 1));
        LinearLayout btnOrderBy = findViewById(R.id.btn_extra);
        btnOrderBy.setOnClickListener(new MoviesClickListener(this, 2));
        ImageView iconOrderBy = findViewById(R.id.icon_button_extra);
        iconOrderBy.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_orderby_white));

        btnCategories = findViewById(R.id.btn_categories);
        rvCategories = findViewById(R.id.rv_categories);
        rvVods = findViewById(R.id.rv_conteudos);
        // The search grid uses the same column calculation with the same width argument.
        rvVods.setLayoutManager(new GridLayoutManager(this, SeriesActivity2.calculateNoOfColumns(this, 120)));
        pbVods = findViewById(R.id.pb_conteudos);
        containerCategories = findViewById(R.id.container_categories);
        rvMain = findViewById(R.id.relativeLayout);
        flSearch = findViewById(R.id.fl_search);
        fm = findViewById(R.id.fragmentContainer);

        searchView = findViewById(R.id.searchView);
        searchView.setHint("Pesquise por filmes...");
        searchView.setOnSearchViewListener(this);
        searchView.setOnQueryTextListener(new MoviesSearchListener(this));
        rvSearch = findViewById(R.id.rv_search);
        containerSearchInfo = findViewById(R.id.container_search_info);
        containerSearchNoResult = findViewById(R.id.container_search_noresult);
        tvSearchInfo = findViewById(R.id.tv_search_info);
        tvSearchNoResult = findViewById(R.id.tv_message);
        tvSearchInfo.setText("Pesquise por todos os filmes na sua playlist.");

        FloatingActionButton closeCategories = findViewById(R.id.fab_close_categories);
        closeCategories.setOnClickListener(v -> hideCategories());
        btnCategories.setOnClickListener(this::onCategoriesButtonClick);

        // onTabSelected shows or hides this fragment's container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new MoviesFavFragment()).commit();
        TabLayout tabs2 = findViewById(R.id.tabs2);
        // Index 0 is the movie grid; onTabSelected treats index 1 as favourites.
        tabs2.getTabAt(0).setText("FILMES");
        tabs2.addOnTabSelectedListener(this);

        // The first movie load is started from setupCategories once categoryId has a value.
        executor.execute(this::loadAllCategories);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favStatusReceiver);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops queued reads and interrupts a running one.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, and it leaves the screen only when no search is open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    // ====== entradas chamadas pelos despachantes ======

    public static void onBackClicked(MoviesActivity2 activity, View view) {
        // Goes through onBackPressed, so the toolbar arrow also closes an open search first.
        activity.onBackPressed();
    }

    public static void onSearchClicked(MoviesActivity2 activity, View view) {
        activity.searchView.showSearch();
    }

    public static void onSortClicked(MoviesActivity2 activity, View view) {
        activity.showOrderByDialog();
    }

    /**
     * Only checkedId decides the new order; radioGroup is not used.
     */
    public static void onSortOptionChecked(MoviesActivity2 activity, AlertDialog dialog, RadioGroup radioGroup, int checkedId) {
        activity.onOrderBySelected(dialog, checkedId);
    }

    public static void onLoadStarted(MoviesActivity2 activity) {
        activity.pbVods.setVisibility(View.VISIBLE);
    }

    public static void onLoadFinished(MoviesActivity2 activity) {
        activity.pbVods.setVisibility(View.GONE);
    }

    public static void onArrayListLoaded(MoviesActivity2 activity, ArrayList categories) {
        activity.setupCategories(categories);
    }

    public static void onListLoaded(MoviesActivity2 activity, List vods) {
        activity.showVods(vods);
    }

    public static void notifyCheckComplete(VodCatParentalAdapter.OnCheckCompleteListener listener, boolean isParental) {
        listener.onComplete(isParental);
    }

    public static void onDialogClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The answer check is left to Utils, given the recovery dialog's input field and its four code
     * views.
     */
    public static void onInputDialogClick(MoviesActivity2 activity, TextInputEditText editText, TextView tvCode1, TextView tvCode2, TextView tvCode3, TextView tvCode4, View view) {
        Utils.checkParentalAnswer(editText, activity.sharedPreferences, tvCode1, tvCode2, tvCode3, tvCode4, view);
    }

    /**
     * currentPosition is the selection before the cancelled attempt, which onPinDialogCancel
     * restores in the panel.
     */
    public static void onDialogCancelled(MoviesActivity2 activity, int currentPosition, DialogInterface dialogInterface) {
        activity.onPinDialogCancel(currentPosition);
    }

    // ====== categorias ======

    private void loadAllCategories() {
        // Adding this entry first means the list is never empty, and index 0 means every movie.
        VodCategory allCategory = new VodCategory();
        allCategory.setCategory_id("all");
        allCategory.setCategory_name("Todos");
        ArrayList<VodCategory> categories = new ArrayList<>();
        categories.add(allCategory);
        categories.addAll(db.vodCategoryDao().getAll());
        runOnUiThread(new MobileTaskRunner(9, this, categories));
    }

    private void setupCategories(ArrayList<VodCategory> categories) {
        rvCategories.setLayoutManager(new LinearLayoutManager(this));
        rvCategories.setAdapter(new VodCategoriesAdapter(this, categories, this));
        // Reading entry 0 relies on the "all" entry added by loadAllCategories.
        btnCategories.setText(SeriesActivity2.removeEmojis(categories.get(0).getCategory_name()));
        categoryId = categories.get(0).getCategory_id();
        carregarVods();
    }

    private void onCategoriesButtonClick(View view) {
        // Scrolls so the current selection is visible when the panel opens.
        rvCategories.scrollToPosition(position);
        btnCategories.setVisibility(View.INVISIBLE);
        containerCategories.setVisibility(View.VISIBLE);
        // Blocking descendant focus keeps grid items from taking focus while the panel covers
        // them; hideCategories sets FOCUS_AFTER_DESCENDANTS again.
        rvVods.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private void hideCategories() {
        containerCategories.setVisibility(View.GONE);
        btnCategories.setVisibility(View.VISIBLE);
        rvVods.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void CategoryClickListener(VodCategory category, int position) {
        // Tapping the category already shown only closes the panel, with no reload and no parental
        // check.
        if (position == this.position) {
            hideCategories();
            return;
        }
        // The lookup runs on the executor, and this callback runs on the main thread through the
        // Handler in checkIsParental.
        checkIsParental(category.getCategory_id(), isParental -> {
            hideCategories();
            if (isParental) {
                // The old position is passed so a cancelled PIN can restore it. On the PIN path
                // the new position is applied only after the correct PIN is entered.
                authenticateParental(this.position, position, category);
            } else {
                loadCategoryParental(category, position);
            }
        });
    }

    void loadCategoryParental(VodCategory category, int newPosition) {
        // position and categoryId change together on the main thread before the reload reads
        // categoryId on the executor.
        position = newPosition;
        categoryId = category.getCategory_id();
        hideCategories();
        btnCategories.setText(SeriesActivity2.removeEmojis(category.getCategory_name().trim()));
        carregarVods();
    }

    // ====== filmes e ordem ======

    private void carregarVods() {
        // Reads run one at a time in the order queued, so results are posted in request order and
        // the latest request's list is shown last.
        executor.execute(this::loadVodsFromDb);
    }

    /**
     * Roda no executor. Uma ordem desconhecida em "orderby" deixa a lista vazia, como em
     * SeriesActivity2.
     */
    private void loadVodsFromDb() {
        runOnUiThread(new MoviesRunnable(this, 0));
        List<Vod> vods = Collections.emptyList();
        // Falls back to "default" when no order is saved. For example, "za" with categoryId "12"
        // runs getVodsByCategoryIdZA("12"), and "za" with "all" runs getAllZA().
        String orderBy = sharedPreferences.getString("orderby", "default");
        // The write of categoryId happens before this task is submitted, so the executor thread
        // sees it.
        boolean all = categoryId.equals("all");
        switch (orderBy) {
            case "az":
                vods = all ? db.vodDao().getAllAZ() : db.vodDao().getVodsByCategoryIdAZ(categoryId);
                break;
            case "za":
                vods = all ? db.vodDao().getAllZA() : db.vodDao().getVodsByCategoryIdZA(categoryId);
                break;
            case "topadded":
                vods = all ? db.vodDao().getAllAddedDesc() : db.vodDao().getVodsByCategoryIdAddedDesc(categoryId);
                break;
            case "default":
                vods = all ? db.vodDao().getAll() : db.vodDao().getVodsByCategoryId(categoryId);
                break;
        }
        // Both posts join the main-thread queue in this order, after the one sent before the
        // query.
        runOnUiThread(new MobileTaskRunner(8, this, vods));
        runOnUiThread(new MoviesRunnable(this, 1));
    }

    private void showVods(List<Vod> vods) {
        // Clearing and refilling keeps the same list object the adapter was given.
        listVods.clear();
        listVods.addAll(vods);
        if (adapter == null) {
            adapter = new VodAdapter(this, listVods, this);
            rvVods.setAdapter(adapter);
        }
        // The indicator is on only for "all", which matches VodClickListener: only there does each
        // movie get its own parental check.
        adapter.setParentalIndicator(categoryId.equals("all"));
        adapter.notifyDataSetChanged();
        // Every reload returns the grid to the top.
        rvVods.scrollToPosition(0);
    }

    private void showOrderByDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_orderby_mobile, null);
        RadioGroup radioGroup = dialogView.findViewById(R.id.rb_orderby_group);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransparent).setView(dialogView).create();
        dialog.show();
        // A ordem atual é marcada antes do listener, para não gravar e recarregar à toa.
        switch (sharedPreferences.getString("orderby", "default")) {
            case "az":
                radioGroup.check(R.id.rb_orderby_az);
                break;
            case "default":
                radioGroup.check(R.id.rb_orderby_default);
                break;
            case "topadded":
                radioGroup.check(R.id.rb_orderby_topadded);
                break;
            case "za":
                radioGroup.check(R.id.rb_orderby_za);
                break;
        }
        // Attached after the current order is checked, so only a user choice reaches
        // onOrderBySelected.
        radioGroup.setOnCheckedChangeListener(new MoviesRadioListener(this, dialog, 0));
    }

    private void onOrderBySelected(AlertDialog dialog, int checkedId) {
        // Any id other than the three named ones maps to "default", so the saved value is always
        // one of the four cases loadVodsFromDb handles.
        String orderBy = checkedId == R.id.rb_orderby_az ? "az"
                : checkedId == R.id.rb_orderby_za ? "za"
                : checkedId == R.id.rb_orderby_topadded ? "topadded" : "default";
        // apply writes to disk in the background, but the in-memory value is already updated when
        // the queued load reads "orderby".
        sharedPreferences.edit().putString("orderby", orderBy).apply();
        dialog.dismiss();
        carregarVods();
    }

    /**
     * Na lista "Todos" cada filme confere a própria categoria; uma categoria escolhida já passou
     * pelo controle parental.
     */
    @Override
    public void VodClickListener(Vod vod) {
        // Search results can come from any category, so they get the same per-movie check as the
        // "all" list.
        if (categoryId.equals("all") || searchView.isSearchOpen()) {
            checkIsParental(vod.getCategory_id(), isParental -> {
                if (isParental) {
                    Utils.authenticateParental(this, null, vod, null, null);
                } else {
                    Utils.loadAction(this, null, vod, null, null);
                }
            });
        } else {
            Utils.loadAction(this, null, vod, null, null);
        }
    }

    /**
     * Queued on the same executor, so a check waits behind any pending movie load. Its result is
     * posted to the main looper so the listener runs on the UI thread.
     */
    public void checkIsParental(String categoryId, VodCatParentalAdapter.OnCheckCompleteListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> mainHandler.post(new ParentalCheckRunnable(listener, db.parentalMoviesDao().categoryExists(categoryId), 0)));
    }

    private void updateItem(String streamId) {
        // The adapter check in the loop condition skips the scan before the first load. Only the
        // first row with a matching stream id is refreshed.
        for (int i = 0; adapter != null && i < listVods.size(); i++) {
            if (listVods.get(i).getStream_id().equals(streamId)) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    // ====== abas e pesquisa ======

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any tab index other than 1 shows the movie grid, the category button and the search
        // button.
        boolean fav = tab.getPosition() == 1;
        rvVods.setVisibility(fav ? View.GONE : View.VISIBLE);
        fm.setVisibility(fav ? View.VISIBLE : View.GONE);
        btnCategories.setVisibility(fav ? View.GONE : View.VISIBLE);
        btnSearch.setVisibility(fav ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onSearchViewShown() {
        // The search layout replaces the main layout instead of sitting on top of it.
        rvMain.setVisibility(View.GONE);
        flSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchViewClosed() {
        flSearch.setVisibility(View.GONE);
        rvMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchViewShownAnimation() {
    }

    @Override
    public void onSearchViewClosedAnimation() {
    }

    /**
     * Builds a new adapter for each result set and keeps no reference to it. The parental
     * indicator is always on here because results span all categories.
     */
    void showSearchResults(List<Vod> found) {
        containerSearchInfo.setVisibility(View.GONE);
        containerSearchNoResult.setVisibility(View.GONE);
        VodAdapter searchAdapter = new VodAdapter(this, found, this);
        searchAdapter.setParentalIndicator(true);
        InputValidator.setGridColumns(SeriesActivity2.calculateNoOfColumns(this, 120), rvSearch);
        rvSearch.setAdapter(searchAdapter);
    }

    // ====== controle parental ======

    public void authenticateParental(int currentPosition, int newPosition, VodCategory category) {
        // The callback receives both positions, so it can either commit the new category or
        // restore the old one.
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new MoviesBiometricCallback(this, currentPosition, newPosition, category));
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticação Biométrica")
                .setSubtitle("Toque no sensor de biometria")
                .setNegativeButtonText("Digitar PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        // Biometrics are used only when the use_fingerprint preference is on and a strong
        // biometric is available and enrolled; otherwise the PIN dialog opens.
        if (sharedPreferences.getBoolean("use_fingerprint", false)
                && BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            biometricPrompt.authenticate(promptInfo);
        } else {
            showPinDialog(currentPosition, newPosition, category);
        }
    }

    public void showPinDialog(int currentPosition, int newPosition, VodCategory category) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_parental_pin, null);
        PinView pinView = dialogView.findViewById(R.id.pinview);
        MaterialButton btnForgotPass = dialogView.findViewById(R.id.btn_forgot_pass);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransparent).setView(dialogView).create();
        // Dims what lies behind the dialog to half strength.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        // cancel() rather than dismiss(), so the cancel listener restores the previous selection
        // before the recovery dialog opens.
        btnForgotPass.setOnClickListener(v -> {
            dialog.cancel();
            showForgotPassDialog();
        });
        // The new position travels with the watcher and is applied only when the PIN matches.
        pinView.addTextChangedListener(new PinWatcher(pinView, dialog, category, newPosition));
        // Fires on back, outside touch or the forgot button. The PIN-success path calls dismiss
        // instead, which does not fire this listener.
        dialog.setOnCancelListener(new DialogCancelListener(this, currentPosition, 1));
    }

    private void onPinDialogCancel(int currentPosition) {
        hideCategories();
        // Avoids calling setSelectedPosition before the category adapter exists.
        if (rvCategories.getAdapter() != null) {
            ((VodCategoriesAdapter) rvCategories.getAdapter()).setSelectedPosition(currentPosition);
        }
    }

    public void showForgotPassDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_recovery_parental, null);
        TextView tvCode1 = dialogView.findViewById(R.id.tv_code_1);
        TextView tvCode2 = dialogView.findViewById(R.id.tv_code_2);
        TextView tvCode3 = dialogView.findViewById(R.id.tv_code_3);
        TextView tvCode4 = dialogView.findViewById(R.id.tv_code_4);
        TextView tvQuestion = dialogView.findViewById(R.id.tv_question);
        TextInputEditText etResponse = dialogView.findViewById(R.id.et_response);
        MaterialButton btnShowPass = dialogView.findViewById(R.id.btn_showpass);
        MaterialButton closeDialog = dialogView.findViewById(R.id.dialog_close);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransparent).setView(dialogView).create();
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        // Shows the saved recovery question, or nothing if none is saved.
        tvQuestion.setText(sharedPreferences.getString("parental_question", ""));
        btnShowPass.setOnClickListener(new ViewActionClickListener(this, etResponse, tvCode1, tvCode2, tvCode3, tvCode4, 2));
        closeDialog.setOnClickListener(new MenuClickListener(dialog, 6));
    }

    /**
     * Confere o PIN a cada dígito; com o PIN certo a categoria abre.
     */
    private class PinWatcher implements TextWatcher {
        private final PinView pinView;
        private final AlertDialog dialog;
        private final VodCategory category;
        private final int newPosition;

        PinWatcher(PinView pinView, AlertDialog dialog, VodCategory category, int newPosition) {
            this.pinView = pinView;
            this.dialog = dialog;
            this.category = category;
            this.newPosition = newPosition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole PIN from the view rather than the changed fragment s.
            String code = pinView.getText().toString();
            // Checked on every change. For example, with a saved PIN of 1234 the category opens as
            // soon as the input reads 1234; any other four digits show the error. An empty input
            // is never accepted.
            if (!code.isEmpty() && code.equals(sharedPreferences.getString("parental_password", ""))) {
                // The category loads before dismiss, and dismiss does not fire the cancel
                // listener, so the old position is not restored over the new one.
                loadCategoryParental(category, newPosition);
                dialog.dismiss();
            } else if (code.length() == 4) {
                pinView.setError("Pin incorreto");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class FavStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only the row whose stream id matches the broadcast's stream_id extra.
            updateItem(intent.getStringExtra("stream_id"));
        }
    }
}
