/*
 * Static helpers for two platform calls: creating a bitmap with an explicit alpha flag and colour
 * space, and marking a view as important for autofill.
 */
package app.view;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.view.View;

public abstract class ViewBitmapUtils
{
    public static Bitmap createBitmapWithColorSpace(int width, int height, Bitmap.Config config, boolean hasAlpha,
                                                    ColorSpace colorSpace)
    {
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }

    public static void markImportantForAutofill(View view)
    {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
