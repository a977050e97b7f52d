/*
 * Builds an OkHttp client with 15-second connect and read timeouts, optionally resolving host
 * names through DNS over HTTPS. The app_doh integer in the netplay preferences picks the resolver:
 * 0 or any unknown value keeps the system resolver, and 1 to 3 select one of three public DoH
 * endpoints. A separate bootstrap client with a 10-second connect timeout sends the DoH queries
 * themselves.
 */
package com.torvotra.netplay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;

public class DoHClient {

    public static OkHttpClient createClient(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("netplay", Context.MODE_PRIVATE);
        int userDohEnable = preferences.getInt("app_doh", 0);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS);
        
        // On API 25 and below the preference is ignored and the plain client is returned.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return clientBuilder.build();
        }
        String dohUrl = "";
        switch (userDohEnable) {
            case 0: return clientBuilder.build();
            case 1:
                dohUrl = "https://cloudflare-dns.com/dns-query";
                break;
            case 2:
                dohUrl = "https://dns.google/dns-query";
                break;
            case 3:
                dohUrl = "https://dns.adguard.com/dns-query";
                break;
            default:
                return clientBuilder.build();
        }
        OkHttpClient bootstrapClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();
        
        DnsOverHttps doh = new DnsOverHttps.Builder()
            .client(bootstrapClient)
            .url(HttpUrl.get(dohUrl))
            .build();
        
        return clientBuilder
            .dns(doh)
            .build();
    }
}
