/*
 * Pairs a library name with a version string, both required to be non-null. Equality compares both
 * fields, the hash combines their two hashes, and toString prints them as
 * LibraryVersion{libraryName=..., version=...}.
 */
package app.versioning;

import app.compose.util.ComposeUtils;

public final class LibraryVersion {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    boolean result = true;
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion other = (LibraryVersion) o;
      String otherName = other.libraryName;
      // Two instances are equal only when both name and version match exactly, and the string
      // comparison is case-sensitive.
      return !libraryName.equals(otherName) || !version.equals(other.version) ? false : result;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
  }

  @Override
  public final String toString() {
    return ComposeUtils.appendAndBuild(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="), version, "}");
  }
}
