/*
 * Runs a parental-control screen for creating or changing a PIN of at least four characters,
 * storing a recovery question, and blocking live, movie and series categories. The PIN, question,
 * answer and fingerprint choice live in the "netplay" SharedPreferences. Blocked categories are
 * rows in per-type Room tables reached through AppDatabase. Category loads and toggles run on one
 * single-thread executor, and each result is posted back to the UI thread to rebuild or refresh
 * the one shared RecyclerView. Recovery uses a biometric prompt when enabled and otherwise the
 * question dialog, and leaving the screen broadcasts "UPDATE_GENERAL" if any category was toggled.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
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
import com.torvotra.netplay.utils.BiometricUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.torvotra.netplay.utils.InputValidator;

public class ParentalControlActivity extends AppCompatActivity {

    private LiveCatParentalAdapter liveCatAdapter;
    private VodCatParentalAdapter vodCatAdapter;
    private SeriesCatParentalAdapter seriesCatAdapter;
    private RecyclerView rv_control_categories;
    private TextInputEditText et_oldpass, et_newpass, et_confirm_newpass;
    private MaterialButton btn_savepass,btn_forgot_pass, btn_tv, btn_movies, btn_series;
    private MaterialCheckBox cb_fingerprint;
    /**
     * Tab codes passed through initExec to loadCategories; a value other than these three loads
     * nothing.
     */
    int cat_tv = 0, cat_movies = 1, cat_series = 2;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private AppDatabase db;
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * A single thread means category loads and toggles run one at a time, in the order they were
     * submitted. For example, tapping Movies and then Series quickly posts the movie list first
     * and the series list last, so the Series tab ends up shown. It is shut down in onDestroy.
     */
    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the last dialog built by showForgotPassDialog, only so that a second call while it is
     * still visible returns early.
     */
    private AlertDialog forgotPassDialog;
    /**
     * True while no PIN is stored, and decides whether the old-PIN field is shown and checked. It
     * is set in onCreate and cleared once showQuestionDialog saves.
     */
    private boolean password_isempty = false;
    /**
     * Set by any category toggle; the back callback reads it to decide whether to broadcast a
     * refresh, then resets it.
     */
    public boolean isParentalChanged = false;

    // ====== Biometria ======

    public void authenticateWithBiometrics() {
        // Needs biometricPrompt and promptInfo to be built already, and only the recovery button
        // handler builds them before calling here. Re-checking strong biometrics covers a saved
        // checkbox value that is still true while the checkbox is hidden or enrolment has since
        // been removed. Any result other than success opens the question dialog instead.
        BiometricManager biometricManager = BiometricManager.from(this);
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                // Pode autenticar
                biometricPrompt.authenticate(promptInfo);
                break;

            default:
                // Biometria indisponível → fallback
                fallbackToPassword();
                break;
        }
    }

    /**
     * Recovery here means the security-question dialog. It is reached from biometric errors,
     * biometric failures, the unavailable case and an unchecked fingerprint box.
     */
    private void fallbackToPassword() {
        showForgotPassDialog();
    }

    /**
     * Registered in onCreate, so both system back and the toolbar Up button (through
     * onBackPressed) end up here.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            if (isParentalChanged){
                isParentalChanged = false;
                // Tells other listeners in the app, through a local broadcast, that blocked
                // categories changed. It is sent only after a toggle, so a visit with no changes
                // closes without triggering reloads.
                LocalBroadcastManager.getInstance(ParentalControlActivity.this).sendBroadcast(new Intent("UPDATE_GENERAL"));
                ParentalControlActivity.this.finish();
            } else finish();
        }
    };

    // ====== Categoria ======
    private void setupLiveCategoriesFromList(List<LiveCategory> liveCategories){

        setupCategoryLive(liveCategories);
    }

    private void setupVodCategoriesFromList(List<VodCategory> vodCategories){

        setupCategoryVod(vodCategories);

    }

    private void setupSeriesCategoriesFromList(List<SeriesCategory> seriesCategories){

        setupCategorySeries(seriesCategories);

    }
    // ====== Populate =======
    private void loadCategories(int cat) {

        // Runs on dbExecutor because Room queries block and Room rejects them on the main thread
        // by default. It fetches the full list for the chosen tab here and posts only the adapter
        // setup back to the UI thread.
        AppDatabase db = AppDatabase.getInstance(this);

        // For example, initExec(cat_movies) passes 1, which skips this branch and reads
        // vodCategoryDao. A value outside 0 to 2 matches no branch and leaves the current list on
        // screen.
        if (cat == cat_tv) {
            List<LiveCategory> liveCategories = db.liveCategoryDao().getAll();
            runOnUiThread(()-> setupLiveCategoriesFromList(liveCategories));

        }

        else if (cat == cat_movies) {
            List<VodCategory> vodCategories = db.vodCategoryDao().getAll();
            runOnUiThread(()-> setupVodCategoriesFromList(vodCategories));
        }

        else if (cat == cat_series) {
            List<SeriesCategory> seriesCategories = db.seriesCategoryDao().getAll();
            runOnUiThread(()-> setupSeriesCategoriesFromList(seriesCategories));
        }
    }

    // ====== UI ======

    void onTvButtonClick(View v) {
        // Gives the chosen tab the accent color and greys the other two, then reloads. The three
        // click handlers differ only in which button gets the accent and which tab code is passed.
        btn_tv.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        initExec(cat_tv);
    }

    void onMoviesButtonClick(View v) {
        btn_tv.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_movies.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        initExec(cat_movies);
    }

    void onSeriesButtonClick(View v) {
        btn_tv.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_series.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        initExec(cat_series);
    }

    // ====== Lifecycle ======
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_mobile);
        rv_control_categories = findViewById(R.id.rv_control_categories);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Shared handle used by the category toggles, which run on dbExecutor.
        db = AppDatabase.getInstance(this);

        btn_forgot_pass = findViewById(R.id.btn_forgot_pass);

        btn_savepass = findViewById(R.id.btn_savepass);
        btn_tv = findViewById(R.id.btn_tv);
        btn_movies = findViewById(R.id.btn_movies);
        btn_series = findViewById(R.id.btn_series);
        et_oldpass = findViewById(R.id.et_oldpass);
        et_newpass = findViewById(R.id.et_newpass);
        cb_fingerprint = findViewById(R.id.cb_fingerprint);
        et_confirm_newpass = findViewById(R.id.et_confirm_newpass);
        // The initial highlight matches the TV list that initExec(cat_tv) loads at the end of
        // onCreate.
        btn_tv.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));

        sharedPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        // One editor is kept for the activity's lifetime and reused by the checkbox and the
        // question dialog; each apply writes its batch asynchronously.
        editor = sharedPreferences.edit();

        getOnBackPressedDispatcher().addCallback(this, callback);

        // An empty stored value means no PIN is set. In that case the old-PIN field is hidden and
        // the save handler never asks for it.
        String password = sharedPreferences.getString("parental_password","");
        password_isempty = password.isEmpty();

        if (password_isempty) et_oldpass.setVisibility(View.GONE);

        // ====== Biometria check ======
        if (BiometricUtils.isBiometricAvailable(this)){
            cb_fingerprint.setVisibility(View.VISIBLE);
        } else {
            cb_fingerprint.setVisibility(View.GONE);
        }

        // The saved choice is restored even when the checkbox is hidden, which is why
        // authenticateWithBiometrics checks the hardware again.
        cb_fingerprint.setChecked(sharedPreferences.getBoolean("use_fingerprint", false));
        // Recovery becomes possible only once showQuestionDialog has saved a question, and that
        // dialog also enables this button.
        btn_forgot_pass.setEnabled(!sharedPreferences.getString("parental_question","").isEmpty());


        cb_fingerprint.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull android.widget.CompoundButton checkableView, boolean checkedState) {
                // Saved on every toggle, so the choice holds across visits without a separate save
                // step.
                editor.putBoolean("use_fingerprint", checkableView.isChecked()).apply();
            }
        });

        // ====== Salvar senha ======
        btn_savepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation stops at the first failing check and marks that field. For example, a
                // new PIN "123" with a matching confirmation fails the length rule, while "1234"
                // against "1243" fails the match rule on the confirmation field.
                if (password_isempty){


                    if (et_newpass.getText().toString().isEmpty()){
                        et_newpass.setError("Campo obrigat\u00f3rio");
                        return;
                    }

                    if (et_confirm_newpass.getText().toString().isEmpty()){
                        et_confirm_newpass.setError("Campo obrigat\u00f3rio");
                        return;
                    }

                    if (et_newpass.getText().toString().length() < 4){
                        et_newpass.setError("Necess\u00e1rio pelo menos 4 caracteres");
                        return;
                    }

                    if (!et_newpass.getText().toString().equals(et_confirm_newpass.getText().toString())){
                        et_confirm_newpass.setError("PINs n\u00e3o conferem");
                        return;
                    }

                    // The PIN is not stored yet. It is handed to the question dialog and written
                    // only when that dialog saves, so dismissing the dialog leaves no PIN.
                    showQuestionDialog(et_newpass.getText().toString());

                } else {

                    // With a PIN already set, the old PIN is required, and after the format checks
                    // it is compared with the stored value.
                    if (et_oldpass.getText().toString().isEmpty()){
                        et_oldpass.setError("Campo obrigat\u00f3rio");
                        return;
                    }

                    if (et_newpass.getText().toString().isEmpty()){
                        et_newpass.setError("Campo obrigat\u00f3rio");
                        return;
                    }

                    if (et_confirm_newpass.getText().toString().isEmpty()){
                        et_confirm_newpass.setError("Campo obrigat\u00f3rio");
                        return;
                    }

                    if (et_newpass.getText().toString().length() < 4){
                        et_newpass.setError("Necess\u00e1rio pelo menos 4 caracteres");
                        return;
                    }

                    if (!et_newpass.getText().toString().equals(et_confirm_newpass.getText().toString())){
                        et_confirm_newpass.setError("PINs n\u00e3o conferem");
                        return;
                    }

                    // A plain string comparison against the stored PIN. Only a match moves on to
                    // the question dialog, which then replaces the question, answer and PIN
                    // together.
                    if (sharedPreferences.getString("parental_password","").equals(et_oldpass.getText().toString())){
                        showQuestionDialog(et_newpass.getText().toString());
                    } else {
                        et_oldpass.setError("PIN incorreto");
                        return;
                    }

                }


            }
        });

        // ====== Botão de recuperação ======
        btn_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each press builds a fresh prompt and callback and stores them in the fields that
                // authenticateWithBiometrics reads. The callbacks arrive on the main executor.
                executor = ContextCompat.getMainExecutor(ParentalControlActivity.this);
                biometricPrompt = new BiometricPrompt(ParentalControlActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // Errors include the user pressing the negative button and cancellations,
                        // so each of these lands on the question dialog.
                        super.onAuthenticationError(errorCode, errString);
                        runOnUiThread(()-> fallbackToPassword());
                    }

                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);

                        // A successful fingerprint reveals the stored PIN directly, without asking
                        // the question.
                        runOnUiThread(()-> showPinDialog());

                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();

                        // A rejected fingerprint also opens the question dialog. Repeated failures
                        // do not stack dialogs, because showForgotPassDialog returns while one is
                        // already visible.
                        runOnUiThread(()-> fallbackToPassword());

                    }
                });

                // Allows only strong biometrics with no device-credential fallback, which is why
                // the builder requires negative button text. That button leads to the question
                // dialog.
                promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Autentica\u00e7\u00e3o Biom\u00e9trica")
                        .setSubtitle("Toque no sensor de biometria")
                        .setNegativeButtonText("Pergunta de Recupera\u00e7\u00e3o")
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                        .build();

                // An unchecked box skips biometrics entirely and goes straight to the question.
                if (cb_fingerprint.isChecked()){
                    authenticateWithBiometrics();
                } else {
                    fallbackToPassword();
                }

            }
        });

        // Loads the TV tab first. The buttons are wired afterwards, and since every load goes
        // through the same executor, later taps queue behind this one.
        initExec(cat_tv);

        // ====== Botões de categoria ======
        btn_tv.setOnClickListener(this::onTvButtonClick);
        btn_movies.setOnClickListener(this::onMoviesButtonClick);
        btn_series.setOnClickListener(this::onSeriesButtonClick);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks already queued may still finish after this, but any new submission is rejected
        // from here on.
        dbExecutor.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Routes Up through the back dispatcher so the registered callback, and its broadcast,
            // handle it as well.
            onBackPressed(); // ou finish(); se quiser apenas encerrar a activity
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // ====== Categoria ======
    public void setupCategoryLive(List<LiveCategory> liveCategories) {

        // Each call builds a new adapter over the freshly loaded list and swaps it in, so
        // switching tabs discards the previous tab's adapter.
        liveCatAdapter = new LiveCatParentalAdapter(this, liveCategories, new CategoryListener() {

            @Override
            public void CategoryClickListener(@NonNull LiveCategory liveCategory, int position) {
                // The stored PIN is read fresh on each click, so a PIN saved earlier in this visit
                // already permits toggling.
                if (sharedPreferences.getString("parental_password","").isEmpty()){
                    Toast.makeText(ParentalControlActivity.this, "Defina um PIN antes", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Set before the database write finishes, so pressing back right away still sends
                // the broadcast.
                isParentalChanged = true;

                // The toggle runs on dbExecutor, so two quick taps on one row apply in order: the
                // first inserts a block row and the second deletes it.
                dbExecutor.execute(()-> toggleLiveCategory(liveCategory, position));
            }

            private void toggleLiveCategory(@NonNull LiveCategory liveCategory, int position) {
                // A row for the category id means the category is blocked. An existing row is
                // removed; otherwise a Parental row carrying only that id is inserted.
                if (db.parentalLivesDao().categoryExists(liveCategory.getCategory_id())) {
                    db.parentalLivesDao().deleteByCategory(liveCategory.getCategory_id());
                    // Both branches only rebind the tapped row through notifyItemChanged so it can
                    // redraw; the list keeps the same items.
                    runOnUiThread(() -> notifyLiveItemRemoved(position));
                } else {
                    Parental par = new Parental();
                    par.setCategory_id(liveCategory.getCategory_id());
                    db.parentalLivesDao().insert(par);
                    runOnUiThread(() -> notifyLiveItemChanged(position));
                }
            }



            private void notifyLiveItemRemoved(int position) {
                // Acts on whichever adapter is attached at the moment this runs on the UI thread.
                if (rv_control_categories.getAdapter() != null) {
                    rv_control_categories.getAdapter().notifyItemChanged(position);
                }
            }

            private void notifyLiveItemChanged(int position) {
                if (rv_control_categories.getAdapter() != null) {
                    rv_control_categories.getAdapter().notifyItemChanged(position);
                }
            }
        });

        // A new layout manager is set along with each new adapter.
        rv_control_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_control_categories.setAdapter(liveCatAdapter);

    }

    public void setupCategorySeries(List<SeriesCategory> seriesCategories) {

        // Same flow as the live list, except that blocks are kept through parentalSeriesDao.
        seriesCatAdapter = new SeriesCatParentalAdapter(this, seriesCategories, new CategoryListener() {

            @Override
            public void CategoryClickListener(@NonNull SeriesCategory seriesCategory, int position) {


                if (sharedPreferences.getString("parental_password","").isEmpty()){
                    Toast.makeText(ParentalControlActivity.this, "Defina um PIN antes", Toast.LENGTH_SHORT).show();
                    return;
                }

                isParentalChanged = true;

                dbExecutor.execute(()-> toggleSeriesCategory(seriesCategory, position));
            }

            /// DAO ///
            private void toggleSeriesCategory(@NonNull SeriesCategory seriesCategory, int position) {
                // Same existence-then-delete-or-insert toggle as the live list, on the series
                // table.
                if (db.parentalSeriesDao().categoryExists(seriesCategory.getCategory_id())) {
                    db.parentalSeriesDao().deleteByCategory(seriesCategory.getCategory_id());
                    runOnUiThread(() -> notifySeriesItemRemoved(position));
                } else {
                    Parental par = new Parental();
                    par.setCategory_id(seriesCategory.getCategory_id());
                    db.parentalSeriesDao().insert(par);
                    runOnUiThread(() -> notifySeriesItemChanged(position));
                }
            }

            /// ADAPTER ///
            private void notifySeriesItemRemoved(int position) {
                if (rv_control_categories.getAdapter() != null) {
                    rv_control_categories.getAdapter().notifyItemChanged(position);
                }
            }

            private void notifySeriesItemChanged(int position) {
                if (rv_control_categories.getAdapter() != null) {
                    rv_control_categories.getAdapter().notifyItemChanged(position);
                }
            }
        });

        rv_control_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_control_categories.setAdapter(seriesCatAdapter);

    }

    public void setupCategoryVod(List<VodCategory> vodCategories) {

        // Same flow as the live list, except that blocks are kept through parentalMoviesDao.
        vodCatAdapter = new VodCatParentalAdapter(this, vodCategories, new CategoryListener() {

            @Override
            public void CategoryClickListener(@NonNull VodCategory vodCategory, int position) {

                if (sharedPreferences.getString("parental_password","").isEmpty()){
                    Toast.makeText(ParentalControlActivity.this, "Defina um PIN antes", Toast.LENGTH_SHORT).show();
                    return;
                }

                isParentalChanged = true;

                dbExecutor.execute(()-> toggleVodCategory(vodCategory, position));
            }

            private void toggleVodCategory(@NonNull VodCategory vodCategory, int position) {
                // Same toggle as the live list, on the movies table, so movie and live blocks stay
                // separate even when category ids coincide.
                if (db.parentalMoviesDao().categoryExists(vodCategory.getCategory_id())) {
                    db.parentalMoviesDao().deleteByCategory(vodCategory.getCategory_id());
                    runOnUiThread(() -> notifyVodItemRemoved(position));
                } else {
                    Parental par = new Parental();
                    par.setCategory_id(vodCategory.getCategory_id());
                    db.parentalMoviesDao().insert(par);
                    runOnUiThread(() -> notifyVodItemChanged(position));
                }
            }



            private void notifyVodItemRemoved(int position) {
                if (rv_control_categories.getAdapter() != null) {
                    rv_control_categories.getAdapter().notifyItemChanged(position);
                }
            }

            private void notifyVodItemChanged(int position) {
                if (rv_control_categories.getAdapter() != null) {
                    rv_control_categories.getAdapter().notifyItemChanged(position);
                }
            }
        });

        rv_control_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_control_categories.setAdapter(vodCatAdapter);

    }
    // ====== Dialogs ======
    public void showForgotPassDialog(){

        // Guards against stacking dialogs, since biometric failure and error callbacks can both
        // arrive for one attempt.
        if (forgotPassDialog != null && forgotPassDialog.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_recovery_parental, null);

        TextView tv_code1 = view.findViewById(R.id.tv_code_1);
        TextView tv_code2 = view.findViewById(R.id.tv_code_2);
        TextView tv_code3 = view.findViewById(R.id.tv_code_3);
        TextView tv_code4 = view.findViewById(R.id.tv_code_4);
        TextView tv_question = view.findViewById(R.id.tv_question);
        TextInputEditText et_answer = view.findViewById(R.id.et_response);
        MaterialButton btn_showpass  = view.findViewById(R.id.btn_showpass);
        MaterialButton dialog_close  = view.findViewById(R.id.dialog_close);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Stored so the guard above can see this dialog while it is showing.
        forgotPassDialog = dialog;

        dialog.getWindow().setDimAmount(0.5f); // 0.5 = 50% escurecido
        // Shown before the buttons are wired; the four code cells stay empty until a correct
        // answer is given.
        dialog.show();

        // The question text comes from preferences, where showQuestionDialog saved it together
        // with the answer.
        tv_question.setText(sharedPreferences.getString("parental_question", ""));

        btn_showpass.setOnClickListener(v -> verifyRecoveryAnswer(et_answer, tv_code1, tv_code2, tv_code3, tv_code4, v));
        dialog_close.setOnClickListener(v -> dismissForgotPassDialog(dialog, v));
    }


    public void verifyRecoveryAnswer(TextInputEditText et_resposta, TextView tv_code1, TextView tv_code2, TextView tv_code3, TextView tv_code4, View view) {
        // An empty answer or a wrong answer marks the field and stops; only a match reveals the
        // PIN.
        if (InputValidator.isEmpty(et_resposta)){
            et_resposta.setError("Campo obrigat\u00f3rio");
            return;
        } else if (!InputValidator.matches(et_resposta, sharedPreferences.getString("parental_answer",""))) {
            et_resposta.setError("Resposta incorreta");
            return;
        } else if (InputValidator.matches(et_resposta, sharedPreferences.getString("parental_answer",""))) {
            // Splits the PIN into four single-character cells. This relies on at least four stored
            // characters, which the save checks enforce. For a PIN such as "123456", only "1",
            // "2", "3" and "4" are shown.
            String pass = sharedPreferences.getString("parental_password","");
            tv_code1.setText(pass.substring(0,1));
            tv_code2.setText(pass.substring(1,2));
            tv_code3.setText(pass.substring(2,3));
            tv_code4.setText(pass.substring(3,4));
        }
    }

    private static void dismissForgotPassDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opened after a successful fingerprint. Unlike the recovery dialog it is not kept in a field,
     * so each call builds a new one.
     */
    public void showPinDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_show_pin, null);
        TextView tv_code1 = view.findViewById(R.id.tv_code_1);
        TextView tv_code2 = view.findViewById(R.id.tv_code_2);
        TextView tv_code3 = view.findViewById(R.id.tv_code_3);
        TextView tv_code4 = view.findViewById(R.id.tv_code_4);

        MaterialButton dialog_close  = view.findViewById(R.id.dialog_close);

        builder.setView(view);

        // Uses the same four-cell split as verifyRecoveryAnswer and has the same need for at least
        // four stored characters.
        String pass = sharedPreferences.getString("parental_password","");

        tv_code1.setText(pass.substring(0,1));
        tv_code2.setText(pass.substring(1,2));
        tv_code3.setText(pass.substring(2,3));
        tv_code4.setText(pass.substring(3,4));

        AlertDialog dialog = builder.create();

        dialog.getWindow().setDimAmount(0.5f); // 0.5 = 50% escurecido
        dialog.show();

        dialog_close.setOnClickListener(v -> dismissPinDialog(dialog, v));
    }

    public void showQuestionDialog(String newpass){

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_question_recovery, null);

        TextInputEditText et_question = view.findViewById(R.id.et_question);
        TextInputEditText et_response = view.findViewById(R.id.et_response);
        MaterialButton btn_save  = view.findViewById(R.id.btn_save);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setDimAmount(0.5f); // 0.5 = 50% escurecido
        dialog.show();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If both fields are empty, both are marked; otherwise the first empty one is
                // marked. Every failing branch returns, so the dialog closes only after a save.
                if (InputValidator.isEmpty(et_question) && InputValidator.isEmpty(et_response)){

                    et_question.setError("Campo obrigat\u00f3rio");
                    et_response.setError("Campo obrigat\u00f3rio");
                    return;

                } else if (InputValidator.isEmpty(et_question)) {

                    et_question.setError("Campo obrigat\u00f3rio");
                    return;
                } else if (InputValidator.isEmpty(et_response)) {
                    et_response.setError("Campo obrigat\u00f3rio");
                    return;

                } else {

                    // The question, answer and PIN go out in one apply, so they change together.
                    // The button and the old-PIN field are updated here because onCreate will not
                    // run again.
                    btn_forgot_pass.setEnabled(true);
                    editor.putString("parental_question", et_question.getText().toString());
                    editor.putString("parental_answer", et_response.getText().toString());
                    editor.putString("parental_password", newpass);
                    editor.apply();
                    // From now on, saves take the old-PIN branch of the save handler.
                    password_isempty = false;
                    et_oldpass.setVisibility(View.VISIBLE);

                }


                dialog.dismiss();

            }
        });

    }

    private static void dismissPinDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Entry point for every category load. The argument is a tab code (cat_tv, cat_movies or
     * cat_series), not a list index.
     */
    public void initExec(int position){
        // Carrega as categorias em segundo plano
        dbExecutor.execute(() -> loadCategories(position));
    }
}
