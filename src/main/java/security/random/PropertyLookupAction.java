/*
 * A PrivilegedAction that treats its string as a name. Depending on kind, it loads and
 * instantiates an entropy source provider class, resolves a class, or reads a Security or System
 * property.
 */
package security.random;

import java.security.PrivilegedAction;
import java.security.Security;

import org.bouncycastle.crypto.prng.EntropySourceProvider;
import org.bouncycastle.jcajce.provider.drbg.DRBG;
import org.bouncycastle.jcajce.provider.symmetric.util.ClassUtil;

public final class PropertyLookupAction implements PrivilegedAction {

    public final int kind;

    public final String name;

    public PropertyLookupAction(String str, int i) {
        this.kind = i;
        this.name = str;
    }

    @Override
    public final Object run() {
        Object obj;
        Object obj4;
        String str = this.name;
        switch (this.kind) {
            case 0:
                try {
                    // The class is loaded through ClassUtil relative to DRBG and built with its
                    // public no-argument constructor. A class that is not an EntropySourceProvider
                    // fails the cast and is reported like any other failure.
                    obj = (EntropySourceProvider) ClassUtil.loadClass(DRBG.class, str).newInstance();
                } catch (Exception e) {
                    // Unlike the class lookups below, a failure here throws, keeping the cause and
                    // naming the source.
                    throw new IllegalStateException("entropy source " + str + " not created: " + e, e);
                }
                return obj;
            case 1:
                try {
                    return Class.forName(str);
                } catch (Exception unused) {
                    return null;
                }
            case 2:
                return Security.getProperty(str);
            case 3:
                return System.getProperty(str);
            // Kind 1 and any kind above 3 do the same lookup, returning null when the class cannot
            // be found or loaded.
            default:
                try {
                    obj4 = Class.forName(str);
                } catch (Exception unused4) {
                    obj4 = null;
                }
                return obj4;
        }
    }
}
