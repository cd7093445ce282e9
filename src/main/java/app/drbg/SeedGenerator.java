package app.drbg;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The hybrid entropy source of a DRBG (BouncyCastle's DRBG.HybridEntropySource, merged by the
 * shrinker): the base random that fresh seed bytes come from, and the flag raised once a gathered seed
 * is ready.
 */
public final class SeedGenerator {
	private final SecureRandom baseRandom;
	private final AtomicBoolean seedAvailable = new AtomicBoolean(false);

	public SeedGenerator(SecureRandom baseRandom) {
		this.baseRandom = baseRandom;
	}

	public static SecureRandom getBaseRandom(SeedGenerator generator) {
		return generator.baseRandom;
	}

	public static AtomicBoolean getSeedAvailable(SeedGenerator generator) {
		return generator.seedAvailable;
	}
}
