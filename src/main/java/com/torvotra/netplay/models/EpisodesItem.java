package com.torvotra.netplay.models;

import java.io.Serializable;

/**
 * Serializable episode record. Stream id, season number and episode time are kept as strings, so
 * callers must parse them before doing any arithmetic.
 */
public class EpisodesItem implements Serializable {
    /**
     * This is a boxed Integer that stays null until set, so unboxing it without a check throws.
     */
    private Integer id;
    private String title;
    private String stream_id;
    private String season_number;
    private String sinopse;
    private String cover;
    private String episodeTime;

    public String getCover() {
        return cover;
    }

    public String getEpisodeTime() {
        return episodeTime;
    }

    public Integer getId() {
        return id;
    }

    public String getSeason_number() {
        return season_number;
    }

    public String getSinopse() {
        return sinopse;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEpisodeTime(String episodeTime) {
        this.episodeTime = episodeTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSeason_number(String season_number) {
        this.season_number = season_number;
    }

    public void setSinopse(String sinopse) {
        this.sinopse = sinopse;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
