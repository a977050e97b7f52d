/*
 * Builds the mobile home screen. It loads live channels, recently added movies and series, and
 * their totals from the app database on a background thread. Then it fills three horizontal lists
 * and three counters on the UI thread. When an item is tapped, a background lookup checks whether
 * its category is in a parental table. If it is, the user must pass a biometric prompt or enter
 * the PIN stored in shared preferences before loadAction opens the player or a details screen.
 * Local broadcasts registered in onResume redraw one row or all rows, and onResume also rebuilds
 * the play-history strip.
 */
package com.torvotra.netplay.fragments.mobile;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaos.view.PinView;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.mobile.CanaisActivity2;
import com.torvotra.netplay.activities.mobile.DetailsMovieActivity;
import com.torvotra.netplay.activities.mobile.DetailsSerieActivity;
import com.torvotra.netplay.activities.mobile.MoviesActivity2;
import com.torvotra.netplay.activities.mobile.SeriesActivity2;
import com.torvotra.netplay.adapter.CanaisAdapter;
import com.torvotra.netplay.adapter.HistoryAdapter;
import com.torvotra.netplay.adapter.SeriesAdapter;
import com.torvotra.netplay.adapter.VodAdapter;
import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.HistoryItem;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import com.torvotra.netplay.utils.InputValidator;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * The fragment passes itself as the click listener to all three adapters it creates, so every tile
 * tap comes back into CanaisClickListener, VodClickListener or SerieClickListener.
 */
public class HomeFragment extends Fragment implements CanaisListener, VodListener, SeriesListener
{
    private View view;
    private FrameLayout loaderView;
    private RecyclerView rv_lives;
    private CanaisAdapter canais_adapter;
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Written by the background load in onCreateView and read on the UI thread by init and
     * updateItem; it is null until that load finishes.
     */
    private List<LiveChannel> liveChannels;
    private List<Vod> vodsRecentAdded;
    private List<Series> seriesRecentAdded;
    private RecyclerView rv_historyplays;
    private LinearLayout ll_historyplays;
    private RecyclerView rv_movies_recent_added;
    private RecyclerView rv_series_recent_added;
    private SharedPreferences sharedPreferences;
    private TextView tvLivesCount,tvMoviesCount,tvSeriesCount;
    /**
     * These start at zero and are overwritten by the background load before init writes them into
     * the counters.
     */
    private int livesCount=0, moviesCount=0, seriesCount=0;
    private CardView card_tv,card_movies,card_series;
    /**
     * Set in onCreateView before any query runs; the three parental checks also read it, so they
     * depend on onCreateView having run first.
     */
    private AppDatabase db;


    /**
     * The fragment framework needs this empty public constructor to recreate the fragment.
     */
    public HomeFragment() { }


    /**
     * Must run on the UI thread after the background load has filled the lists and counts, because
     * those lists go straight into the adapters. It is the only place the loader overlay is hidden
     * again.
     */
    public void init()
    {
        tvLivesCount.setText(String.valueOf(livesCount));
        tvMoviesCount.setText(String.valueOf(moviesCount));
        tvSeriesCount.setText(String.valueOf(seriesCount));

        canais_adapter = new CanaisAdapter(getContext(), liveChannels, this);
        // The parental indicator is switched on for all three lists alike.
        canais_adapter.setParentalIndicator(true);
        rv_lives.setAdapter(canais_adapter);
        rv_lives.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        VodAdapter vodAdapter = new VodAdapter(getContext(), vodsRecentAdded, this);
        vodAdapter.setParentalIndicator(true);
        rv_movies_recent_added.setAdapter(vodAdapter);
        rv_movies_recent_added.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        SeriesAdapter seriesAdapter = new SeriesAdapter(getContext(), seriesRecentAdded, this);
        seriesAdapter.setParentalIndicator(true);
        rv_series_recent_added.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_series_recent_added.setAdapter(seriesAdapter);

        loaderView.setVisibility(View.GONE);
    }


