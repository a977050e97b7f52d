package com.torvotra.netplay.activities.mobile;

import java.util.List;

import org.json.JSONObject;

/**
 * Placeholder for DetailsSerieActivity$3, which the first commit lacks. It holds only what the compiled
 * dispatchers call; delete this file when the details work writes DetailsSerieActivity$3 in src/main/java.
 */
class DetailsSerieActivity$3 {
    public static void onListResult(DetailsSerieActivity$3 target, List list) {
    }

    public static void onJsonResult(DetailsSerieActivity$3 target, JSONObject json) {
    }
}
