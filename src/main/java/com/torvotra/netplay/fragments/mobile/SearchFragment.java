/*
 * Drives a search screen that looks up live channels, vods and series by name as the user types
 * and shows the results in one grid under three tab buttons. Each keystroke queues a lookup on a
 * single background thread. The results replace the three list fields, and a main-thread pass then
 * sets the button counts, the empty-state panels and the adapter of the first non-empty kind.
 * Tapping an item checks on a background thread whether its category is in a parental table; a
 * parental item must pass a biometric prompt or a PIN dialog before loadAction opens the player or
 * a details screen. Two local broadcasts, registered on resume and dropped in onDestroyView,
 * redraw the grid: one rebuilds or refreshes the current adapter, the other refreshes the single
 * item whose id changed.
 */
package com.torvotra.netplay.fragments.mobile;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.utils.InputValidator;

import com.chaos.view.PinView;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.mobile.DetailsMovieActivity;
import com.torvotra.netplay.activities.mobile.DetailsSerieActivity;
import com.torvotra.netplay.adapter.CanaisAdapter;
import com.torvotra.netplay.adapter.SeriesAdapter;
import com.torvotra.netplay.adapter.VodAdapter;
import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;
import com.github.nikartm.button.FitButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the click listener for all three adapter kinds, so every adapter built here is given
 * this fragment and routes taps back to CanaisClickListener, VodClickListener or
 * SerieClickListener.
 */
public class SearchFragment extends Fragment implements CanaisListener, VodListener, SeriesListener {

    private TextInputEditText et_search;
    /**
     * Latest search results per kind, empty until the first keystroke. The search thread replaces
     * each list as a whole and the main thread reads them, so an adapter keeps the list that was
     * current when it was built.
     */
    private List<LiveChannel> canais = new ArrayList<>();
    private List<Vod> vods = new ArrayList<>();
    private List<Series> series = new ArrayList<>();
    private RecyclerView rv;
    private SharedPreferences sharedPreferences;
    /**
     * Set from the optional extra of an UPDATE_GENERAL broadcast and cleared by updateGeneral once
     * it has rebuilt the channel adapter; while false, updateGeneral only redraws.
     */
    private boolean ischannel = false;
    private AppDatabase db;
    /**
     * One worker thread shared by every keystroke's lookup, so lookups never overlap and finish in
     * the order they were queued.
     */
    private final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    /**
     * Last adapter built for each kind. updateItem refreshes whichever of these are non-null, even
     * when another kind is on screen.
     */
    private CanaisAdapter canais_adapter;
    private VodAdapter vods_adapter;
    private SeriesAdapter series_adapter;

    private View view;
    private FitButton btnTV;
    private FitButton btnFilmes;
    private FitButton btnSeries;
    private ConstraintLayout constraintLayout;

    /**
     * Kind on screen: 0 for channels, 1 for vods, 2 for series, written by serColorFitBtn and by
     * the search UI pass; the no-results case also writes 0.
     */
    private int selectedType=0;
    private LinearLayout container_search_info;
    private LinearLayout container_search_noresult;
    private String DNS;
    private String username;
    private String password;

