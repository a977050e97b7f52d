package com.torvotra.netplay.tasks;

/**
 * The constructor argument order picks the mode. (listener, value) is mode 0 and delivers value as
 * an error; (value, listener) is mode 1 and loads value as a URL.
 */
public final class EpgTask implements Runnable {
    private final EpgLoader.EpgLoadListener listener;
    private final String value;

    public final int mode;

    public EpgTask(EpgLoader.EpgLoadListener listener, String value) {
        this.mode = 0;
        this.listener = listener;
        this.value = value;
    }

    public EpgTask(String value, EpgLoader.EpgLoadListener listener) {
        this.mode = 1;
        this.value = value;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                EpgLoader.deliverError(listener, this.value);
                return;
            default:
                String value = this.value;
                EpgLoader.runLoadFromUrl(listener, value);
                return;
        }
    }
}
