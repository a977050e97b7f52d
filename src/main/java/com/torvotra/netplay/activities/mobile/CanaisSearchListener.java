package com.torvotra.netplay.activities.mobile;

import android.view.View;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.torvotra.netplay.models.LiveChannel;

import java.util.List;

/**
 * Pesquisa de canais de CanaisActivity2: cada texto busca pelo nome no banco, fora da thread
 * principal, e mostra o resultado, a mensagem de nenhum resultado ou a de orientação.
 */
class CanaisSearchListener implements SimpleSearchView.OnQueryTextListener {
    final CanaisActivity2 activity;

    CanaisSearchListener(CanaisActivity2 activity) {
        this.activity = activity;
    }

    public static void showLoading(CanaisSearchListener owner) {
        owner.activity.pbCanais.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(CanaisSearchListener owner) {
        owner.activity.pbCanais.setVisibility(View.GONE);
    }

    /**
     * Nenhum canal com esse nome.
     */
    public static void showError(CanaisSearchListener owner, String text) {
        owner.activity.rvSearch.setAdapter(null);
        owner.activity.containerSearchInfo.setVisibility(View.GONE);
        owner.activity.tvSearchNoResult.setText(text);
        owner.activity.containerSearchNoResult.setVisibility(View.VISIBLE);
    }

    /**
     * Texto vazio: volta à orientação.
     */
    public static void showMessage(CanaisSearchListener owner, String text) {
        owner.activity.rvSearch.setAdapter(null);
        owner.activity.containerSearchNoResult.setVisibility(View.GONE);
        owner.activity.tvSearchInfo.setText(text);
        owner.activity.containerSearchInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Roda no executor da tela. O texto vira um padrão LIKE de substring: "jor" busca "%jor%".
     */
    private void search(String text) {
        activity.runOnUiThread(new CanaisToggleRunnable(this, 0));
        if (text.isEmpty()) {
            activity.runOnUiThread(new CanaisTextRunnable(this, "Pesquise por todos os canais na sua playlist.", 1));
        } else {
            List<LiveChannel> found = activity.db.liveChannelDao().searchByName("%" + text + "%");
            if (found.isEmpty()) {
                activity.runOnUiThread(new CanaisTextRunnable(this, "Nenhum canal encontrado para \"" + text + "\".", 0));
            } else {
                activity.runOnUiThread(() -> activity.showSearchResults(found));
            }
        }
        activity.runOnUiThread(new CanaisToggleRunnable(this, 1));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.executor.execute(() -> search(newText));
        return false;
    }

    @Override
    public boolean onQueryTextCleared() {
        activity.executor.execute(() -> search(""));
        return false;
    }
}
