package com.torvotra.netplay.activities.tv;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TV device's framework setting for the tests on a television configuration: Android TV sets
 * config_defaultInTouchMode to false, so a view that is not attached yet (a screen in onCreate) is
 * not in touch mode and can take the focus; Robolectric's framework resources keep the phone value.
 */
@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {
    private static final int DEFAULT_IN_TOUCH_MODE = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");

    @RealObject
    private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        boolean television = RuntimeEnvironment.getQualifiers().contains("-television");
        return !(television && id == DEFAULT_IN_TOUCH_MODE) && reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
