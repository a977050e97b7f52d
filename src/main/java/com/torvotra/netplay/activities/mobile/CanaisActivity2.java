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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.torvotra.netplay.ParentalCheckRunnable;
import com.torvotra.netplay.R;
import com.torvotra.netplay.ViewActionClickListener;
import com.torvotra.netplay.adapter.CanaisAdapter;
import com.torvotra.netplay.adapter.LiveCategoriesAdapter;
import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.fragments.mobile.CanaisFavFragment;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.utils.InputValidator;
import com.torvotra.netplay.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Canais ao vivo por categoria: painel de categorias, grade ou lista (preferência "mode_view", que
 * só esta tela grava), aba de favoritos, pesquisa e controle parental nas categorias bloqueadas.
 * Um canal abre o player pelo Utils.
 */
public class CanaisActivity2 extends AppCompatActivity implements CanaisListener, CategoryListener,
        TabLayout.OnTabSelectedListener, SimpleSearchView.SearchViewListener {

    /**
     * Only queried from tasks on the executor, never directly on the UI thread.
     */
    AppDatabase db;
    private SharedPreferences sharedPreferences;
    private MaterialButton btnCategories;
    private RecyclerView rvCanais, rvCategories;
    ProgressBar pbCanais;
    private ConstraintLayout containerCategories;
    private RelativeLayout rvMain;
    private FrameLayout flSearch;
    SimpleSearchView searchView;
    private View fm;
    private ImageView iconModeView;
    private LinearLayout btnSearch;
    RecyclerView rvSearch;
    LinearLayout containerSearchInfo, containerSearchNoResult;
    TextView tvSearchInfo, tvSearchNoResult;
    /**
     * Null until the first showChannels; applyModeView replaces it, and updateItem skips work
     * while it is null.
     */
    private CanaisAdapter adapter;
    /**
     * One list instance shared with every CanaisAdapter built here, so it is cleared and refilled
     * rather than replaced.
     */
    private final List<LiveChannel> listCanais = new ArrayList<>();
    /**
     * "all" stands for every channel. It is null until setupCategories runs, so showChannels and
     * channel clicks depend on the categories having loaded first.
     */
    private String categoryId;
    private int position = 0;
    /**
     * One thread for the channel and category reads, so they run in the order they were asked for.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Registered in onResume and unregistered in onPause.
     */
    private final BroadcastReceiver favStatusReceiver = new FavStatusReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canais_mobile);

        // Estas preferências guardam "mode_view", "use_fingerprint" e o PIN, a pergunta e a resposta
        // do controle parental.
        sharedPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        db = AppDatabase.getInstance(this);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new CanaisClickListener(this, 0));
        btnSearch = findViewById(R.id.container_search);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(new CanaisClickListener(this, 1));

        btnCategories = findViewById(R.id.btn_categories);
        rvCategories = findViewById(R.id.rv_categories);
        rvCanais = findViewById(R.id.rv_conteudos);
        pbCanais = findViewById(R.id.pb_conteudos);
        containerCategories = findViewById(R.id.container_categories);
        rvMain = findViewById(R.id.relativeLayout);
        flSearch = findViewById(R.id.fl_search);
        fm = findViewById(R.id.fragmentContainer);

        searchView = findViewById(R.id.searchView);
        searchView.setHint("Pesquise por canais...");
        // This activity handles the show and close events that swap the layouts; the query text
        // goes to CanaisSearchListener.
        searchView.setOnSearchViewListener(this);
        searchView.setOnQueryTextListener(new CanaisSearchListener(this));
        rvSearch = findViewById(R.id.rv_search);
        containerSearchInfo = findViewById(R.id.container_search_info);
        containerSearchNoResult = findViewById(R.id.container_search_noresult);
        tvSearchInfo = findViewById(R.id.tv_search_info);
        tvSearchNoResult = findViewById(R.id.tv_message);
        tvSearchInfo.setText("Pesquise por todos os canais na sua playlist.");

        // Alterna entre grade e lista.
        iconModeView = findViewById(R.id.icon_button_extra);
        iconModeView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mode_grid));
        findViewById(R.id.btn_extra).setOnClickListener(this::onModeViewClick);

        FloatingActionButton closeCategories = findViewById(R.id.fab_close_categories);
        closeCategories.setOnClickListener(v -> hideCategories());
        btnCategories.setOnClickListener(this::onCategoriesButtonClick);

        // No adapter exists yet, so at this point it only sets the layout manager.
        applyModeView();

        // The favorites fragment goes into the container that onTabSelected shows for tab 1.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new CanaisFavFragment()).commit();
        TabLayout tabs2 = findViewById(R.id.tabs2);
        tabs2.getTabAt(0).setText("CANAIS");
        tabs2.addOnTabSelectedListener(this);

        // The spinner stays up until the channel read that follows the category read succeeds or
        // fails.
        pbCanais.setVisibility(View.VISIBLE);
        // First executor task; setupCategories later queues the channel read behind it.
        executor.execute(this::loadAllCategories);
    }

    @Override
    public void onResume() {
        super.onResume();
        // LocalBroadcastManager only delivers to receivers registered at send time, so favorite
        // changes made while this screen is paused do not redraw its rows.
        LocalBroadcastManager.getInstance(this).registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favStatusReceiver);
    }

    @Override
    protected void onDestroy() {
        // The executor takes no new tasks after this; tasks already queued still run.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search before leaving the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    // ====== entradas chamadas pelos despachantes ======

    public static void onBackClicked(CanaisActivity2 activity, View view) {
        activity.onBackPressed();
    }

    public static void onSearchClicked(CanaisActivity2 activity, View view) {
        activity.searchView.showSearch();
    }

    public static void onChannelsLoaded(CanaisActivity2 activity) {
        // Posted right after the channel list is shown, so the spinner hides once the rows are in
        // place.
        activity.pbCanais.setVisibility(View.GONE);
    }

    public static void onChannelsFailed(CanaisActivity2 activity) {
        activity.pbCanais.setVisibility(View.GONE);
        // Failure path of loadChannelsFromDb, reached when the DAO throws a RuntimeException.
        Toast.makeText(activity, "Não foi possível carregar os canais", Toast.LENGTH_SHORT).show();
    }

    public static void onArrayListLoaded(CanaisActivity2 activity, ArrayList categories) {
        // Receives the category list built in loadAllCategories.
        activity.setupCategories(categories);
    }

    public static void onListLoaded(CanaisActivity2 activity, List channels) {
        activity.showChannels(channels);
    }

    public static void onDialogClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onInputDialogClick(CanaisActivity2 activity, TextInputEditText editText, TextView tvCode1, TextView tvCode2, TextView tvCode3, TextView tvCode4, View view) {
        Utils.checkParentalAnswer(editText, activity.sharedPreferences, tvCode1, tvCode2, tvCode3, tvCode4, view);
    }

    public static void onDialogCancelled(CanaisActivity2 activity, int currentPosition, DialogInterface dialogInterface) {
        activity.onPinDialogCancel(currentPosition);
    }

    // ====== categorias ======

    /**
     * Roda no executor. A categoria "Todos" fica sempre em primeiro lugar.
     */
    private void loadAllCategories() {
        LiveCategory allCategory = new LiveCategory();
        allCategory.setCategory_id("all");
        allCategory.setCategory_name("Todos");
        ArrayList<LiveCategory> categories = new ArrayList<>();
        categories.add(allCategory);
        categories.addAll(db.liveCategoryDao().getAll());
        // The list reaches setupCategories on the UI thread through this runnable.
        runOnUiThread(new MobileTaskRunner(6, this, categories));
    }

    private void setupCategories(ArrayList<LiveCategory> categories) {
        rvCategories.setLayoutManager(new LinearLayoutManager(this));
        rvCategories.setAdapter(new LiveCategoriesAdapter(this, categories, this));
        // Index 0 is the "all" entry, so the first load shows every channel while position stays
        // 0.
        btnCategories.setText(SeriesActivity2.removeEmojis(categories.get(0).getCategory_name()));
        categoryId = categories.get(0).getCategory_id();
        carregarCanais();
    }

    private void onCategoriesButtonClick(View view) {
        // Scrolls the panel to the current category and blocks focus in the channel grid while the
        // panel is open, so focus stays in the panel.
        rvCategories.scrollToPosition(position);
        btnCategories.setVisibility(View.INVISIBLE);
        containerCategories.setVisibility(View.VISIBLE);
        rvCanais.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private void hideCategories() {
        containerCategories.setVisibility(View.GONE);
        btnCategories.setVisibility(View.VISIBLE);
        // Lets the channel grid take focus again once the panel is gone.
        rvCanais.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void CategoryClickListener(LiveCategory category, int position) {
        // A categoria já escolhida só fecha o painel.
        if (position == this.position) {
            hideCategories();
            return;
        }
        // The lookup runs on the executor and the callback comes back on the main thread, so the
        // panel closes only after the answer is known.
        checkIsParental(category.getCategory_id(), isParental -> {
            hideCategories();
            if (isParental) {
                // A posição e a categoria só mudam depois de o PIN ou a biometria confirmarem.
                authenticateParental(this.position, position, category);
            } else {
                // A category that is not locked loads at once.
                loadCategoryParental(category, position);
            }
        });
    }

    /**
     * O único lugar em que uma categoria passa a ser a atual.
     */
    void loadCategoryParental(LiveCategory category, int newPosition) {
        position = newPosition;
        categoryId = category.getCategory_id();
        hideCategories();
        btnCategories.setText(SeriesActivity2.removeEmojis(category.getCategory_name().trim()));
        carregarCanais();
    }

    // ====== canais ======

    private void carregarCanais() {
        pbCanais.setVisibility(View.VISIBLE);
        // Queued on the same executor as every other read, so results arrive in request order and
        // the last category asked for is the last one shown.
        executor.execute(this::loadChannelsFromDb);
    }

    private void loadChannelsFromDb() {
        try {
            // "all" reads every channel; any other id reads only that category.
            List<LiveChannel> channels = categoryId.equals("all")
                    ? db.liveChannelDao().getAll()
                    : db.liveChannelDao().getChannelsByCategoryId(categoryId);
            // Two posts in order: the channels are shown first, then the spinner is hidden.
            runOnUiThread(new MobileTaskRunner(7, this, channels));
            runOnUiThread(new CanaisActionTask(this, 0));
        } catch (RuntimeException e) {
            // Only a RuntimeException takes this path, which hides the spinner and shows a toast.
            runOnUiThread(new CanaisActionTask(this, 1));
        }
    }

    /**
     * A lista é preenchida no lugar, pois o adapter guarda a mesma referência. O indicador parental
     * só aparece na lista "Todos", que mistura categorias.
     */
    private void showChannels(List<LiveChannel> channels) {
        listCanais.clear();
        listCanais.addAll(channels);
        // The adapter is created on the first load and reused; later loads only refill the list
        // and notify.
        if (adapter == null) {
            adapter = new CanaisAdapter(this, listCanais, this);
            adapter.setModeView(sharedPreferences.getInt("mode_view", 0));
            rvCanais.setAdapter(adapter);
        }
        // The indicator is on only for "all", the one list here that mixes categories.
        adapter.setParentalIndicator(categoryId.equals("all"));
        adapter.notifyDataSetChanged();
        // Each load starts at the top of the list.
        rvCanais.scrollToPosition(0);
    }

    /**
     * 0 é grade (colunas pela largura da tela), 1 é lista. A escolha vale também para a pesquisa e
     * os favoritos.
     */
    private void applyModeView() {
        int mode = sharedPreferences.getInt("mode_view", 0);
        // Mode 0 is a grid with the column count from SeriesActivity2.calculateNoOfColumns with
        // 120; mode 1 is a one-column grid.
        rvCanais.setLayoutManager(new GridLayoutManager(this, mode == 0 ? SeriesActivity2.calculateNoOfColumns(this, 120) : 1));
        // Rebuilt only when an adapter exists, since the mode is given at construction; an adapter
        // exists only after showChannels, so categoryId is set here.
        if (adapter != null) {
            adapter = new CanaisAdapter(this, listCanais, this);
            adapter.setModeView(mode);
            adapter.setParentalIndicator(categoryId.equals("all"));
            rvCanais.setAdapter(adapter);
        }
    }

    /**
     * Grava o novo modo e avisa a pesquisa e os favoritos, que releem "mode_view".
     */
    private void onModeViewClick(View view) {
        // Flips 0 to 1 and 1 to 0; an unset value reads as 0, so the first tap stores 1.
        int mode = sharedPreferences.getInt("mode_view", 0) == 0 ? 1 : 0;
        sharedPreferences.edit().putInt("mode_view", mode).apply();
        applyModeView();
        // The other lists that read "mode_view" get "UPDATE_GENERAL" with "ischannel" set to true.
        Intent intent = new Intent("UPDATE_GENERAL");
        intent.putExtra("ischannel", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Na lista "Todos" cada canal confere a própria categoria; uma categoria escolhida já passou pelo
     * controle parental.
     */
    @Override
    public void CanaisClickListener(LiveChannel canal) {
        if (categoryId.equals("all") || searchView.isSearchOpen()) {
            checkIsParental(canal.getCategory_id(), isParental -> {
                if (isParental) {
                    Utils.authenticateParental(this, canal, null, null, canal.getCategory_id());
                } else {
                    Utils.loadAction(this, canal, null, null, canal.getCategory_id());
                }
            });
        } else {
            // A chosen category has already been checked, so its channels open without another
            // check.
            Utils.loadAction(this, canal, null, null, canal.getCategory_id());
        }
    }

    public void checkIsParental(String categoryId, LiveCatParentalAdapter.OnCheckCompleteListener listener) {
        // Posting through a main-looper handler brings the listener back to the UI thread, where
        // it changes views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Queued behind any pending channel read on the same executor.
            boolean isParental = db.parentalLivesDao().categoryExists(categoryId);
            mainHandler.post(new ParentalCheckRunnable(listener, isParental, 3));
        });
    }

    private void updateItem(String streamId) {
        // Redraws the first row with that stream id; nothing happens while the adapter is null or
        // when the channel is not in the current list.
        for (int i = 0; adapter != null && i < listCanais.size(); i++) {
            if (listCanais.get(i).getStream_id().equals(streamId)) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    // ====== abas e pesquisa ======

    /**
     * A aba 1 mostra os favoritos e esconde a grade, o botão de categorias e a pesquisa.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 reverses each of these changes.
        boolean fav = tab.getPosition() == 1;
        rvCanais.setVisibility(fav ? View.GONE : View.VISIBLE);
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
        // While search is open it takes the place of the main layout.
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
     * Resultado da pesquisa, no modo de exibição escolhido e com o indicador parental.
     */
    void showSearchResults(List<LiveChannel> found) {
        containerSearchInfo.setVisibility(View.GONE);
        containerSearchNoResult.setVisibility(View.GONE);
        int mode = sharedPreferences.getInt("mode_view", 0);
        // A new adapter for each result list; the parental indicator is always on because results
        // mix categories.
        CanaisAdapter searchAdapter = new CanaisAdapter(this, found, this);
        searchAdapter.setModeView(mode);
        searchAdapter.setParentalIndicator(true);
        // Same column rule as applyModeView, so search matches the chosen mode.
        InputValidator.setGridColumns(mode == 0 ? SeriesActivity2.calculateNoOfColumns(this, 120) : 1, rvSearch);
        rvSearch.setAdapter(searchAdapter);
    }

    // ====== controle parental ======

    /**
     * Biometria só quando o usuário a ativou e há um sensor forte; senão, o PIN.
     */
    public void authenticateParental(int currentPosition, int newPosition, LiveCategory category) {
        // The prompt is built on every call but shown only when the check below passes; its result
        // goes to CanaisBiometricCallback with both positions and the category.
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new CanaisBiometricCallback(this, currentPosition, newPosition, category));
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticação Biométrica")
                .setSubtitle("Toque no sensor de biometria")
                .setNegativeButtonText("Digitar PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        // Needs both the "use_fingerprint" setting and a usable strong biometric; any other
        // canAuthenticate result falls back to the PIN dialog.
        if (sharedPreferences.getBoolean("use_fingerprint", false)
                && BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            biometricPrompt.authenticate(promptInfo);
        } else {
            showPinDialog(currentPosition, newPosition, category);
        }
    }

    public void showPinDialog(int currentPosition, int newPosition, LiveCategory category) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_parental_pin, null);
        PinView pinView = dialogView.findViewById(R.id.pinview);
        MaterialButton btnForgotPass = dialogView.findViewById(R.id.btn_forgot_pass);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransparent).setView(dialogView).create();
        // The dialog's window exists after create, so the dim is set before it is shown.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        // Forgot PIN cancels this dialog first, which also runs the cancel listener and puts the
        // highlight back on the previous category.
        btnForgotPass.setOnClickListener(v -> {
            dialog.cancel();
            showForgotPassDialog();
        });
        // The watcher holds the new position and the category; only a correct PIN applies them.
        pinView.addTextChangedListener(new PinWatcher(pinView, dialog, category, newPosition));
        // Cancelar (também pelo "esqueci o PIN") devolve o destaque à categoria anterior.
        dialog.setOnCancelListener(new DialogCancelListener(this, currentPosition, 0));
    }

    private void onPinDialogCancel(int currentPosition) {
        // The category did not change, so the panel closes and its highlight goes back to
        // currentPosition.
        hideCategories();
        if (rvCategories.getAdapter() != null) {
            ((LiveCategoriesAdapter) rvCategories.getAdapter()).setSelectedPosition(currentPosition);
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
        // The question comes from the preferences, empty if none was saved.
        tvQuestion.setText(sharedPreferences.getString("parental_question", ""));
        btnShowPass.setOnClickListener(new ViewActionClickListener(this, etResponse, tvCode1, tvCode2, tvCode3, tvCode4, 1));
        closeDialog.setOnClickListener(new MenuClickListener(dialog, 3));
    }

    /**
     * Confere o PIN a cada dígito; com o PIN certo a categoria abre.
     */
    private class PinWatcher implements TextWatcher {
        private final PinView pinView;
        private final AlertDialog dialog;
        private final LiveCategory category;
        private final int newPosition;

        PinWatcher(PinView pinView, AlertDialog dialog, LiveCategory category, int newPosition) {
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
            // Reads the whole PIN text on each change, not just the character typed.
            String code = pinView.getText().toString();
            String pin = sharedPreferences.getString("parental_password", "");
            // A match loads the category and then dismisses; a dismiss does not call the cancel
            // listener, so the old highlight is not restored.
            if (!code.isEmpty() && code.equals(pin)) {
                loadCategoryParental(category, newPosition);
                dialog.dismiss();
            } else if (code.length() == 4) {
                // Four characters that do not match mark the field, and shorter input waits
                // without a message: with stored 1234, typing 1, 2, 3, 5 shows the error on the
                // fourth digit.
                pinView.setError("Pin incorreto");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Redesenha o canal cujo favorito mudou em outra lista (pesquisa ou favoritos).
     */
    private class FavStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws the row whose id is in the broadcast's "stream_id" extra.
            updateItem(intent.getStringExtra("stream_id"));
        }
    }
}
