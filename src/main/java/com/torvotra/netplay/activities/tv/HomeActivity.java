/*
 * Drives the TV home screen: a menu of focusable tiles for channels, movies, series, settings,
 * account, parental control, server change, reload and logout, plus a search panel and a row of
 * recent plays. Each change to the search text queues three LIKE queries on one background thread.
 * The results replace the list fields on the UI thread, and updateCategoryTabs or serColorFitBtn
 * then builds the adapter for the chosen category, tracked in selectedType. On creation the
 * activity asks the player API for account info to show the expiry date and warnings, may show a
 * one-time multi-server guide, starts a one-second clock on the main Handler and may trigger an
 * EPG refresh. The guide, the expiry dialog and the dialogIsShow flag are checked against each
 * other so the guide does not open over a warning, and any click or focus move closes the guide
 * first.
 */
package com.torvotra.netplay.activities.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.chaos.view.PinView;
import com.torvotra.netplay.LoginActivity;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.activities.mobile.AccountInfoActivity;
import com.torvotra.netplay.activities.mobile.LoadXtreamActivity;
import com.torvotra.netplay.adapter.CanaisAdapter;
import com.torvotra.netplay.adapter.tv.CanaisAdapterTV;
import com.torvotra.netplay.adapter.tv.HistoryAdapterTV;
import com.torvotra.netplay.adapter.tv.SeriesAdapterTV;
import com.torvotra.netplay.adapter.tv.VodAdapterTV;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.epg.EpgCacheManager;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;
import com.github.nikartm.button.FitButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;

