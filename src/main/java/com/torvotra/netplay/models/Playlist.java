package com.torvotra.netplay.models;

import java.io.Serializable;

/**
 * A saved login, one row of the playlists table. Serializable so it travels as the "playlist"
 * intent extra. An id of 0 means not stored yet: the insert gives it a new row id.
 */
public class Playlist implements Serializable {
    private int id;
    private String username;
    private String password;
    private String dns;
    private String serverName;

    public Playlist() {
    }

    public Playlist(String username, String password, String dns, String serverName) {
        this.username = username;
        this.password = password;
        this.dns = dns;
        this.serverName = serverName;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDns() {
        return dns;
    }

    public String getServerName() {
        return serverName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
