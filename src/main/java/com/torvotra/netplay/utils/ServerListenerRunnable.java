/*
 * Defers a multi-server result to the given listener: run() passes the stored listener to one of
 * three Utils notifiers, with selector, fixed at construction, deciding which.
 */
package com.torvotra.netplay.utils;

/**
 * Runnable de servidor. Selector: 0 = {@link Utils#reportNoMultiServer},
 * 1 = {@link Utils#notifyMultiServerFound}, demais =
 * {@link Utils#notifyMultiServerNotFound}.
 */
public final class ServerListenerRunnable implements Runnable {
    private final int selector;
    private final Utils.MultiServerListener listener;

    public ServerListenerRunnable(Utils.MultiServerListener listener, int selector) {
        this.selector = selector;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Any selector other than 0 or 1 reaches the default notifier.
        switch (selector) {
            case 0:
                Utils.reportNoMultiServer(listener);
                break;
            case 1:
                Utils.notifyMultiServerFound(listener);
                break;
            default:
                Utils.notifyMultiServerNotFound(listener);
                break;
        }
    }
}
