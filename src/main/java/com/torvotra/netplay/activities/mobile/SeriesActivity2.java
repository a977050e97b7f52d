/*
 * Shows the playlist's series in a grid filtered by a category picked from a slide-in panel, with
 * a favourites tab and a search overlay. Category lists, series lists and parental checks are read
 * from the app database on background executors, and the results are handed back to the main
 * thread, where setupCategories and showSeries update the adapters. The chosen category lives in
 * two shared fields, position and categoryId, and every series reload reads them; the id "all"
 * means no category filter. Choosing a category flagged as parental first runs fingerprint or PIN
 * authentication, and only a success updates those fields and reloads the list. onCreate assigns
 * sharedPreferences and db before initCategories starts the loaders, which read both.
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
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaos.view.PinView;
import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.SeriesAdapter;
import com.torvotra.netplay.adapter.SeriesCategoriesAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.fragments.mobile.SeriesFavFragment;
import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.utils.Utils;
import com.ferfalk.simplesearchview.SimpleSearchView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.torvotra.netplay.utils.InputValidator;

public class SeriesActivity2 extends AppCompatActivity implements SeriesListener, CategoryListener {

    private MaterialButton btnCategories;
    private AppDatabase db;
    /**
     * One worker thread for search queries, so each keystroke's database lookup runs after the
     * previous one and their UI updates are posted in typing order.
     */
    private final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    /**
     * Search menu item. It is null until onCreateOptionsMenu runs, which is why the tab listener
     * checks it before hiding or showing it.
     */
    private MenuItem item;
    private SimpleSearchView searchView;
    private FrameLayout flSearch;
    private RelativeLayout rvMain;
    /**
     * Replaced by a new adapter on every search update rather than reused.
     */
    private SeriesAdapter search_series_adapter;
    private RecyclerView rv_search;
    private LinearLayout container_search_noresult, container_search_info;
    private TabLayout tabs2;

    private LinearLayout btn_orderby_rv;
    private ImageView icon_orderby_tv;
    private SharedPreferences sharedPreferences;
    /**
     * Obtained once in onCreate and reused by onOrderBySelected for each apply.
     */
    private SharedPreferences.Editor editor;


    private int position = 0;
    /**
     * Each call creates its own executor. loadSeriesFromDb reads categoryId and the sort
     * preference at the moment it runs, not when the call was made.
     */
    private void carregarSeries() {
        Executors.newSingleThreadExecutor().execute(this::loadSeriesFromDb);
    }
    /**
     * Runs on the main thread with the result of checkIsParental. For a parental category the
     * panel closes, but position and categoryId stay unchanged until authentication succeeds.
     * authenticateParental receives the old index so that a cancel can reselect it.
     */
    private void onCategorySelected(int position, SeriesCategory category, boolean isParental) {
        if (isParental) {
            containerCategories.setVisibility(View.GONE);
            rvSeries.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            btnCategories.setVisibility(View.VISIBLE);
            authenticateParental(this.position, position, category);
        } else {
            this.position = position;
            categoryId = category.getCategory_id();

            rvSeries.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            carregarSeries();
            containerCategories.setVisibility(View.GONE);
            btnCategories.setVisibility(View.VISIBLE);

            // A name with a leading space loses that first character before emoji stripping, so "
            // Drama" becomes "Drama" on the button.
            if (category.getCategory_name().startsWith(" ")) {
                btnCategories.setText(removeEmojis(category.getCategory_name().substring(1)));
            } else {
                btnCategories.setText(removeEmojis(category.getCategory_name()));
            }
        }
    }

    /**
     * Divides the screen width in dp by the column width. For example, 1080 px at density 3 is 360
     * dp, and 360 / 120 = 3.0 gives 3 columns. At 450 dp, 3.75 becomes 4.25 after the added half,
     * which truncates to 4.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) { // For example columnWidthdp=180
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
        return noOfColumns;
    }
    void showSeries(List<Series> serieList) {
        // Changes the list in place because the adapter was built on this same list object.
        // Assigning a new list to the field would leave the adapter showing the old data.
        listSeries.clear();
        listSeries.addAll(serieList);

        // The adapter is created on the first load only. Later loads reuse it and just refresh the
        // parental flag before notifying.
        if(adapter == null){
            adapter = new SeriesAdapter(SeriesActivity2.this, listSeries, SeriesActivity2.this);
            // The parental indicator is on only in the "all" view, where series from locked
            // categories appear among the rest.
            adapter.setParentalIndicator(categoryId.equals("all"));
            rvSeries.setAdapter(adapter);
        } else {

            adapter.setParentalIndicator(categoryId.equals("all"));
            adapter.notifyDataSetChanged();
        }

        // Waits 100 ms for the new data to lay out and jumps to the top. After another 50 ms it
        // focuses the first item, or scrolls smoothly to it if that row's view is not bound yet,
        // so key navigation starts at the first series.
        rvSeries.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvSeries.scrollToPosition(0);
                rvSeries.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder viewHolder = rvSeries.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            viewHolder.itemView.requestFocus();
                        } else {
                            rvSeries.smoothScrollToPosition(0);
                        }
                    }
                }, 50);
            }
        }, 100);

    }
    /**
     * Runs on a background executor. It picks one of eight DAO queries from the category filter
     * and the "orderby" preference, then posts the list to showSeries on the UI thread. A
     * preference value other than the four known keys leaves the empty list, which clears the
     * grid.
     */
    void loadSeriesFromDb() {


        List<Series> finalList = Collections.emptyList();
        String orderBy = sharedPreferences.getString("orderby", "default");

        if (categoryId.equals("all")) {
            switch (orderBy) {
                case "az":
                    finalList = db.seriesDao().getAllAZ();
                    break;
                case "za":
                    finalList = db.seriesDao().getAllZA();
                    break;
                case "topadded":
                    finalList = db.seriesDao().getAllAddedDesc();
                    break;
                case "default":
                    finalList = db.seriesDao().getAll();
                    break;
            }
        } else {
            switch (orderBy) {
                case "az":
                    finalList = db.seriesDao().getSeriesByCategoryIdAZ(categoryId);
                    break;
                case "za":
                    finalList = db.seriesDao().getSeriesByCategoryIdZA(categoryId);
                    break;
                case "topadded":
                    finalList = db.seriesDao().getSeriesByCategoryIdAddedDesc(categoryId);
                    break;
                case "default":
                    finalList = db.seriesDao().getSeriesByCategoryId(categoryId);
                    break;
            }
        }

        List<Series> finalList1 = finalList; // precisa ser final para lambda
        runOnUiThread(() -> showSeries(finalList1));

    }

    /**
     * Runs on the executor created by checkIsParental. The database lookup happens here, and only
     * the resulting boolean is posted to the main thread through the handler.
     */
    private void queryParentalCategory(String categoryId, Handler mainHandler, SeriesCatParentalAdapter.OnCheckCompleteListener listener) {
        boolean isParental = db.parentalSeriesDao().categoryExists(categoryId);
        mainHandler.post(() -> notifyParentalResult(listener, isParental));
    }

    static void notifyParentalResult(SeriesCatParentalAdapter.OnCheckCompleteListener listener, boolean isParental) {
        listener.onComplete(isParental);
    }

    /**
     * rvSeries is the main series grid, and rvCategories is the list inside the category panel.
     */
    private RecyclerView rvSeries, rvCategories;
    /**
     * Backing list of the main adapter. It is only ever refilled in place (see showSeries).
     */
    private List<Series> listSeries = new ArrayList<>();
    /**
     * Latest search results. Each query reassigns it on the search executor, and the UI thread
     * reads it when building the search adapter.
     */
    private List<Series> series = new ArrayList<>();
    private List<SeriesCategory> liveCategories;
    private SeriesAdapter adapter;

    /**
     * Runs on the main thread after loadAllCategories. Index 0 is always the prepended "all"
     * entry, so get(0) has an element and the first load shows every series. position is not reset
     * here, so the panel scrolls to whatever index it already holds, which is 0 on first start.
     */
    void setupCategories(ArrayList<SeriesCategory> categories) {

        rvCategories.setLayoutManager(new LinearLayoutManager(this));
        rvCategories.setAdapter(new SeriesCategoriesAdapter(this, categories, this));

        if (categories.get(0).getCategory_name().startsWith(" ")) {
            btnCategories.setText(removeEmojis(categories.get(0).getCategory_name().substring(1)));
        } else {
            btnCategories.setText(removeEmojis(categories.get(0).getCategory_name()));
        }
        categoryId = categories.get(0).getCategory_id();
        carregarSeries();

        rvCategories.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvCategories.scrollToPosition(position);
                rvCategories.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder viewHolder = rvCategories.findViewHolderForAdapterPosition(position);
                        if (viewHolder != null) {
                            viewHolder.itemView.requestFocus();
                        } else {
                            rvCategories.smoothScrollToPosition(position);
                        }

                    }
                }, 50);
            }
        }, 100);

    }
    void loadAllCategories() {

        SeriesCategory allCategory = new SeriesCategory();
        allCategory.setCategory_id("all");
        allCategory.setCategory_name("Todos");
        ArrayList<SeriesCategory> finalList = new ArrayList<>();
        finalList.add(allCategory);
        finalList.addAll(db.seriesCategoryDao().getAll());
        runOnUiThread(() -> setupCategories(finalList));

    }
    private ConstraintLayout containerCategories;
    /**
     * Needs db to be set already, because the loader it starts reads it.
     */
    public void initCategories() {
        Executors.newSingleThreadExecutor().execute(SeriesActivity2.this::loadAllCategories);
    }
    /**
     * Deletes every run of characters that matches the symbol and emoji classes and code-point
     * ranges in the pattern, and keeps other text such as letters and spaces. replaceAll compiles
     * the pattern again on each call.
     */
    public static String removeEmojis(String text) {
        String emoji = "[\\p{InEmoticons}\\p{So}\\p{Cn}\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F1E6}-\\x{1F1FF}\\x{1F900}-\\x{1F9FF}\\x{1FA70}-\\x{1FAFF}\\x{1F018}-\\x{1F270}\\x{238C}-\\x{2454}]+";
        return text.replaceAll(emoji, "");
    }
    /**
     * Stores the sort key for the checked radio button, dismisses the dialog and reloads the
     * series. An unmatched checkedId still applies the editor and reloads with the previous key.
     */
    void onOrderBySelected(AlertDialog dialog, RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_orderby_az:
                editor.putString("orderby", "az");
                break;
            case R.id.rb_orderby_default:
                editor.putString("orderby", "default");
                break;
            case R.id.rb_orderby_topadded:
                editor.putString("orderby", "topadded");
                break;
            case R.id.rb_orderby_za:
                editor.putString("orderby", "za");
                break;
        }
        editor.apply();
        dialog.dismiss();
        carregarSeries();
    }
    /**
     * Builds the sort dialog and preselects the stored key. The change listener is attached only
     * after check(), so the preselection does not call onOrderBySelected and close the dialog at
     * once.
     */
    void onOrderByClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_orderby_mobile, null);
        RadioGroup radioGroup = dialogView.findViewById(R.id.rb_orderby_group);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.show();

        String orderBy = sharedPreferences.getString("orderby", "default");
        switch (orderBy) {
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

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onOrderBySelected(dialog, group, checkedId));
    }
    /**
     * Closes the panel and lets focus enter the series grid again.
     */
    void onHideCategoriesClick(View view) {
        containerCategories.setVisibility(View.GONE);
        btnCategories.setVisibility(View.VISIBLE);
        rvSeries.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
    /**
     * Opens the category panel and, after the same 100 ms and 50 ms delays used in showSeries,
     * scrolls to the selected category and focuses it.
     */
    void onCategoriesButtonClick(View view) {

        rvCategories.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvCategories.scrollToPosition(position);
                rvCategories.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder viewHolder = rvCategories.findViewHolderForAdapterPosition(position);
                        if (viewHolder != null) {
                            viewHolder.itemView.requestFocus();
                        } else {
                            rvCategories.smoothScrollToPosition(position);
                        }

                    }
                }, 50);
            }
        }, 100);

        // INVISIBLE keeps the button's layout space, unlike the GONE set for the favourites tab.
        // Blocking descendant focus keeps key focus inside the panel while it is open.
        btnCategories.setVisibility(View.INVISIBLE);
        containerCategories.setVisibility(View.VISIBLE);
        rvSeries.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private Executor executor;
    /**
     * Either "all" or a real category id. It is first set by setupCategories, and every reload,
     * series click and parental indicator reads it.
     */
    private String categoryId;
    /**
     * Uses biometrics only when the "use_fingerprint" preference is on and the device reports a
     * strong biometric as ready; otherwise it goes straight to the PIN dialog. The callback runs
     * on the main executor, so its UI calls run on the main thread.
     */
    public void authenticateParental(final int currentPosition, final int newPosition, SeriesCategory category) {
        executor = ContextCompat.getMainExecutor(this);

        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            // The prompt stays up after a rejected finger, so only the first failure or error
            // opens the PIN dialog.
            private boolean pinShown;

            private void runAuthFailed(int currentPosition, int newPosition, SeriesCategory category) {
                showPinDialog(currentPosition, newPosition, category);
            }

            private void runAuthSucceeded(SeriesCategory category, int newPosition) {
                loadCategoryParental(category, newPosition);
            }

            // Pressing the negative "Digitar PIN" button arrives here as an error, so it also
            // opens the PIN dialog. Unlike onAuthenticationFailed, this path does not set
            // pinShown.
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (pinShown) return;
                showPinDialog(currentPosition, newPosition, category);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                if (pinShown) return;
                pinShown = true;
                runOnUiThread(() -> runAuthFailed(currentPosition, newPosition, category));

            }

            // A biometric success loads the category directly, with no PIN dialog.
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                runOnUiThread(() -> runAuthSucceeded(category, newPosition));
            }

        });


        // With only BIOMETRIC_STRONG allowed and no device credential, the builder requires
        // negative button text, and build() throws without it.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticação Biométrica")
                .setSubtitle("Toque no sensor de biometria")
                .setNegativeButtonText("Digitar PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();

        boolean useFingerPrint = sharedPreferences.getBoolean("use_fingerprint", false);

        if (useFingerPrint) {
            BiometricManager biometricManager = BiometricManager.from(this);
            // Any status other than success, such as no enrolled fingerprint or no hardware, falls
            // back to the PIN dialog.
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    biometricPrompt.authenticate(promptInfo);
                    break;
                default:
                    showPinDialog(currentPosition, newPosition, category);
                    return;
            }
        } else {
            showPinDialog(currentPosition, newPosition, category);
        }

    }
    /**
     * Runs when the PIN dialog is cancelled, for example by the back key or the forgot-PIN button.
     * It closes the panel and moves the adapter's highlight back to the category still being
     * shown, since position was never changed.
     */
    void onPinDialogCancel(int currentPosition, DialogInterface dialogInterface) {
        containerCategories.setVisibility(View.GONE);
        btnCategories.setVisibility(View.VISIBLE);
        rvSeries.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        if (rvCategories.getAdapter() != null) {
            ((SeriesCategoriesAdapter) rvCategories.getAdapter()).setSelectedPosition(currentPosition);
        }
    }
    /**
     * Shared success path for biometrics and PIN. It commits the new position and categoryId,
     * reloads the series and labels the button, matching the non-parental branch of
     * onCategorySelected.
     */
    public void loadCategoryParental(SeriesCategory category, int newPosition) {
        position = newPosition;
        categoryId = category.getCategory_id();
        rvSeries.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        carregarSeries();
        containerCategories.setVisibility(View.GONE);
        btnCategories.setVisibility(View.VISIBLE);

        if (category.getCategory_name().startsWith(" ")) {
            btnCategories.setText(removeEmojis(category.getCategory_name().substring(1)));
        } else {
            btnCategories.setText(removeEmojis(category.getCategory_name()));
        }
    }
    /**
     * Compares the typed answer with the stored "parental_answer" through InputValidator. On a
     * match it writes the first four characters of "parental_password" into the four code views,
     * one each, so the stored PIN must be at least four characters long for the substrings.
     */
    public void checkRecoveryAnswer(TextInputEditText etResponse, TextView tvCode1, TextView tvCode2, TextView tvCode3, TextView tv_code, View view) {

        if (InputValidator.isEmpty(etResponse)) {
            etResponse.setError("Campo obrigatório");
            return;
        }

        if (InputValidator.matches(etResponse, sharedPreferences.getString("parental_answer", ""))) {
            String parentalPin = sharedPreferences.getString("parental_password", "");
            tvCode1.setText(parentalPin.substring(0, 1));
            tvCode2.setText(parentalPin.substring(1, 2));
            tvCode3.setText(parentalPin.substring(2, 3));
            tv_code.setText(parentalPin.substring(3, 4));
        } else {
            etResponse.setError("Resposta incorreta");
        }
    }
    /**
     * Recovery dialog that shows the stored security question. It only reveals the PIN and does
     * not unlock the category.
     */
    public void showForgotPassDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_recovery_parental, null);

        TextView tvCode1 = dialogView.findViewById(R.id.tv_code_1);
        TextView tvCode2 = dialogView.findViewById(R.id.tv_code_2);
        TextView tvCode3 = dialogView.findViewById(R.id.tv_code_3);
        TextView tv_code = dialogView.findViewById(R.id.tv_code_4);

        TextView tv_question = dialogView.findViewById(R.id.tv_question);

        TextInputEditText etResponse = dialogView.findViewById(R.id.et_response);

        MaterialButton btnShowPass = dialogView.findViewById(R.id.btn_showpass);
        MaterialButton closeDialog = dialogView.findViewById(R.id.dialog_close);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        // Dims the screen behind the dialog to half.
        window.setDimAmount(0.5f);

        dialog.show();

        tv_question.setText(sharedPreferences.getString("parental_question", ""));

        btnShowPass.setOnClickListener(view -> checkRecoveryAnswer(etResponse, tvCode1, tvCode2, tvCode3, tv_code, view));

        closeDialog.setOnClickListener(view -> dismissDialog(dialog, view));

    }
    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Builds a new dialog on each call. There is no submit button: every text change is compared
     * with the stored PIN.
     */
    public void showPinDialog(final int currentPosition, final int newPosition, SeriesCategory category) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_parental_pin, null);

        PinView pinView = dialogView.findViewById(R.id.pinview);
        MaterialButton btnForgotPass = dialogView.findViewById(R.id.btn_forgot_pass);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        window.setDimAmount(0.5f);

        dialog.show();

        btnForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so onPinDialogCancel runs and restores the previous
                // category before the recovery dialog opens.
                dialog.cancel();
                showForgotPassDialog();
            }
        });

        pinView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is compared on every keystroke, so a match unlocks as soon as the
                // last digit is typed. For example, with stored 1234, typing 1, 2, 3 does nothing
                // and 4 unlocks; typing 1235 shows the error at the fourth digit.
                String code = pinView.getText().toString();

                if (code.equals(sharedPreferences.getString("parental_password", ""))) {
                    // dismiss does not trigger the cancel listener, so a successful unlock keeps
                    // the new selection.
                    loadCategoryParental(category, newPosition);
                    dialog.dismiss();
                } else if (code.length() == 4 && !code.equals(sharedPreferences.getString("parental_password", ""))) {
                    // The error appears only once four characters are entered, so shorter partial
                    // input stays silent.
                    pinView.setError("Pin incorreto");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.setOnCancelListener((dialogInterface) -> onPinDialogCancel(currentPosition, dialogInterface));
    }
    /**
     * Gives the query listener the single search executor, so all search work shares one thread.
     */
    public ExecutorService getExecutors() {
        return searchExecutor;
    }

    /**
     * Inflates the layout and wires the views, the preferences file, the favourites fragment, the
     * tabs and search, then starts the category load that in turn loads the series.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conteudos_mobile2);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        btnCategories = findViewById(R.id.btn_categories);

        rvCategories = findViewById(R.id.rv_categories);
        rvSeries = findViewById(R.id.rv_conteudos);

        // Every preference read in this activity, including the sort key, the parental values and
        // "use_fingerprint", lives in the private "netplay" file.
        sharedPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        editor = sharedPreferences.edit();


        btn_orderby_rv = findViewById(R.id.btn_extra);
        icon_orderby_tv = findViewById(R.id.icon_button_extra);
        icon_orderby_tv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_orderby_white));

        rvMain = findViewById(R.id.relativeLayout);
        flSearch = findViewById(R.id.fl_search);

        searchView = findViewById(R.id.searchView);
        searchView.setHint("Pesquise por séries...");
        searchView.closeSearch();

        container_search_info = findViewById(R.id.container_search_info);
        container_search_noresult = findViewById(R.id.container_search_noresult);
        rv_search = findViewById(R.id.rv_search);

        TextView tv_search_info = findViewById(R.id.tv_search_info);
        tv_search_info.setText("Pesquise por todas as séries na sua playlist.");

        FloatingActionButton closeCategories = findViewById(R.id.fab_close_categories);
        closeCategories.setOnClickListener(this::onHideCategoriesClick);

        btn_orderby_rv.setOnClickListener(this::onOrderByClick);

        // Columns about 120 dp wide; the same width is used for the search grid.
        int colunas = calculateNoOfColumns(this, 120);

        rvSeries.setLayoutManager(new GridLayoutManager(this, colunas));

        containerCategories = findViewById(R.id.container_categories);
        btnCategories.setOnClickListener(this::onCategoriesButtonClick);

        tabs2 = findViewById(R.id.tabs2);

        // The layout must define a tab at index 0 for this label to be set.
        tabs2.getTabAt(0).setText("SÉRIES");

        rvSeries.setVisibility(View.VISIBLE);
        btnCategories.setVisibility(View.VISIBLE);

        View fm = findViewById(R.id.fragmentContainer);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Favourites are shown by a fragment in fragmentContainer, and the tab listener swaps its
        // visibility with the series grid.
        SeriesFavFragment fragment = new SeriesFavFragment();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();

        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The action bar was just set from the toolbar, so it is present here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        db = AppDatabase.getInstance(this);


        tabs2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This local is the tab index and hides the category position field inside this
                // method.
                int position = tabs2.getSelectedTabPosition();

                switch (position) {
                    // Tab 1 is favourites: the search item, the series grid and the category
                    // button are hidden while the fragment is shown.
                    case 1:
                        if (item != null) {
                            item.setVisible(false);
                        }
                        rvSeries.setVisibility(View.GONE);
                        fm.setVisibility(View.VISIBLE);
                        btnCategories.setVisibility(View.GONE);
                        break;
                    case 0:
                        if (item != null) {
                            item.setVisible(true);
                        }
                        rvSeries.setVisibility(View.VISIBLE);
                        fm.setVisibility(View.GONE);
                        btnCategories.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Starts the background category load. Its result selects "all" and triggers the first
        // series load.
        initCategories();

        searchView.setOnSearchViewListener(new SimpleSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // The search overlay replaces the whole main layout while it is open.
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
        });

        searchView.setOnQueryTextListener(new SimpleSearchView.OnQueryTextListener() {

            // UI-thread update after a query. With no results, the info panel shows for empty text
            // and the no-result panel for non-empty text; with results, both are hidden. For
            // example, "xyz" with no match shows the no-result panel, and clearing the text shows
            // the info panel again.
            private void runLocalQueryChange(CharSequence newText) {


                if (series.isEmpty() && !newText.toString().isEmpty()) {
                    container_search_info.setVisibility(View.GONE);
                    container_search_noresult.setVisibility(View.VISIBLE);
                } else {
                    container_search_noresult.setVisibility(View.GONE);
                }

                if (series.isEmpty() && newText.toString().isEmpty()) {
                    container_search_noresult.setVisibility(View.GONE);
                    container_search_info.setVisibility(View.VISIBLE);
                } else {
                    container_search_info.setVisibility(View.GONE);
                }

                // A new adapter is built on each query's result list. The parental indicator is
                // always on because search covers every category.
                search_series_adapter = new SeriesAdapter(SeriesActivity2.this, series, SeriesActivity2.this);


                search_series_adapter.setParentalIndicator(true);

                InputValidator.setGridColumns(calculateNoOfColumns(SeriesActivity2.this, 120), rv_search);

                rv_search.setAdapter(search_series_adapter);
            }

            // Called on the search executor. It replaces the results with a fresh empty list
            // before the UI update.
            private void runClearResults() {
                series = new ArrayList<>();
                runOnUiThread(() -> {
                    runQueryCleared();
                });
            }

            // Runs on the search executor. Wrapping the text in % wildcards gives a substring
            // match, so "ab" matches any name containing "ab". For empty text the query's results
            // are cleared, so nothing is listed.
            private void runDbQueryChange(CharSequence newText) {
                series = db.seriesDao().searchByName("%" + newText.toString() + "%");

                if (newText.toString().isEmpty()) {
                    series.clear();
                }

                runOnUiThread(() -> {
                    runLocalQueryChange(newText);
                });
            }

            // After these calls both status panels are hidden, because the later GONE overrides
            // the VISIBLE just before it.
            private void runQueryCleared() {

                container_search_noresult.setVisibility(View.GONE);
                container_search_info.setVisibility(View.VISIBLE);
                container_search_info.setVisibility(View.GONE);

                search_series_adapter = new SeriesAdapter(SeriesActivity2.this, series, SeriesActivity2.this);


                search_series_adapter.setParentalIndicator(true);

                InputValidator.setGridColumns(calculateNoOfColumns(SeriesActivity2.this, 120), rv_search);

                rv_search.setAdapter(search_series_adapter);
            }

            // Submitting only hides the keyboard, since results already update on every text
            // change. Returning true marks the submit as handled.
            @Override
            public boolean onQueryTextSubmit(String query) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                return true;
            }

            // Each change is queued on the single search executor. Returning false leaves the
            // search view's own handling in place.
            @Override
            public boolean onQueryTextChange(String newText) {
                getExecutors().execute(() -> runDbQueryChange(newText));
                return false;
            }

            @Override
            public boolean onQueryTextCleared() {
                getExecutors().execute(this::runClearResults);
                return false;
            }
        });
    }

    /**
     * In the "all" view a series can belong to a parental category, so its category is checked off
     * the main thread first and flagged ones go to Utils.authenticateParental. Inside a specific
     * category the check already ran when it was chosen, so the details screen opens directly with
     * the id and the Series object as extras.
     */
    @Override
    public void SerieClickListener(Series serie) {

        if (categoryId.equals("all")) {
            checkIsParental(serie.getCategory_id(), new SeriesCatParentalAdapter.OnCheckCompleteListener() {
                @Override
                public void onComplete(boolean isParental) {
                    if (isParental) {
                        Utils.authenticateParental(SeriesActivity2.this, null, null, serie, null);
                    } else {
                        Intent intent = new Intent(SeriesActivity2.this, DetailsSerieActivity.class);
                        intent.putExtra("serie_id", serie.getSeries_id());
                        intent.putExtra("serie", serie);
                        startActivity(intent);
                    }
                }
            });
        } else {

            Intent intent = new Intent(SeriesActivity2.this, DetailsSerieActivity.class);
            intent.putExtra("serie_id", serie.getSeries_id());
            intent.putExtra("serie", serie);
            startActivity(intent);
        }

    }

    /**
     * Tapping the category already shown only closes the panel, skipping the parental check and
     * the reload.
     */
    @Override
    public void CategoryClickListener(SeriesCategory category, int position) {
        if (position == this.position) {
            containerCategories.setVisibility(View.GONE);
            btnCategories.setVisibility(View.VISIBLE);
            rvSeries.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            return;
        }
        checkIsParental(category.getCategory_id(), isParental -> onCategorySelected(position, category, isParental));
    }

    /**
     * Creates a new executor per call. The DAO lookup runs there, and the listener is called on
     * the main looper through the handler.
     */
    public void checkIsParental(String categoryId, SeriesCatParentalAdapter.OnCheckCompleteListener listener) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler mainHandler = new Handler(Looper.getMainLooper());

        executor.execute(() -> queryParentalCategory(categoryId, mainHandler, listener));
    }

    /**
     * Back closes an open search first and leaves the activity only when no search is open.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }

    }




    /**
     * Keeps the search item so the tab listener can hide it and the search view can attach to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow behaves like back, including closing an open search first.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering before registering keeps a single registration across repeated resumes, since
     * nothing unregisters in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
    }

    /**
     * Removes the receiver registered in onResume.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favStatusReceiver);
        super.onDestroy();
    }

    /**
     * Receives "FAV_STATUS_CHANGED" broadcasts and refreshes one row of the series grid.
     */
    private BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("FAV_STATUS_CHANGED")) {
                // Obtenha o ID do item atualizado do intent
                String streamId = intent.getStringExtra("stream_id");
                // Atualize apenas o item específico na lista
                updateItem(streamId);
            }
        }
    };

    /**
     * Matches the broadcast's stream_id against the series ids in listSeries and redraws only the
     * first match. Ids not in the current list are ignored, and nothing happens before the adapter
     * exists.
     */
    private void updateItem(String streamId) {
        if (adapter != null) {
            // Encontre a posição do item no conjunto de dados
            for (int i = 0; i < listSeries.size(); i++) {
                if (listSeries.get(i).getSeries_id().equals(streamId)) {
                    // Notifique que o item mudou
                    adapter.notifyItemChanged(i);
                    break; // Saia do loop assim que encontrar o item
                }
            }
        }
    }


}
