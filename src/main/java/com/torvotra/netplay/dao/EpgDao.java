/*
 * Declares the storage operations for programme guide data: insert, query and delete of programs
 * and channels, plus one call that saves a batch of both together.
 */
package com.torvotra.netplay.dao;

import com.torvotra.netplay.epg.models.EpgChannelEntity;
import com.torvotra.netplay.epg.models.EpgProgramEntity;

import java.util.List;

public interface EpgDao {

    // ✅ Programs
    void insertProgram(EpgProgramEntity program);

    void insertAllPrograms(List<EpgProgramEntity> programs);

    List<EpgProgramEntity> getProgramsForChannel(String channelId);

    void deleteAllPrograms();

    void deleteProgramsForChannel(String channelId);


    /**
     * Returns the channel's program whose time range covers now, or null when none does; the
     * implementation treats both range ends as inclusive.
     */
    EpgProgramEntity getCurrentProgram(String channelId, long now);


    // ✅ Channels
    void insertChannel(EpgChannelEntity channel);

    void insertAllChannels(List<EpgChannelEntity> channels);

    List<EpgChannelEntity> getAllChannels();


    // ✅ Single Channel Lookup
    EpgChannelEntity getChannelById(String channelId);

    void deleteChannel(String channelId);

    void deleteAllChannels();


    void saveEpgDataTransaction(List<EpgChannelEntity> channels, List<EpgProgramEntity> allPrograms);

}
