package security.random;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class ProvidedSecureRandom extends SecureRandom {
    // Expects the provider at index 0 and the SPI at index 1.
    public ProvidedSecureRandom(Object[] self) {
        // An array with fewer than two elements, or with the wrong types, throws before
        // construction.
        super((SecureRandomSpi) self[1], (Provider) self[0]);
    }
}
