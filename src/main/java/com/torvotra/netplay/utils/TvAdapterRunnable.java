package com.torvotra.netplay.utils;

import com.torvotra.netplay.adapter.tv.ServerAdapterTV;

/**
 * Runnable de adapter TV. Selector: 0 = {@link Utils#refreshServerItem},
 * demais = {@link Utils#notifyServerItemChanged}; {@code position} é a
 * posição do item.
 */
public final class TvAdapterRunnable implements Runnable {
    private final int selector;
    private final ServerAdapterTV adapter;
    private final int position;

    public TvAdapterRunnable(ServerAdapterTV adapter, int position, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // position is captured at construction. The call gets that index even if the adapter's
        // items changed between posting and running.
        switch (selector) {
            case 0:
                Utils.refreshServerItem(adapter, position);
                break;
            default:
                Utils.notifyServerItemChanged(adapter, position);
                break;
        }
    }
}
