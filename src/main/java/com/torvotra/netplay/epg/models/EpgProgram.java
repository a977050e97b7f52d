/*
 * Carries one program's channel, text fields and start and end times, which are compared with
 * System.currentTimeMillis and so are epoch milliseconds; the two helpers derive airing state and
 * progress from the clock.
 */
package com.torvotra.netplay.epg.models;

public class EpgProgram {
    private String channelId;
    private String title;
    private String description;
    private String rating;
    private long start;
    private long end;

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRating() {
        return rating;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public boolean isCurrentlyAiring() {
        long now = System.currentTimeMillis();
        return now >= start && now <= end;
    }

    /**
     * Progress is truncated, e.g. start 1000, end 5000, now 2000 gives 1000*100/4000 = 25. The two
     * early returns also cover end <= start, so the division is never reached with a zero or
     * negative span.
     */
    public int getProgressPercentage() {
        long now = System.currentTimeMillis();
        if (now >= end) return 100;
        if (now <= start) return 0;
        return (int) ((now - start) * 100 / (end - start));
    }
}
