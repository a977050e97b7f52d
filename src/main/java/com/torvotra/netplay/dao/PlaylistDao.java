/*
 * Declares playlist storage operations: lookups by id, username, credentials or dns, listing all,
 * single and bulk insert, deletes, existence checks, and an update that sets name, username,
 * password and dns for a given id.
 */
package com.torvotra.netplay.dao;

import com.torvotra.netplay.models.Playlist;
import com.torvotra.netplay.models.Server;

import java.util.List;

public interface PlaylistDao {
    Playlist getPlaylistById(String id);
    Playlist getPlaylistByUsernameAndPassword(String username, String password);

    Playlist getPlaylistByUsername(String username);

    List<Server> getServersByUserAndPassword(String username, String password);

    List<Playlist> getAll();

    Playlist getPlaylistByDns(String dns);

    Playlist getPlaylistByUsernameAndPasswordAndDns(String username,String password,String dns);

    long insert(Playlist playlist);

    void deleteById(String id);
    void insertAll(List<Playlist> list);
    void deleteAll();

    /**
     * Three overloads check for a playlist by username alone, by username and password, or by
     * those plus dns.
     */
    boolean playlistExists(String username);

    boolean playlistExists(String username,String password);

    boolean playlistExists(String username,String password,String dns);

    void updatePlaylist(String id, String name, String username, String password, String dns);
}
