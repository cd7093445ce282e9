package app.entropy;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.bouncycastle.crypto.prng.EntropySource;

import app.drbg.SeedGenerator;
import app.tasks.MultiTaskRunnable;

/**
 * Entropy source that hands out the seed a background gatherer (MultiTaskRunnable variant 1) prepared,
 * or fresh bytes from the generator's base random when none is ready, and then schedules the next
 * gathering (BouncyCastle's DRBG SignallingEntropySource, merged by the shrinker).
 */
public final class SeedSourceHolder implements EntropySource {
	public final Object generator;
	public final int seedLength;
	public final Object entropy = new AtomicReference<byte[]>();
	private final AtomicBoolean scheduled = new AtomicBoolean(false);

	public SeedSourceHolder(SeedGenerator generator, int bitsRequired) {
		this.generator = generator;
		this.seedLength = (bitsRequired + 7) / 8;
	}

	@Override
	public boolean isPredictionResistant() {
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public byte[] getEntropy() {
		byte[] seed = ((AtomicReference<byte[]>) entropy).getAndSet(null);
		if (seed == null || seed.length != seedLength) {
			seed = SeedGenerator.getBaseRandom((SeedGenerator) generator).generateSeed(seedLength);
		} else {
			scheduled.set(false);
		}
		if (!scheduled.getAndSet(true)) {
			new Thread(new MultiTaskRunnable(this, seedLength, 1)).start();
		}
		return seed;
	}

	@Override
	public int entropySize() {
		return seedLength * 8;
	}
}
