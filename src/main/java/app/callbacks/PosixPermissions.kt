package app.callbacks

import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions

/** Owner-only POSIX permissions for temporary directories (rwx------) and files (rw-------). */
object PosixPermissions {
    @JvmStatic
    fun directoryPermissions(): Set<PosixFilePermission> = PosixFilePermissions.fromString("rwx------")

    @JvmStatic
    fun filePermissions(): Set<PosixFilePermission> = PosixFilePermissions.fromString("rw-------")
}
