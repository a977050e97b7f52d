/*
 * Watches the system screen brightness setting and reports it to a listener as a percentage.
 * startMonitoring registers a content observer on the setting's URI and pushes the current value
 * at once. Each later external change re-reads the setting and forwards it. stopMonitoring
 * unregisters the observer, and monitoring can then be started again.
 */
package com.torvotra.netplay.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public class BrightnessMonitor {
    private static final String TAG = "BrightnessMonitor";
    private final Context context;
    private ContentObserver brightnessObserver;
    
    private BrightnessChangeListener listener;
    
    public interface BrightnessChangeListener {
        void onBrightnessChanged(int percentage);
    }
    
    public BrightnessMonitor(Context context, BrightnessChangeListener listener) {
        // Stores the application context rather than the given one, so the registered observer
        // does not retain the caller's context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }
    
    public int getCurrentBrightnessPercent() {
        try {
            int brightness = Settings.System.getInt(
                context.getContentResolver(), 
                Settings.System.SCREEN_BRIGHTNESS
            );
            // Scales the 0–255 setting to a percentage; for example 128 / 255 * 100 = 50.2, which
            // rounds to 50.
            return (int) Math.round(brightness / 255.0 * 100.0);
        } catch (Settings.SettingNotFoundException e) {
            // Falls back to 50 percent when the setting does not exist.
            return 50;
        }
    }
    
    public void startMonitoring() {
        // Prevents registering a second observer, so repeat calls while monitoring do nothing.
        if (brightnessObserver == null) {
            // new Handler() binds to the calling thread's looper, so the starting thread needs a
            // looper, and change callbacks run on that thread.
            brightnessObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // Ignores changes flagged as caused by this observer itself.
                    if (!selfChange) {
                        int brightness = getCurrentBrightnessPercent();
                        if (listener != null) {
                            listener.onBrightnessChanged(brightness);
                        }
                    }
                }
            };
            
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            // Passing false watches only this exact URI, not its descendants.
            context.getContentResolver().registerContentObserver(uri, false, brightnessObserver);
           
            int initialBrightness = getCurrentBrightnessPercent();
            if (listener != null) {
                listener.onBrightnessChanged(initialBrightness);
            }
        }
    }

    public void stopMonitoring() {
        if (brightnessObserver != null) {
            context.getContentResolver().unregisterContentObserver(brightnessObserver);
            brightnessObserver = null;
        }
    }
}
