/*
 * A JCA Provider, version 1.0, whose name and description come from its argument: 1 selects the
 * fixed-RNG pair and any other value selects the hybrid-entropy pair.
 */
package security.random;

import java.security.Provider;

public final class HybridEntropyProvider extends Provider {
    public HybridEntropyProvider(int i) {
        super(i != 1 ? "BCHEP" : "BCFIPS_FIXED_RNG", 1.0d, i == 1 ? "BCFIPS Fixed Secure Random Provider" : "Bouncy Castle Hybrid Entropy Provider");
    }
}
