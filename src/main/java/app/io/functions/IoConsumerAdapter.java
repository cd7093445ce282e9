/*
 * IOConsumer whose switching_field picks one of twelve branches acting on the stored target. In
 * most branches the target is the receiver. In 2, 7, 8 and 9 it is the argument, and the accepted
 * object is the receiver: an Observer given a stored IOException, or a Writer given stored text.
 * Branches 3, 4, 5, 10 and the default reach hidden commons-io members through callHidden.
 */
package app.io.functions;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import org.apache.commons.io.function.Erase;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOSpliterator;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.input.ProxyInputStream;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterReader;
import org.apache.commons.io.output.ProxyOutputStream;
import org.apache.commons.io.output.ProxyWriter;

public final class IoConsumerAdapter implements IOConsumer {
    /**
     * Fixed at construction; values 0 to 10 select their own case, and every other value, not only
     * 11, falls to the ProxyWriter branch.
     */
    public final int switching_field;
    public final Object target;

    public IoConsumerAdapter(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    // Calls a commons-io member that Java can't reach from here (protected handleIOException, or the
    // private lambda body of an Unchecked reader's mark) by reflection; its own exception comes out
    // unchanged.
    private static void callHidden(Class<?> owner, String name, Class<?> type, Object target, Object arg) throws IOException {
        try {
            // getDeclaredMethod searches only owner itself, so the method must be declared there,
            // not inherited; a missing one becomes IllegalStateException below.
            Method method = owner.getDeclaredMethod(name, type);
            method.setAccessible(true);
            method.invoke(target, arg);
        } catch (InvocationTargetException e) {
            // The cause is what the called method threw; Erase.rethrow throws it unchanged, so an
            // IOException from handleIOException reaches accept's caller as an IOException.
            throw Erase.rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void accept(Object obj) throws IOException {
        Object obj2 = this.target;
        switch (this.switching_field) {
            case 0:
                ((Consumer) obj2).accept(obj);
                return;
            case 1:
                ((IOSpliterator) obj2).forEachRemaining((IOConsumer) obj);
                return;
            case 2:
                ((ObservableInputStream.Observer) obj).error((IOException) obj2);
                return;
            case 3:
                callHidden(ProxyInputStream.class, "handleIOException", IOException.class, (ProxyInputStream) obj2, (IOException) obj);
                return;
            case 4:
                // The Integer is unboxed and reboxed for invoke, which unboxes it again for the
                // int parameter; a null argument fails here with NullPointerException.
                callHidden(UncheckedBufferedReader.class, "lambda$mark$1", int.class, (UncheckedBufferedReader) obj2, ((Integer) obj).intValue());
                return;
            case 5:
                callHidden(UncheckedFilterReader.class, "lambda$mark$1", int.class, (UncheckedFilterReader) obj2, ((Integer) obj).intValue());
                return;
            case 6:
                ((StringBuilder) obj2).append((String) obj);
                return;
            case 7:
                ((Writer) obj).write((String) obj2);
                return;
            case 8:
                ((Writer) obj).append((CharSequence) obj2);
                return;
            case 9:
                ((Writer) obj).write((char[]) obj2);
                return;
            case 10:
                callHidden(ProxyOutputStream.class, "handleIOException", IOException.class, (ProxyOutputStream) obj2, (IOException) obj);
                return;
            default:
                callHidden(ProxyWriter.class, "handleIOException", IOException.class, (ProxyWriter) obj2, (IOException) obj);
                return;
        }
    }
}
