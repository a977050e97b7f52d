/*
 * Stand-in for the Fetch2 download library's NetworkType, which the registry does not serve: on which
 * networks a request may run (the stand-in does not check the network).
 */
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY, UNMETERED
}
