package app.encoding

import org.komputing.khex.encode

//region HEX BYTE FORMAT
/**
 * Encodes the byte value of a number in hex format.
 */
object ByteHexEncoder : (Number) -> String by({ n: Number -> encode(n.toByte()) })
//endregion
