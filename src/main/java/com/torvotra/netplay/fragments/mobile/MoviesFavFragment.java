/*
 * Shows the favorite movies from the favorites database in a grid whose column count follows the
 * screen width. It reloads the whole list whenever a local FAV_STATUS_CHANGED broadcast arrives.
 * Loading and the parental check both query Room on a worker thread via Utils.runInBackground.
 * Results return to the main thread through runOnUiThread for the list and a main-looper Handler
 * for the check. A click goes to Utils.authenticateParental when the movie's category is in the
 * parental movies table, and otherwise straight to Utils.loadAction.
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
import com.torvotra.netplay.adapter.VodAdapter;
import com.torvotra.netplay.adapter.parental.VodCatParentalAdapter;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.interfaces.VodListener;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MoviesFavFragment extends Fragment implements VodListener {
        private  AppDatabase dbFav;
        private  AppDatabase db;

        private View view;
        private RecyclerView rvVods;
        /**
         * The adapter holds this same list object, so showVods refills it in place instead of
         * replacing it.
         */
        private List<Vod> listVods=new ArrayList<>();
        private VodAdapter adapter;
        private LinearLayout noFav;
        private String categoryId;
        private BroadcastReceiver favStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals("FAV_STATUS_CHANGED")) {
                                String streamId = intent.getStringExtra("stream_id");
                                updateItem(streamId);
                        }
                }
        };
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_conteudos_mobile, container, false);
                rvVods = view.findViewById(R.id.rv_conteudos);
                noFav = view.findViewById(R.id.nofav);
                dbFav = AppDatabase.getFavInstance(getContext());
                db = AppDatabase.getInstance(getContext());
// Aims for about 120dp per column.
int mNoOfColumns = calculateNoOfColumns(getContext(),120);

rvVods.setLayoutManager(new GridLayoutManager(getContext(), mNoOfColumns));


carregarVods();

return view;
        }
public static int calculateNoOfColumns(Context context, float columnWidthDp) { // For example columnWidthdp=180
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Adding 0.5 before truncating rounds to the nearest integer. A 411dp-wide screen gives
        // 411/120 = 3.43, plus 0.5 = 3.93, so 3 columns; a 450dp screen gives 3.75 + 0.5 = 4.25,
        // so 4 columns.
        int noOfColumns = (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
        return noOfColumns;
        }
        private void carregarVods(){

        // Guards reloads triggered by a broadcast after the fragment has lost its context.
        if (!isAdded() || getContext() == null)
                return;

        Utils.runInBackground( () -> {
                // Este código será executado em uma thread separada.

                loadFavVods();

        });
        }
        /**
         * Runs on the worker thread; the UI update is dropped if the fragment has no activity by
         * the time the query returns.
         */
        void loadFavVods() {
                List<Vod> favVods = dbFav.vodDao().getAll();


                if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                                showVods(favVods);
                        });
                }
        }
        void showVods(List<Vod> lista){

                // The adapter is created once and later only notified, since it shares listVods.
                // The empty-state view shows only when there are no favorites, and the parental
                // indicator is switched on in both paths.
                listVods.clear();
                listVods.addAll(lista);

                if (adapter == null) {
                        adapter = new VodAdapter(getContext(), listVods, this);
                        adapter.setParentalIndicator(true);

                        rvVods.setAdapter(adapter);
                } else {

                        adapter.setParentalIndicator(true);

                        adapter.notifyDataSetChanged();
                }
                if (listVods.isEmpty()) {
                        noFav.setVisibility(View.VISIBLE);
                } else
                        noFav.setVisibility(View.GONE);

        }
        @Override
        public void VodClickListener(Vod vodModel) {
                // The parental lookup is asynchronous, so the click is handled in the callback
                // once the answer is back on the main thread.
                checkVodIsParental(vodModel.getCategory_id(), isParental -> {

                        onVodClicked( vodModel, isParental);
                });
        }

        private void onVodClicked(  Vod vodModel, boolean isParental) {

                if (isParental){
                        if (getActivity() != null)
                        Utils.authenticateParental(getActivity(), null,  vodModel, null,  null);
                }else {

                        Utils.loadAction(getActivity(), null,  vodModel, null,  null);
                }
        }
        public void checkVodIsParental(String categoryId, VodCatParentalAdapter.OnCheckCompleteListener listener) {
                // Verifica se é parental de fato aqui
                Handler handler = new Handler(Looper.getMainLooper());
                Utils.runInBackground(() -> {
                        checkCategoryParental(categoryId, handler, listener);
                });


        }
        public static void notifyParentalResult(VodCatParentalAdapter.OnCheckCompleteListener listener, boolean result) {
                listener.onComplete(result);
        }

        /**
         * The stream id is not used to patch one row; any change reloads the full favorites list.
         */
        private void updateItem( String streamId) {
                            carregarVods();

        }
        void checkCategoryParental(String cat_id, Handler handler, VodCatParentalAdapter.OnCheckCompleteListener listener){


                // True when the category id is listed among parental movie categories, which
                // routes the click through authentication.
                boolean result = db.parentalMoviesDao().categoryExists(cat_id);


                handler.post(() -> notifyParentalResult(listener, result));

        }
        @Override
        public void onResume() {
                super.onResume();
                // Unregistering first keeps repeated onResume calls from registering the receiver
                // twice; LocalBroadcastManager ignores removal of a receiver that is not
                // registered.
                LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
                LocalBroadcastManager.getInstance(requireContext()).registerReceiver(favStatusReceiver, new IntentFilter("FAV_STATUS_CHANGED"));
        }
        @Override
        public void onDestroyView() {
                // Pairs with onResume, so the receiver stays registered through onPause until the
                // view is destroyed.
                LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favStatusReceiver);
                super.onDestroyView();
        }

}
