/*
 * An EntropySourceProvider that answers each request with a new SeedSourceHolder built on the one
 * shared SeedGenerator and the requested bit count.
 */
package security.random;

import app.drbg.SeedGenerator;
import app.entropy.SeedSourceHolder;

import org.bouncycastle.crypto.prng.EntropySource;
import org.bouncycastle.crypto.prng.EntropySourceProvider;

public final class SeedSourceProvider implements EntropySourceProvider {
    public final SeedGenerator generator;

    public SeedSourceProvider(SeedGenerator seedGenerator) {
        this.generator = seedGenerator;
    }

    @Override
    public final EntropySource get(int bitsRequired) {
        // Nothing is cached, so two calls with the same bit count yield two holders over the same
        // generator.
        return new SeedSourceHolder(this.generator, bitsRequired);
    }

}
