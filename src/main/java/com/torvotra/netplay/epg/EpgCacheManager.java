/*
 * Caches EPG channel and program data in a local database and answers per-channel program lookups.
 * Saves and lookups share one background thread, so they run in submission order, and lookup
 * results reach callbacks on the main thread. Saving stores all rows through one DAO call and then
 * records the save time in shared preferences, which isCacheValid compares against a twelve-hour
 * window.
 */
package com.torvotra.netplay.epg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.torvotra.netplay.dao.EpgDao;
import com.torvotra.netplay.database.AppDatabase;
import com.torvotra.netplay.epg.models.EpgChannelEntity;
import com.torvotra.netplay.epg.models.EpgProgram;
import com.torvotra.netplay.epg.models.EpgProgramEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EpgCacheManager {
    private final Executor executor;
    private final EpgDao epgDao;
    private final SharedPreferences sharedPreferences;

    public EpgCacheManager(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        this.epgDao = db.epgDao();
        this.sharedPreferences = context.getSharedPreferences("netplay", Context.MODE_PRIVATE);
        // One worker thread: a save queued before a lookup is finished before that lookup reads.
        this.executor = Executors.newSingleThreadExecutor();
    }

    public interface EpgProgramCallback {
        void onProgramLoaded(EpgProgram program);
        void onError(Exception e);
    }

    /**
     * Runs on the executor. The row matching the current clock, if any, is copied into a new
     * EpgProgram, and null is delivered when none matches; any exception goes to onError instead.
     */
    private void loadCurrentProgram(String channelId, EpgProgramCallback callback) {
        try {
            long now = System.currentTimeMillis();
            EpgProgramEntity e = epgDao.getCurrentProgram(channelId, now);

            EpgProgram program = null;
            if (e != null) {
                program = new EpgProgram();
                program.setChannelId(e.channelId);
                program.setTitle(e.title);
                program.setDescription(e.description);
                program.setRating(e.rating);
                program.setStart(e.startTime);
                program.setEnd(e.endTime);
            }

            final EpgProgram result = program;
            new Handler(Looper.getMainLooper()).post(() -> callback.onProgramLoaded(result));
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(e));
        }
    }

    public void getCurrentProgram(String channelId, EpgProgramCallback callback) {
        executor.execute(() -> loadCurrentProgram(channelId, callback));
    }

    /**
     * Same mapping as loadCurrentProgram, but the DAO lookup is made at the caller's afterTime
     * rather than at the current clock.
     */
    public void getNextProgram(String channelId, long afterTime, EpgProgramCallback callback) {
        executor.execute(() -> {
            try {
                EpgProgramEntity e = epgDao.getCurrentProgram(channelId, afterTime);

                EpgProgram program = null;
                if (e != null) {
                    program = new EpgProgram();
                    program.setChannelId(e.channelId);
                    program.setTitle(e.title);
                    program.setDescription(e.description);
                    program.setRating(e.rating);
                    program.setStart(e.startTime);
                    program.setEnd(e.endTime);
                }

                final EpgProgram result = program;
                new Handler(Looper.getMainLooper()).post(() -> callback.onProgramLoaded(result));
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Runs on the executor. Each map key becomes one channel row named after the key, even with an
     * empty program list, and each program row is tagged with that key rather than the program's
     * own channelId.
     */
    private void writeEpgData(Map<String, List<EpgProgram>> epgData) {
        List<EpgChannelEntity> channels = new ArrayList<>();
        List<EpgProgramEntity> programs = new ArrayList<>();

        for (Map.Entry<String, List<EpgProgram>> entry : epgData.entrySet()) {
            String channelId = entry.getKey();

            EpgChannelEntity channel = new EpgChannelEntity(channelId);
            channel.displayName = channelId;
            channel.lastUpdated = System.currentTimeMillis();
            channels.add(channel);

            for (EpgProgram program : entry.getValue()) {
                EpgProgramEntity pc = new EpgProgramEntity();
                pc.channelId = channelId;
                pc.title = program.getTitle();
                pc.description = program.getDescription();
                pc.rating = program.getRating();
                pc.startTime = program.getStart();
                pc.endTime = program.getEnd();
                programs.add(pc);
            }
        }

        // The timestamp is written only after the DAO call returns; if it throws, nothing here
        // catches it and last_epg_update keeps its old value.
        epgDao.saveEpgDataTransaction(channels, programs);
        long now = System.currentTimeMillis();
        sharedPreferences.edit().putLong("last_epg_update", now).apply();
    }

    public void saveEpgData(Map<String, List<EpgProgram>> epgData) {
        executor.execute(() -> writeEpgData(epgData));
    }

    /**
     * Runs on the caller's thread, not the executor, with one program query per channel; a channel
     * with no programs maps to an empty list.
     */
    public Map<String, List<EpgProgram>> loadEpgData() {
        Map<String, List<EpgProgram>> epgData = new HashMap<>();

        List<EpgChannelEntity> channels = epgDao.getAllChannels();
        for (EpgChannelEntity channel : channels) {
            List<EpgProgramEntity> entities = epgDao.getProgramsForChannel(channel.channelId);
            List<EpgProgram> programs = new ArrayList<>();
            for (EpgProgramEntity e : entities) {
                EpgProgram p = new EpgProgram();
                p.setChannelId(e.channelId);
                p.setTitle(e.title);
                p.setDescription(e.description);
                p.setRating(e.rating);
                p.setStart(e.startTime);
                p.setEnd(e.endTime);
                programs.add(p);
            }
            epgData.put(channel.channelId, programs);
        }

        return epgData;
    }

    public boolean isCacheValid() {
        // With no stored save the default 0 makes the gap the whole epoch time, so the cache is
        // invalid until the first save. The limit is 43,200,000 ms; a check 13 h after a save sees
        // 46,800,000 and returns false.
        long lastUpdate = sharedPreferences.getLong("last_epg_update", 0);
        long now = System.currentTimeMillis();
        return now - lastUpdate < (12 * 60 * 60 * 1000);
    }
}
