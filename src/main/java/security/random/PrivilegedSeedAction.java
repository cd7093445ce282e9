/*
 * A PrivilegedAction whose int kind picks one of four tasks on the stored target. It can open a
 * URL stream, read a parameter spec's name, or pass the target to PrivateMembers.call with either
 * the PQC or the main Bouncy Castle provider class and the name setup. UrlSecureRandom uses kind 0
 * to open its seed stream inside AccessController.doPrivileged.
 */
package security.random;

import app.reflect.PrivateMembers;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.URL;
import java.security.PrivilegedAction;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.jcajce.provider.BouncyCastlePQCProvider;

public final class PrivilegedSeedAction implements PrivilegedAction {

    public final int kind;

    public final Object target;

    public PrivilegedSeedAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 0:
                try {
                    return FirebasePerfUrlConnection.openStream((URL) this.target);
                } catch (IOException e) {
                    // The IOException is dropped rather than kept as the cause, so only the
                    // message reaches the caller; when called from UrlSecureRandom's constructor,
                    // this ends construction.
                    throw new IllegalStateException("unable to open random source");
                }
            case 1:
                PrivateMembers.call(this.target, BouncyCastlePQCProvider.class, "setup");
                return null;
            case 2: {
                AlgorithmParameterSpec algorithmParameterSpec = (AlgorithmParameterSpec) this.target;
                Object obj = null;
                try {
                    // getName is looked up by reflection because AlgorithmParameterSpec declares
                    // no such method. Any failure, including a spec that lacks the method, leaves
                    // the result null.
                    obj = algorithmParameterSpec.getClass().getMethod("getName", null).invoke(algorithmParameterSpec, null);
                } catch (Exception unused) {
                }
                return obj;
            }
            // Any kind other than 0, 1 or 2 ends up here.
            default:
                PrivateMembers.call(this.target, BouncyCastleProvider.class, "setup");
                return null;
        }
    }
}
