package com.torvotra.netplay.models;

import java.io.Serializable;

/**
 * Serializable live channel record. All ids are strings, so compare them with equals rather than
 * ==. Fields that are never set stay null.
 */
public class LiveChannel implements Serializable {
    private String category_id;
    private String epg_channel_id;
    private String name;
    private String stream_icon;
    private String stream_id;
    private String stream_url;

    public String getCategory_id() {
        return category_id;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public String getName() {
        return name;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }
}
