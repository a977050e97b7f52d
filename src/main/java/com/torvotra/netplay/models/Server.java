package com.torvotra.netplay.models;

/**
 * A panel host by name. Gson reads it from the remote "servers" list and the cached server_list,
 * and Room from "SELECT serverName, dns AS serverHost", so the field names are those keys.
 */
public class Server {
    private String serverName;
    private String serverHost;

    public Server() {
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }
}
