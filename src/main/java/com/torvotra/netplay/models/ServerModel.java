package com.torvotra.netplay.models;

/**
 * The constructor's user and pass are stored as username and password; status starts at 0.
 */
public class ServerModel {
    public String name;
    public String dns;
    public String url;
    public String username;
    public String password;
    public int status = 0;
    public ServerModel(String name, String dns, String url,String user, String pass) {
        this.name = name;
        this.dns = dns;
        this.url = url;
        this.username = user;
        this.password = pass;
    }

}
