/*
 * Flat row form of EpgProgram; EpgCacheManager copies every field except id.
 */
package com.torvotra.netplay.epg.models;

public class EpgProgramEntity {
    public int id;
    public String channelId;
    public String title;
    public String description;
    public String rating;
    public long startTime;
    public long endTime;
}
