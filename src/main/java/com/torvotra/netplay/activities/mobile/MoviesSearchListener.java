/*
 * Searches the movie catalogue by name as the user types. Each text change or clear queues one
 * search on the screen's executor, which queries the database off the main thread and posts each
 * view step back to the UI thread. The static helpers change MoviesActivity2's progress bar and
 * notice panels.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.torvotra.netplay.models.Vod;

import java.util.List;

/**
 * Pesquisa de filmes de MoviesActivity2: cada texto busca pelo nome no banco, fora da thread
 * principal, e mostra o resultado, a mensagem de nenhum resultado ou a de orientação.
 */
class MoviesSearchListener implements SimpleSearchView.OnQueryTextListener {
    final MoviesActivity2 activity;

    MoviesSearchListener(MoviesActivity2 activity) {
        this.activity = activity;
    }

    public static void showLoading(MoviesSearchListener owner) {
        owner.activity.pbVods.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(MoviesSearchListener owner) {
        owner.activity.pbVods.setVisibility(View.GONE);
    }

    /**
     * Drops the result list and hides the info panel first, so only the no-result notice stays
     * visible; showMessage does the mirror of this.
     */
    public static void showError(MoviesSearchListener owner, String text) {
        owner.activity.rvSearch.setAdapter(null);
        owner.activity.containerSearchInfo.setVisibility(View.GONE);
        owner.activity.tvSearchNoResult.setText(text);
        owner.activity.containerSearchNoResult.setVisibility(View.VISIBLE);
    }

    public static void showMessage(MoviesSearchListener owner, String text) {
        owner.activity.rvSearch.setAdapter(null);
        owner.activity.containerSearchNoResult.setVisibility(View.GONE);
        owner.activity.tvSearchInfo.setText(text);
        owner.activity.containerSearchInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Roda no executor da tela. O texto vira um padrão LIKE de substring.
     */
    private void search(String text) {
        // Opens a pair with the post after the query. Posts from one thread run on the main thread
        // in the order made, so the closing step always follows the result.
        activity.runOnUiThread(new MoviesCountRunnable(this, 0));
        // An empty text, which is also what a clear sends, skips the query and shows the guidance
        // message.
        if (text.isEmpty()) {
            activity.runOnUiThread(new MoviesTextRunnable(this, "Pesquise por todos os filmes na sua playlist.", 1));
        } else {
            // For "ana" the pattern is "%ana%", which matches the text anywhere in the name.
            List<Vod> found = activity.db.vodDao().searchByName("%" + text + "%");
            if (found.isEmpty()) {
                activity.runOnUiThread(new MoviesTextRunnable(this, "Nenhum filme encontrado para \"" + text + "\".", 0));
            } else {
                activity.runOnUiThread(() -> activity.showSearchResults(found));
            }
        }
        activity.runOnUiThread(new MoviesCountRunnable(this, 1));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting starts no search, because the last text change already queued one for this
        // text.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change queues its own search, so typing "abc" runs three queries in turn.
        activity.executor.execute(() -> search(newText));
        return false;
    }

    @Override
    public boolean onQueryTextCleared() {
        activity.executor.execute(() -> search(""));
        return false;
    }
}
