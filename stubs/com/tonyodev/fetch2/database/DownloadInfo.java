/*
 * Stand-in for the Fetch2 download library's DownloadInfo, which the registry does not serve: the
 * Download the listeners receive, here an unchanging snapshot of the download's state.
 */
package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Status;

/**
 * Every field is final, so each listener call gets a fixed snapshot, unlike Fetch2's own
 * DownloadInfo, whose properties have setters.
 */
public class DownloadInfo implements Download {
    private final int id;
    private final String url;
    private final String file;
    private final Status status;
    private final Error error;
    private final long downloaded;
    private final long total;

    public DownloadInfo(int id, String url, String file, Status status, Error error, long downloaded, long total) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.status = status;
        this.error = error;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Error getError() {
        return error;
    }

    @Override
    public long getDownloaded() {
        return downloaded;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public int getProgress() {
        if (status == Status.COMPLETED) return 100;
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    @Override
    public String toString() {
        return "DownloadInfo(id=" + id + ", url=" + url + ", file=" + file + ", status=" + status + ", progress=" + getProgress() + ")";
    }
}
