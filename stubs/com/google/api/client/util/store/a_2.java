// Stand-in for a helper class that the original build's shrinker made and that no real library holds:
// asks a bitmap decode for a colour space (API 26+).
package com.google.api.client.util.store;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class a_2 {
    private a_2() {
    }

    public static void w(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
