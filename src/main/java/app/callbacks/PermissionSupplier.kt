package app.callbacks

import java.io.IOException
import java.nio.file.attribute.FileAttribute

/** Gives the permission attribute for a new temporary file or directory. */
fun interface PermissionSupplier {
    @Throws(IOException::class)
    fun get(): FileAttribute<*>
}
