/*
 * Adapts the response handlers of LoadXtreamActivity to the DataProcessor interface: the index
 * fixed at construction picks which process method receives the ResponseBody, so one class can
 * stand in for six separate callbacks.
 */
package com.torvotra.netplay.activities.mobile;

import okhttp3.ResponseBody;

    public final class DataProcessorAdapter implements LoadXtreamActivity.DataProcessor {
        public final int index;
        public final LoadXtreamActivity activity;

        public DataProcessorAdapter(LoadXtreamActivity activity, int index) {
            this.index = index;
            this.activity = activity;
        }

        @Override // com.torvotra.netplay.activities.mobile.LoadXtreamActivity.DataProcessor
        public final void process(ResponseBody responseBody) {
            // The adapter neither reads nor closes the body; it only hands it on.
            switch (this.index) {
                case 0:
                    this.activity.processLiveChannels(responseBody);
                    break;
                case 1:
                    this.activity.processLiveCategories(responseBody);
                    break;
                case 2:
                    this.activity.processVods(responseBody);
                    break;
                case 3:
                    this.activity.processVodCategories(responseBody);
                    break;
                case 4:
                    this.activity.processSeriesCategories(responseBody);
                    break;
                // Any index outside 0 to 4, negative values included, is treated as the series
                // response.
                default:
                    this.activity.processSeries(responseBody);
                    break;
            }
        }
    }
