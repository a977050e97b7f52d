package com.torvotra.netplay.interfaces;

import com.torvotra.netplay.models.Vod;

/**
 * Callback for a tapped movie; it receives the whole Vod model.
 */
public interface VodListener
{
    void VodClickListener(Vod vod);
}
