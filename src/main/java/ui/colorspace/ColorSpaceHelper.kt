package ui.colorspace

/**
 * The checks that ColorSpaceConverter makes before it builds platform transfer parameters and RGB
 * spaces (API 26 classes). The converter runs only on API 26 and higher (it is @RequiresApi(26)),
 * so both pass.
 */
internal object ColorSpaceHelper {
    @JvmStatic
    fun checkTransfer() {
    }

    @JvmStatic
    fun checkRgb() {
    }
}
