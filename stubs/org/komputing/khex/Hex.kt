// Stand-in for KHex (org.komputing.khex, a JitPack-only library that no registry serves).
@file:JvmName("Hex")
package org.komputing.khex

private const val DIGITS = "0123456789abcdef"

/** The byte as two lower-case hex digits. */
fun encode(byte: Byte): String {
    val v = byte.toInt() and 0xff
    return "${DIGITS[v shr 4]}${DIGITS[v and 0x0f]}"
}
