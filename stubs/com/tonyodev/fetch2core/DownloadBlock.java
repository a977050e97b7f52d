/*
 * Stand-in for the Fetch2 download library's DownloadBlock (fetch2core), which the registry does not
 * serve: one byte range of a download and how much of it has arrived (the stand-in downloads in a
 * single block).
 */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
    int getDownloadId();

    int getBlockPosition();

    long getStartByte();

    long getEndByte();

    long getDownloadedBytes();

    int getProgress();
}
