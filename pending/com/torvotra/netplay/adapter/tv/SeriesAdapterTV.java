package com.torvotra.netplay.adapter.tv;

import android.view.View;

/**
 * Placeholder: the first commit's adapter/tv/SeriesAdapterTV.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when adapter/tv/SeriesAdapterTV.java comes in.
 */
public class SeriesAdapterTV {
    public static class SeriesViewHolder {
        public static void scheduleFavUpdate(SeriesViewHolder holder, View target, View view) {
        }
    }
}
