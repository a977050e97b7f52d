package com.torvotra.netplay.adapter.tv;

import android.view.View;

/**
 * Placeholder: the first commit's adapter/tv/VodAdapterTV.java is still left out of the build. It holds only what the
 * compiled dispatchers call; delete this file when adapter/tv/VodAdapterTV.java comes in.
 */
public class VodAdapterTV {
    public static class VodViewHolder {
        public static void runFavToggleTask(VodViewHolder holder, View target, View view) {
        }
    }
}
