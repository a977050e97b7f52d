/*
 * Shows the user's favourite live channels, read from the favourites database, as a grid or
 * one-column list, and opens a tapped channel. Loading runs on the fragment's single-thread
 * executor and hands the list to showChannels on the UI thread; broadcasts received while resumed
 * trigger a full reload. A click first checks the channel's category against the parental table on
 * the same executor, then either asks for parental authentication or loads the channel.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.R;
import com.torvotra.netplay.adapter.CanaisAdapter;
import com.torvotra.netplay.adapter.parental.LiveCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CanaisFavFragment extends Fragment implements CanaisListener{

    private View view;
    private SharedPreferences sharedPreferences;
    private RecyclerView rvCanais;
    private CanaisAdapter adapter;
    private AppDatabase dbFav;
    private String DNS,username, password,categoryId;
    private int numberOfColumns;
    private LinearLayout noFav;
    private List<LiveChannel> liveChannels = new ArrayList<>();
    private AppDatabase db;
    /**
     * All database work here goes through this one thread, so reloads and parental checks run one
     * at a time in submission order; it is shut down in onDestroy.
     */
    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    /**
     * A FAV_STATUS_CHANGED broadcast leads to a full reload through updateItem.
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
    private BroadcastReceiver updateGeneral = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE_GENERAL")) {

                carregarCanais();

            }
        }
    };

    /**
     * Converts the screen width to dp and divides by the column width, e.g. 1080 px at density 3
     * is 360 dp, 360/120 = 3.0, plus 0.5 truncates to 3 columns.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        int noOfColumns = (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
        return noOfColumns;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_conteudos_mobile, container, false);

        sharedPreferences = getContext().getSharedPreferences("netplay", Context.MODE_PRIVATE);

        rvCanais = view.findViewById(R.id.rv_conteudos);
        noFav = view.findViewById(R.id.nofav);
        dbFav = AppDatabase.getFavInstance(getContext());
        db = AppDatabase.getInstance(getContext());
        DNS = Utils.getUser(getContext()).getDns();
        username = Utils.getUser(getContext()).getUsername();
        password = Utils.getUser(getContext()).getPassword();

        numberOfColumns =  calculateNoOfColumns(getContext(), 120);

        rvCanais.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
        carregarCanais();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistering before registering keeps repeated resumes from adding a second
        // registration, which would deliver each broadcast twice.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateGeneral);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateGeneral, new IntentFilter("UPDATE_GENERAL"));
    }

    @Override
    public void onDestroyView() {
        // Receivers are removed with the view, since their handlers reach rvCanais and noFav
        // through showChannels.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateGeneral);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued loads finish, but the executor takes no new tasks after this.
        dbExecutor.shutdown();
    }


    /**
     * Skipped when the fragment is detached; the query itself runs off the UI thread in
     * fetchFavoriteChannels.
     */
    private void carregarCanais() {
        if (isAdded() && getContext() != null) {
            dbExecutor.execute(() -> fetchFavoriteChannels());
        }
    }

    /**
     * Rebuilds the adapter on every load over a copy of the given list. mode_view 0 gives a grid
     * of numberOfColumns, 1 a single column; any other value keeps the current layout manager and
     * leaves the adapter's mode unset. The empty-state view shows only when the list is empty.
     */
    void showChannels(List liveChannels) {
        this.liveChannels.clear();
        this.liveChannels.addAll(liveChannels);
        adapter = new CanaisAdapter(getContext(), this.liveChannels, this);

        if(sharedPreferences.getInt("mode_view",0) == 0) {
            rvCanais.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
            adapter.setModeView(0);
        }else  if(sharedPreferences.getInt("mode_view",0) == 1) {
            adapter.setModeView(1);
            rvCanais.setLayoutManager(new GridLayoutManager(getContext(), 1));
        }

        adapter.setParentalIndicator(true);
        rvCanais.setAdapter(adapter);

        if(this.liveChannels.isEmpty()) noFav.setVisibility(View.VISIBLE);
        else noFav.setVisibility(View.GONE);
    }


    /**
     * Runs on dbExecutor. If the fragment has lost its activity while the query ran, the result is
     * dropped instead of posted.
     */
    void fetchFavoriteChannels() {
        List<LiveChannel> favs = dbFav.liveChannelDao().getAll();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showChannels(favs));
        }
    }

    /**
     * Called on dbExecutor; the DAO lookup happens there and only the boolean is posted to the
     * given handler.
     */
    void checkParentalCategory(String categoryId, final Handler handler ,final LiveCatParentalAdapter.OnCheckCompleteListener listener) {
        final boolean  isParental = db.parentalLivesDao().categoryExists(categoryId);
        handler.post(() -> listener.onComplete(isParental));
    }

    /**
     * Reloads all favourites regardless of which stream changed.
     */
    private void updateItem(String streamId) {
        carregarCanais();
    }

    @Override
    public void CanaisClickListener(LiveChannel canal) {

        // The listener runs on the main thread because checkLiveIsParental posts through a
        // main-looper handler. A parental category goes to authentication only while an activity
        // is attached; otherwise the channel is loaded directly.
        checkLiveIsParental(canal.getCategory_id(), new LiveCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean isParental) {
                if(isParental){
                    if(getActivity() != null)
                        Utils.authenticateParental(getActivity(),canal, null, null,canal.getCategory_id());
                }else {
                    Utils.loadAction(getActivity(),canal, null, null,canal.getCategory_id());
                }
            }
        });
    }

    public void checkLiveIsParental(String categoryId, LiveCatParentalAdapter.OnCheckCompleteListener listener) {

        // Each check runs on the fragment's shared executor.
        final Executor executor = dbExecutor;
        // Created on the main looper so the result reaches the listener on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> checkParentalCategory(categoryId, handler, listener));
    }
}
