/*
 * Exposes the platform API level through one shared instance, and @DoNotInline keeps the call out
 * of inlining.
 */
package app.compat;

import androidx.annotation.DoNotInline;

import app.platform.PlatformApiLevel;

import org.jetbrains.annotations.NotNull;

public final class DeviceApiHelper {
    
    @NotNull
    public static final DeviceApiHelper INSTANCE = new DeviceApiHelper();
    
    @DoNotInline
    public final int apiLevel() {
        return PlatformApiLevel.apiLevel();
    }
}
