package com.torvotra.netplay.interfaces;

import com.torvotra.netplay.models.LiveChannel;

/**
 * Callback for a tapped live channel; it receives the whole channel model.
 */
public interface CanaisListener
{
    void CanaisClickListener(LiveChannel liveChannel);
}
