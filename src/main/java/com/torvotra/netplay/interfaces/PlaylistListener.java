package com.torvotra.netplay.interfaces;

import com.torvotra.netplay.models.Playlist;

/**
 * A click passes the item plus a display name; a long click passes only the item.
 */
public interface PlaylistListener {
    void onPlaylistClickListener(Playlist item, String name);
    void onPlaylistLongClickListener(Playlist playlist);
}
