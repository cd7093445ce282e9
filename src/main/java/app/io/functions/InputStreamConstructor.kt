// AbstractByteArrayOutputStream.InputStreamConstructor is protected, so Java outside commons-io
// can't name it; MultiCallback implements it through this interface.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_INTERFACE")

package app.io.functions

import java.io.InputStream
import org.apache.commons.io.output.AbstractByteArrayOutputStream

interface InputStreamConstructor<T : InputStream> : AbstractByteArrayOutputStream.InputStreamConstructor<T>
