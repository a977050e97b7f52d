/*
 * Hosts the mobile home screen: a view pager whose pages are switched by a four-item bottom
 * navigation bar, with a toolbar menu and a change-server button whose visibility follows the
 * selected tab. On creation it wires the views and shows a one-time multi-server guide when
 * allowed. It also requests account info through HomeAccountInfoListener, refreshes the EPG cache
 * through the application when stale, and offers an update dialog if the application reports one.
 * The dialogIsShow flag, set from outside through setDialogIsShow, keeps the guide from opening
 * over another dialog. Back presses go to HomeBackCallback, and each resume refreshes the
 * displayed server name.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.torvotra.netplay.NetPlayApp;
import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.PagerAdapter;
import com.torvotra.netplay.epg.EpgCacheManager;
import com.torvotra.netplay.utils.Utils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;

public class HomeActivity extends AppCompatActivity {

    private AHBottomNavigation bottomNavigation;
    private AHBottomNavigationViewPager mViewPager;
    private PagerAdapter adapter;
    /**
     * Titles handed to PagerAdapter; the bottom bar's labels are set separately on its items in
     * onCreate.
     */
    private String[] titles = {"Inicio", "Filmes", "Séries", "Pesquisar" ,"Favoritos"};
    /**
     * Assigned in onCreateOptionsMenu; the tab listener toggles its visibility.
     */
    private MenuItem about_item;
    private ConstraintLayout btn_change_server;
    private MaterialButton btn_change_server_name;
    /**
     * Spotlight pointing at the change-server button; exposed to other classes through
     * getGuideView.
     */
    private GuideView guideView;

    /**
     * Returns whole days from today to a dd/MM/yyyy expiry date. Today is formatted and reparsed
     * so both values sit at midnight, and the millisecond gap is divided by one day's length. An
     * expiry two days ahead gives 2, today gives 0 and a past date gives a negative count; an
     * unparsable string also gives 0.
     */
    public static long diasRestantes(String expDateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Strict parsing rejects out-of-range fields such as a 32nd day instead of rolling them
        // over into the next month.
        sdf.setLenient(false);

        try {
            Date expDate = sdf.parse(expDateStr);

            String todayStr = sdf.format(new Date());
            Date today = sdf.parse(todayStr);

            long diffMillis = expDate.getTime() - today.getTime();
            return diffMillis / (1000 * 60 * 60 * 24); // dias inteiros
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Formats a Unix timestamp in seconds as dd/MM/yyyy HH:mm in the given time zone, returning
     * "Erro" if anything throws.
     */
    public static String timestampToDate(long expTimestamp, long nowTimestamp, String timezone) {
        try {
            // Seconds are multiplied by 1000 because Date takes milliseconds.
            Date expDate = new Date(expTimestamp * 1000);
            Date nowDate = new Date(nowTimestamp * 1000);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            // An unrecognised zone ID makes getTimeZone fall back to GMT rather than throw.
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));

            return sdf.format(expDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "Erro";
        }
    }

    // Accessors used by the listener classes of this package
    public static GuideView getGuideView(HomeActivity activity) {
        return activity.guideView;
    }

    /**
     * Written by outside listeners; read by the multi-server guide check in onCreate.
     */
    public static void setDialogIsShow(HomeActivity activity, boolean dialogIsShow) {
        activity.dialogIsShow = dialogIsShow;
    }

    /**
     * Fetches account info for the stored user; HomeAccountInfoListener handles the reply and network
     * errors are ignored. A new request queue is built on every call.
     */
    public void get_account_info(){
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // The URL is the user's server address plus player_api.php, with username and password
        // percent-encoded by Uri.encode so special characters survive in the query string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Utils.getUser(this).getDns()+"/player_api.php?username="+Uri.encode(Utils.getUser(this).getUsername())+"&password="+Uri.encode(Utils.getUser(this).getPassword()),
                new HomeAccountInfoListener(this),
                error -> {
                }
        );
        requestQueue.add(jsonObjectRequest);

    }

    private final Handler handler = new Handler();
    private boolean dialogIsShow = false;

    private EpgCacheManager epgCacheManager;
    private SimpleDateFormat epgDateFormat;

    private Runnable epgUpdateRunnable;

    /**
     * Asks the application to refetch EPG data only when the cache manager reports its cache
     * invalid; epgCacheManager must already be set, which onCreate does just before calling this.
     */
    private void updateEpgFromApplication() {
        NetPlayApp app = (NetPlayApp) getApplication();

        if (!epgCacheManager.isCacheValid()) {
            app.fetchEpgFromNetwork();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_mobile);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        bottomNavigation = findViewById(R.id.bottom_navigation);

        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // Turns off light status bar mode.
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(false);

        // Initiaze ViewPager
        mViewPager = findViewById(R.id.vp);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        mViewPager.setOffscreenPageLimit(4);

        setSupportActionBar(toolbar);
        btn_change_server = findViewById(R.id.btn_change_server);
        btn_change_server_name = findViewById(R.id.btn_change_server_name);

        // SPOTLIGHT
        guideView = new GuideView(HomeActivity.this, btn_change_server);
        guideView.setGravity(Gravity.auto);
        guideView.setDismissType(DismissType.anywhere);
        guideView.setPointerType(PointerType.circle);

        float dp1 = 1 * getResources().getDisplayMetrics().density;

        guideView.setTitle("Função Multi Servidor");
        guideView.setContentText("Caso enfrente instabilidade (como travamentos\n ou conteúdos indisponíveis), utilize esta função\n para alterar o servidor do seu acesso.");

        guideView.setTitleTextSize(14);
        guideView.setContentTextSize(12);

        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setAccentColor(getResources().getColor(R.color.colorAccent));

        SharedPreferences prefs = getSharedPreferences("netplay", MODE_PRIVATE);
        // Read once here, so the callback below sees the value from when the activity was created.
        boolean isShowMultiServer = prefs.getBoolean("isShowMultiServer", false);
        // Show the multi server guide once, when the feature is available and no other dialog is open
        Utils.isMultiServer(this, isMulti -> {
            // Shows the guide only when multiple servers are available, the activity is alive, the
            // guide was not shown before, no other dialog is open and the button is visible. The
            // flag is saved before showing so later launches skip it.
            if (isMulti && !isFinishing() && !isDestroyed() && !isShowMultiServer && !dialogIsShow
                    && btn_change_server.getVisibility() == View.VISIBLE) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isShowMultiServer", true);
                editor.apply();
                guideView.show();
            }
        });

        get_account_info();

        // Initiaze PagerAdapter
        adapter = new PagerAdapter(getSupportFragmentManager(), 4, titles,this);
        mViewPager.setAdapter(adapter);

        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem("Inicio", R.drawable.ic_bottom_home, Color.parseColor("#ffffff"));
        AHBottomNavigationItem item4 = new AHBottomNavigationItem("Pesquisar", R.drawable.ic_bottom_search, Color.parseColor("#ffffff"));
        AHBottomNavigationItem item5 = new AHBottomNavigationItem("Favoritos", R.drawable.ic_bottom_fav, Color.parseColor("#ffffff"));
        AHBottomNavigationItem item6 = new AHBottomNavigationItem("Menu", R.drawable.ic_bottom_menu, Color.parseColor("#ffffff"));

        // Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item4);
        bottomNavigation.addItem(item5);
        bottomNavigation.addItem(item6);

        bottomNavigation.setDefaultBackgroundColor(getResources().getColor(R.color.app_primary));

        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            int current = mViewPager.getCurrentItem();
            // Position 3 (Menu) reveals the About toolbar item and hides the change-server button;
            // every other tab does the reverse.
            if (position == 3){
                about_item.setVisible(true);
                btn_change_server.setVisibility(View.GONE);
            }else {
                about_item.setVisible(false);
                btn_change_server.setVisibility(View.VISIBLE);
            }
            // Smoothly scrolls the pager to the tab's page; returning true lets the bar mark the
            // tab as selected.
            mViewPager.setCurrentItem(position, true);

            return true;
        });

        // Registered with this activity as lifecycle owner and enabled, so a back press opens the
        // exit confirmation instead of closing directly.
        getOnBackPressedDispatcher().addCallback(this, new HomeBackCallback(this, true));

        // INIT EpgCacheManager and setup
        epgCacheManager = new EpgCacheManager(this);
        // The quoted 'Z' is literal text, not a zone offset, so times are read and written in the
        // America/Sao_Paulo zone set next.
        epgDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault());
        epgDateFormat.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));

        // Must run after epgCacheManager is created above, since it reads the cache state.
        updateEpgFromApplication();

        NetPlayApp app = (NetPlayApp) getApplication();
        // The application decides whether an update exists; this screen only reacts by offering
        // the dialog.
        if (app.isUpdateAvailable()) {
            showUpdateDialog();
        }

        btn_change_server.setOnClickListener(v -> Utils.openChangeServerMobile(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_mobile_menu, menu);
        about_item = menu.findItem(R.id.action_about);
        // About starts hidden; the tab listener shows it only while position 3 is selected.
        about_item.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the About screen, then still passes the item on to super.
        if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Refreshed on every resume so the button shows the current server after returning from
        // the change-server screen.
        btn_change_server_name.setText(Utils.getUser(getApplicationContext()).getServerName());
        super.onResume();
    }

    public void showUpdateDialog() {
        // Skips building a dialog on a finishing or destroyed activity, where showing a window
        // would fail.
        if (isFinishing() || isDestroyed()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTransparent);
        // Reuses the dialog_remove_access layout and relabels its title and buttons for the update
        // prompt.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_remove_access, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        MaterialButton btnCancel = dialogView.findViewById(R.id.btn_cancel);
        MaterialButton btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        btnConfirm.setText("Atualizar");
        btnCancel.setText("Depois");
        tvTitle.setText("Atualização Disponível!");
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        // Confirm dismisses the dialog before opening UpdateActivity; cancel only dismisses it.
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(this, UpdateActivity.class));
        });
    }
}
