package security.random;

import app.reflect.PrivateMembers;

import java.security.PrivilegedAction;
import java.security.SecureRandom;

import org.bouncycastle.jcajce.provider.drbg.DRBG;

public final class SecureRandomAction implements PrivilegedAction {

    public final int kind;

    public SecureRandomAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object run() {
        Object obj;
        Object obj2;
        // Kind 0 reports whether the strong-instance factory exists, kind 1 returns one, and any
        // other kind returns the line separator.
        switch (this.kind) {
            case 0:
                try {
                    // Reflection lets this run where the method is absent; any failure counts as
                    // absent.
                    obj = SecureRandom.class.getMethod("getInstanceStrong", null) != null ? Boolean.TRUE : Boolean.FALSE;
                } catch (Exception unused) {
                    obj = Boolean.FALSE;
                }
                return obj;
            case 1:
                try {
                    // If the lookup or the call fails, a core random is returned instead (DRBG's
                    // createCoreSecureRandom, gone from the served BouncyCastle): one over the platform source
                    // that DRBG finds, or a plain SecureRandom where there is none.
                    obj2 = (SecureRandom) SecureRandom.class.getMethod("getInstanceStrong", null).invoke(null, null);
                } catch (Exception unused2) {
                    Object[] source = (Object[]) PrivateMembers.call(null, DRBG.class, "findSource");
                    obj2 = source != null ? new ProvidedSecureRandom(source) : new SecureRandom();
                }
                return obj2;
            default:
                return System.getProperty("line.separator");
        }
    }
}
