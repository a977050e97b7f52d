package com.torvotra.netplay.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch-progress record. Unlike the other models it is not Serializable.
 */
public class HistoryItem {

    private String content_id;

    private String content_type;

    /**
     * Progress is current_duration against max_duration, e.g. 600 of 1200 is halfway; both default
     * to 0.
     */
    private long current_duration;

    private long max_duration;

    private String name;

    private String cover;

    private long last_modified;

    /**
     * Unlike the other fields this one is public and can be written without the setter.
     */
    public String series_id;

    /**
     * Starts as an empty list, but setEpisodes can replace it with null.
     */
    private List<EpisodesItem> episodes = new ArrayList<>();

    // Getters

    public String getContent_id() {
        return content_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getCover() {
        return cover;
    }

    public long getCurrent_duration() {
        return current_duration;
    }

    public List<EpisodesItem> getEpisodes() {
        return episodes;
    }

    public long getLast_modified() {
        return last_modified;
    }

    public long getMax_duration() {
        return max_duration;
    }

    public String getName() {
        return name;
    }

    public String getSeries_id() {
        return series_id;
    }

    // Setters
    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCurrent_duration(long currentDuration) {
        this.current_duration = currentDuration;
    }

    public void setEpisodes(List<EpisodesItem> episodes) {
        this.episodes = episodes;
    }

    public void setLast_modified(long lastModified) {
        this.last_modified = lastModified;
    }

    public void setMax_duration(long maxDuration) {
        this.max_duration = maxDuration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    @Override
    public String toString() {
        // Episodes are left out of the text.
        return "HistoryItem{" +
                "content_id='" + content_id + '\'' +
                ", content_type='" + content_type + '\'' +
                ", current_duration=" + current_duration +
                ", max_duration=" + max_duration +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", last_modified=" + last_modified +
                ", series_id='" + series_id + '\'' +
                '}';
    }
}
