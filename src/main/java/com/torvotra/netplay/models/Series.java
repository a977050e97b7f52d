package com.torvotra.netplay.models;

import java.io.Serializable;

/**
 * Serializable series record. last_modified is a string here, while HistoryItem stores its own as
 * a long, so the two are not directly comparable.
 */
public class Series implements Serializable {
    private String category_id;
    private String cover;
    private String last_modified;
    private String name;
    private String series_id;
    private String stream_url;

    public String getCategory_id() {
        return category_id;
    }

    public String getCover() {
        return cover;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getName() {
        return name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }
}
