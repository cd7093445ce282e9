/*
 * A SecureRandom whose seed bytes come from a stream opened on a URL at construction. Both the
 * opening and each read run through AccessController.doPrivileged. generateSeed fills its buffer
 * by repeated SeedReadAction reads, and setSeed calls have no effect.
 */
package security.random;

import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.SecureRandom;

public final class UrlSecureRandom extends SecureRandom {
    private final InputStream seedStream;

    public UrlSecureRandom(URL url) {
        // The SPI is null and the provider is HybridEntropyProvider built with 0, the
        // hybrid-entropy variant.
        super(null, new HybridEntropyProvider(0));
        this.seedStream = (InputStream) AccessController.doPrivileged(new PrivilegedSeedAction(url, 0));
    }

    /**
     * A static accessor so SeedReadAction can reach the private stream.
     */
    public static InputStream getSeedStream(UrlSecureRandom urlSecureRandom) {
        return urlSecureRandom.seedStream;
    }

    @Override
    public final byte[] generateSeed(int numBytes) {
        byte[] bArr;
        // Locking on this keeps concurrent callers from interleaving reads on the shared stream.
        synchronized (this) {
            bArr = new byte[numBytes];
            int i = 0;
            // Each read may return fewer bytes than asked, so reading continues at offset i; for
            // 32 bytes, reads of 20 then 12 move i to 20 and then 32. A zero numBytes returns an
            // empty array without reading, and a negative one throws NegativeArraySizeException.
            while (i != numBytes) {
                Integer num = (Integer) AccessController.doPrivileged(new SeedReadAction(this, bArr, i, numBytes - i));
                // End of stream (-1) stops the loop; if 20 bytes and then -1 arrive for a request
                // of 32, i stays at 20 and the check below throws.
                if (num.intValue() <= -1) {
                    break;
                }
                i += num.intValue();
            }
            if (i != numBytes) {
                throw new InternalError("unable to fully read random source");
            }
        }
        return bArr;
    }

    // Seeding is ignored; all seed material comes from the stream.
    @Override
    public final void setSeed(long seed) {
    }

    /**
     * Byte seeds are discarded as well, so no caller input reaches the output.
     */
    @Override
    public final void setSeed(byte[] seed) {
    }
}
