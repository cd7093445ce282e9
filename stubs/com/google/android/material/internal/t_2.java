// Stand-in for a helper class that the original build's shrinker made (R8 outlined code) and that no
// real library holds: the small bodies that the app's code calls under these names.
package com.google.android.material.internal;

import android.util.Log;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class t_2 {
    private t_2() {
    }

    /** (a - b) * t + c: with a the end, b and c the start, a linear interpolation. */
    public static float a(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** Opens a replace group under the key and returns the value remembered in it. */
    public static Object g(Composer composer, int key) {
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }

    /** The message followed by the error. */
    public static String i(Throwable error, String message) {
        return message + error;
    }

    /** Appends the value and the closing text and returns the whole. */
    public static String n(StringBuilder sb, Object value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String r(String start, String middle, String end) {
        return start + middle + end;
    }

    /** A vertical space of the given height in dp. */
    public static void u(int heightDp, Modifier modifier, Composer composer, int changed) {
        SpacerKt.Spacer(ShrunkHelpersKt.heightDp(modifier, heightDp), composer, changed & 14);
    }

    /** Logs the message and the value as a warning under the tag. */
    public static void w(int value, String message, String tag) {
        Log.w(tag, message + value);
    }
}
