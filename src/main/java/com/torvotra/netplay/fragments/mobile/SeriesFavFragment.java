/*
 * Shows the user's favourite series in a grid and opens a series when it is tapped. Loading is
 * split across threads. carregarSeries posts InitTask 4, which runs queryFavorites in the
 * background, and that method sends the rows back through FavListUpdater 2 to applyFavorites on
 * the UI thread. A tap runs the category check the same way through ParentalCheckTask 11 and
 * CheckCompleteRunner on the main looper. From resume until destroy, a local FAV_STATUS_CHANGED
 * broadcast reloads the whole list.
 */
package com.torvotra.netplay.fragments.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.torvotra.netplay.activities.mobile.CheckCompleteRunner;
import com.torvotra.netplay.adapter.SeriesAdapter;
import com.torvotra.netplay.adapter.parental.SeriesCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.SeriesListener;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SeriesFavFragment extends Fragment implements SeriesListener {

    private RecyclerView rvSeries;
    private View view;
    private SeriesAdapter adapter;
    /**
     * The adapter is built over this same list object, so applyFavorites clears and refills it in
     * place and then notifies the adapter, instead of replacing it.
     */
    private List<Series> listSeries = new ArrayList<>();
    private String categoryId;
    /**
     * Main database, used only for the parental category lookup. Favourites come from dbFav.
     */
    private AppDatabase db;
    private String DNS;
    private String username;
    private String password;
    private AppDatabase dbFav;
    private LinearLayout noFav;


    /**
     * Once the fragment is detached, nothing is loaded, and the guard stops a broadcast arriving
     * late from starting a query.
     */
    private void carregarSeries() {
        if (!isAdded() || getContext() == null) return;

        Utils.runInBackground(new InitTask(this, 4));
    }

    /**
     * Static entry used by InitTask 4, and it runs on the background thread.
     */
    public static void loadFavorites(SeriesFavFragment fragment) {
        fragment.queryFavorites();
    }

    /**
     * Static entry used by FavListUpdater 2, and it runs on the UI thread.
     */
    public static void showFavorites(SeriesFavFragment fragment, List favSeries) {
        fragment.applyFavorites(favSeries);
    }

    /**
     * Static entry used by ParentalCheckTask 11, and it runs on the background thread.
     */
    public static void checkParentalInBackground(SeriesFavFragment fragment, String categoryId, Handler mainHandler, SeriesCatParentalAdapter.OnCheckCompleteListener callback) {
        fragment.checkCategoryExists(categoryId, mainHandler, callback);
    }

    public static void deliverParentalResult(SeriesCatParentalAdapter.OnCheckCompleteListener callback, boolean exists) {
        notifyListener(callback, exists);
    }

    /**
     * Any matching broadcast reloads the full list. stream_id is read and passed on, but
     * updateItem ignores it.
     */
    private BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handle the received update
            if (intent.getAction().equals("FAV_STATUS_CHANGED")) {
                String streamId = intent.getStringExtra("stream_id");
                SeriesFavFragment.onFavStatusChanged(SeriesFavFragment.this, streamId);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Register the receiver to listen for favorite status changes
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED")
        );
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onResume. Until this point, broadcasts are also handled
        // while the fragment is paused.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
        super.onDestroy();
    }

    public static void onFavStatusChanged(SeriesFavFragment fragment, String channelId) {
        fragment.updateItem(channelId);
    }

    /**
     * Must run on the UI thread after onCreateView, since it touches rvSeries and noFav. The first
     * call creates the adapter with the parental indicator on, and later calls only notify it. An
     * empty result shows the noFav view.
     */
    private void applyFavorites(List<Series> favSeries) {
        listSeries.clear();
        listSeries.addAll(favSeries);

        if (adapter == null) {
            adapter = new SeriesAdapter(getContext(), listSeries, this);
            adapter.setParentalIndicator(true);
            rvSeries.setAdapter(adapter);
        } else {
            adapter.setParentalIndicator(true);
            adapter.notifyDataSetChanged();
        }
        if (listSeries.isEmpty()) {
            noFav.setVisibility(View.VISIBLE);
        } else {
            noFav.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the background thread. If the fragment has no activity, the loaded rows are dropped
     * and the screen keeps its old list.
     */
    private void queryFavorites() {
        List<Series> favSeries = dbFav.seriesDao().getAll();

        if (getActivity() != null) {
            getActivity().runOnUiThread(new FavListUpdater(this, favSeries, 2));
        }
    }

    private static void notifyListener(SeriesCatParentalAdapter.OnCheckCompleteListener callback, boolean exists) {
        callback.onComplete(exists);
    }

    /**
     * catName receives the series category id from checkSerieIsParental. The query runs on the
     * background thread, and the result is posted to mainHandler so the callback runs on the UI
     * thread.
     */
    private void checkCategoryExists(String catName, Handler mainHandler, SeriesCatParentalAdapter.OnCheckCompleteListener callback) {
        boolean exists = db.parentalSeriesDao().categoryExists(catName);


        mainHandler.post(new CheckCompleteRunner(callback, exists, 4));
    }

    /**
     * itemId is not used, and every change triggers a full reload.
     */
    private void updateItem(String itemId) {
        carregarSeries();
    }

    /**
     * Rounds the screen width in dp divided by the column width to the nearest whole number. For
     * example, 1080 px at density 3.0 is 360 dp, and 360 / 120 + 0.5 = 3.5 truncates to 3 columns.
     * 1440 px at density 3.0 is 480 dp, which gives 4.5 and so 4 columns.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / columnWidthDp + 0.5);
    }

    @Override
    public void SerieClickListener(Series serie) {
        checkSerieIsParental(serie.getCategory_id(), new SeriesCatParentalAdapter.OnCheckCompleteListener() {
            @Override
            public void onComplete(boolean exists) {
                if (exists) {

                    if (getActivity() != null)
                        Utils.authenticateParental(getActivity(), null, null, serie, null);

                } else {

                    Utils.loadAction(getActivity(), null, null, serie, null);

                }
            }
        });
    }

    /**
     * The handler is bound to the main looper, so the callback runs on the UI thread even though
     * the lookup runs in the background.
     */
    public void checkSerieIsParental(String catName, SeriesCatParentalAdapter.OnCheckCompleteListener callback) {

        Handler mainHandler = new Handler(Looper.getMainLooper());

        Utils.runInBackground(new ParentalCheckTask(this, catName, mainHandler, callback, 11));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragment = inflater.inflate(R.layout.fragment_conteudos_mobile, container, false);

        rvSeries = fragment.findViewById(R.id.rv_conteudos);
        noFav = fragment.findViewById(R.id.nofav);
        // Both databases must be set before carregarSeries below, because the background query and
        // the parental check read them.
        db = AppDatabase.getInstance(getContext());
        dbFav = AppDatabase.getFavInstance(getContext());
        DNS = Utils.getUser(getContext()).getDns();
        username = Utils.getUser(getContext()).getUsername();
        password = Utils.getUser(getContext()).getPassword();


        // Calcular o número de colunas com base na largura da tela
        int numColumns = calculateNoOfColumns(getContext(), 120);
        // The grid is sized for columns about 120 dp wide, using the count computed above.
        rvSeries.setLayoutManager(new GridLayoutManager(getContext(), numColumns));


        // Started last, once the views, databases and layout manager are ready for the background
        // result.
        carregarSeries();

        return fragment;
    }
}