    /**
     * Replaced on each authenticateParental call.
     */
    private BiometricPrompt biometricPrompt;
    private Executor executor;
    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * Handles UPDATE_GENERAL: copies the ischannel extra only when it is present, so a broadcast
     * without it keeps the previous flag, then calls updateGeneral, which LocalBroadcastManager
     * runs on the main thread.
     */
    private BroadcastReceiver parentalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE_GENERAL")) {
                if (intent.hasExtra("ischannel")){
                    SearchFragment.this.ischannel = intent.getBooleanExtra("ischannel",false);

                }
                updateGeneral();
            }
        }
    };

    /**
     * Handles FAV_STATUS_CHANGED by passing its stream_id extra to updateItem; a missing extra
     * gives null, which equals no item id, so nothing is redrawn.
     */
    private BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("FAV_STATUS_CHANGED")) {
                String streamId = intent.getStringExtra("stream_id");
                updateItem(streamId);
            }
        }
    };

    /**
     * Converts the screen width from pixels to dp, divides by the column width and rounds to the
     * nearest whole column by adding 0.5 before the int cast. Example: 1080 px at density 2.625 is
     * about 411.4 dp; 411.4 / 120 = 3.43, plus 0.5 is 3.93, so 3 columns. With 120 dp columns, a
     * screen narrower than 60 dp gives 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((displayMetrics.widthPixels / displayMetrics.density) / columnWidthDp + 0.5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The listeners, the search UI pass, updateGeneral and updateItem all reach views through
        // the fields set here, so this must run before any of them.
        view = inflater.inflate(R.layout.fragment_search_mobile,container,false);

        et_search = view.findViewById(R.id.et_search);
        sharedPreferences = getActivity().getSharedPreferences("netplay", Context.MODE_PRIVATE);
        db = AppDatabase.getInstance(getContext());
        rv = view.findViewById(R.id.rv_search);
        btnTV = view.findViewById(R.id.fitButton);
        btnFilmes = view.findViewById(R.id.fitButton2);
        btnSeries = view.findViewById(R.id.fitButton3);
        constraintLayout = view.findViewById(R.id.constraint);
        container_search_info = view.findViewById(R.id.container_search_info);
        container_search_noresult = view.findViewById(R.id.container_search_noresult);
        // Starts with a grid of 120 dp columns; each search pass or tab click replaces the layout
        // manager to suit its kind and mode_view.
        int column = calculateNoOfColumns(getContext(),120);
        rv.setLayoutManager(new GridLayoutManager(getContext(), column));

        DNS = Utils.getUser(getContext()).getDns();
        username= Utils.getUser(getContext()).getUsername();
        password = Utils.getUser(getContext()).getPassword();


        // Hides the soft keyboard whenever the search field loses focus.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (!b){

                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

                }

            }
        });

        // All three tab buttons route through serColorFitBtn, which tells them apart by view id.
        btnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serColorFitBtn(btnTV);
            }
        });
        btnFilmes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serColorFitBtn(btnFilmes);
            }
        });
        btnSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serColorFitBtn(btnSeries);
            }
        });

        // Only onTextChanged does work; the other two callbacks are empty.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The lookups of successive keystrokes run in order on the fragment's
                // single-thread executor, off the main thread, so the newest one shows last.
                getExecutors().execute(new searchTextTask(charSequence));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
            // Carries the typed text into the background run. The UI pass below reuses this class
            // as an anonymous subclass, so its run sees the same text.
            class searchTextTask implements Runnable{
                CharSequence charSequence;
                searchTextTask(CharSequence sequence){
                    charSequence=sequence;
                }

                @Override
                public void run() {
                    searchAll(charSequence);
                }
            }

            // Runs on the search thread: it queries the three DAOs and then hands the UI pass to
            // the main thread. Each query gets the text wrapped in % on both sides, so for the
            // text news every searchByName call receives %news%.
            private void searchAll(CharSequence charSequence) {

                if (!charSequence.toString().isEmpty()) {
                    // The three queries run one after another on this thread, and each replaces
                    // its field as soon as it returns.
                    canais = db.liveChannelDao().searchByName("%" + charSequence.toString() + "%");
                    vods = db.vodDao().searchByName("%" + charSequence.toString() + "%");
                    series = db.seriesDao().searchByName("%" + charSequence.toString() + "%");

                }
                // Empty text skips the lookups and starts three new empty lists, leaving the ones
                // the shown adapter holds untouched, so the UI pass below shows the info panel.
                if (charSequence.toString().isEmpty()){
                    canais = new ArrayList<>();
                    vods = new ArrayList<>();
                    series = new ArrayList<>();
                }
                // View changes must run on the main thread. A fragment detached while the lookup
                // was running has no activity, and then nothing is shown.
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                // From this background thread, runOnUiThread queues the pass behind earlier ones,
                // so together with the single search thread the passes also reach the views in
                // typing order.
                activity.runOnUiThread(new searchTextTask(charSequence) {
                    @Override
                    public void run() {
                        // isAdded is checked again because the fragment can be removed between
                        // posting and running this pass; once detached, requireContext would
                        // throw.
                        if (!isAdded()) return;
                        // A tab button is shown only when its kind has results, and its label ends
                        // with the count; for example, 3 channels give a channel label ending in
                        // (3).
                        btnTV.setVisibility(canais.isEmpty() ? View.GONE : View.VISIBLE);
                        btnFilmes.setVisibility(vods.isEmpty() ? View.GONE : View.VISIBLE);
                        btnSeries.setVisibility(series.isEmpty() ? View.GONE : View.VISIBLE);
                        btnTV.setText("Canais de TV (" + canais.size()+")");
                        btnFilmes.setText("Filmes ("+vods.size()+")");
                        btnSeries.setText("Séries ("+series.size()+")");
                        // Picks at most one empty-state panel: typed text with no results in any
                        // kind shows the no-result panel, empty text shows the info panel, and any
                        // result hides both.
                        if (canais.isEmpty()&&vods.isEmpty()&&series.isEmpty()&&!charSequence.toString().isEmpty()) {
                            container_search_info.setVisibility(View.GONE);
                            container_search_noresult.setVisibility(View.VISIBLE);
                        }else container_search_noresult.setVisibility(View.GONE);
                        if (canais.isEmpty()&&vods.isEmpty()&&series.isEmpty()&&charSequence.toString().isEmpty()) {
                            container_search_noresult.setVisibility(View.GONE);
                            container_search_info.setVisibility(View.VISIBLE);
                        }else container_search_info.setVisibility(View.GONE);


                        // The first non-empty kind, in the order channels, vods, series, becomes
                        // the selected tab: its button gets the accent color, the other two turn
                        // gray, and a fresh adapter over that list goes into the grid.
                        if (!canais.isEmpty()){
                            selectedType = 0;
                            btnTV.setButtonColor(getContext().getResources().getColor(R.color.colorAccent));
                            btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                            btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));

                            // A new adapter is built on every pass rather than updating the old
                            // one, and it is kept in canais_adapter so updateItem and
                            // updateGeneral can reach it.
                            canais_adapter = new CanaisAdapter(getContext(),canais,SearchFragment.this);


                            // mode_view 0 gives a grid of 120 dp columns and adapter mode 0, and 1
                            // gives a single column and mode 1; any other value keeps the current
                            // layout manager and skips setModeView.
                            if (sharedPreferences.getInt("mode_view",0)==0)
                            {
                                int column = calculateNoOfColumns(requireContext(),120);
                                rv.setLayoutManager(new GridLayoutManager(requireContext(), column));
                                canais_adapter.setModeView(0);
                            }
                            else if(sharedPreferences.getInt("mode_view",0)==1)
                            {
                                canais_adapter.setModeView(1);
                                rv.setLayoutManager(new GridLayoutManager(requireContext(), 1));
                            }
                            canais_adapter.setParentalIndicator(true);
                            rv.setAdapter(canais_adapter);

                            // Clones the layout's current constraints, pins the grid's top to the
                            // bottom of the selected tab's button, and applies them back.
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(constraintLayout);
                            constraintSet.connect(rv.getId(), ConstraintSet.TOP,
                                    btnTV.getId(), ConstraintSet.BOTTOM);
                            constraintSet.applyTo(constraintLayout);

                        }else if (!vods.isEmpty()){

                            selectedType = 1;
                            btnFilmes.setButtonColor(getContext().getResources().getColor(R.color.colorAccent));
                            btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));
                            btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));
                            // Vod results always use a grid of 120 dp columns; mode_view is not
                            // read in this branch.
                            vods_adapter = new VodAdapter(getContext(),vods,SearchFragment.this);
                            vods_adapter.setParentalIndicator(true);
                            int column = calculateNoOfColumns(getContext(),120);
                            rv.setLayoutManager(new GridLayoutManager(getContext(), column));
                            rv.setAdapter(vods_adapter);


                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(constraintLayout);
                            constraintSet.connect(rv.getId(), ConstraintSet.TOP,
                                    btnFilmes.getId(), ConstraintSet.BOTTOM);
                            constraintSet.applyTo(constraintLayout);

                        }else if (!series.isEmpty()){

                            selectedType = 2;
                            btnSeries.setButtonColor(getContext().getResources().getColor(R.color.colorAccent));
                            btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));
                            btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                            // Reached only when channels and vods are both empty; it follows the
                            // same pattern with the series adapter.
                            series_adapter = new SeriesAdapter(getContext(),series,SearchFragment.this);
                            series_adapter.setParentalIndicator(true);
                            int column = calculateNoOfColumns(getContext(),120);
                            rv.setLayoutManager(new GridLayoutManager(getContext(), column));
                            rv.setAdapter(series_adapter);

                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(constraintLayout);
                            constraintSet.connect(rv.getId(), ConstraintSet.TOP,
                                    btnSeries.getId(), ConstraintSet.BOTTOM);
                            constraintSet.applyTo(constraintLayout);

                        }else {
                            selectedType = 0;
                            btnTV.setButtonColor(getContext().getResources().getColor(R.color.colorAccent));
                            btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                            btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));

                            CanaisAdapter adapter = new CanaisAdapter(getContext(),canais,SearchFragment.this);


                            if (sharedPreferences.getInt("mode_view",0)==0)
                            {
                                int column = calculateNoOfColumns(requireContext(),120);
                                rv.setLayoutManager(new GridLayoutManager(requireContext(), column));
                                adapter.setModeView(0);
                            }
                            else if(sharedPreferences.getInt("mode_view",0)==1)
                            {
                                adapter.setModeView(1);
                                rv.setLayoutManager(new GridLayoutManager(requireContext(), 1));
                            }
                            adapter.setParentalIndicator(true);
                            rv.setAdapter(adapter);
                        }

                    }
                });

            }
        });

        return view;
    }

    @Override
    public void CanaisClickListener(LiveChannel canal) {

        if (et_search!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);}

        checkLiveIsParental(canal.getCategory_id(), new LiveCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean isParental) {
                if (isParental) {
                    authenticateParental(canal,null,null);
                }

                else {
                    loadAction(canal,null,null);
                }
            }
        });
    }

    @Override
    public void SerieClickListener(Series serie) {
        if (et_search!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);}

        checkSerieIsParental(serie.getCategory_id(), new SeriesCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean isParental) {
                if (isParental){
                    authenticateParental(null,null,serie);
                }else {
                    loadAction(null,null,serie);
                }
            }
        });

    }

    @Override
    public void VodClickListener(Vod vod) {

        if (et_search!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);}

        checkVodIsParental(vod.getCategory_id(), new VodCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean isParental) {
                if (isParental) {
                    authenticateParental(null,vod,null);
                }

                else {
                    loadAction(null,vod,null);
                }

            }
        });
    }

    /**
     * Chooses between biometrics and the PIN dialog. Biometrics are used only when the
     * use_fingerprint preference is true and strong biometrics report BIOMETRIC_SUCCESS; any other
     * status, or the preference being off or unset, goes straight to showPinDialog. The shown
     * callers each pass exactly one non-null item, which is forwarded unchanged.
     */
    public void authenticateParental(LiveChannel canal,Vod vod, Series serie) {
        executor = ContextCompat.getMainExecutor(getContext());
        // The prompt is bound to this fragment, and its callbacks run on the main executor set
        // just above.
        biometricPrompt = new BiometricPrompt(this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            // The prompt stays up after a rejected finger, so only the first failure or error
            // opens the PIN dialog.
            private boolean pinShown;

            // Errors include the user pressing the negative button and cancelling the prompt;
            // these lead to the PIN dialog unless a failure has already opened it.
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (pinShown) return;
                showPinDialog(canal,vod,serie);

            }

            // A recognised biometric opens the item through loadAction without asking for the PIN.
            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                // The callback executor is already the main one, so runOnUiThread runs loadAction
                // right away.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAction(canal,vod,serie);
                    }
                });

            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                if (pinShown) return;
                pinShown = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPinDialog(canal,vod,serie);

                    }
                });

            }
        });

        // The builder requires a negative button text when only biometric authenticators are
        // allowed; pressing that button ends in onAuthenticationError.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticação Biométrica")
                .setSubtitle("Toque no sensor de biometria")
                .setNegativeButtonText("Digitar PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        if (sharedPreferences.getBoolean("use_fingerprint",false)){
        BiometricManager biometricManager = BiometricManager.from(getContext());
        // canAuthenticate is asked about the same strong class the prompt allows, so the prompt is
        // shown only when that class reports it is available.
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                biometricPrompt.authenticate(promptInfo);
                break;
            default:
                showPinDialog(canal,vod,serie);
                break;
        }}else showPinDialog(canal,vod,serie);
    }

    /**
     * Runs the category lookup on a new single-thread executor, so the database read stays off the
     * main thread, and gives the task a Handler on the main looper so the listener is called
     * there.
     */
    public void checkLiveIsParental(String categoryId, LiveCatParentalAdapter.OnCheckCompleteListener listener) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new checkParentalTask(categoryId, handler,listener));
    }

    /**
     * Same as checkLiveIsParental; the series-listener constructor tags the task for the series
     * table.
     */
    public void checkSerieIsParental(String categoryId, SeriesCatParentalAdapter.OnCheckCompleteListener listener) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new checkParentalTask(categoryId, handler,listener));
    }

    /**
     * Same as checkLiveIsParental; the vod-listener constructor tags the task for the movies
     * table.
     */
    public void checkVodIsParental(String categoryId, VodCatParentalAdapter.OnCheckCompleteListener listener) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new checkParentalTask(categoryId, handler,listener));
    }

    /**
     * Returns the shared search executor that onTextChanged uses; parental checks create their own
     * executors instead.
     */
    public ExecutorService getExecutors(){
        return searchExecutor;
    }

    /**
     * One runnable for all three parental checks. Each constructor fills only its own listener
     * field and sets tipo to a tag (10 live, 8 series, 9 vod), which run switches on to pick the
     * matching query; the other two listener fields stay null.
     */
    class checkParentalTask implements Runnable{

    String category_id;
    Handler handler;
    LiveCatParentalAdapter.OnCheckCompleteListener listener;
    SeriesCatParentalAdapter.OnCheckCompleteListener listener2;
    VodCatParentalAdapter.OnCheckCompleteListener listener3;
    int tipo=0;

    public checkParentalTask(String category_id, Handler handler, LiveCatParentalAdapter.OnCheckCompleteListener listener) {
        this.category_id = category_id;
        this.handler = handler;
        this.listener = listener;
        tipo=10;
    }
    public checkParentalTask(String category_id, Handler handler, SeriesCatParentalAdapter.OnCheckCompleteListener listener) {
        this.category_id = category_id;
        this.handler = handler;
        this.listener2 = listener;
        tipo=8;
    }
    public checkParentalTask(String category_id, Handler handler, VodCatParentalAdapter.OnCheckCompleteListener listener) {
        this.category_id = category_id;
        this.handler = handler;
        this.listener3 = listener;
        tipo=9;
    }

    @Override
    public void run() {

        // A tipo value outside these three would call no query and no listener; the constructors
        // only ever set these three.
        switch (tipo){
            case 10:
                queryLiveCategory(category_id, handler,listener);
                break;
            case 8:
                querySeriesCategory(category_id,handler,listener2);
                break;
            case 9:
                queryVodCategory(category_id, handler,listener3);
                break;
        }

    }
}
    // Method to query the database
    void queryLiveCategory(String category_id, Handler handler, LiveCatParentalAdapter.OnCheckCompleteListener listener) {
        // Runs on the check's worker thread. The answer from categoryExists is captured and posted
        // through the main-looper handler, so the listener never runs on this thread.
        boolean result = db.parentalLivesDao().categoryExists(category_id);

        // Update the UI on the main thread | Atualiza a interface do utilizador na thread principal
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLiveResult(listener, result);
            }
        });
    }

    // Method to query the database
    void querySeriesCategory(String category_id, Handler handler, SeriesCatParentalAdapter.OnCheckCompleteListener listener) {
        // Same as queryLiveCategory, but the answer comes from parentalSeriesDao.
        boolean result = db.parentalSeriesDao().categoryExists(category_id);

        // Update the UI on the main thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifySeriesResult(listener, result);
            }
        });
    }

    // Method to query the database
    void queryVodCategory(String category_id, Handler handler, VodCatParentalAdapter.OnCheckCompleteListener listener) {
        // Same as queryLiveCategory, but the answer comes from parentalMoviesDao.
        boolean result = db.parentalMoviesDao().categoryExists(category_id);

        // Update the UI on the main thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyVodResult(listener, result);
            }
        });
    }

    // Notify the result to the listener on the main thread
    public static void notifyLiveResult(LiveCatParentalAdapter.OnCheckCompleteListener listener, boolean isParental) {
        listener.onComplete(isParental);
    }
    // Notify the result to the listener on the main thread
    public static void notifySeriesResult(SeriesCatParentalAdapter.OnCheckCompleteListener listener, boolean isParental) {
        listener.onComplete(isParental);
    }
    // Notify the result to the listener on the main thread
    public static void notifyVodResult(VodCatParentalAdapter.OnCheckCompleteListener listener, boolean isParental) {
        listener.onComplete(isParental);
    }

    /**
     * Both receivers are registered with LocalBroadcastManager, so they only hear broadcasts sent
     * inside this app. Registration happens on every resume, and is dropped with the view.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Unregistering first keeps each receiver registered only once; LocalBroadcastManager
        // ignores the removal of a receiver it does not hold, and would otherwise add another
        // registration on every resume and deliver each broadcast more than once.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(parentalReceiver);
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(parentalReceiver, new IntentFilter("UPDATE_GENERAL"));
    }

    @Override
    public void onDestroyView() {
        // Removing the receivers here stops updateGeneral and updateItem from running against the
        // rv and adapters of a view that is being destroyed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(parentalReceiver);
        super.onDestroyView();
    }

    /**
     * Opens the single non-null item. A live channel starts the player through
     * Utils.initializePlayer with the live type, its stream id and its category id; a vod opens
     * DetailsMovieActivity and a series opens DetailsSerieActivity, each with its id and the whole
     * object as extras. Any other mix of nulls does nothing.
     */
    public void loadAction(LiveChannel livechannel,Vod vod, Series serie){
        if (livechannel!=null&&vod==null&&serie==null) {
            // Only the live branch checks that the fragment still has a context before using it.
            if (getContext()!=null){

                Utils.initializePlayer(getContext(), "live",livechannel,null,null
                        ,livechannel.getStream_id(),null,0l,livechannel.getCategory_id());


            }}
        else if (livechannel==null&&vod!=null&&serie==null) {
            // The vod's stream id is put in as movie_id, alongside the whole Vod object.
            Intent intent = new Intent(getContext(), DetailsMovieActivity.class);
            intent.putExtra("movie_id", vod.getStream_id());
            intent.putExtra("vod", vod);
            startActivity(intent);
        }else if (livechannel==null&&vod==null&&serie!=null) {
            Intent intent = new Intent(getContext(), DetailsSerieActivity.class);
            intent.putExtra("serie_id", serie.getSeries_id());
            intent.putExtra("serie", serie);
            startActivity(intent);
        }
    }

    /**
     * Switches the grid to the tapped tab's kind: it highlights that button, grays the other two,
     * records selectedType and builds a fresh adapter over the current results list for that kind.
     * Only the channel tab follows mode_view; vods and series always use a grid of 120 dp columns.
     * Views with any other id are ignored.
     */
    public void serColorFitBtn(View view) {
        switch (view.getId()) {
            case R.id.fitButton:
                btnTV.setButtonColor(getContext().getResources().getColor(R.color.colorAccent));
                btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));

                selectedType = 0;
                canais_adapter = new CanaisAdapter(getContext(),canais,this);


                if (sharedPreferences.getInt("mode_view",0)==0)
                {
                    int column = calculateNoOfColumns(requireContext(),120);
                    rv.setLayoutManager(new GridLayoutManager(requireContext(), column));
                    canais_adapter.setModeView(0);
                }
                else if(sharedPreferences.getInt("mode_view",0)==1)
                {
                    canais_adapter.setModeView(1);
                    rv.setLayoutManager(new GridLayoutManager(requireContext(), 1));
                }
                canais_adapter.setParentalIndicator(true);
                rv.setAdapter(canais_adapter);
                break;
            case R.id.fitButton2:
                btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));
                btnFilmes.setButtonColor(getResources().getColor(R.color.colorAccent));
                btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));

                selectedType = 1;
                vods_adapter = new VodAdapter(getContext(),vods,this);
                vods_adapter.setParentalIndicator(true);
                int column = calculateNoOfColumns(getContext(),120);
                rv.setLayoutManager(new GridLayoutManager(getContext(), column));
                rv.setAdapter(vods_adapter);
                break;
            case R.id.fitButton3:
                btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));
                btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                btnSeries.setButtonColor(getResources().getColor(R.color.colorAccent));

                selectedType = 2;
                series_adapter = new SeriesAdapter(getContext(),series,this);
                series_adapter.setParentalIndicator(true);
                int column2 = calculateNoOfColumns(getContext(),120);
                rv.setLayoutManager(new GridLayoutManager(getContext(), column2));
                rv.setAdapter(series_adapter);

                break;
            default:
                break;
        }

    }

    /**
     * Shows the recovery dialog with the stored parental_question. Its show button runs
     * verifyAnswerAndShowPassword against this dialog's answer field and four code views, and its
     * close button only dismisses.
     */
    public void showForgotPassDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(),R.style.DialogTransparent);

        // Configurar o layout personalizado para o diálogo | Configurar o layout personalizado para o diálogo
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_recovery_parental, null);

        TextView code1 = dialogLayout.findViewById(R.id.tv_code_1);
        TextView code2 = dialogLayout.findViewById(R.id.tv_code_2);
        TextView code3 = dialogLayout.findViewById(R.id.tv_code_3);
        TextView code4 = dialogLayout.findViewById(R.id.tv_code_4);

        TextView tv_question = dialogLayout.findViewById(R.id.tv_question);
        TextInputEditText et_response = dialogLayout.findViewById(R.id.et_response);

        MaterialButton btn_showpass = dialogLayout.findViewById(R.id.btn_showpass);
        MaterialButton btn_close = dialogLayout.findViewById(R.id.dialog_close);

        dialogBuilder.setView(dialogLayout);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setDimAmount(0.5f); // Sets the dimming amount

        alertDialog.show();

        tv_question.setText(sharedPreferences.getString("parental_question",""));

        btn_showpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click passes this dialog's own views, so the answer check and the PIN
                // display stay inside this dialog.
                verifyAnswerAndShowPassword(et_response,code1,code2,code3,code4,view);

            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

    }

    // Verificar a resposta e mostrar a senha em código separado
    public void verifyAnswerAndShowPassword(TextInputEditText et_response,TextView code1,TextView code2,TextView code3,TextView code4, View view) {

        String correctAnswer = sharedPreferences.getString("parental_answer","");
        if (InputValidator.isEmpty(et_response)){
            et_response.setError("Campo obrigatório");
        }else {
        if (InputValidator.matches(et_response,correctAnswer)) {

            String password = sharedPreferences.getString("parental_password","");
            code1.setText(password.substring(0,1));
            code2.setText(password.substring(1,2));
            code3.setText(password.substring(2,3));
            code4.setText(password.substring(3,4));

            // Mostrar a senha em códigos separados
        } else {
            et_response.setError("Resposta incorreta");
        }
    }}

    /**
     * Shows the PIN dialog for one item. The PIN is compared on every text change, so the item
     * opens through loadAction, and the dialog closes, as soon as the typed text equals
     * parental_password, whatever its length.
     */
    public void showPinDialog(LiveChannel livechannel, Vod vod, Series serie) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(),R.style.DialogTransparent);

        // Configurar o layout personalizado para o diálogo | Configurar o layout personalizado para o diálogo
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_parental_pin, null);

        // pinView and btnForgotPass come from this dialog's own layout, so each PIN dialog checks
        // and closes only itself.
        PinView pinView = dialogLayout.findViewById(R.id.pinview);
        MaterialButton btnForgotPass = dialogLayout.findViewById(R.id.btn_forgot_pass);

        dialogBuilder.setView(dialogLayout);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setDimAmount(0.5f); // Sets the dimming amount

        alertDialog.show();

        // Listener para o botão "Esqueci a senha" | Listener para o botão "Esqueci a senha"
        btnForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Iniciar a ação para recuperar a senha | Iniciar a ação para recuperar a senha

                alertDialog.cancel();
                showForgotPassDialog();
            }
        });

        // Adicionar um ouvinte ao PinView | Adicionar um ouvinte ao PinView
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Não é necessário implementar para o nosso caso | Não é necessário implementar para o nosso caso
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Capturar o texto do PIN a cada alteração
                String enteredPin = pinView.getText().toString();
                if (enteredPin.equals(sharedPreferences.getString("parental_password",""))){
                    // Chamar a ação com o PIN correto | Chamar a ação com o PIN correto

                    loadAction(livechannel,vod,serie);

                    // Fechar o diálogo | Fechar o diálogo
                    alertDialog.dismiss();
                }else {
                    // A wrong entry shorter than four characters gets no error, so a PIN still
                    // being typed is not flagged.
                    if (enteredPin.length()==4) {
                        pinView.setError("Pin incorreto");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Não é necessário implementar para o nosso caso | Não é necessário implementar para o nosso caso
            }
        });

    }

    /**
     * Refreshes the grid after UPDATE_GENERAL. The channel adapter is rebuilt over the current
     * list with the mode_view layout, and the flag cleared, only when the grid holds a
     * CanaisAdapter and ischannel is set. In every case with an adapter present, the current
     * adapter then redraws all its items; with no adapter yet, nothing happens.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateGeneral(){

        if (rv.getAdapter()!=null){
            if (rv.getAdapter() instanceof CanaisAdapter &&ischannel){
                // The rebuild also needs an attached context; without one the flag stays set and
                // only the redraw below runs.
                if (getContext()!=null){
                ischannel =false;

                    canais_adapter = new CanaisAdapter(getContext(),canais,this);

                if (sharedPreferences.getInt("mode_view",0)==0)
                {
                    int column = calculateNoOfColumns(requireContext(),120);
                    rv.setLayoutManager(new GridLayoutManager(requireContext(), column));
                    canais_adapter.setModeView(0);
                }
                else if(sharedPreferences.getInt("mode_view",0)==1)
                {
                    canais_adapter.setModeView(1);
                    rv.setLayoutManager(new GridLayoutManager(requireContext(), 1));
                }

                canais_adapter.setParentalIndicator(true);

                rv.setAdapter(canais_adapter);

                }
            }
            // notifyDataSetChanged redraws every row of whichever adapter is now current, whether
            // newly rebuilt or the one already shown.
            rv.getAdapter().notifyDataSetChanged();}

    }

    /**
     * Redraws the row whose id equals streamId in each adapter built so far. Channels and vods
     * compare stream ids and series compare series ids, and the row index is taken from the
     * current list field for that kind.
     */
    private void updateItem(String streamId) {
        if (canais_adapter != null) {
            for (int i = 0; i < canais.size(); i++) {
                // break stops at the first match, so a later row with the same id is not redrawn.
                if (canais.get(i).getStream_id().equals(streamId)) {
                    canais_adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        if (vods_adapter != null) {
            for (int i = 0; i < vods.size(); i++) {
                if (vods.get(i).getStream_id().equals(streamId)) {
                    vods_adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        if (series_adapter != null) {
            for (int i = 0; i < series.size(); i++) {
                if (series.get(i).getSeries_id().equals(streamId)) {
                    series_adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