    /**
     * Looks up every view and wires the three category cards to their list activities. It then
     * starts the data load and keeps the loader overlay visible until init hides it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_mobile, container, false);
        tvLivesCount = view.findViewById(R.id.tv_lives_count);
        tvMoviesCount = view.findViewById(R.id.tv_movies_count);
        tvSeriesCount = view.findViewById(R.id.tv_series_count);
        card_tv = view.findViewById(R.id.card_tv);
        card_movies = view.findViewById(R.id.card_movies);
        card_series = view.findViewById(R.id.card_series);
        ll_historyplays = view.findViewById(R.id.ll_historyplays);
        // This preferences file is where the fingerprint flag, the PIN and the recovery question
        // and answer are read from further down.
        sharedPreferences = getActivity().getSharedPreferences("netplay", Context.MODE_PRIVATE);
        loaderView = view.findViewById(R.id.loader_view);
        rv_lives = view.findViewById(R.id.rv_lives);
        rv_historyplays = view.findViewById(R.id.rv_history);
        rv_movies_recent_added = view.findViewById(R.id.rv_movies_recent_added);
        rv_series_recent_added = view.findViewById(R.id.rv_series_recent_added);
        loaderView.setVisibility(View.VISIBLE);

        card_tv.setOnClickListener
        (
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CanaisActivity2.class);
                    startActivity(intent);
                }
            }
        );

        card_movies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MoviesActivity2.class);
                startActivity(intent);
            }
        });

        card_series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SeriesActivity2.class);
                startActivity(intent);
            }
        });

        db = AppDatabase.getInstance(getContext());
        // All six queries run off the main thread and store their results in fields. init is
        // posted back to the UI thread only if an activity is still attached, so a load that
        // finishes after detach is dropped.
        Utils.runInBackground(new Runnable() {
            @Override
            public void run() {
                liveChannels = db.liveChannelDao().getHomeChannels();
                vodsRecentAdded = db.vodDao().getAddedDesc();
                seriesRecentAdded = db.seriesDao().getAddedDesc();
                livesCount = db.liveChannelDao().countLives();
                moviesCount = db.vodDao().countVods();
                seriesCount = db.seriesDao().countSeries();
                if (getActivity() != null) { getActivity().runOnUiThread(new Runnable() { @Override public void run() { init(); } }); }
            }
        });

        return view;
    }


    /**
     * Reacts to FAV_STATUS_CHANGED by handing the stream id to updateItem, so that only the
     * matching rows redraw instead of whole lists.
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
     * Scans each list for the first item whose id equals streamId and redraws only that position.
     * Live channels and movies are matched on stream id, and series on series id. Each list is
     * searched on its own, so the same id can refresh one row in each list. The adapter checks
     * skip lists that init has not yet set up.
     */
    private void updateItem(String streamId)
    {
        if(canais_adapter!=null)
        {
            for(int i = 0;i<liveChannels.size();i++)
            {
                if (liveChannels.get(i).getStream_id().equals(streamId))
                {
                    canais_adapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        if(rv_movies_recent_added!=null && rv_movies_recent_added.getAdapter()!=null)
        {
            for(int i = 0;i<vodsRecentAdded.size();i++)
            {
                if (vodsRecentAdded.get(i).getStream_id().equals(streamId))
                {
                    rv_movies_recent_added.getAdapter().notifyItemChanged(i);
                    break;
                }
            }
        }

        if(rv_series_recent_added!=null && rv_series_recent_added.getAdapter()!=null)
        {
            for(int i = 0;i<seriesRecentAdded.size();i++)
            {
                if (seriesRecentAdded.get(i).getSeries_id().equals(streamId))
                {
                    rv_series_recent_added.getAdapter().notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    /**
     * Reacts to UPDATE_GENERAL by redrawing every row of the three lists.
     */
    private BroadcastReceiver parentalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE_GENERAL")) {
                updateGeneral();
            }
        }
    };


    /**
     * Rebinds whole lists rather than single rows, because such an update can affect any item;
     * lists without an adapter yet are skipped.
     */
    public void updateGeneral()
    {
        if(canais_adapter!=null)
        {
            canais_adapter.notifyDataSetChanged();
        }

        if(rv_movies_recent_added!=null && rv_movies_recent_added.getAdapter()!=null)
        {
            rv_movies_recent_added.getAdapter().notifyDataSetChanged();
        }

        if(rv_series_recent_added!=null && rv_series_recent_added.getAdapter()!=null)
        {
            rv_series_recent_added.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * The parental lookup is asynchronous, and its answer arrives on the main thread. The answer
     * decides between asking for authentication and opening the channel directly. Only the channel
     * argument is non-null, which is how loadAction later picks the live branch.
     */
    @Override
    public void CanaisClickListener(LiveChannel canal)
    {
        checkLiveIsParental(canal.getCategory_id(), new LiveCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean isParental) {
                if(isParental) {
                    authenticateParental(canal,null,null);
                }
                else {
                    loadAction(canal,null,null);
                }
            }
        });
    }


    /**
     * Same flow as for channels, but it checks the series parental table and passes the series as
     * the only non-null argument.
     */
    @Override
    public void SerieClickListener(Series serie)
    {
        checkSerieIsParental(serie.getCategory_id(), new SeriesCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean isParental) {
                if(isParental) {
                    authenticateParental(null,null,serie);
                }
                else {
                    loadAction(null,null,serie);
                }
            }
        });
    }


    /**
     * Same flow, with the movie parental table and the movie as the only non-null argument.
     */
    @Override
    public void VodClickListener(Vod vod)
    {
        checkVodIsParental(vod.getCategory_id(), new VodCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean isParental) {
                if(isParental) {
                    authenticateParental(null,vod,null);
                }
                else {
                    loadAction(null,vod,null);
                }
            }
        });
    }


