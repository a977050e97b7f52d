/*
 * Wraps a favourite-status lookup for one VOD row as a Runnable, capturing the adapter, the item's
 * name and URL and the holder to update. Kind 0 routes the query to queryFavoriteStatusPooled and
 * any other kind to queryFavoriteStatusSingleThread.
 */
package com.torvotra.netplay.adapter.tv;

public final class VodUrlRunnable implements Runnable {
    public final int kind;
    public final VodAdapterTV adapter;
    public final String name;
    public final String url;
    public final VodAdapterTV.VodViewHolder holder;

    public VodUrlRunnable(VodAdapterTV vodAdapterTV, String name, String url, VodAdapterTV.VodViewHolder vodViewHolder, int kind) {
        this.kind = kind;
        this.adapter = vodAdapterTV;
        this.name = name;
        this.url = url;
        this.holder = vodViewHolder;
    }

    @Override
    public final void run() {
        // The two branches differ only in which adapter method runs; name, url and holder are
        // passed in the same order to both.
        switch (this.kind) {
            case 0: {
                String url = this.url;
                VodAdapterTV.VodViewHolder vodViewHolder = this.holder;
                this.adapter.queryFavoriteStatusPooled(this.name, url, vodViewHolder);
                return;
            }
            default: {
                String url = this.url;
                VodAdapterTV.VodViewHolder vodViewHolder = this.holder;
                this.adapter.queryFavoriteStatusSingleThread(this.name, url, vodViewHolder);
                return;
            }
        }
    }
}
