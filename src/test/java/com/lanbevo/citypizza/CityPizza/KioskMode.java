package com.lanbevo.citypizza.CityPizza;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Switches the build's kiosk settings (R.string.kioskMode, kioskType) for a test, as a kiosk build
 * of the app sets them: install with @Config(shadows = KioskMode.class), then set mode / type; the
 * other resources are the app's own. null leaves the build's value.
 */
@Implements(Resources.class)
public class KioskMode extends ShadowResources {
    /**
     * These are static and shared by every Resources, so a test that sets one must put it back to
     * null afterwards.
     */
    public static String mode;
    public static String type;

    @RealObject
    private Resources real;

    @Implementation
    protected CharSequence getText(int id) {
        if (id == R.string.kioskMode && mode != null) {
            return mode;
        }
        if (id == R.string.kioskType && type != null) {
            return type;
        }
        // @Direct calls the real Resources.getText rather than this shadow again, so every other
        // id keeps the app's own text. Calling real.getText here would come straight back into
        // this method.
        return reflector(ResourcesText.class, real).getText(id);
    }

    @ForType(Resources.class)
    interface ResourcesText {
        @Direct
        CharSequence getText(int id);
    }
}
