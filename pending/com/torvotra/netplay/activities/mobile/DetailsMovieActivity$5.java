package com.torvotra.netplay.activities.mobile;

import java.util.List;

import org.json.JSONObject;

/**
 * Placeholder for DetailsMovieActivity$5, which the first commit lacks. It holds only what the compiled
 * dispatchers call; delete this file when the details work writes DetailsMovieActivity$5 in src/main/java.
 */
class DetailsMovieActivity$5 {
    public static void onListResult(DetailsMovieActivity$5 target, List list) {
    }

    public static void onJsonResult(DetailsMovieActivity$5 target, JSONObject json) {
    }
}
