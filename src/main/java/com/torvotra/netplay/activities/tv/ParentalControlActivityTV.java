/*
 * Runs a TV screen where the user sets or changes a parental PIN, with a recovery question and
 * answer, and blocks or unblocks live, movie and series categories. The PIN, question and answer
 * are kept in the "netplay" SharedPreferences; blocked categories are rows in a separate parental
 * DAO for each content type. A tab click sets selectedType and calls initExec, which queues
 * loadCategories on a single-thread executor; the list comes back on the UI thread, and a
 * type-specific adapter is built for the one shared RecyclerView. Category clicks are refused
 * until a PIN exists; otherwise they set isParentalChanged and queue a toggle on the same
 * executor, so loads and toggles run one at a time in the order they were submitted. On back, a
 * local "UPDATE_GENERAL" broadcast is sent only if a category was toggled, and then the screen
 * finishes.
 */
package com.torvotra.netplay.activities.tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.Parental;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.VodCategory;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParentalControlActivityTV extends AppCompatActivity implements View.OnFocusChangeListener {

    private TextInputEditText et_oldpass, et_newpass, et_confirm_newpass;
    private MaterialButton btn_back, btn_savepass, btn_forgot_pass, btn_tv, btn_movies, btn_series;
    /**
     * Type codes passed to initExec and loadCategories; they match the selectedType values 0, 1
     * and 2 that the tab handlers set, so tv, movies and series line up with both.
     */
    int cat_tv = 0, cat_movies = 1, cat_series = 2;
    private AppDatabase db;
    private LiveCatParentalAdapter LiveCatParentalAdapter;
    private VodCatParentalAdapter VodCatParentalAdapter;
    private SeriesCatParentalAdapter SeriesCatParentalAdapter;
    private RecyclerView rv_control_categories;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private Executor executor;
    /**
     * One worker thread, so every category load and every block toggle runs in the order it was
     * submitted and never in parallel; a toggle queued before a tab switch finishes before the new
     * list is read.
     */
    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Index of the tab whose list is shown (0 tv, 1 movies, 2 series); onFocusChange reads it to
     * choose between the selected and unselected color schemes.
     */
    private int selectedType = 0;
    /**
     * Cached once in onCreate and set to false only after saveRecoveryQuestion stores a PIN; while
     * true, the save flow skips the old-PIN check and the old-PIN field stays hidden.
     */
    private boolean password_isempty = false;

    /**
     * Set by any accepted category click, before its database task has run, and read and cleared
     * by the back callback to decide whether other screens are told to refresh.
     */
    public boolean isParentalChanged = false;
    /**
     * Enabled from the start, so it handles every back press once registered in onCreate; both
     * branches finish the activity, and only the changed branch broadcasts first.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (isParentalChanged) {
                isParentalChanged = false;
                // The broadcast is local to this app process and carries no extras; receivers only
                // learn that parental settings may have changed.
                LocalBroadcastManager.getInstance(ParentalControlActivityTV.this)
                        .sendBroadcast(
                                new Intent("UPDATE_GENERAL")
                        );
                finish();
            } else {
                finish();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_tv);
        rv_control_categories = (RecyclerView) findViewById(R.id.rv_control_categories);
        db = AppDatabase.getInstance(this);
        btn_forgot_pass = (MaterialButton) findViewById(R.id.btn_forgot_pass);
        btn_savepass = (MaterialButton) findViewById(R.id.btn_savepass);
        btn_tv = (MaterialButton) findViewById(R.id.btn_tv);
        btn_movies = (MaterialButton) findViewById(R.id.btn_movies);
        btn_series = (MaterialButton) findViewById(R.id.btn_series);
        et_oldpass = (TextInputEditText) findViewById(R.id.et_oldpass);
        et_newpass = (TextInputEditText) findViewById(R.id.et_newpass);
        btn_back = (MaterialButton) findViewById(R.id.btn_back);
        et_confirm_newpass = (TextInputEditText) findViewById(R.id.et_confirm_newpass);
        // Starting colors mark the TV tab as selected, matching selectedType's initial 0 and the
        // initExec(cat_tv) call below.
        btn_tv.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        sharedPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        // One editor is kept for the whole activity; saveRecoveryQuestion writes through it and
        // then calls apply.
        editor = sharedPreferences.edit();
        // Tied to this activity's lifecycle, so the callback is removed automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);


        // A missing key reads as the empty default, so a first run is treated as "no PIN yet".
        password_isempty = sharedPreferences.getString("parental_password", "").isEmpty();
        if (password_isempty) {
            et_oldpass.setVisibility(View.GONE);
        }
        // Recovery is possible only once a question is stored; saveRecoveryQuestion enables the
        // button after the first successful save.
        btn_forgot_pass.setEnabled(!sharedPreferences.getString("parental_question", "").isEmpty());

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the same callback as the system back key so both paths send the broadcast
                // when a category changed.
                callback.handleOnBackPressed();
            }
        });

        btn_savepass.setOnFocusChangeListener(this::onSavePassFocusChange);
        btn_back.setOnFocusChangeListener(this::onBackButtonFocusChange);
        btn_forgot_pass.setOnFocusChangeListener(this::onForgotPassFocusChange);
        // The three tab buttons share the activity's own onFocusChange, which tells them apart by
        // view id.
        btn_tv.setOnFocusChangeListener(this);
        btn_movies.setOnFocusChangeListener(this);
        btn_series.setOnFocusChangeListener(this);
        // Checks run in a fixed order and stop at the first failure, which gets its error message;
        // nothing is saved here, as success only opens the question dialog. Example: new "12" and
        // confirm "12" pass the empty checks but fail the 4-character minimum.
        btn_savepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Se password ainda não definida
                if (password_isempty) {
                    // só precisa validar o campo novo
                    if (et_newpass.getText().toString().isEmpty()) {
                        et_newpass.setError("Campo obrigatório");
                        return;
                    }
                    if (et_confirm_newpass.getText().toString().isEmpty()) {
                        et_confirm_newpass.setError("Campo obrigatório");
                        return;
                    }
                    // Length counts characters, not digits, so any 4 or more characters pass;
                    // showPinDialog and recoverPinFromAnswer rely on this minimum to read four
                    // characters.
                    if (et_newpass.getText().toString().length() < 4) {
                        et_newpass.setError("Necessário pelo menos 4 caracteres");
                        return;
                    }
                    if (!et_newpass.getText().toString()
                            .equals(et_confirm_newpass.getText().toString())) {
                        et_confirm_newpass.setError("PINs não conferem");
                        return;
                    }
                    // se tudo ok, vai salvar nova password
                    showQuestionDialog(et_newpass.getText().toString());
                    return;
                }

                // Se password já existe, validar o antigo também
                if (et_oldpass.getText().toString().isEmpty()) {
                    et_oldpass.setError("Campo obrigatório");
                    return;
                }

                if (et_newpass.getText().toString().isEmpty()) {
                    et_newpass.setError("Campo obrigatório");
                    return;
                }

                if (et_confirm_newpass.getText().toString().isEmpty()) {
                    et_confirm_newpass.setError("Campo obrigatório");
                    return;
                }

                if (et_newpass.getText().toString().length() < 4) {
                    et_newpass.setError("Necessário pelo menos 4 caracteres");
                    return;
                }


                if (!et_newpass.getText().toString()
                        .equals(et_confirm_newpass.getText().toString())) {
                    et_confirm_newpass.setError("PINs não conferem");
                    return;
                }

                // The old PIN is compared only after the new-PIN checks pass, as an exact string
                // match. Example: stored "1234" and typed "1243" give "PIN incorreto" and the
                // dialog is not opened.
                String savedPass = getPreferences(ParentalControlActivityTV.this).getString("parental_password", "");
                if (!savedPass.equals(et_oldpass.getText().toString())) {
                    et_oldpass.setError("PIN incorreto");
                    return;
                }
                // Tudo validado, salvar nova PIN
                showQuestionDialog(et_newpass.getText().toString());
            }

        });


        btn_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPassDialog();
            }
        });

        // Loads the live list first, in line with the TV tab being shown as selected.
        initExec(cat_tv);
        btn_tv.setOnClickListener(this::onTvTabClick);
        btn_movies.setOnClickListener(this::onMoviesTabClick);
        btn_series.setOnClickListener(this::onSeriesTabClick);

    }



    @Override
    protected void onDestroy() {
        // shutdown lets tasks already queued run but makes the executor refuse new ones, so no
        // load or toggle can be queued after this point.
        dbExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Each tab has four looks: focused and selected is white with black text, focused only is
     * highLightColor, selected only is colorAccent, and neither is gray_darkest; the other three
     * all use white text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Botão TV
        if (v.getId() == R.id.btn_tv) {
            // Example: with selectedType 1, focusing the TV tab gives highLightColor, and losing
            // focus gives gray_darkest.
            if (hasFocus) {
                // Se estiver focado
                if (selectedType == 0) {
                    // e também selecionado → branco com texto preto
                    btn_tv.setBackgroundColor(getResources().getColor(R.color.white));
                    btn_tv.setTextColor(Color.BLACK);
                } else {
                    // focado mas não selecionado → highLightColor com texto branco
                    btn_tv.setBackgroundColor(getResources().getColor(R.color.highLightColor));
                    btn_tv.setTextColor(Color.WHITE);
                }
            } else {
                // Se perder foco
                if (selectedType == 0) {
                    // Mas continuar selecionado → colorAccent com texto branco
                    btn_tv.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    btn_tv.setTextColor(Color.WHITE);
                } else {
                    // Cinza escuro e texto branco
                    btn_tv.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    btn_tv.setTextColor(Color.WHITE);
                }
            }
        }
        // Same scheme as the TV tab, keyed on selectedType 1.
        if (v.getId() == R.id.btn_movies) {
            if (hasFocus) {
                // Se estiver focado
                if (selectedType == 1) {
                    // e também selecionado → branco com texto preto
                    btn_movies.setBackgroundColor(getResources().getColor(R.color.white));
                    btn_movies.setTextColor(Color.BLACK);
                } else {
                    // focado mas não selecionado → highLightColor com texto branco
                    btn_movies.setBackgroundColor(getResources().getColor(R.color.highLightColor));
                    btn_movies.setTextColor(Color.WHITE);
                }
            } else {
                // Se perder foco
                if (selectedType == 1) {
                    // Mas continuar selecionado → colorAccent com texto branco
                    btn_movies.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    btn_movies.setTextColor(Color.WHITE);
                } else {
                    // Cinza escuro e texto branco
                    btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    btn_movies.setTextColor(Color.WHITE);
                }
            }
        }
        // Same scheme again, keyed on selectedType 2.
        if (v.getId() == R.id.btn_series) {
            if (hasFocus) {
                // Se estiver focado
                if (selectedType == 2) {
                    // e também selecionado → branco com texto preto
                    btn_series.setBackgroundColor(getResources().getColor(R.color.white));
                    btn_series.setTextColor(Color.BLACK);
                } else {
                    // focado mas não selecionado → highLightColor com texto branco
                    btn_series.setBackgroundColor(getResources().getColor(R.color.highLightColor));
                    btn_series.setTextColor(Color.WHITE);
                }
            } else {
                // Se perder foco
                if (selectedType == 2) {
                    // Mas continuar selecionado → colorAccent com texto branco
                    btn_series.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    btn_series.setTextColor(Color.WHITE);
                } else {
                    // Cinza escuro e texto branco
                    btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    btn_series.setTextColor(Color.WHITE);
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed goes through the back dispatcher, so the toolbar home button
                // reaches the same callback as the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Called on the UI thread by onLiveCategoriesLoaded; each call builds a new adapter and
     * listener and replaces whatever list the shared RecyclerView was showing.
     */
    public void setupCategoryLive(List<LiveCategory> liveCategories) {

        LiveCatParentalAdapter = new LiveCatParentalAdapter(this, liveCategories, new CategoryListener() {

            @Override
            public void CategoryClickListener(LiveCategory liveCategory, int position) {
                // Verifica se password foi definida
                if (getPreferences(ParentalControlActivityTV.this)
                        .getString("parental_password", "")
                        .isEmpty()) {
                    Toast.makeText(
                            ParentalControlActivityTV.this,
                            "Defina um PIN antes",
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }

                isParentalChanged = true;
                // The DAO calls block, so they run on dbExecutor; the click returns at once and
                // the row is redrawn later.
                dbExecutor.execute(() -> {
                    toggleLiveCategory(liveCategory, position);
                });
            }


            // Toggles by existence: if the category id is already in the live parental table its
            // row is deleted (unblock), otherwise a new Parental holding only that id is inserted
            // (block). Example: clicking the same row twice inserts and then deletes, leaving the
            // table as it began.
            private void toggleLiveCategory(LiveCategory liveCategory, int position) {
                if (getDatabase(ParentalControlActivityTV.this)
                        .parentalLivesDao()
                        .categoryExists(liveCategory.getCategory_id())) {

                    // Se estiver bloqueado → desbloquear
                    getDatabase(ParentalControlActivityTV.this)
                            .parentalLivesDao()
                            .deleteByCategory(liveCategory.getCategory_id());

                    // Views may only be touched on the UI thread, so the redraw is posted back
                    // there.
                    runOnUiThread(() -> refreshAfterRemove(position));

                } else {

                    // Se não estiver bloqueado → bloquear
                    Parental parental = new Parental();
                    parental.setCategory_id(liveCategory.getCategory_id());

                    getDatabase(ParentalControlActivityTV.this)
                            .parentalLivesDao()
                            .insert(parental);

                    runOnUiThread(() -> refreshAfterInsert(position));
                }
            }

            private void refreshAfterInsert(int position) {
                // Redraws only the clicked row, on whatever adapter the RecyclerView holds when
                // this runs; the null check avoids a crash if none is set.
                if (getCategoryRecycler(ParentalControlActivityTV.this).getAdapter() != null) {
                    getCategoryRecycler(ParentalControlActivityTV.this)
                            .getAdapter()
                            .notifyItemChanged(position);
                }
            }

            // Same redraw as refreshAfterInsert; the adapter is expected to read the new blocked
            // state when it rebinds the row.
            private void refreshAfterRemove(int position) {
                if (getCategoryRecycler(ParentalControlActivityTV.this).getAdapter() != null) {
                    getCategoryRecycler(ParentalControlActivityTV.this)
                            .getAdapter()
                            .notifyItemChanged(position);
                }
            }

        });

        // A new vertical layout manager is set on each rebuild, together with the new adapter.
        rv_control_categories.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_control_categories.setAdapter(LiveCatParentalAdapter);

    }

    /**
     * Same flow as setupCategoryLive, with series categories and the series parental table.
     */
    public void setupCategorySeries(List<SeriesCategory> seriesCategories) {

        SeriesCatParentalAdapter = new SeriesCatParentalAdapter(this, seriesCategories, new CategoryListener() {


            @Override
            public void CategoryClickListener(SeriesCategory category, int position) {

                if (getPreferences(ParentalControlActivityTV.this)
                        .getString("parental_password", "")
                        .isEmpty()) {
                    Toast.makeText(
                            ParentalControlActivityTV.this,
                            "Defina um PIN antes",
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }

                isParentalChanged = true;
                dbExecutor.execute(() -> {
                    toggleSeriesCategory(category, position);
                });
            }

            private void toggleSeriesCategory(SeriesCategory category, int position) {
                // Blocks or unblocks by the series category id in parentalSeriesDao, using the
                // same exists, delete or insert rule as the live list.
                if (getDatabase(ParentalControlActivityTV.this)
                        .parentalSeriesDao()
                        .categoryExists(category.getCategory_id())) {

                    getDatabase(ParentalControlActivityTV.this)
                            .parentalSeriesDao()
                            .deleteByCategory(category.getCategory_id());
                    runOnUiThread(() -> refreshAfterRemove(position));
                } else {
                    Parental parental = new Parental();
                    parental.setCategory_id(category.getCategory_id());
                    getDatabase(ParentalControlActivityTV.this)
                            .parentalSeriesDao()
                            .insert(parental);
                    runOnUiThread(() -> refreshAfterInsert(position));
                }
            }

            private void refreshAfterInsert(int position) {
                if (getCategoryRecycler(ParentalControlActivityTV.this).getAdapter() != null) {
                    getCategoryRecycler(ParentalControlActivityTV.this)
                            .getAdapter()
                            .notifyItemChanged(position);
                }
            }

            private void refreshAfterRemove(int position) {
                if (getCategoryRecycler(ParentalControlActivityTV.this).getAdapter() != null) {
                    getCategoryRecycler(ParentalControlActivityTV.this)
                            .getAdapter()
                            .notifyItemChanged(position);
                }
            }

        });

        // Replaces the shared list with the series adapter.
        rv_control_categories.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_control_categories.setAdapter(SeriesCatParentalAdapter);

    }

    /**
     * Same flow as setupCategoryLive, with movie categories and the table from parentalMoviesDao.
     */
    public void setupCategoryVod(List<VodCategory> vodCategories) {

        VodCatParentalAdapter = new VodCatParentalAdapter(this, vodCategories, new CategoryListener() {


            @Override
            public void CategoryClickListener(VodCategory category, int position) {

                if (getPreferences(ParentalControlActivityTV.this)
                        .getString("parental_password", "")
                        .isEmpty()) {
                    Toast.makeText(
                            ParentalControlActivityTV.this,
                            "Defina um PIN antes",
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }

                isParentalChanged = true;
                dbExecutor.execute(() -> {
                    toggleVodCategory(category, position);
                });
            }


            private void toggleVodCategory(VodCategory category, int position) {
                // Uses the same exists, delete or insert rule, keyed on the movie category id.
                if (getDatabase(ParentalControlActivityTV.this)
                        .parentalMoviesDao()
                        .categoryExists(category.getCategory_id())) {

                    getDatabase(ParentalControlActivityTV.this)
                            .parentalMoviesDao()
                            .deleteByCategory(category.getCategory_id());

                    runOnUiThread(() -> refreshAfterRemove(position));
                } else {

                    Parental parental = new Parental();
                    parental.setCategory_id(category.getCategory_id());
                    getDatabase(ParentalControlActivityTV.this)
                            .parentalMoviesDao()
                            .insert(parental);
                    runOnUiThread(() -> refreshAfterInsert(position));
                }
            }

            private void refreshAfterInsert(int position) {
                if (getCategoryRecycler(ParentalControlActivityTV.this).getAdapter() != null) {
                    getCategoryRecycler(ParentalControlActivityTV.this)
                            .getAdapter()
                            .notifyItemChanged(position);
                }
            }

            private void refreshAfterRemove(int position) {
                if (getCategoryRecycler(ParentalControlActivityTV.this).getAdapter() != null) {
                    getCategoryRecycler(ParentalControlActivityTV.this)
                            .getAdapter()
                            .notifyItemChanged(position);
                }
            }

        });

        // Replaces the shared list with the movie adapter.
        rv_control_categories.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_control_categories.setAdapter(VodCatParentalAdapter);

    }

    /**
     * Queues a load behind any pending toggles. After several quick tab clicks each load still
     * runs and posts its adapter in turn, so the list from the last click is set last.
     */
    public void initExec(int cat_id) {
        ExecutorService executor_action = dbExecutor;

        executor_action.execute(() -> loadCategories(cat_id));

    }


    /**
     * Shows the stored question and an answer field; the four code boxes stay empty until
     * recoverPinFromAnswer accepts the answer.
     */
    public void showForgotPassDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(ParentalControlActivityTV.this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_recovery_parental, null);
        AlertDialog dialog;
        TextView tv_code_1 = (TextView) view.findViewById(R.id.tv_code_1);
        TextView tv_code_2 = (TextView) view.findViewById(R.id.tv_code_2);
        TextView tv_code_3 = (TextView) view.findViewById(R.id.tv_code_3);
        TextView tv_code_4 = (TextView) view.findViewById(R.id.tv_code_4);
        TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
        TextInputEditText et_response = (TextInputEditText) view.findViewById(R.id.et_response);
        MaterialButton btn_showpass = (MaterialButton) view.findViewById(R.id.btn_showpass);
        MaterialButton dialog_close = (MaterialButton) view.findViewById(R.id.dialog_close);
        builder.setView(view);
        dialog = builder.create();
        // The window exists once create has returned, so the dim amount can be set before show.
        Window window = dialog.getWindow();
        window.setDimAmount(0.5f); // 50% escuro
        dialog.show();

        // An empty question is shown if none was saved, although the opening button is disabled in
        // that case.
        tv_question.setText(sharedPreferences.getString("parental_question", ""));
        btn_showpass.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_showpass.setOnFocusChangeListener((v, hasFocus) -> styleShowPassDialogButton(btn_showpass, v, hasFocus));
        dialog_close.setOnFocusChangeListener((v, hasFocus) -> styleForgotPassDialogButton(dialog_close, v, hasFocus));
        // The dialog stays open after a correct answer so the revealed PIN can be read; only the
        // close button dismisses it.
        btn_showpass.setOnClickListener(v -> recoverPinFromAnswer(et_response, tv_code_1, tv_code_2, tv_code_3, tv_code_4, v));
        dialog_close.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Splits the stored PIN into its first four characters, one per box. It needs a stored PIN of
     * at least four characters, as substring throws otherwise; the save flow enforces that
     * minimum. Example: "123456" shows 1, 2, 3, 4.
     */
    public void showPinDialog(
    ) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(ParentalControlActivityTV.this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_show_pin, null);
        AlertDialog dialog;
        TextView tv_code_1 = (TextView) view.findViewById(R.id.tv_code_1);
        TextView tv_code_2 = (TextView) view.findViewById(R.id.tv_code_2);
        TextView tv_code_3 = (TextView) view.findViewById(R.id.tv_code_3);
        TextView tv_code_4 = (TextView) view.findViewById(R.id.tv_code_4);
        MaterialButton dialog_close = (MaterialButton) view.findViewById(R.id.dialog_close);


        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setDimAmount(0.5f); // 50% escuro

        String password = sharedPreferences.getString("parental_password", "");
        tv_code_1.setText(password.substring(0, 1));
        tv_code_2.setText(password.substring(1, 2));
        tv_code_3.setText(password.substring(2, 3));
        tv_code_4.setText(password.substring(3, 4));
        dialog.show();
        dialog_close.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Carries the already validated new PIN into the dialog. Nothing is written until
     * saveRecoveryQuestion succeeds, so if the dialog closes any other way the stored PIN,
     * question and answer stay as they were.
     */
    public void showQuestionDialog(String actual_new_password) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(ParentalControlActivityTV.this, R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_question_recovery, null);
        AlertDialog dialog;
        TextInputEditText et_question = (TextInputEditText) view.findViewById(R.id.et_question);
        TextInputEditText et_response = (TextInputEditText) view.findViewById(R.id.et_response);
        MaterialButton btn_save = (MaterialButton) view.findViewById(R.id.btn_save);

        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setDimAmount(0.5f); // 50% escuro
        dialog.show();

        // Starts in the unfocused color; styleQuestionDialogButton then switches it on each focus
        // change.
        btn_save.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_save.setOnFocusChangeListener((v, hasFocus) -> styleQuestionDialogButton(btn_save, v, hasFocus));
        btn_save.setOnClickListener(v -> saveRecoveryQuestion(et_question, et_response, actual_new_password, dialog, v));
    }

    // -------------------🔹 FOCUS STYLING -------------------

    private void onSavePassFocusChange(View v, boolean hasFocus) {
        // Focused uses a fixed color given as an ARGB string with black text; unfocused goes back
        // to gray_darkest with white text.
        if (hasFocus) {
            btn_savepass.setBackgroundColor(Color.parseColor("#FF00EE87"));
            btn_savepass.setTextColor(Color.BLACK);
        } else {
            btn_savepass.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            btn_savepass.setTextColor(Color.WHITE);
        }
    }

    /**
     * Only the background changes with focus; the text color is left as the layout set it.
     */
    private void onBackButtonFocusChange(View v, boolean hasFocus) {
        if (hasFocus) btn_back.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        else btn_back.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
    }

    private void onForgotPassFocusChange(View v, boolean hasFocus) {
        if (hasFocus) btn_forgot_pass.setBackgroundColor(getResources().getColor(R.color.highLightColor));
        else btn_forgot_pass.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
    }

    void onTvTabClick(View v) {
        // Set before initExec so focus styling treats the tab as selected even before its list
        // arrives.
        selectedType = 0;
        btn_tv.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        // Colors change at once, while the list only changes when the queued load posts its
        // result.
        initExec(cat_tv);
    }

    void onMoviesTabClick(View v) {
        selectedType = 1;
        btn_tv.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_movies.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        initExec(cat_movies);
    }

    void onSeriesTabClick(View v) {
        selectedType = 2;
        btn_tv.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_series.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        initExec(cat_series);
    }

    /**
     * Same focused and unfocused look as the main save button, applied to the dialog button passed
     * in.
     */
    private void styleShowPassDialogButton(MaterialButton btn, View v, boolean hasFocus) {
        if (hasFocus) {
            btn.setBackgroundColor(Color.parseColor("#FF00EE87"));
            btn.setTextColor(Color.BLACK);
        } else {
            btn.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            btn.setTextColor(Color.WHITE);
        }
    }

    /**
     * Same colorAccent and gray_darkest pair as the main back button.
     */
    private void styleForgotPassDialogButton(MaterialButton btn, View v, boolean hasFocus) {
        if (hasFocus) btn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        else btn.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
    }

    /**
     * Compares the typed answer with the stored one as an exact, case-sensitive match; only on a
     * match does it fill the four boxes with the first four PIN characters. Example: stored "Rex"
     * and typed "rex" give "Resposta incorreta". The view argument is not read.
     */
    public void recoverPinFromAnswer(
            TextInputEditText et_response,
            TextView tv1,
            TextView tv2,
            TextView tv3,
            TextView tv4,
            View view
    ) {
        if (et_response.getText().toString().isEmpty()) {
            et_response.setError("Campo obrigatório");
            return;
        }

        // valida a resposta comparando com a salva
        if (!et_response.getText().toString().equals(sharedPreferences.getString("parental_answer", ""))) {
            et_response.setError("Resposta incorreta");
            return;
        }

        // se chegou aqui → beleza, mostra a senha
        if (et_response.getText().toString().equals(sharedPreferences.getString("parental_answer", ""))) {
            String savedPin = sharedPreferences.getString("parental_password", "");
            tv1.setText(savedPin.substring(0, 1));
            tv2.setText(savedPin.substring(1, 2));
            tv3.setText(savedPin.substring(2, 3));
            tv4.setText(savedPin.substring(3, 4));

        }
    }


    //--------------------🔹 QUESTION DIALOG STYLING -------------------

    private void styleQuestionDialogButton(MaterialButton btn, View v, boolean hasFocus) {
        // Same focused and unfocused look as the main save button.
        if (hasFocus) {
            btn.setBackgroundColor(Color.parseColor("#FF00EE87"));
            btn.setTextColor(Color.BLACK);
        } else {
            btn.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            btn.setTextColor(Color.WHITE);
        }
    }

    /**
     * Checks that both fields are filled, then stores question, answer and the new PIN together;
     * the dialog closes only on success. The view argument is not read.
     */
    private void saveRecoveryQuestion(
            TextInputEditText et_question,
            TextInputEditText et_response,
            String actualNewPassword,
            AlertDialog dialog,
            View view
    ) {
        // Valida ambos campos juntos
        if (et_question.getText().toString().isEmpty() && et_response.getText().toString().isEmpty()) {
            et_question.setError("Campo obrigatório");
            et_response.setError("Campo obrigatório");
            return;
        }


        // Valida individualmente
        if (et_question.getText().toString().isEmpty()) {
            et_question.setError("Campo obrigatório");
            return;
        }
        if (et_response.getText().toString().isEmpty()) {
            et_response.setError("Campo obrigatório");
            return;
        }

        // Sucesso
        btn_forgot_pass.setEnabled(true);
        editor.putString("parental_question", et_question.getText().toString());
        editor.putString("parental_answer", et_response.getText().toString());
        editor.putString("parental_password", actualNewPassword);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the getString calls that follow already see the new PIN.
        editor.apply();
        // From now on a change must give the old PIN, so the flag is cleared and the old-PIN field
        // is shown again.
        password_isempty = false;
        et_oldpass.setVisibility(View.VISIBLE);

        dialog.dismiss();
    }

    // -------------------🔹 DATA OBSERVERS -------------------

    private void onVodCategoriesLoaded(List<VodCategory> categories) {
        setupCategoryVod(categories);
    }
    private void onSeriesCategoriesLoaded(List<SeriesCategory> categories) {
        setupCategorySeries(categories);
    }
    private void onLiveCategoriesLoaded(List<LiveCategory> categories) {
        setupCategoryLive(categories);
    }

    /**
     * Runs on dbExecutor because getAll blocks. A cat_id that matches none of the three codes
     * loads nothing and leaves the current list in place.
     */
    private void loadCategories(int cat_id) {
        AppDatabase db = AppDatabase.getInstance(this);

        if (cat_id == cat_tv) {
            // LIVE
            List<LiveCategory> liveCategoryList = db.liveCategoryDao().getAll();
            // The list is read on the worker thread and handed to the UI thread, which builds the
            // adapter.
            runOnUiThread(() -> onLiveCategoriesLoaded(liveCategoryList));

        } else if (cat_id == cat_movies) {
            // VOD / MOVIES
            List<VodCategory> vodCategoryList = db.vodCategoryDao().getAll();
            runOnUiThread(() -> onVodCategoriesLoaded(vodCategoryList));

        } else if (cat_id == cat_series) {
            // SERIES
            List<SeriesCategory> seriesCategoryList = db.seriesCategoryDao().getAll();
            runOnUiThread(() -> onSeriesCategoriesLoaded(seriesCategoryList));
        }
    }

    /**
     * Static accessors that let the anonymous listener classes reach this activity's private state
     * through an explicit instance.
     */
    public static SharedPreferences getPreferences(ParentalControlActivityTV parentalControlActivityTV) {
        return parentalControlActivityTV.sharedPreferences;
    }

    public static TextInputEditText getNewPinField(ParentalControlActivityTV parentalControlActivityTV) {
        return parentalControlActivityTV.et_newpass;
    }

    public static TextInputEditText getConfirmPinField(ParentalControlActivityTV parentalControlActivityTV) {
        return parentalControlActivityTV.et_confirm_newpass;
    }

    /**
     * Returns the instance fetched in onCreate; the toggle methods go through it, while
     * loadCategories fetches its own.
     */
    public static AppDatabase getDatabase(ParentalControlActivityTV parentalControlActivityTV) {
        return parentalControlActivityTV.db;
    }

    /**
     * Returns the cached flag, which can lag behind the stored preference only until
     * saveRecoveryQuestion runs.
     */
    public static boolean isPasswordEmpty(ParentalControlActivityTV parentalControlActivityTV) {
        return parentalControlActivityTV.password_isempty;
    }

    public static TextInputEditText getOldPinField(ParentalControlActivityTV parentalControlActivityTV) {
        return parentalControlActivityTV.et_oldpass;
    }

    /**
     * The one RecyclerView shared by all three category lists; its current adapter is whichever
     * setup method ran last.
     */
    public static RecyclerView getCategoryRecycler(ParentalControlActivityTV parentalControlActivityTV) {
        return parentalControlActivityTV.rv_control_categories;
    }


}
