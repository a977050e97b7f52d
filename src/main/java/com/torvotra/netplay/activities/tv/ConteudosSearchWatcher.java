package com.torvotra.netplay.activities.tv;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Search field of ConteudosActivity: each change searches the screen's content type by name on its
 * worker thread (ConteudosTextTask) and shows the matches in the grid; an empty field brings the
 * chosen category back. The steps on the screen run through ConteudosSecondaryTask.
 */
public class ConteudosSearchWatcher implements TextWatcher {
    private final ConteudosActivity activity;

    ConteudosSearchWatcher(ConteudosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.executor.execute(new ConteudosTextTask(this, s.toString(), activity.type));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public static void filterLiveStreams(ConteudosSearchWatcher target, CharSequence text) {
        if (target.startSearch(text)) {
            target.showFound(target.activity.db.liveChannelDao().searchByName("%" + text + "%"));
        }
    }

    public static void filterVods(ConteudosSearchWatcher target, CharSequence text) {
        if (target.startSearch(text)) {
            target.showFound(target.activity.db.vodDao().searchByName("%" + text + "%"));
        }
    }

    public static void filterSeries(ConteudosSearchWatcher target, CharSequence text) {
        if (target.startSearch(text)) {
            target.showFound(target.activity.db.seriesDao().searchByName("%" + text + "%"));
        }
    }

    /**
     * Runs on the worker. An empty text ends the search and brings the category back.
     */
    private boolean startSearch(CharSequence text) {
        if (text.length() == 0) {
            activity.runOnUiThread(new ConteudosSecondaryTask(this, 3));
            activity.runOnUiThread(new ConteudosSecondaryTask(this, 6));
            return false;
        }
        activity.runOnUiThread(new ConteudosSecondaryTask(this, 4));
        activity.runOnUiThread(new ConteudosSecondaryTask(this, 0));
        return true;
    }

    private void showFound(List<?> found) {
        activity.runOnUiThread(new ConteudosArrayListTask(activity, new ArrayList<>(found), 2));
        activity.runOnUiThread(new ConteudosSecondaryTask(this, 1));
        activity.runOnUiThread(new ConteudosSecondaryTask(this, found.isEmpty() ? 2 : 5));
    }

    public static void showSearchProgress(ConteudosSearchWatcher target) {
        ConteudosActivity.showLoadingView(target.activity);
    }

    public static void hideSearchProgress(ConteudosSearchWatcher target) {
        ConteudosActivity.hideLoadingView(target.activity);
    }

    public static void showNoResults(ConteudosSearchWatcher target) {
        target.activity.tv_category.setText("Pesquisa");
        target.activity.container_search_noresult.setVisibility(View.VISIBLE);
    }

    public static void hideNoResults(ConteudosSearchWatcher target) {
        target.activity.container_search_noresult.setVisibility(View.GONE);
    }

    /**
     * The previous matches leave the grid while a new search runs.
     */
    public static void clearResults(ConteudosSearchWatcher target) {
        ConteudosActivity.showSearchResults(target.activity, new ArrayList<>());
    }

    public static void showResults(ConteudosSearchWatcher target) {
        hideNoResults(target);
        target.activity.tv_category.setText("Pesquisa");
    }

    public static void restoreList(ConteudosSearchWatcher target) {
        target.activity.tv_category.setText(target.activity.categoryName);
        target.activity.loadContents();
    }

    public static void focusSearchField(ConteudosSearchWatcher target) {
        target.activity.et_search.requestFocus();
    }

    /**
     * BACK during a search: the field is emptied (which brings the category back) and keeps the
     * focus.
     */
    public static void resetSearch(ConteudosSearchWatcher target) {
        target.activity.et_search.setText("");
        target.activity.runOnUiThread(new ConteudosSecondaryTask(target, 7));
    }
}
