/*
 * Holds one cached channel row: the constructor sets only channelId, so displayName stays null and
 * lastUpdated 0 until set; EpgCacheManager fills both from the channel key and save time.
 */
package com.torvotra.netplay.epg.models;

public class EpgChannelEntity {
    public String channelId;
    public String displayName;
    public long lastUpdated;

    public EpgChannelEntity(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
