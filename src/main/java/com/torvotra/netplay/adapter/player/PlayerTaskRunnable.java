package com.torvotra.netplay.adapter.player;

import android.os.Handler;

/**
 * Runs one of three static CanaisAdapterPlayerTV calls, picked by mode. value and extra are
 * untyped because their type depends on mode.
 */
public final class PlayerTaskRunnable implements Runnable {
    public final int mode;
    public final CanaisAdapterPlayerTV owner;
    public final String key;
    public final Object value;
    public final Object extra;
    public PlayerTaskRunnable(CanaisAdapterPlayerTV owner, String key, Object value, Object extra, int mode){
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
    /**
     * When an object implementing interface <code>Runnable</code> is used
     * to create a thread, starting the thread causes the object's
     * <code>run</code> method to be called in that separately executing
     * thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public final void run() {
        // Modes 0 and 1 need a String value and an MViewHolder extra. Any other mode needs a
        // Handler and an OnCheckCompleteListener. A mismatch throws ClassCastException when run,
        // not when built.
        switch (this.mode) {
            case 0:
                CanaisAdapterPlayerTV.e(
                owner,
                key,
                (String) value,
                (CanaisAdapterPlayerTV.MViewHolder) extra);
                return;
            case 1:
                CanaisAdapterPlayerTV.d(
                owner,
                key,
                (String) value,
                (CanaisAdapterPlayerTV.MViewHolder) extra);
                return;
            default:
                CanaisAdapterPlayerTV.f(
                owner,
                key,
                (Handler) value,
                (CanaisAdapterPlayerTV.OnCheckCompleteListener) extra);
                return;
        }
    }
}
