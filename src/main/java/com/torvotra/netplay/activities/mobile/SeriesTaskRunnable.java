/*
 * Runnable that delivers a string to SeriesLoadCallback by index: 0 passes it to onTextLoaded, and
 * any other value to onTextFailed. The text is captured at construction and passed on unchanged.
 */
package com.torvotra.netplay.activities.mobile;

public final class SeriesTaskRunnable implements Runnable {
    public final SeriesLoadCallback owner;
    public final String text;
    public final int index;

    public SeriesTaskRunnable(SeriesLoadCallback owner, String text, int index) {
        this.index = index;
        this.owner = owner;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                SeriesLoadCallback.onTextLoaded(this.owner, this.text);
                break;
            default:
                SeriesLoadCallback.onTextFailed(this.owner, this.text);
                break;
        }
    }
}
