/*
 * Screen that lists saved playlists and routes to adding, loading, editing or deleting one.
 * onCreate picks the TV or phone layout from the is_tv preference and records it in mode, which
 * later drives focus colors here and in PlaylistClickHandler. getPlaylists clears the current list
 * and starts PlaylistLoadTask, which swaps in the database result and calls setupPlaylists on the
 * UI thread to build a fresh adapter. The list is reloaded on create, on every resume and after a
 * delete. A LOGGED_CHANGED local broadcast closes the screen.
 */
package com.torvotra.netplay.activities.mobile;

import android.app.ComponentCaller;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.PlaylistAdapter;
import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.utils.Utils;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsManagerMobile extends AppCompatActivity {

    private MaterialButton btn_add_playlist;
    /**
     * Replaced wholesale by setPlaylists from the load task rather than filled in place.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private PlaylistAdapter adapter;
    private RecyclerView rv_added_playlists;
    private SharedPreferences sPreferences;
    /**
     * 0 for the phone layout, 1 for the TV layout; fixed in onCreate and handed to each new
     * adapter.
     */
    private int mode = 0;
    private MaterialToolbar toolbar;
    private LinearLayout container_noplaylist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sPreferences = getSharedPreferences("netplay", MODE_PRIVATE);
        // SplashActivity writes is_tv when it is missing; if it is still absent this falls back to
        // the phone layout.
        boolean isTv = sPreferences.getBoolean("is_tv", false);
        if (isTv) {
            setContentView(R.layout.activity_listplaylist_tv);
            mode = 1;
        } else {
            setContentView(R.layout.activity_listplaylist_mobile);
            mode = 0;
        }

        rv_added_playlists = findViewById(R.id.rv_added_playlists);
        btn_add_playlist = findViewById(R.id.btn_add_playlist);
        container_noplaylist = findViewById(R.id.container_noplaylist);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Recoloring on focus only serves TV remotes, so in phone mode this listener does nothing.
        btn_add_playlist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getMode(PlaylistsManagerMobile.this) == 1) {
                    if (hasFocus) {
                        getAddPlaylistButton(PlaylistsManagerMobile.this).setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        getAddPlaylistButton(PlaylistsManagerMobile.this).setBackgroundColor(getResources().getColor(R.color.gray_darkest));
                    }
                }
            }
        });

        getPlaylists();

        // Index 2 sends ClickRouter to its default branch, which opens LoginActivity.
        btn_add_playlist.setOnClickListener(new ClickRouter(this, 2));
        if (mode == 1) {
            btn_add_playlist.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }
    }

    public void getPlaylists() {
        // Empties the list currently held before the background load replaces the field with a new
        // one.
        playlists.clear();
        Utils.runInBackground(new PlaylistLoadTask(this));
    }

    @Override
    public void onNewIntent(Intent intent, ComponentCaller caller) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onNewIntent(intent, caller);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first keeps a single registration when the activity resumes more than
        // once; the receiver is removed again only in onDestroy, so it also fires while this
        // screen is paused or stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStatusReceiver, new IntentFilter("LOGGED_CHANGED"));
        getPlaylists();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
        super.onDestroy();
    }

    /**
     * Created with the activity instance, so it exists before onResume registers it.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOGGED_CHANGED")) {
                updateLogin();
            }
        }
    };

    public void updateLogin() {
        // Any change of login state closes this screen.
        finish();
    }

    public void setupPlaylists(List<Playlist> playlists) {
        // An empty list shows the placeholder but still installs an empty adapter.
        if (playlists.isEmpty()) {
            container_noplaylist.setVisibility(View.VISIBLE);
        } else {
            container_noplaylist.setVisibility(View.GONE);
        }
        adapter = new PlaylistAdapter(this, playlists);
        adapter.setMode(mode);
        rv_added_playlists.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_added_playlists.setHasFixedSize(true);
        rv_added_playlists.setAdapter(adapter);
        // The listener is attached after setAdapter and receives the login, edit and delete
        // actions from the rows.
        adapter.setListener(new PlaylistClickHandler(this));
    }

    /**
     * Static accessors give this package's helper classes access to private fields;
     * getPlaylistList and setPlaylists use a raw List.
     */
    public static MaterialButton getAddPlaylistButton(PlaylistsManagerMobile activity) {
        return activity.btn_add_playlist;
    }

    public static int getMode(PlaylistsManagerMobile activity) {
        return activity.mode;
    }

    public static List getPlaylistList(PlaylistsManagerMobile activity) {
        return activity.playlists;
    }

    public static void setPlaylists(PlaylistsManagerMobile activity, List list) {
        activity.playlists = list;
    }
}