    /**
     * Exactly one of the three arguments is expected to be non-null, and it is carried unchanged
     * to whichever path unlocks it. Biometrics are tried only when the use_fingerprint preference
     * is true and the device reports strong biometrics as usable. Otherwise the PIN dialog opens
     * at once.
     */
    public void authenticateParental(LiveChannel channel, Vod vod, Series series)
    {
        // The main-thread executor makes the prompt callbacks arrive on the main thread.
        executor = ContextCompat.getMainExecutor(getContext());
        biometricPrompt = new BiometricPrompt(HomeFragment.this, executor, new BiometricPrompt.AuthenticationCallback() {
            // The prompt stays up after a rejected finger, so only the first failure or error
            // opens the PIN dialog.
            private boolean pinShown;

            // BiometricPrompt reports a tap on the negative button, and also a cancellation, as an
            // error. Both fall back to the PIN dialog here.
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (pinShown) return;
                showPinDialog(channel,vod,series);
            }

            // A successful scan opens the content directly, with no PIN asked.
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAction(channel,vod,series);
                    }
                });
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                if (pinShown) return;
                // The flag is set before the dialog is posted, so a second rejection that arrives
                // before the post runs still returns early.
                pinShown = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPinDialog(channel,vod,series);
                    }
                });
            }
        });

        // Only strong biometrics are allowed. Without device credentials, BiometricPrompt requires
        // a negative button text, and that button leads to the PIN path through
        // onAuthenticationError.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Autenticação Biométrica")
                .setSubtitle("Toque no sensor de biometria") // Texto opcional extra
                .setNegativeButtonText("Digitar PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();

        // Defaults to false, so the PIN dialog is used until the preference is turned on.
        boolean use_fingerprint = sharedPreferences.getBoolean("use_fingerprint",false);
        if(use_fingerprint)
        {
            if (BiometricManager.from(getContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS)
            {
                biometricPrompt.authenticate(promptInfo);
            }
            else
            {
                showPinDialog(channel,vod,series);
            }
        }
        else
        {
            showPinDialog(channel,vod,series);
        }
    }


    /**
     * Runs the category lookup on a background thread and posts the result through a main-looper
     * handler. The listener can therefore touch views, as the click callbacks do.
     */
    public void checkLiveIsParental(String id, LiveCatParentalAdapter.OnCheckCompleteListener listener)
    {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper()); // Handler para atualizar a UI na thread principal

        Utils.runInBackground(new Runnable() {
            @Override
            public void run()
            {
                boolean isLiveCategoryParental = db.parentalLivesDao().categoryExists(id);
                mainThreadHandler.post(() -> {
                    listener.onComplete(isLiveCategoryParental);
                });
            }
        });
    }

    /**
     * Same pattern as checkLiveIsParental, but it reads the series parental table.
     */
    public void checkSerieIsParental(String id, SeriesCatParentalAdapter.OnCheckCompleteListener listener)
    {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper()); // Handler para atualizar a UI na thread principal

        Utils.runInBackground(new Runnable() {
            @Override
            public void run()
            {
                boolean isLiveCategoryParental = db.parentalSeriesDao().categoryExists(id);
                mainThreadHandler.post(() -> {
                    listener.onComplete(isLiveCategoryParental);
                });
            }
        });
    }


    /**
     * Same pattern again, reading the movie parental table.
     */
    public void checkVodIsParental(String id, VodCatParentalAdapter.OnCheckCompleteListener listener)
    {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper()); // Handler para atualizar a UI na thread principal

        Utils.runInBackground(new Runnable() {
            @Override
            public void run()
            {
                boolean isLiveCategoryParental = db.parentalMoviesDao().categoryExists(id);
                mainThreadHandler.post(() -> {
                    listener.onComplete(isLiveCategoryParental);
                });
            }
        });
    }


    /**
     * Picks a branch by which single argument is non-null; if none, or more than one, is set,
     * nothing happens. For a live channel it starts the player through Utils with type "live", the
     * stream id and the category id. That branch is skipped when the fragment is detached.
     */
    public void loadAction(LiveChannel channel, Vod vod, Series series)
    {
        if (channel!=null && vod==null && series==null)
        {
            if(getContext()!=null)
            {
                Utils.initializePlayer(getContext(),"live",channel,null,null,channel.getStream_id(),null,0,channel.getCategory_id());
            }
        }

        else if (channel==null && vod!=null && series==null)
        {
            // The details screen gets both the movie id and the whole Vod object as extras.
            Intent intent = new Intent(getContext(), DetailsMovieActivity.class);
            intent.putExtra("movie_id",vod.getStream_id());
            intent.putExtra("vod",vod);
            startActivity(intent);
        }

        else if (channel==null && vod==null && series!=null)
        {
            // The series branch also passes both the id and the whole object, under "serie_id" and
            // "serie".
            Intent intent = new Intent(getContext(), DetailsSerieActivity.class);
            intent.putExtra("serie_id",series.getSeries_id());
            intent.putExtra("serie",series);
            startActivity(intent);
        }
    }
    
    
    /**
     * Rebuilds the history strip every time the fragment comes back, so plays made on other
     * screens show up. An empty history hides the whole section.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if(getContext()!=null)
        {
            List<HistoryItem> list = Utils.getHistoryPlays(getContext());
            if(list.isEmpty())
            {
                ll_historyplays.setVisibility(View.GONE);
            }
            else
            {
                ll_historyplays.setVisibility(View.VISIBLE);
                // The history is read a second time for the adapter. The removal callback hides
                // the section once the last entry is removed and shows it again otherwise.
                HistoryAdapter historyAdapter = new HistoryAdapter(getContext(), Utils.getHistoryPlays(getContext()));
                historyAdapter.setOnItemRemovedListener(new HistoryAdapter.ListenerHistoryPlays()
                {
                    @Override
                    public void onItemRemoved(int size) {
                        if(size==0) { ll_historyplays.setVisibility(View.GONE); }
                        else { ll_historyplays.setVisibility(View.VISIBLE); }
                    }
                });
                rv_historyplays.setAdapter(historyAdapter);
                rv_historyplays.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
        }

        // Registra o broadcast
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(parentalReceiver);
        // Both receivers are unregistered just above before this, so repeated resumes do not leave
        // either one registered more than once. Unregistering a receiver that is not registered
        // does nothing with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(parentalReceiver, new IntentFilter("UPDATE_GENERAL"));
    }


    /**
     * Unregisters both receivers once the views are gone, because both redraw RecyclerViews.
     * Between onPause and this point they stay registered.
     */
    @Override
    public void onDestroyView()
    {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(parentalReceiver);
        super.onDestroyView();
    }


    /**
     * Shows the stored recovery question. An empty answer gets a required-field error, and a wrong
     * answer gets an error too. Only a matching answer reveals the stored PIN in the four code
     * boxes.
     */
    public void showForgotPassDialog()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.DialogTransparent);
        View v = getLayoutInflater().inflate(R.layout.dialog_recovery_parental, null);

        TextView et_code_1 = v.findViewById(R.id.tv_code_1);
        TextView et_code_2 = v.findViewById(R.id.tv_code_2);
        TextView et_code_3 = v.findViewById(R.id.tv_code_3);
        TextView et_code_4 = v.findViewById(R.id.tv_code_4);
        TextView tv_question = v.findViewById(R.id.tv_question);
        TextInputEditText et_response = v.findViewById(R.id.et_response);
        MaterialButton btn_forget = v.findViewById(R.id.btn_showpass);
        MaterialButton btn_cancel = v.findViewById(R.id.dialog_close);
        dialog.setView(v);
        AlertDialog alert_dialog = dialog.create();
        alert_dialog.getWindow().setDimAmount(0.5f);
        alert_dialog.show();

        tv_question.setText(sharedPreferences.getString("parental_question",""));

        btn_forget.setOnClickListener
        (
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(InputValidator.isEmpty(et_response)==true) { et_response.setError("Campo obrigatório"); }
                    else if(InputValidator.matches(et_response,sharedPreferences.getString("parental_answer",""))==false) { et_response.setError("Resposta incorreta"); }
                    else if(InputValidator.matches(et_response,sharedPreferences.getString("parental_answer",""))==true)
                    {
                        // The first four characters of the stored PIN fill the boxes one each. For
                        // example, "1234" puts 1, 2, 3 and 4 into boxes one to four.
                        String pin = sharedPreferences.getString("parental_password","");
                        et_code_1.setText(pin.substring(0, 1));
                        et_code_2.setText(pin.substring(1, 2));
                        et_code_3.setText(pin.substring(2, 3));
                        et_code_4.setText(pin.substring(3, 4));
                    }
                }
            }
        );

        btn_cancel.setOnClickListener
        (
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert_dialog.dismiss();
                }
            }
        );
    }


    /**
     * Tapping the dark background cancels the dialog, and the forgot button swaps it for the
     * recovery dialog. The PIN is checked after each keystroke, so no confirm button is needed.
     */
    public void showPinDialog(LiveChannel channel, Vod vod, Series series)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.DialogTransparent);
        View v = getLayoutInflater().inflate(R.layout.dialog_parental_pin, null);
        ConstraintLayout alert_layout = v.findViewById(R.id.showpin_bg);
        PinView pinView = v.findViewById(R.id.pinview);
        MaterialButton btn_forget = v.findViewById(R.id.btn_forgot_pass);
        dialog.setView(v);
        AlertDialog alert_dialog = dialog.create();
        alert_dialog.getWindow().setDimAmount(0.5f);
        alert_dialog.show();

        alert_layout.setOnClickListener
        (
            new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    alert_dialog.cancel();
                }
            }
        );

        btn_forget.setOnClickListener
        (
            new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    alert_dialog.cancel();
                    showForgotPassDialog();
                }
            }
        );

        // If the typed text equals the stored PIN, the content opens and the dialog closes. A full
        // four-character entry that does not match shows an error, and shorter partial input shows
        // nothing. For example, with a stored "1234", typing "12" does nothing, "1235" shows the
        // error, and "1234" unlocks.
        pinView.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                String str = pinView.getText().toString();
                if (!str.isEmpty() && str.equals(sharedPreferences.getString("parental_password","")))
                {
                    loadAction(channel,vod,series);
                    alert_dialog.dismiss();
                }
                else if(str.length() == 4 && str.equals(sharedPreferences.getString("parental_password",""))==false)
                {
                    pinView.setError("Pin incorreto");
                }
            }
            @Override public void afterTextChanged(Editable editable) { }
        });
    }
}
