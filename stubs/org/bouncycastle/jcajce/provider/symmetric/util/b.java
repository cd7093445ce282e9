// Stand-in for an interface that the original build's shrinker made from Bouncy Castle's provider and
// that no real library holds: a block cipher as a JCE cipher drives it (wrapped buffered ciphers).
package org.bouncycastle.jcajce.provider.symmetric.util;

import javax.crypto.BadPaddingException;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;

public interface b {
    void init(boolean forEncryption, CipherParameters params);

    /** Whether data that ends in the middle of a block may be padded (false for CTS mode). */
    boolean f();

    String getAlgorithmName();

    BlockCipher getUnderlyingCipher();

    int getOutputSize(int length);

    int getUpdateOutputSize(int length);

    /** Adds associated data (AEAD modes). */
    void d(int offset, byte[] input, int length);

    int processBytes(byte[] input, int inOff, int length, byte[] output, int outOff);

    int doFinal(byte[] output, int outOff) throws BadPaddingException;
}
