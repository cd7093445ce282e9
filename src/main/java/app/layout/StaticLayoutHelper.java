/*
 * Offers one static entry point that forwards a StaticLayout.Builder and an int option unchanged
 * to LayoutCompat.applyOption; INSTANCE holds no state.
 */
package app.layout;

import android.text.StaticLayout;

import androidx.annotation.DoNotInline;

import app.compat.LayoutCompat;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class StaticLayoutHelper {
    @NotNull
    public static final StaticLayoutHelper INSTANCE = new StaticLayoutHelper();

    @JvmStatic
    @DoNotInline
    public static final void setLayoutOption(@NotNull StaticLayout.Builder builder, int i) {
        LayoutCompat.applyOption(builder, i);
    }
}
