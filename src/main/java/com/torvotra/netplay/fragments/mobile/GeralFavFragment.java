/*
 * Shows favourited live channels, movies and series in one grid, with three tab buttons, and puts
 * a parental check in front of opening any item. Picking a tab recolours the buttons and reloads
 * that type's favourites from the favourites database off the UI thread; a fresh adapter is then
 * built on the UI thread. A click looks the item's category up in the parental tables of the main
 * database. If the category is listed, authenticateParental shows a strong-biometric prompt or a
 * PIN dialog, and BiometricCallback sends the result to loadAction or showPinDialog. Two local
 * broadcasts reload or rebind the shown list while the receivers are registered between onResume
 * and onDestroyView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class GeralFavFragment extends Fragment implements VodListener, SeriesListener, CanaisListener {
    private SharedPreferences sharedPreferences;
    /**
     * Each of the three item lists is replaced whole by a DAO query result on the worker step and
     * read by the matching show method on the UI thread; only the list of the current tab is
     * refreshed.
     */
    private List<LiveChannel> liveChannels = new ArrayList<>();
    private List<Vod> listVod = new ArrayList<>();
    private List<Series> listSeries = new ArrayList<>();
    /**
     * A new adapter is built on every load, so these fields always point at the adapter from the
     * latest load of their type.
     */
    private CanaisAdapter canaisAdapter;
    private SeriesAdapter seriesAdapter;
    private VodAdapter vodAdapter;
    private Executor executor;
    /**
     * Rebuilt on each authenticateParental call with a new BiometricCallback, so a prompt always
     * carries the item that was clicked.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private String categoryId;
    /**
     * Set by the UPDATE_GENERAL broadcast and read once by updateGeneral, which resets it to false
     * after it triggers a channel reload.
     */
    private boolean ischannel = false;
    private RecyclerView recyclerView;
    /**
     * dbFav supplies the favourite lists and db answers the parental category lookups; both are
     * taken in onCreateView before any load or click can run.
     */
    private AppDatabase dbFav, db;
    private LinearLayout noFav;
    private Context context;
    private MaterialButton btn_lives, btn_movies, btn_series;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_geralfav_mobile, container, false);
        sharedPreferences = getActivity().getSharedPreferences("netplay", Context.MODE_PRIVATE);
        btn_lives = root.findViewById(R.id.btn_lives);
        btn_movies = root.findViewById(R.id.btn_movies);
        btn_series = root.findViewById(R.id.btn_series);
        // Every carregar method checks this field, so no load starts before this line has run.
        context = getContext();
        recyclerView = root.findViewById(R.id.rv_fav);
        noFav = root.findViewById(R.id.nofav);
        // This first layout manager only covers the time before a show method replaces it; for
        // example, a 360 dp wide screen gives 3 columns.
        int colums = calculateNoOfColumns(getContext(),120.0F);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), colums));
        dbFav = AppDatabase.getFavInstance(getContext());
        db = AppDatabase.getInstance(getContext());
        btn_lives.setOnClickListener(v -> onLivesClick(v));
        btn_movies.setOnClickListener(v -> onMoviesClick(v));
        btn_series.setOnClickListener(v -> onSeriesClick(v));
        // Opens on the live channels tab: the lives button is highlighted and a channel load
        // starts.
        setType(0);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing both receivers before registering them keeps one registration each when
        // onResume runs again without onDestroyView in between; LocalBroadcastManager ignores the
        // removal of a receiver it does not hold.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(parentalReceiver);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(parentalReceiver, new IntentFilter("UPDATE_GENERAL"));
    }

    @Override
    public void onDestroyView() {
        // The receivers come off here, before super.onDestroyView, so no broadcast can start a
        // reload or rebind after the views go away.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(parentalReceiver);
        super.onDestroyView();
    }

    /**
     * Type 0 is live channels, 1 is movies and 2 is series. Any other value changes neither the
     * button colours nor the list.
     */
    public void setType(int type) {
        if (type == 0) {
            btn_lives.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        } else if (type == 1) {
            btn_lives.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            btn_movies.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        } else if (type == 2) {
            btn_lives.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            btn_series.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
        // The load is asynchronous, so the buttons show the new tab right away while the grid
        // keeps its old adapter until the query result is shown.
        switch (type) {
            case 0:
                carregarCanais();
                break;
            case 1:
                carregarFilmes();
                break;
            case 2:
                carregarSeries();
                break;
        }
    }

    private BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check matches the IntentFilter used at registration, so any broadcast
            // that reaches this receiver passes it.
            if (intent.getAction().equals("FAV_STATUS_CHANGED")) {
                String streamId = intent.getStringExtra("stream_id");
                updateItem(streamId);
            }
        }
    };
    private BroadcastReceiver parentalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE_GENERAL")) {
                // With no ischannel extra the flag keeps its earlier value, which may still be
                // true from an earlier broadcast that did not lead to a reload.
                if (intent.hasExtra("ischannel")) {
                    ischannel = intent.getBooleanExtra("ischannel",false);
                }
                updateGeneral();
            }
        }
    };


    /**
     * The adapter now in the grid picks which list is reloaded: a channel grid reloads channels,
     * and so on. With no adapter set yet, nothing happens.
     */
    private void updateItem(String streamId) {
        if (recyclerView.getAdapter() != null) {
            if (recyclerView.getAdapter() instanceof CanaisAdapter) {
              carregarCanais();
            } else if (recyclerView.getAdapter() instanceof VodAdapter) {
              carregarFilmes();
            } else if (recyclerView.getAdapter() instanceof SeriesAdapter) {
               carregarSeries();
            }
        }
    }
    void onLivesClick(View v) {
        setType(0);
    }

    void onMoviesClick(View v) {
        setType(1);
    }

    void onSeriesClick(View v) {
        setType(2);
    }



    /**
     * The empty-state view is toggled from the list size, then the adapter is rebuilt. mode_view 0
     * gives a grid with computed columns and 1 gives a one-column list; any other value keeps the
     * previous layout manager.
     */
    void shoeCanais() {
        if (liveChannels.isEmpty()) {
            noFav.setVisibility(View.VISIBLE);
        } else {
            noFav.setVisibility(View.GONE);
        }
        canaisAdapter = new CanaisAdapter(getContext(), liveChannels, this);

        if (sharedPreferences.getInt("mode_view", 0) == 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(context, calculateNoOfColumns(context, 120.0F), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            canaisAdapter.setModeView(0);
        } else if (sharedPreferences.getInt("mode_view", 0) == 1) {
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            canaisAdapter.setModeView(1);
        }
        // The show methods for movies and series turn on the parental indicator as well.
        canaisAdapter.setParentalIndicator(true);
        recyclerView.setAdapter(canaisAdapter);
    }

    public void carregarCanais() {
        if (context != null) {
            // The DAO query goes to Utils.runInBackground, and loadFavCanais_ posts the display
            // step back with runOnUiThread, because shoeCanais touches views.
            Utils.runInBackground(() -> loadFavCanais_());
        }
    }

    void loadFavCanais_() {
        liveChannels = dbFav.liveChannelDao().getAll();
        // After the fragment has detached, getActivity is null and the loaded list is kept but not
        // shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> shoeCanais());
        }
    }

    void carregarFilmesFavTask() {
        listVod = dbFav.vodDao().getAll();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showFilmes());
        }
    }

    public void carregarFilmes() {
        if (context != null) {
            Utils.runInBackground(() -> carregarFilmesFavTask());
        }
    }

    /**
     * Unlike shoeCanais, the movie and series views ignore mode_view and always use the computed
     * grid.
     */
    void showFilmes() {
        if (listVod.isEmpty()) {
            noFav.setVisibility(View.VISIBLE);
        } else {
            noFav.setVisibility(View.GONE);
        }
        vodAdapter = new VodAdapter(context, listVod, this);
        vodAdapter.setParentalIndicator(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, calculateNoOfColumns(context, 120.0F), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(vodAdapter);

    }

    void carregarSeriesFavTask() {
        listSeries = dbFav.seriesDao().getAll();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showSeries());
        }
    }

    public void carregarSeries() {
        if (context != null) {
            Utils.runInBackground(() -> carregarSeriesFavTask());
        }
    }

    void showSeries() {
        if (listSeries.isEmpty()) {
            noFav.setVisibility(View.VISIBLE);
        } else {
            noFav.setVisibility(View.GONE);
        }
        seriesAdapter = new SeriesAdapter(context, listSeries, this);
        seriesAdapter.setParentalIndicator(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, calculateNoOfColumns(context, 120.0F), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(seriesAdapter);
    }

    @Override
    public void VodClickListener(Vod vod) {
        // The check answers on the main thread, so the listener can go straight to a prompt, a
        // dialog or an activity start.
        checkVodIsParental(vod.getCategory_id(), isParental -> {
            if (isParental) {
                authenticateParental(null, vod, null);
                return;
            }
            loadAction(null, vod, null);
        });
    }

    @Override
    public void SerieClickListener(Series series) {
        checkSerieIsParental(series.getCategory_id(), isParental -> {
            if (isParental) {
                authenticateParental(null, null, series);
                return;
            }
            loadAction(null, null, series);
        });
    }

    @Override
    public void CanaisClickListener(LiveChannel canais) {
        checkLiveIsParental(canais.getCategory_id(), isParental -> {
            if (isParental) {
                authenticateParental(canais, null, null);
                return;
            }
            loadAction(canais, null, null);
        });
    }

    /**
     * Turns the screen width into dp and rounds it to the nearest count of columnWidthDp columns.
     * Example: 1080 px at density 3.0 is 360 dp; 360 / 120 = 3.0, plus 0.5 gives 3.5, cast to 3. A
     * screen under 60 dp wide gives 0.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
        return noOfColumns;
    }

    public void checkLiveIsParental(String categoryId, LiveCatParentalAdapter.OnCheckCompleteListener listener) {
        // The Handler is built on the main looper whatever thread calls this, so the result posted
        // from the worker step always reaches the listener on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Utils.runInBackground(() -> checkLiveCategoryAsync(categoryId, handler, listener));
    }

    void checkLiveCategoryAsync(String categoryId, Handler handler, LiveCatParentalAdapter.OnCheckCompleteListener listener) {
        // A category that has a row in the parental live table counts as parental; the series and
        // movie checks below do the same with their own tables.
        boolean isParental = db.parentalLivesDao().categoryExists(categoryId);
        handler.post(() -> listener.onComplete(isParental));
    }

    public void checkSerieIsParental(String categoryId, SeriesCatParentalAdapter.OnCheckCompleteListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        Utils.runInBackground(() -> checkSerieCategoryAsync(categoryId, handler, listener));
    }

    void checkSerieCategoryAsync(String categoryId, Handler handler, SeriesCatParentalAdapter.OnCheckCompleteListener listener) {
        boolean isParental = db.parentalSeriesDao().categoryExists(categoryId);
        handler.post(() -> listener.onComplete(isParental));
    }

    public void checkVodIsParental(String categoryId, VodCatParentalAdapter.OnCheckCompleteListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        Utils.runInBackground(() -> checkVodCategoryAsync(categoryId, handler, listener));
    }

    void checkVodCategoryAsync(String categoryId, Handler handler, VodCatParentalAdapter.OnCheckCompleteListener listener) {
        boolean isParental = db.parentalMoviesDao().categoryExists(categoryId);
        handler.post(() -> listener.onComplete(isParental));
    }

    public void authenticateParental(LiveChannel canais, Vod vod, Series series) {
        // The main executor delivers the BiometricCallback methods on the main thread.
        executor = ContextCompat.getMainExecutor(getContext());
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricCallback(this, canais, vod, series));

        // The negative button ends the prompt with onAuthenticationError, which BiometricCallback
        // answers by opening the PIN dialog.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticação Biométrica")
                .setSubtitle("Toque no sensor de biometria")
                .setNegativeButtonText("Digitar PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        // The biometric prompt is used only when the use_fingerprint preference is on and strong
        // biometrics can authenticate right now; in every other case the PIN dialog opens at once.
        if(sharedPreferences.getBoolean("use_fingerprint", false)) {
            if(BiometricManager.from(getContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
                biometricPrompt.authenticate(promptInfo);
            } else {
                showPinDialog(canais, vod, series);
            }
        }else {
            showPinDialog(canais, vod, series);
        }
    }

    /**
     * Exactly one of the three arguments must be non-null to pick a target: a channel opens the
     * player, a movie or series opens its details activity. Any other mix does nothing.
     */
    public void loadAction(LiveChannel canais, Vod vod, Series series) {
        if (canais != null && vod == null && series == null) {
            if (getContext() != null) {
                // The player gets the "live" type, the channel's stream id and its category id,
                // with 0L passed in the long position.
                Utils.initializePlayer(getContext(), "live", canais, null, null,
                        canais.getStream_id(),
                        null, 0L, canais.getCategory_id());
            }
        } else if (canais == null && vod != null && series == null) {
            Intent intent = new Intent(getContext(), DetailsMovieActivity.class);
            intent.putExtra("movie_id", vod.getStream_id());
            // The whole model goes in as an extra next to its id, so Vod, like Series below, must
            // be Serializable or Parcelable for putExtra to accept it.
            intent.putExtra("vod",vod);
            startActivity(intent);
        } else if (canais == null && vod == null && series != null) {
            Intent intent = new Intent(getContext(), DetailsSerieActivity.class);
            intent.putExtra("serie_id", series.getSeries_id());
            intent.putExtra("serie",series);
            startActivity(intent);
        }
    }

    public void showPinDialog(LiveChannel canais, Vod vod, Series series) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_parental_pin, null);
        PinView  pinView = view.findViewById(R.id.pinview);
        ConstraintLayout constraintLayout = view.findViewById(R.id.showpin_bg);
        MaterialButton btn_forgot_pass = view.findViewById(R.id.btn_forgot_pass);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // getWindow is non-null only after create, so the dim amount is set between create and
        // show.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        // A tap on the background cancels the dialog without opening the item.
        constraintLayout.setOnClickListener(v -> {
            dialog.cancel();
        });
        btn_forgot_pass.setOnClickListener(v -> {
            dialog.cancel();
            showForgotPassDialog();
        });
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole entered text is compared again on each change, so the item opens as
                // soon as it equals the stored password, before the length check runs.
                String pin = pinView.getText().toString();
                if(pin.equals(sharedPreferences.getString("parental_password", ""))) {
                    loadAction(canais, vod, series);
                    dialog.dismiss();
                }else {
                    // The error shows only once four characters are typed. For example, with
                    // "1234" stored, "12" shows nothing and "1235" shows "Pin incorreto".
                    if(pin.length() == 4) {
                        if(!pin.equals(sharedPreferences.getString("parental_password", ""))) {
                            pinView.setError("Pin incorreto");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void showForgotPassDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.DialogTransparent);
        View view = getLayoutInflater().inflate(R.layout.dialog_recovery_parental, null);
        TextView tv_code_1, tv_code_2, tv_code_3, tv_code_4, tv_question;
        tv_code_1 = view.findViewById(R.id.tv_code_1);
        tv_code_2 = view.findViewById(R.id.tv_code_2);
        tv_code_3 = view.findViewById(R.id.tv_code_3);
        tv_code_4 = view.findViewById(R.id.tv_code_4);
        tv_question = view.findViewById(R.id.tv_question);
        TextInputEditText et_response = view.findViewById(R.id.et_response);
        MaterialButton btn_showpass, dialog_close;
        btn_showpass = view.findViewById(R.id.btn_showpass);
        dialog_close = view.findViewById(R.id.dialog_close);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        // The question shown is whatever parental_question holds, so the answer check below
        // depends on the same stored setup.
        tv_question.setText(sharedPreferences.getString("parental_question", ""));
        // Reveals the stored PIN digit by digit once the recovery answer matches
        btn_showpass.setOnClickListener(v -> {
            if (et_response.getText().toString().isEmpty()) {
                et_response.setError("Campo obrigatório");
                return;
            }
            // The answer has to equal parental_answer exactly, with case and whitespace kept.
            if (!et_response.getText().toString().equals(sharedPreferences.getString("parental_answer", ""))) {
                et_response.setError("Resposta incorreta");
                return;
            }
            if (et_response.getText().toString().equals(sharedPreferences.getString("parental_answer", ""))) {
                String password = sharedPreferences.getString("parental_password", "");
                // Each of the first four characters goes into its own box, so the stored password
                // needs at least four characters or substring throws.
                tv_code_1.setText(password.substring(0, 1));
                tv_code_2.setText(password.substring(1, 2));
                tv_code_3.setText(password.substring(2, 3));
                tv_code_4.setText(password.substring(3, 4));
            }
        });
        dialog_close.setOnClickListener(v -> dialog.dismiss());
    }



    /**
     * If the channel grid is showing and the broadcast set ischannel, the flag is cleared and
     * channels reload. In every case with an adapter present, the current adapter is rebound at
     * once.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateGeneral() {
        if (recyclerView.getAdapter() != null) {
            if (recyclerView.getAdapter() instanceof CanaisAdapter && ischannel) {
                ischannel = false;
                carregarCanais();
            }
            // This runs before any reload started above has finished, so it rebinds the old
            // adapter; the reloaded channel list arrives later with its own adapter.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
