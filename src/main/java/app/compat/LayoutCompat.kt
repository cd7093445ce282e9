package app.compat

import android.text.StaticLayout

object LayoutCompat {
    // Sets the text justification mode of the layout being built (API 26 and later).
    @JvmStatic
    fun applyOption(builder: StaticLayout.Builder, justificationMode: Int) {
        builder.setJustificationMode(justificationMode)
    }
}
