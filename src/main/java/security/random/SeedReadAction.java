/*
 * Reads one chunk of a UrlSecureRandom's seed stream inside a privileged block: up to len bytes
 * into buf starting at off. It returns the count read as an Integer, or -1 at end of stream.
 */
package security.random;

import java.io.IOException;
import java.security.PrivilegedAction;

public final class SeedReadAction implements PrivilegedAction {

    public final byte[] buf;

    public final int off;

    public final int len;

    public final UrlSecureRandom secureRandom;

    public SeedReadAction(UrlSecureRandom secureRandom, byte[] buf, int off, int len) {
        this.secureRandom = secureRandom;
        this.buf = buf;
        this.off = off;
        this.len = len;
    }

    @Override
    public final Object run() {
        try {
            return UrlSecureRandom.getSeedStream(this.secureRandom).read(this.buf, this.off, this.len);
        } catch (IOException e) {
            // The IOException becomes an InternalError with no cause, so generateSeed's loop never
            // sees a short count in this case.
            throw new InternalError("unable to read random source");
        }
    }
}
