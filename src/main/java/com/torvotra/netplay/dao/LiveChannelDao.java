/*
 * Declares the storage operations on LiveChannel records: single and bulk insert, full listing,
 * name and category lookups, a home selection, a count, deletes, an existence check and a
 * stream-id listing.
 */
package com.torvotra.netplay.dao;

import com.torvotra.netplay.models.LiveChannel;

import java.util.List;

public interface LiveChannelDao {
    void insert(LiveChannel channel);

    void insertAll(List<LiveChannel> channels);

    List<LiveChannel> getAll();

    List<LiveChannel> searchByName(String title);

    List<LiveChannel> getChannelsByCategoryId(String categoryId);

    List<LiveChannel> getHomeChannels();

    int countLives();

    void deleteAll();

    void deleteByStreamId(String streamId);

    boolean channelExists(String streamId);

    List<String> getAllFavStreamIds();
}
