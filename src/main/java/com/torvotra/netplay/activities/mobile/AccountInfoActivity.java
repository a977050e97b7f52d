/*
 * Shows the current playlist account's details, fetched as JSON from the server's player_api.php
 * endpoint with Volley. onCreate picks a TV or phone layout from the is_tv preference, binds the
 * result views, loads the playlist through Utils.getUser and starts the first request; the update
 * and reload buttons repeat it. get_account_info drives a three-state screen through loaderView,
 * spinKit and errorLayout: loading while the request is pending, content on a response with
 * user_info, error otherwise. One RequestQueue is created on first use, shared by later requests
 * and stopped in onDestroy.
 */
package com.torvotra.netplay.activities.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torvotra.netplay.R;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Utils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class AccountInfoActivity extends AppCompatActivity {

    //VARIABLE DEFINITIONS
    private MaterialButton btn_update_info;
    /**
     * On every network error its click listener is replaced by a new one that makes the same
     * non-toast reload, so the handler set in onCreate does not stay attached.
     */
    private MaterialButton btn_reload;

    /**
     * These result views are written only on the success path; after an error they keep whatever
     * the last successful response wrote.
     */
    private TextView tv_code_result;
    private TextView tv_expire_result;
    private TextView tv_created_result;
    private TextView tv_status_result;
    private TextView tv_istest_result;
    private TextView tv_activeconex_result;
    private TextView tv_maxconex_result;

    /**
     * Supplies the base URL and the credentials for each request; it is read once in onCreate,
     * before the first request is made.
     */
    private Playlist playlist;
    private FrameLayout loaderView;
    private SpinKitView spinKit;
    private LinearLayout errorLayout;

    private SharedPreferences sharedPreferences;
    /**
     * 0 for the phone layout, 1 for the TV layout; only 1 enables the back button and the focus
     * colouring at the end of onCreate.
     */
    private int mode = 0;
    /**
     * Created on the first get_account_info call, reused by every later call and stopped in
     * onDestroy.
     */
    private RequestQueue queue;

    //GET ACCOUNT INFO FUNCTION
    public void get_account_info(Boolean isBtnUpdate){
        // Lazy creation means repeated calls from the buttons share one queue instead of starting
        // new dispatcher threads each time.
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        // Username and password are URL-encoded so characters such as & or spaces cannot split the
        // query; a username of a&b is sent as a%26b. The DNS value is used verbatim as the base.
        String url = playlist.getDns()+"/player_api.php?username="+Uri.encode(playlist.getUsername())+"&password="+Uri.encode(playlist.getPassword());
        // This constructor, taking only a URL and two listeners, sends a GET with no body.
        JsonObjectRequest objectRequest = new JsonObjectRequest(url,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a body containing user_info counts as success; the success
                            // toast appears only when the call came from the update button.
                            if ( response.has("user_info") ){
                                if (isBtnUpdate){
                                    Toast.makeText(AccountInfoActivity.this, "Informações atualizadas com sucesso!", Toast.LENGTH_SHORT).show();
                                }
                                loaderView.setVisibility(View.GONE);
                                spinKit.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);

                                JSONObject user_info = response.getJSONObject("user_info");
                                // A missing key or a non-numeric created_at throws below and the
                                // catch switches back to the error state; result views written
                                // before the failing line keep their new text.
                                JSONObject server_info = response.getJSONObject("server_info");

                                // created_at arrives as a string of Unix seconds, is parsed to a
                                // long and formatted in the timezone named by server_info;
                                // "1700000000" becomes 1700000000000 ms inside timestampToDate.
                                tv_created_result.setText(timestampToDate(Long.parseLong(user_info.getString("created_at")), server_info.getLong("timestamp_now"), server_info.getString("timezone")));
                                // An unlimited account has no exp_date, so no expiry is shown.
                                if (!user_info.isNull("exp_date")) tv_expire_result.setText(timestampToDate(Long.parseLong(user_info.getString("exp_date")), server_info.getLong("timestamp_now"), server_info.getString("timezone")));
                                tv_code_result.setText(user_info.getString("username"));
                                // Only the exact value Active is replaced by the Portuguese label;
                                // any other status is shown as received.
                                if (user_info.getString("status").equals("Active")){
                                    tv_status_result.setText("Ativo");
                                } else {
                                    tv_status_result.setText(user_info.getString("status"));
                                }
                                // is_trial is compared as a string, so "1" and "0" get yes and no
                                // labels and any other value is shown as received.
                                if (user_info.getString("is_trial").equals("1")){
                                    tv_istest_result.setText("Sim");
                                } else if (user_info.getString("is_trial").equals("0")){
                                    tv_istest_result.setText("Não");
                                } else {
                                    tv_istest_result.setText(user_info.getString("is_trial"));
                                }
                                // Connection counts are displayed exactly as returned, with no
                                // numeric check.
                                tv_activeconex_result.setText(user_info.getString("active_cons"));
                                tv_maxconex_result.setText(user_info.getString("max_connections"));
                            } else if ( response.has("error") ){
                                loaderView.setVisibility(View.VISIBLE);
                                spinKit.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            } else {
                                loaderView.setVisibility(View.VISIBLE);
                                spinKit.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            loaderView.setVisibility(View.VISIBLE);
                            spinKit.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures land here; unlike the other error paths this
                        // one also moves focus to btn_reload, so the reload button is selected
                        // when the error appears.
                        loaderView.setVisibility(View.VISIBLE);
                        spinKit.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        btn_reload.requestFocus();
                        btn_reload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                get_account_info(false);
                            }
                        });
                    }
                }
        );
        // The loading state is set after queueing; Volley posts callbacks to the main thread, and
        // this method runs there, so these lines always precede either callback and cannot
        // overwrite a result.
        queue.add(objectRequest);
        loaderView.setVisibility(View.VISIBLE);
        spinKit.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       // Read before super.onCreate so the is_tv flag is known when choosing the layout; the base
       // context is already attached at this point, so the lookup works.
       sharedPreferences = getSharedPreferences( "netplay", Context.MODE_PRIVATE);

        super.onCreate(savedInstanceState);

        // Only the phone branch sets up a toolbar with an up arrow; the TV branch instead sets
        // mode to 1 for the TV-only wiring below.
        if (sharedPreferences.getBoolean("is_tv",false)) {
            setContentView(R.layout.activity_account_info_tv);

            mode = 1;
        } else {
            setContentView(R.layout.activity_account_info);

            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        View mainView = findViewById(R.id.main);
        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bars.
        OnApplyWindowInsetsListener insetsListener = AccountInfoActivity::applyInsetPadding;
        WeakHashMap viewMap = new WeakHashMap();
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);

        //MAP VARIABLE DEFINITIONS
        tv_code_result = findViewById(R.id.tv_code_result);
        tv_expire_result = findViewById(R.id.tv_expire_result);
        tv_created_result = findViewById(R.id.tv_created_result);
        tv_status_result = findViewById(R.id.tv_status_result);
        tv_istest_result = findViewById(R.id.tv_istest_result);
        tv_activeconex_result = findViewById(R.id.tv_activeconex_result);
        tv_maxconex_result = findViewById(R.id.tv_maxconex_result);
        btn_update_info = findViewById(R.id.btn_update_info);
        // Must run before get_account_info below, which dereferences the playlist to build the
        // URL.
        playlist = Utils.getUser(AccountInfoActivity.this);
        loaderView = findViewById(R.id.loader_view);
        spinKit = findViewById(R.id.spin_kit);
        errorLayout = findViewById(R.id.error_layout);
        btn_reload = findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_account_info(false);
            }
        });

        // Starts the initial fetch with no success toast; the views it toggles were bound just
        // above, so this call must stay after them.
        get_account_info(false);

        btn_update_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the loading state before the request, which sets it again; passing true,
                // which enables the success toast, is the only difference from a reload.
                loaderView.setVisibility(View.VISIBLE);
                spinKit.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                get_account_info(true);

            }
        });

        // TV only: the back button gets a ClickRouter with index 0, and both buttons switch
        // between accent and dark grey backgrounds as focus moves.
        if (mode == 1){
            MaterialButton btn_back = findViewById(R.id.btn_close_info);
            btn_back.setOnClickListener(new ClickRouter(this, 0));
            btn_update_info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Item focado: Altere o fundo ou a cor da borda
                        btn_update_info.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        // Item não focado: Redefina para o estado normal
                        btn_update_info.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    }
                }
            });
            btn_back.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Item focado: Altere o fundo ou a cor da borda
                        btn_back.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        // Item não focado: Redefina para o estado normal
                        btn_back.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    }
                }
            });

            // Focus listeners fire only on changes, so the update button's starting colour is set
            // here from its current focus state.
            if (btn_update_info.isFocused()) {
                // Item focado: Altere o fundo ou a cor da borda
                btn_update_info.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                // Item não focado: Redefina para o estado normal
                btn_update_info.setBackgroundColor(getResources().getColor(R.color.gray_darkest));
            }
        }
    }

    /**
     * Static accessors expose private fields to code outside the class; each returns null until
     * onCreate has bound that view.
     */
    public static MaterialButton getUpdateInfoButton(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.btn_update_info;
    }

    /**
     * Finishes the activity whatever view is passed.
     */
    public static void closeScreen(AccountInfoActivity accountInfoActivity, View view) {
        accountInfoActivity.finish();
    }

    public static MaterialButton getReloadButton(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.btn_reload;
    }

    public static LinearLayout getErrorLayout(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.errorLayout;
    }

    public static FrameLayout getLoaderView(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.loaderView;
    }

    public static SpinKitView getSpinKit(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.spinKit;
    }

    public static TextView getActiveConnResult(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.tv_activeconex_result;
    }

    public static TextView getCodeResult(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.tv_code_result;
    }

    public static TextView getCreatedResult(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.tv_created_result;
    }

    public static TextView getExpireResult(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.tv_expire_result;
    }

    public static TextView getIsTestResult(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.tv_istest_result;
    }

    public static TextView getMaxConnResult(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.tv_maxconex_result;
    }

    public static TextView getStatusResult(AccountInfoActivity accountInfoActivity) {
        return accountInfoActivity.tv_status_result;
    }

    /**
     * Applies all four system bar insets as padding and returns the insets unconsumed, so child
     * views still receive them.
     */
    public static WindowInsetsCompat applyInsetPadding(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Multiplies Unix seconds by 1000 for the millisecond value Date needs, then formats as
     * day/month/year hour:minute in the device's default timezone and locale.
     */
    public static String timestampToDate(long timestamp) {
        Date expiry = new java.util.Date(timestamp*1000L);
        DateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        sdf2.setTimeZone(TimeZone.getDefault());
        final String THREE = sdf2.format(expiry);
        return THREE;
    }

    /**
     * Same format, but in the named server timezone; TimeZone.getTimeZone returns GMT for an
     * unknown ID instead of throwing, and any exception that does occur yields the literal text
     * Erro.
     */
    public static String timestampToDate(long timestamp, long timestampNow, String timeZone) {
        try{
            Date expiry = new java.util.Date(timestamp*1000L);
            Date now = new Date(timestampNow*1000L);
            DateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            sdf2.setTimeZone(TimeZone.getTimeZone(timeZone));
            final String THREE = sdf2.format(expiry);
            return THREE;
        }
        catch (Exception ex){
            ex.printStackTrace();
            return "Erro";
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so no further requests are processed once the
        // screen closes; the null check covers the case where get_account_info never ran.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the call still continues to the superclass
        // handler.
        if (item.getItemId() == android.R.id.home) {
            finish(); // Fecha a activity corretamente
        }

        return super.onOptionsItemSelected(item);
    }

}
