/*
 * Stand-in for the Fetch2 download library's Download, which the registry does not serve: what the
 * listener callbacks see of a download (a snapshot taken when the callback was posted).
 */
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    Status getStatus();

    Error getError();

    long getDownloaded();

    /** Bytes expected, -1 when the server did not say. */
    long getTotal();

    /** 0-100, or -1 while the total is unknown. */
    int getProgress();
}