/**
 * Serves as the click listener for the menu tiles and the focus listener for the three search
 * tabs. It is also the item listener that the search adapters call back into.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, CanaisListener, SeriesListener, VodListener, View.OnFocusChangeListener {
    /**
     * Adapters for the search grid; each is created anew from the current list whenever a tab is
     * chosen or new results arrive, rather than updated in place.
     */
    private CanaisAdapterTV canais_adapter;

    private SeriesAdapterTV series_adapter;
    private VodAdapterTV vods_adapter;

    private AppDatabase db;
    private SharedPreferences sPreferences;
    private GuideView guideView;
    /**
     * Home menu tiles; each gets this activity as click listener and its own focus listener for
     * colours in onCreate.
     */
    private ConstraintLayout btn_tv, btn_movies, btn_series, btn_settings, btn_add_playlist, btn_update_data;
    private ConstraintLayout btn_account_info, btn_change_server, btn_control_parental;
    private ImageView img_account_info;
    private ConstraintLayout container_home, container_history;
    /**
     * The three search category tabs, shown only when their category has results.
     */
    private FitButton btnTV, btnFilmes, btnSeries;
    private DpadRecyclerView rv, rv_history;
    /**
     * Latest search results per category. searchDatabase replaces these references on the UI
     * thread instead of mutating the lists, so an adapter built earlier keeps its old list until a
     * new adapter is set.
     */
    private List<LiveChannel> canais = new ArrayList<>();
    private List<Vod> vods = new ArrayList<>();
    private List<Series> series = new ArrayList<>();

    /**
     * Search hint panel (empty field, no results) and no-result panel (text typed, no results);
     * updateCategoryTabs shows at most one of them.
     */
    private LinearLayout container_search_info,container_search_noresult;
    private ConstraintLayout container_search;
    /**
     * True while an expiry warning from get_account_info is on screen; showMultiServerGuide checks
     * it so the guide does not open on top of the warning.
     */
    private boolean dialogIsShow = false;
    private TextView tv_last_update, tv_servername, tv_playlist_username, tv_playlist_expiration;
    private TextView tv_add_playlist, tv_time_home, tv_date_home;
    private ImageView img_add_playlist;
    /**
     * Header clock formats; SimpleDateFormat is not thread-safe, and these are only used by the
     * clock runnable, which runs on the main looper.
     */
    private final SimpleDateFormat horaFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat dataFormat = new SimpleDateFormat("d 'de' MMMM 'de' yyyy", Locale.getDefault());
    /**
     * Active search tab: 0 channels, 1 movies, 2 series. onFocusChange reads it to choose between
     * the selected and unselected colours.
     */
    private int selectedType = 0;
    /**
     * Created during field initialisation on the main thread, so the clock runnable posts to the
     * main looper.
     */
    private Handler handler = new Handler();
    /**
     * A single worker, so search queries run one at a time in the order the text changed; shut
     * down in onDestroy.
     */
    private final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    /**
     * Kept as a field so onDestroy can remove the self-reposting clock callback.
     */
    private Runnable runnable;
    private TextInputEditText et_search;
    SharedPreferences.Editor editor;
    /**
     * Home panel scroller; tiles in the top row scroll it back to the top when they gain focus.
     */
    private NestedScrollView scroll_home;

    /**
     * Consulted once in onCreate to decide whether an EPG fetch is needed.
     */
    private EpgCacheManager epgCacheManager;

    /**
     * Playback is handed to Utils.loadAction with the channel and its category id as the last
     * argument.
     */
    @Override
    public void CanaisClickListener(LiveChannel lc) {
        Utils.loadAction(this, lc, null, null, lc.getCategory_id());
    }

    /**
     * Passes the id and the whole object as extras; putExtra with an object needs Series to be
     * Serializable or Parcelable.
     */
    @Override
    public void SerieClickListener(Series serie) {
        Intent itSerie = new Intent(this, DetailsSerieActivityTV.class);
        itSerie.putExtra("serie_id", serie.getSeries_id());
        itSerie.putExtra("serie", serie);
        startActivity(itSerie);
    }

    /**
     * Same pattern as series: id plus the full Vod object for the movie details screen.
     */
    @Override
    public void VodClickListener(Vod vod) {
        Intent movieIntent = new Intent(this, DetailsMovieActivityTV.class);
        movieIntent.putExtra("movie_id", vod.getStream_id());
        movieIntent.putExtra("vod", vod);
        startActivity(movieIntent);
    }

    /**
     * Makes both system bars transparent before the immersive flags are applied, so the layout can
     * draw behind them; called once from onCreate after the views are bound.
     */
    public void fullscreen(){
        View decorView = getWindow().getDecorView();
        // Barra de status transparente
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Barra de navegação transparente
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Modo imersivo: esconde as barras de status e de navegação
        decorView.setSystemUiVisibility(6150);
    }

    /**
     * Returns a new executor on every call, so whoever calls it owns that executor and its
     * shutdown.
     */
    public ExecutorService getExecutors() {
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Sends the stored username and password, URI-encoded, as query parameters to player_api.php
     * on the stored DNS, using a new Volley queue for each call. Volley delivers the response on
     * the main thread, so the listener updates views directly. Network and HTTP failures go to
     * showAccountInfoError.
     */
    public void get_account_info() {
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectRequest sr = new JsonObjectRequest(Utils.getUser(this).getDns() + "/player_api.php?username=" + Uri.encode(Utils.getUser(this).getUsername()) + "&password=" + Uri.encode(Utils.getUser(this).getPassword()), response -> {
            try {
                JSONObject json = response;

                // A response carrying user_info is a valid account; one with error, or with
                // neither key, only shows the error text and logs the JSON.
                if(json.has("user_info")){
                    // server_info supplies the server clock and time zone used below;
                    // getJSONObject throws JSONException if it is absent.
                    JSONObject user_info = json.getJSONObject("user_info");
                    JSONObject server_info = json.getJSONObject("server_info");
                    // Contas sem data de expiração não têm o que avisar
                    if (user_info.isNull("exp_date")) return;

                    // exp_date arrives as a string of epoch seconds and is shown as dd/MM/yyyy
                    // HH:mm in the server's time zone.
                    tv_playlist_expiration.setText("Expira em: " + timestampToDate(Long.parseLong(user_info.getString("exp_date")), server_info.getLong("timestamp_now"), server_info.getString("timezone")));
                    // The same formatted text is parsed again by diasRestantes, which reads only
                    // its dd/MM/yyyy part, so the count is in whole calendar days from today.
                    long dias = diasRestantes(timestampToDate(Long.parseLong(user_info.getString("exp_date")), server_info.getLong("timestamp_now"), server_info.getString("timezone")));


                    // Warnings are only for non-trial accounts, and only when the multi-server
                    // guide is not already on screen.
                    if(user_info.getString("is_trial").equals("0") && (!guideView.isShowing())) {

                        // One to seven days left shows a yellow-titled warning with the count. A
                        // past expiry gives a negative count that matches neither branch, so no
                        // dialog appears.
                        if (dias > 0 && dias <= 7) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);

                            View dialogLogout = getLayoutInflater().inflate(R.layout.dialog_renew_access, null);

                            TextView tv_message = dialogLogout.findViewById(R.id.tv_message);
                            TextView title = dialogLogout.findViewById(R.id.tv_title);
                            title.setTextColor(Color.parseColor("#FFEB3B"));
                            tv_message.setText("Seu acesso expira em " + dias + " dias, entre em contato com seu fornecedor para renovar o acesso.");

                            MaterialButton btn_dismiss = dialogLogout.findViewById(R.id.btn_confirm);
                            btn_dismiss.setFocusable(true);
                            // setFocusedByDefault exists only from API 26, hence the guard;
                            // requestFocus below runs on every version.
                            if (Build.VERSION.SDK_INT >= 26) {
                                btn_dismiss.setFocusedByDefault(true);
                            }
                            btn_dismiss.setFocusableInTouchMode(true);
                            btn_dismiss.requestFocus();

                            builder.setView(dialogLogout);
                            AlertDialog dialog = builder.create();
                            // The window is checked for null before the dim is set.
                            if (dialog.getWindow() != null)
                                dialog.getWindow().setDimAmount(0.7f);

                            dialog.show();

                            btn_dismiss.setOnClickListener(v -> dialog.dismiss());

                            // Both the cancel and dismiss listeners reset dialogIsShow, so the
                            // flag clears however the dialog closes.
                            dialog.setOnCancelListener(dialog1 -> dialogIsShow = false);
                            dialog.setOnDismissListener(dialog1 -> dialogIsShow = false);
                            // Set once the dialog is up, so showMultiServerGuide sees the warning
                            // as open.
                            dialogIsShow = true;
                        } else if (dias == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);

                            View dialogLogout = getLayoutInflater().inflate(R.layout.dialog_renew_access, null);

                            TextView tv_message = dialogLogout.findViewById(R.id.tv_message);
                            TextView title = dialogLogout.findViewById(R.id.tv_title);
                            title.setTextColor(Color.parseColor("#FF5722"));
                            tv_message.setText("Seu acesso expira HOJE, entre em contato com seu fornecedor para renovar o acesso.");

                            MaterialButton btn_dismiss = dialogLogout.findViewById(R.id.btn_confirm);
                            btn_dismiss.setFocusable(true);
                            if (Build.VERSION.SDK_INT >= 26) {
                                btn_dismiss.setFocusedByDefault(true);
                            }
                            btn_dismiss.setFocusableInTouchMode(true);
                            btn_dismiss.requestFocus();

                            builder.setView(dialogLogout);
                            AlertDialog dialog = builder.create();
                            if (dialog.getWindow() != null)
                                dialog.getWindow().setDimAmount(0.7f);

                            dialog.show();

                            btn_dismiss.setOnClickListener(v -> dialog.dismiss());

                            dialog.setOnCancelListener(dialog1 -> dialogIsShow = false);
                            dialog.setOnDismissListener(dialog1 -> dialogIsShow = false);
                            dialogIsShow = true;
                        }
                    }
                } else if (json.has("error")) {
                    // Only the expiry text changes on an error reply; the other account fields
                    // keep what they had.
                    tv_playlist_expiration.setText("Ocorreu um erro");
                    Log.e("get_account_info", "Erro 1: " + json.toString());
                } else {
                    tv_playlist_expiration.setText("Ocorreu um erro");
                    Log.e("get_account_info", "Erro 2: " +json.toString());
                }
            } catch (JSONException e) {
                Log.e("get_account_info", "Erro ao analisar a resposta JSON: " + e.getMessage());
                throw new RuntimeException(e);
            }
        }, this::showAccountInfoError);
        queue.add(sr);
    }

    /**
     * Parses the leading dd/MM/yyyy of the text strictly; DateFormat.parse(String) need not
     * consume the whole string, so a trailing time like 23:59 is ignored. Today is formatted and
     * parsed again to get its midnight, and the gap is divided by 86,400,000 ms with integer
     * division. Example: an expiry three days ahead gives 259,200,000 / 86,400,000 = 3, and
     * yesterday gives -1. Unparsable text returns 0.
     */
    public static long diasRestantes(String dataExpiracao) {
        // Uses the default locale and time zone, the same as the reparse of today below, so both
        // dates are at midnight in the same zone.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        formato.setLenient(false);

        try {
            // Converte as strings para objetos Date
            Date dataExp = formato.parse(dataExpiracao);
            Date dataAtual = formato.parse(formato.format(new Date())); // Elimina a parte da hora


            // Calcula a diferença em milissegundos e converte para dias
            long diff = dataExp.getTime() - dataAtual.getTime();
            return diff / (1000 * 60 * 60 * 24);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Every branch checks the multi-server guide first: if it is showing, the click only dismisses
     * it and returns, so the tile's action needs a second press.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change_server:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }
                Utils.openChangeServerTV(this);
                break;

            // ConteudosActivity receives type 0, 1 or 2, the same codes selectedType uses for
            // channels, movies and series.
            case R.id.btn_lives:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }
                Intent it1 = new Intent(this, ConteudosActivity.class);
                it1.putExtra("type", 0);
                startActivity(it1);
                break;
            case R.id.btn_movies:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }
                Intent it2 = new Intent(this, ConteudosActivity.class);
                it2.putExtra("type", 1);
                startActivity(it2);
                break;
            case R.id.btn_series:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }

                Intent it3 = new Intent(this, ConteudosActivity.class);
                it3.putExtra("type", 2);
                startActivity(it3);
                break;

            case R.id.btn_settings:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }
                Intent it4 = new Intent(HomeActivity.this, ConfigsActivity.class);
                startActivity(it4);
                break;
            case R.id.btn_account_info:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }
                startActivity(new Intent(HomeActivity.this, AccountInfoActivity.class));
                break;
            case R.id.btn_add_playlist:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }

                // The user is marked logged out before the wipe. Then, on a background thread,
                // every content, favourite and parental table is cleared, last_epg_update is set
                // to 0 and the play history is deleted. Only after that is login opened and this
                // screen finished, so login starts without the old playlist's data.
                Utils.setLogged(HomeActivity.this, false);
                // Apaga todos os dados locais e volta para o login
                Utils.runInBackground(() -> {
                    AppDatabase instance = AppDatabase.getInstance(this);
                    AppDatabase favInstance = AppDatabase.getFavInstance(this);
                    instance.liveChannelDao().deleteAll();
                    instance.liveCategoryDao().deleteAll();
                    instance.vodDao().deleteAll();
                    instance.vodCategoryDao().deleteAll();
                    instance.seriesDao().deleteAll();
                    instance.seriesCategoryDao().deleteAll();
                    favInstance.liveChannelDao().deleteAll();
                    favInstance.vodDao().deleteAll();
                    favInstance.seriesDao().deleteAll();
                    instance.parentalLivesDao().deleteAll();
                    instance.parentalMoviesDao().deleteAll();
                    instance.parentalSeriesDao().deleteAll();
                    sPreferences.edit().putLong("last_epg_update", 0L).apply();
                    Utils.deleteAllHistoryPlays(this);
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                });
                break;
            case R.id.btn_update_data:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }
                // Recarrega os dados da playlist atual
                Utils.runInBackground(() -> {
                    Playlist user = Utils.getUser(this);
                    Intent intent = new Intent(this, LoadXtreamActivity.class);
                    intent.putExtra("playlist", user);
                    startActivity(intent);
                    finish();
                });
                break;
            case R.id.btn_control_parental:
                if(guideView != null) {
                    if (guideView.isShowing()) {
                        guideView.dismiss();
                        return;
                    }
                }
                // With no parental password saved, the parental settings open directly; otherwise
                // the PIN dialog stands in front of them.
                if(sPreferences.getString("parental_password", "").isEmpty()) {
                    Intent it5 = new Intent(this, ParentalControlActivityTV.class);
                    startActivity(it5);
                }else{
                    showPinDialog(this);
                }
                break;
        }

    }

    /**
     * Order matters here: the layout is set before any findViewById, sPreferences is loaded before
     * any click, PIN or back handler can read it, the views are bound before get_account_info and
     * the clock touch them, and the back callback is registered last.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home_tv);
        // The same netplay preferences are read by the PIN and recovery dialogs for the parental
        // password, question and answer.
        sPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        epgCacheManager = new EpgCacheManager(this);

        editor = sPreferences.edit();

        btn_tv = findViewById(R.id.btn_lives);
        btn_movies = findViewById(R.id.btn_movies);
        btn_series = findViewById(R.id.btn_series);
        scroll_home = findViewById(R.id.scroll_home);
        btn_settings = findViewById(R.id.btn_settings);
        btn_add_playlist = findViewById(R.id.btn_add_playlist);
        btn_update_data = findViewById(R.id.btn_update_data);
        tv_servername = findViewById(R.id.tv_servername);
        btn_control_parental = findViewById(R.id.btn_control_parental);
        btn_account_info = findViewById(R.id.btn_account_info);
        img_account_info = findViewById(R.id.img_account_info);
        btn_change_server = findViewById(R.id.btn_change_server);
        tv_playlist_username = findViewById(R.id.tv_playlist_username);
        tv_playlist_expiration = findViewById(R.id.tv_playlist_expiration_date);
        container_search = findViewById(R.id.container_search);
        container_home = findViewById(R.id.container_home);
        tv_last_update = findViewById(R.id.tv_last_update);
        et_search = findViewById(R.id.et_search);
        container_history = findViewById(R.id.container_history);
        rv_history = findViewById(R.id.rv_history);
        tv_time_home = findViewById(R.id.tv_time_home);
        tv_date_home = findViewById(R.id.tv_date_home);

        tv_add_playlist = findViewById(R.id.tv_add_playlist);
        img_add_playlist = findViewById(R.id.img_add_playlist);




        btn_tv.setOnClickListener(HomeActivity.this);
        btn_movies.setOnClickListener(HomeActivity.this);
        btn_series.setOnClickListener(HomeActivity.this);
        btn_settings.setOnClickListener(HomeActivity.this);
        btn_add_playlist.setOnClickListener(HomeActivity.this);
        btn_update_data.setOnClickListener(HomeActivity.this);
        btn_control_parental.setOnClickListener(HomeActivity.this);
        btn_account_info.setOnClickListener(HomeActivity.this);
        btn_change_server.setOnClickListener(HomeActivity.this);

        ViewGroup layRoot = findViewById(android.R.id.content);

        // Any focus move anywhere in the content view closes the guide. guideView is only assigned
        // further down, so the null check also covers focus changes during setup.
        layRoot.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
                    if (newFocus == null) return;

                    if (newFocus.getId() != View.NO_ID) {
                        getResources().getResourceName(newFocus.getId());
                    }
                    if(guideView != null) {
                        if (guideView.isShowing()) {
                            guideView.dismiss();
                        }
                    }
                }
        );

        db = AppDatabase.getInstance(this);
        rv = findViewById(R.id.rv_search);

        btnTV = findViewById(R.id.fitButton);
        btnFilmes = findViewById(R.id.fitButton2);
        btnSeries = findViewById(R.id.fitButton3);

        // The three search tabs share this activity's onFocusChange for their colours; their
        // clicks go to serColorFitBtn further down.
        btnTV.setOnFocusChangeListener(this);
        btnFilmes.setOnFocusChangeListener(this);
        btnSeries.setOnFocusChangeListener(this);


        // The guide points at the change-server tile; it is built here but only shown by
        // showMultiServerGuide, and a tap anywhere dismisses it.
        guideView = new GuideView(this, btn_change_server);
        // Opções de exibição do guia
        guideView.setGravity(Gravity.auto);
        guideView.setDismissType(DismissType.anywhere);
        guideView.setPointerType(PointerType.circle);
        float scale = getResources().getDisplayMetrics().density;
        guideView.setTitle("Função Multi Servidor");
        guideView.setContentText("Caso enfrente instabilidade (como travamentos\n ou conteúdos indisponíveis), utilize esta função\n para alterar o servidor do seu acesso.");

        guideView.setTitleTextSize(14);
        guideView.setContentTextSize(12);

        // The show-once flag lives in a separate preferences file from sPreferences and is read
        // now, before the multi-server check answers.
        SharedPreferences pref = getSharedPreferences("exploudtv", MODE_PRIVATE);
        boolean firstOpenFlag = pref.getBoolean("isShowMultiServer", false);
        // showMultiServerGuide runs from the callback, so the guide can only appear after the
        // check reports whether the account is multi-server.
        Utils.isMultiServer(this, isMultiServer -> showMultiServerGuide(isMultiServer, pref, firstOpenFlag));


        container_search_info = findViewById(R.id.container_search_info);
        container_search_noresult = findViewById(R.id.container_search_noresult);

        // Initial grid width for search results; for example a 960 dp wide screen at 120 dp per
        // cell gives 8 columns.
        int mNoOfColumns = calculateNoOfColumns(HomeActivity.this, 120);
        rv.setSpanCount(mNoOfColumns);
        rv.setFocusSearchDebounceMs(200);


        // Set once here and then refreshed every second by the clock runnable.
        tv_last_update.setText("Atualizado há: "+Utils.getLastUpdatedString(this));

        fullscreen();

        btnTV.setOnClickListener(v -> serColorFitBtn(btnTV));
        btnFilmes.setOnClickListener(v -> serColorFitBtn(btnFilmes));
        btnSeries.setOnClickListener(v -> serColorFitBtn(btnSeries));

        // The helper methods live inside this anonymous watcher, so they can only be reached from
        // its callbacks.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches are queued, not cancelled: fast typing runs one search per change in
                // order, and because results are posted in the same order, the last to land
                // matches the latest text.
                searchExecutor.execute(() -> searchDatabase(s));
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
            // Runs on the UI thread after each search. It hides tabs whose list is empty, labels
            // each with its count and picks which info panel to show. Then it selects the first
            // non-empty category in the order channels, movies, series: it sets selectedType,
            // paints that tab, builds its adapter, points the search field's down focus at it and
            // attaches the grid under it.
            private void updateCategoryTabs(CharSequence sequence) {


                btnTV.setVisibility(canais.isEmpty() ? View.GONE : View.VISIBLE);
                btnFilmes.setVisibility(vods.isEmpty() ? View.GONE : View.VISIBLE);
                btnSeries.setVisibility(series.isEmpty() ? View.GONE : View.VISIBLE);

                btnTV.setText("Canais de TV (" + canais.size() + ")");
                btnFilmes.setText("Filmes (" + vods.size() + ")");
                btnSeries.setText("Séries (" + series.size() + ")");

                // Panel rules: any result hides both panels; no result with text shows the
                // no-result panel; no result with an empty field shows the search hint.
                if ((canais.isEmpty() && vods.isEmpty() && series.isEmpty()) && (!sequence.toString().isEmpty())) {
                    container_search_info.setVisibility(View.GONE);
                    container_search_noresult.setVisibility(View.VISIBLE);
                } else {
                    container_search_noresult.setVisibility(View.GONE);
                }

// Exibe as informações de pesquisa quando não há resultados e o texto de busca está vazio
                if ((canais.isEmpty() && vods.isEmpty() && series.isEmpty()) && (sequence.toString().isEmpty())) {
                    container_search_noresult.setVisibility(View.GONE);
                    container_search_info.setVisibility(View.VISIBLE);
                } else {
                    container_search_info.setVisibility(View.GONE);
                }


                if (!canais.isEmpty()){

                    // D-pad down from the search field lands on the selected tab, for example on
                    // movies when no channel matched.
                    et_search.setNextFocusDownId(R.id.fitButton);

                    selectedType = 0;
                    btnTV.setButtonColor(getResources().getColor(R.color.colorAccent));
                    btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                    btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));

                    canais_adapter = new CanaisAdapterTV(HomeActivity.this, canais, HomeActivity.this);

                    int mNoOfColumns = calculateNoOfColumns(HomeActivity.this, 120);
                    rv.setSpanCount(mNoOfColumns);

                    // Grid mode 0 is used here whatever mode_view is set to; only serColorFitBtn
                    // reads that preference.
                    canais_adapter.setModeView(0);

                    canais_adapter.setParentalIndicator(true);
                    rv.setAdapter(canais_adapter);



                    // The grid's top is attached to the bottom of the chosen tab, because the tabs
                    // before it may now be GONE.
                    ConstraintSet c = new ConstraintSet();
                    c.clone(container_search);
                    c.connect(rv.getId(), ConstraintSet.TOP, btnTV.getId(), ConstraintSet.BOTTOM);
                    c.applyTo(container_search);

                }else if(!vods.isEmpty()){

                    et_search.setNextFocusDownId(R.id.fitButton2);

                    selectedType = 1;
                    btnFilmes.setButtonColor(getResources().getColor(R.color.colorAccent));
                    btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));
                    btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));

                    vods_adapter = new VodAdapterTV(HomeActivity.this, vods, HomeActivity.this);

                    vods_adapter.setParentalIndicator(true);

                    int mNoOfColumns = calculateNoOfColumns(HomeActivity.this, 120);

                    rv.setSpanCount(mNoOfColumns);
                    rv.setAdapter(vods_adapter);

                    ConstraintSet c = new ConstraintSet();
                    c.clone(container_search);
                    c.connect(rv.getId(), ConstraintSet.TOP, btnFilmes.getId(), ConstraintSet.BOTTOM);
                    c.applyTo(container_search);

                }else if(!series.isEmpty()){
                    et_search.setNextFocusDownId(R.id.fitButton3);

                    selectedType = 2;
                    btnSeries.setButtonColor(getResources().getColor(R.color.colorAccent));
                    btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));
                    btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));

                    series_adapter = new SeriesAdapterTV(HomeActivity.this, series, HomeActivity.this);

                    series_adapter.setParentalIndicator(true);
                    int mNoOfColumns = calculateNoOfColumns(HomeActivity.this, 120);
                    rv.setSpanCount(mNoOfColumns);
                    rv.setAdapter(series_adapter);

                    ConstraintSet c = new ConstraintSet();
                    c.clone(container_search);
                    c.connect(rv.getId(), ConstraintSet.TOP, btnSeries.getId(), ConstraintSet.BOTTOM);
                    c.applyTo(container_search);


                }else {
                    // No category has results: an empty CanaisAdapter replaces the grid contents
                    // and channels become the selection, while all three tabs are hidden above.
                    selectedType = 0;
                    btnTV.setButtonColor(getResources().getColor(R.color.colorAccent));
                    btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                    btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));


                    CanaisAdapter adapter = new CanaisAdapter(HomeActivity.this, canais, HomeActivity.this);

                    int mNoOfColumns = calculateNoOfColumns(HomeActivity.this, 120);
                    rv.setSpanCount(mNoOfColumns);

                    adapter.setModeView(0);

                    adapter.setParentalIndicator(true);
                    rv.setAdapter(adapter);


                }



            }


            // Runs on searchExecutor. Each DAO gets the text wrapped in % wildcards, a substring
            // match such as %news% for news. All three lists are handed to the UI thread in one
            // runnable, so the tabs always show counts from the same query.
            private void searchDatabase(CharSequence sequence) {
                // An empty field gives empty lists; the shown ones are replaced on the UI thread.
                boolean empty = sequence.toString().isEmpty();
                List<LiveChannel> resultCanais = empty ? new ArrayList<>() : db.liveChannelDao().searchByName("%" + sequence + "%");
                List<Vod> resultVods = empty ? new ArrayList<>() : db.vodDao().searchByName("%" + sequence + "%");
                List<Series> resultSeries = empty ? new ArrayList<>() : db.seriesDao().searchByName("%" + sequence + "%");
                // Atualiza a interface do usuário no thread principal
                runOnUiThread(() -> {
                    canais = resultCanais;
                    vods = resultVods;
                    series = resultSeries;
                    updateCategoryTabs(sequence);
                });


            }
        });

        // D-pad down on an empty search field leaves search: the search panel hides, the home
        // panel may take focus again, btn_tv gets focus and the key is consumed. With text typed
        // the key is not consumed and focus moves as usual.
        et_search.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == 0 ) && et_search.getText().toString().isEmpty()){
                et_search.clearFocus();
                container_search.setVisibility(View.GONE);
                container_search.clearFocus();

                container_home.setVisibility(View.VISIBLE);

                container_home.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                btn_tv.requestFocus();
                return true;
            }
            return false;
        });

        get_account_info();
        // Filled from the stored playlist at once, without waiting for the account request.
        tv_playlist_username.setText(Utils.getUser(HomeActivity.this).getUsername());



        // Each home tile switches between a highlight colour and gray_darkest on focus, so the
        // D-pad position stays visible.
        btn_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    btn_tv.setBackgroundColor(Color.parseColor("#FFEC3237"));
                }else {
                    btn_tv.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                }
            }
        });
        // Starting focus for D-pad navigation on the home panel.
        btn_tv.requestFocus();
        btn_movies.setOnFocusChangeListener((view, b) -> {
            if (b){
                btn_movies.setBackgroundColor(Color.parseColor("#FFEC3237"));
            }else {
                btn_movies.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            }
        });
        btn_series.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    btn_series.setBackgroundColor(Color.parseColor("#FFEC3237"));
                }else {
                    btn_series.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                }
            }
        });
        btn_add_playlist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    // This tile, like update data and change server, scrolls the home panel to the
                    // top when it gains focus.
                    scroll_home.smoothScrollTo(0, 0);
                    btn_add_playlist.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tv_add_playlist.setTextColor(getResources().getColor(R.color.white));
                    img_add_playlist.setColorFilter(getResources().getColor(R.color.white));
                }else {
                    btn_add_playlist.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    tv_add_playlist.setTextColor(getResources().getColor(R.color.white));
                    img_add_playlist.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
        btn_settings.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    btn_settings.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }else {
                    btn_settings.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                }
            }
        });
        btn_update_data.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    scroll_home.smoothScrollTo(0, 0);
                    btn_update_data.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }else {
                    btn_update_data.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                }
            }
        });
        btn_control_parental.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    btn_control_parental.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }else {
                    btn_control_parental.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                }
            }
        });
        btn_account_info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    btn_account_info.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    // The icon inverts with the tile: white on the accent background, red on the
                    // dark one.
                    img_account_info.setColorFilter(getResources().getColor(R.color.white));
                }else {
                    btn_account_info.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    img_account_info.setColorFilter(Color.parseColor("#EC3237"));
                }
            }
        });
        btn_change_server.setOnFocusChangeListener((view, b) -> {
            if (b){
                scroll_home.smoothScrollTo(0, 0);
                btn_change_server.setBackgroundColor(Color.parseColor("#313131"));
            }else {
                btn_change_server.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            }
        });
        // Focus on the search field switches panels: home hides and blocks focus for its children
        // so the D-pad cannot reach hidden tiles, and search opens. Losing focus closes search
        // only when the field is empty, so moving down into results keeps them on screen. The
        // keyboard is hidden on every loss of focus.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b){
                    container_home.setVisibility(View.GONE);
                    container_home.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    container_search.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    container_search.setVisibility(View.VISIBLE);
                } else {
                    if(et_search.getText().toString().isEmpty()) {
                        et_search.clearFocus();
                        container_search.setVisibility(View.GONE);
                        container_search.clearFocus();

                        container_home.setVisibility(View.VISIBLE);
                        container_search.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        container_home.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                }

                if (!b) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                }


            }
        });

        // Starts the one-second clock and asks for an EPG refresh if the cache is not valid.
        updateDateAndTime();
        updateEpgFromApplication();

        // Back works in two steps: with search open it only closes search; otherwise it asks
        // whether to leave the app.
        OnBackPressedCallback cb = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if(container_search.getVisibility() == View.VISIBLE) {
                    container_search.setVisibility(View.GONE);
                    container_home.setVisibility(View.VISIBLE);
                    container_home.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    // Clearing the text also queues an empty search, which empties the three
                    // result lists.
                    et_search.setText("");
                    // The synthetic D-pad down goes through the search field's key listener,
                    // which, now that the text is empty, runs its leave-search path and focuses
                    // btn_tv.
                    et_search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                    return ;
                }

                // The exit dialog is skipped when the activity is already finishing or destroyed.
                if (!isFinishing() && !isDestroyed()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, R.style.DialogTransparent);

                    View dialogLogout = getLayoutInflater().inflate(R.layout.dialog_remove_access, null);

                    TextView title = dialogLogout.findViewById(R.id.tv_title);
                    MaterialButton btn_cancel = dialogLogout.findViewById(R.id.btn_cancel);
                    MaterialButton btn_confirm = dialogLogout.findViewById(R.id.btn_confirm);
                    // Ripples are set to colour 0 and the focus listeners drive the highlight
                    // instead.
                    btn_confirm.setRippleColor(ColorStateList.valueOf(0));
                    btn_cancel.setRippleColor(ColorStateList.valueOf(0));
                    btn_cancel.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    btn_confirm.setBackgroundColor(getResources().getColor(R.color.gray_darkest));

                    btn_cancel.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus) {
                            btn_cancel.setBackgroundColor(getResources().getColor(R.color.highLightColor));
                        } else {
                            btn_cancel.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                        }
                    });
                    btn_confirm.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus) {
                            btn_confirm.setBackgroundColor(getResources().getColor(R.color.highLightColor));
                        } else {
                            btn_confirm.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                        }
                    });

                    title.setText("Deseja sair do aplicativo?");

                    builder.setView(dialogLogout);
                    AlertDialog dialog = builder.create();
                    if(dialog.getWindow() != null) {
                        dialog.getWindow().setDimAmount(0.7f); // Opacidade do fundo escurecido
                    }
                    dialog.show();

                    btn_cancel.setOnClickListener(v -> dialog.dismiss());

                    // Confirm dismisses the dialog and finishes only this activity.
                    btn_confirm.setOnClickListener(v -> {
                        dialog.dismiss();
                        finish();
                    });
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, cb);







        // The update prompt depends on a flag held by the application object and is checked once
        // per creation.
        if ((((NetPlayApp) this.getApplication()).isUpdateAvailable()))
            showUpdateDialog();


    }

    /**
     * Recovery dialog: shows the stored recovery question, and when the typed answer equals the
     * stored answer it reveals the parental password one character per box. Empty and wrong
     * answers set an error on the field and leave the boxes blank. The four substring calls need a
     * stored password of at least four characters, matching the four-character PIN compared in
     * showPinDialog. The dialog stays open after the reveal until close is pressed.
     */
    public void showForgotPassDialog(Activity activity) {

        SharedPreferences pref = activity.getSharedPreferences("netplay", MODE_PRIVATE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTransparent);

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_recovery_parental, null);

        // Campos de código salvo para mostrar
        TextView tv_code_1 = dialogView.findViewById(R.id.tv_code_1);
        TextView tv_code_2 = dialogView.findViewById(R.id.tv_code_2);
        TextView tv_code_3 = dialogView.findViewById(R.id.tv_code_3);
        TextView tv_code_4 = dialogView.findViewById(R.id.tv_code_4);
        TextView tv_question = dialogView.findViewById(R.id.tv_question);

        // Campo de resposta e botões
        TextInputEditText et_response = dialogView.findViewById(R.id.et_response);
        MaterialButton btn_confirm = dialogView.findViewById(R.id.btn_showpass);
        MaterialButton btn_cancel = dialogView.findViewById(R.id.dialog_close);

        builder.setView(dialogView);
        btn_confirm.setRippleColor(ColorStateList.valueOf(0));
        btn_cancel.setRippleColor(ColorStateList.valueOf(0));
        // Listeners para botões
        btn_confirm.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
        btn_cancel.setBackgroundColor(getResources().getColor(R.color.gray_darkest));


        btn_confirm.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                btn_confirm.setBackgroundColor(Color.parseColor("#FF00EE87"));
                btn_confirm.setTextColor(Color.BLACK);
            } else {
                btn_confirm.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                btn_confirm.setTextColor(Color.WHITE);
            }
        });
        btn_cancel.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                btn_cancel.setBackgroundColor(0xFFEC3237);
            } else {
                btn_cancel.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            }
        });
        AlertDialog dialog = builder.create();
        // The dim is set on the created dialog's window before show.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();

        // Configure o texto das perguntas do recovery
        String systemQuestion = pref.getString("parental_question", "");
        tv_question.setText(systemQuestion);

        // Mostra a senha quando a resposta de recuperação confere
        btn_confirm.setOnClickListener(v -> {
            // The comparison is exact and case-sensitive, through String.equals against the stored
            // parental_answer.
            if (et_response.getText().toString().isEmpty()) {
                et_response.setError("Campo obrigatório");
                return;
            }
            if (!et_response.getText().toString().equals(pref.getString("parental_answer", ""))) {
                et_response.setError("Resposta incorreta");
                return;
            }
            if (et_response.getText().toString().equals(pref.getString("parental_answer", ""))) {
                String password = pref.getString("parental_password", "");
                tv_code_1.setText(password.substring(0, 1));
                tv_code_2.setText(password.substring(1, 2));
                tv_code_3.setText(password.substring(2, 3));
                tv_code_4.setText(password.substring(3, 4));
            }
        });

        // Listener para fechar o diálogo
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
    }


    /**
     * PIN gate for parental control, reached from onClick only when a parental password is stored.
     * Each change re-reads the preferences and compares the whole entry with the stored password.
     * A match opens ParentalControlActivityTV and dismisses the dialog; four characters that
     * differ set an error; shorter entries do nothing yet.
     */
    public void showPinDialog(Activity context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogTransparent);
        View view2 = context.getLayoutInflater().inflate(R.layout.dialog_parental_pin, null);
        PinView pinView = view2.findViewById(R.id.pinview);
        ConstraintLayout showpin_bg = view2.findViewById(R.id.showpin_bg);
        MaterialButton btn_forgot_pass = view2.findViewById(R.id.btn_forgot_pass);

        builder.setView(view2);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setDimAmount(0.5f);
        dialog.show();
        pinView.requestFocus();

        btn_forgot_pass.setRippleColor(ColorStateList.valueOf(0));
        btn_forgot_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    btn_forgot_pass.setBackgroundColor(getResources().getColor(R.color.highLightColor));
                }else {
                    btn_forgot_pass.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                }
            }
        });

        // Tapping the dialog background cancels it.
        showpin_bg.setOnClickListener(v -> dialog.cancel());
        // The PIN dialog is cancelled before the recovery dialog opens, so only one of them is on
        // screen.
        btn_forgot_pass.setOnClickListener(v -> {
            dialog.cancel();
            showForgotPassDialog(context);
        });

        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                SharedPreferences pref = context.getSharedPreferences("netplay", MODE_PRIVATE);
                String _pin = pinView.getText().toString();

                // Checked before the length test, so the entry matches as soon as it equals the
                // stored password.
                if (_pin.equals(pref.getString("parental_password", ""))) {
                    Intent it6 = new Intent(HomeActivity.this, ParentalControlActivityTV.class);
                    startActivity(it6);
                    dialog.dismiss();
                }else if(_pin.length() == 4 && !_pin.equals(pref.getString("parental_password", ""))){
                    pinView.setError("Pin incorreto");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Any Volley failure, such as a timeout or HTTP error, only changes the expiry text.
     */
    private void showAccountInfoError(VolleyError error) {
        tv_playlist_expiration.setText("Ocorreu um erro");
    }

    /**
     * Reuses the remove-access layout and relabels its buttons: Depois only dismisses, Atualizar
     * dismisses and opens UpdateActivity. Like the exit dialog, it is skipped when the activity is
     * finishing or destroyed.
     */
    public void showUpdateDialog() {
        if (!isFinishing() && !isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);

            View dialogLogout = getLayoutInflater().inflate(R.layout.dialog_remove_access, null);

            TextView title = dialogLogout.findViewById(R.id.tv_title);

            MaterialButton btn_dismiss = dialogLogout.findViewById(R.id.btn_cancel);
            MaterialButton btn_confirm = dialogLogout.findViewById(R.id.btn_confirm);
            btn_confirm.setText("Atualizar");
            btn_dismiss.setText("Depois");
            btn_confirm.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            btn_dismiss.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            btn_dismiss.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            btn_confirm.setBackgroundColor(getResources().getColor(R.color.gray_darkest));

            btn_dismiss.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    btn_dismiss.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else {
                    btn_dismiss.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                }
            });
            btn_confirm.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    btn_confirm.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                } else {
                    btn_confirm.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                }
            });

            title.setText("Atualização Disponível!");

            builder.setView(dialogLogout);
            AlertDialog dialog = builder.create();
            dialog.show();

            btn_dismiss.setOnClickListener(v -> dialog.dismiss());
            btn_confirm.setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(new Intent(this, UpdateActivity.class));
            });
        }
    }

    /**
     * The guide is shown only when all of these hold: the account is multi-server, the activity is
     * alive, the guide was not shown before and no expiry warning is open. The flag is saved
     * before show, so the guide appears at most once even if it is closed at once.
     */
    private void showMultiServerGuide(boolean isMultiServer, SharedPreferences pref, boolean firstOpenFlag) {
        if (isMultiServer && !isFinishing() && !isDestroyed() && !firstOpenFlag && !dialogIsShow) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isShowMultiServer", true);
            editor.apply();
            guideView.show();
        }
    }

    /**
     * Removes the pending clock callback; shutdown lets a search already queued or running finish
     * but accepts no new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        searchExecutor.shutdown();
    }

    /**
     * Number of columnWidthDp-wide cells that fit the screen width, rounded to the nearest whole
     * number. Example: 1280 px at density 1.5 is 853.3 dp; 853.3 / 120 = 7.11, plus 0.5 is 7.61,
     * cast to 7.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) { // For example columnWidthdp=180
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) ((screenWidthDp / columnWidthDp) + 0.5); // +0.5 for correct rounding to int.
    }


    /**
     * Focus colours for the three search tabs, four states each: focused and selected is white
     * with black text, focused and unselected is highlightColor, unfocused and selected is
     * colorAccent, and unfocused and unselected is gray_darkest. Text is white in every state
     * except the first.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

        if(view.getId() == R.id.fitButton){
            if (b){
                if (selectedType == 0){
                    btnTV.setButtonColor(getResources().getColor(R.color.white));
                    btnTV.setTextColor(Color.BLACK);
                }else {
                    btnTV.setButtonColor(getResources().getColor(R.color.highLightColor));
                    btnTV.setTextColor(Color.WHITE);
                }
            }else {
                if (selectedType == 0){
                    btnTV.setButtonColor(getResources().getColor(R.color.colorAccent));
                    btnTV.setTextColor(Color.WHITE);
                }else {
                    btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));
                    btnTV.setTextColor(Color.WHITE);
                }

            }
        }

        if(view.getId() == R.id.fitButton2){
            if (b){
                if (selectedType == 1){
                    btnFilmes.setButtonColor(getResources().getColor(R.color.white));
                    btnFilmes.setTextColor(Color.BLACK);
                }else {
                    btnFilmes.setButtonColor(getResources().getColor(R.color.highLightColor));
                    btnFilmes.setTextColor(Color.WHITE);
                }
            }else {
                if (selectedType == 1){
                    btnFilmes.setButtonColor(getResources().getColor(R.color.colorAccent));
                    btnFilmes.setTextColor(Color.WHITE);
                }else {
                    btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                    btnFilmes.setTextColor(Color.WHITE);
                }

            }

        }

        if(view.getId() == R.id.fitButton3){
            if (b){
                if (selectedType == 2){
                    btnSeries.setButtonColor(getResources().getColor(R.color.white));
                    btnSeries.setTextColor(Color.BLACK);
                }else {
                    btnSeries.setButtonColor(getResources().getColor(R.color.highLightColor));
                    btnSeries.setTextColor(Color.WHITE);
                }
            }else {
                if (selectedType == 2){
                    btnSeries.setButtonColor(getResources().getColor(R.color.colorAccent));
                    btnSeries.setTextColor(Color.WHITE);
                }else {
                    btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));
                    btnSeries.setTextColor(Color.WHITE);
                }

            }

        }

    }

    /**
     * The runnable reposts itself every 1000 ms on handler and refreshes the clock, the date, the
     * server name and the last-update text. It is stored in runnable so onDestroy can remove it.
     */
    private void updateDateAndTime() {
         runnable = new Runnable() {
            @Override
            @SuppressLint("SetTextI18n")
            public void run() {
                String currentTime = horaFormat.format(new Date());
                String currentDate = dataFormat.format(new Date());

                tv_servername.setText(Utils.getUser(HomeActivity.this).getServerName());
                tv_last_update.setText("Atualizado há: "+Utils.getLastUpdatedString(HomeActivity.this));
                tv_time_home.setText(currentTime);
                tv_date_home.setText(currentDate);
                handler.postDelayed(this, 1000); // Atualiza a cada 1 segundo
            }
        };
        handler.post(runnable);
    }

    /**
     * The fetch is handed to the application object and is requested only when the cache manager
     * reports the cache as not valid.
     */
    private void updateEpgFromApplication() {
        if (!epgCacheManager.isCacheValid()) {
            NetPlayApp app = (NetPlayApp) getApplication();
            app.fetchEpgFromNetwork();
        }
    }


    /**
     * Rebuilds the history row each time the screen returns, since plays may have changed in
     * another activity; the server name is refreshed too, as it may have changed there.
     */
    @Override
    public void onResume() {
        tv_servername.setText(Utils.getUser(HomeActivity.this).getServerName());

        // No history: the row is hidden but keeps its space (INVISIBLE), nested scrolling is
        // turned off and the panel scrolls to the top.
        if (Utils.getHistoryPlays(HomeActivity.this).isEmpty()) {
            btnTV.requestFocus();

            scroll_home.scrollTo(0, 0);
            scroll_home.setNestedScrollingEnabled(false);

            et_search.setFocusable(false);
            container_history.setVisibility(View.INVISIBLE);
            et_search.setFocusable(true);

        }else {
            container_history.setVisibility(View.VISIBLE);

            scroll_home.setNestedScrollingEnabled(true);


            // A new adapter on each resume, filled from the stored play history.
            HistoryAdapterTV adapter = new HistoryAdapterTV(HomeActivity.this, Utils.getHistoryPlays(HomeActivity.this));
            // Esconde o histórico quando o último item é removido
            adapter.setOnItemRemovedListener(remainingItems -> {
                // On the last removal, focus moves to btn_tv first and the row is hidden one
                // millisecond later, once focus has left it.
                if (remainingItems == 0) {
                    btn_tv.requestFocus();
                    scroll_home.scrollTo(0, 0);
                    scroll_home.setNestedScrollingEnabled(false);
                    btnTV.postDelayed(() -> container_history.setVisibility(View.INVISIBLE), 1);
                } else {
                    scroll_home.setNestedScrollingEnabled(true);
                    container_history.setVisibility(View.VISIBLE);
                }
            });

            // History is a single horizontal row.
            rv_history.setOrientation(RecyclerView.HORIZONTAL);
            rv_history.setSpanCount(1);
            rv_history.setAdapter(adapter);
        }
        super.onResume();
    }


    /**
     * Click handler for the search tabs: paints the chosen tab, records selectedType and builds a
     * new grid adapter from the current result list. Only the channel tab follows the mode_view
     * preference, 0 for a grid sized by calculateNoOfColumns and 1 for a single-column list;
     * movies and series always use the grid.
     */
    @SuppressLint("NonConstantResourceId")
    public void serColorFitBtn(View view) {
        switch (view.getId()) {
            case R.id.fitButton: // LIVE TV
                btnTV.setButtonColor(getResources().getColor(R.color.colorAccent));
                btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));

                selectedType = 0;

                canais_adapter = new CanaisAdapterTV(HomeActivity.this, canais, HomeActivity.this);
                if (sPreferences.getInt("mode_view", 0) == 0) {
                    int mNoOfColumns = calculateNoOfColumns(HomeActivity.this, 120);
                    rv.setSpanCount(mNoOfColumns);
                    canais_adapter.setModeView(0);

                } else if (sPreferences.getInt("mode_view", 0) == 1) {
                    canais_adapter.setModeView(1);
                    rv.setSpanCount(1);

                }

                canais_adapter.setParentalIndicator(true);
                rv.setAdapter(canais_adapter);

                break;

            case R.id.fitButton2: // MOVIES
                btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));
                btnFilmes.setButtonColor(getResources().getColor(R.color.colorAccent));
                btnSeries.setButtonColor(getResources().getColor(R.color.gray_darkest));

                selectedType = 1;

                vods_adapter = new VodAdapterTV(HomeActivity.this, vods, HomeActivity.this);

                vods_adapter.setParentalIndicator(true);
                int mNoOfColumns = calculateNoOfColumns(HomeActivity.this, 120);
                rv.setSpanCount(mNoOfColumns);
                rv.setAdapter(vods_adapter);

                break;

            case R.id.fitButton3: // SERIES
                btnTV.setButtonColor(getResources().getColor(R.color.gray_darkest));
                btnFilmes.setButtonColor(getResources().getColor(R.color.gray_darkest));
                btnSeries.setButtonColor(getResources().getColor(R.color.colorAccent));

                selectedType = 2;

                series_adapter = new SeriesAdapterTV(HomeActivity.this, series, HomeActivity.this);

                series_adapter.setParentalIndicator(true);
                int mNoOfColumnsSerie = calculateNoOfColumns(HomeActivity.this, 120);
                rv.setSpanCount(mNoOfColumnsSerie);
                rv.setAdapter(series_adapter);
                break;
        }
    }

    /**
     * Turns epoch seconds into milliseconds and formats them as dd/MM/yyyy HH:mm in the server's
     * time-zone ID; Java's TimeZone maps an ID it does not know to GMT. Any exception gives back
     * the text Erro instead of a date.
     */
    public static String timestampToDate(long timestamp, long timestamp_now, String serverTimeZone) {
        try {
            Date dateExp = new Date(timestamp * 1000L);
            Date dateNow = new Date(timestamp_now * 1000L);

            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

            // Define o fuso horário com base nas informações do servidor
            formatter.setTimeZone(TimeZone.getTimeZone(serverTimeZone));

            String dateFormatted = formatter.format(dateExp);

            return dateFormatted;
        } catch (Exception e) {
            e.printStackTrace();
            return "Erro";
        }
    }

    /**
     * Date only, dd/MM/yyyy, in the device's default time zone, so the same timestamp can show a
     * different day than the server-zone version above.
     */
    public static String timestampToDate(long timestamp) {
        Date date = new Date(timestamp * 1000L);
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        // Obtém o fuso horário padrão do usuário/dispositivo
        TimeZone userTimeZone = TimeZone.getDefault();

        // Define o fuso horário para o formatador
        formatter.setTimeZone(userTimeZone);

        String dateFormatted = formatter.format(date);

        return dateFormatted;
    }

}
