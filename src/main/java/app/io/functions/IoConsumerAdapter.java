package app.io.functions;

import java.io.IOException;
import java.io.Writer;
import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOSpliterator;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.input.ProxyInputStream;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterReader;
import org.apache.commons.io.output.ProxyOutputStream;
import org.apache.commons.io.output.ProxyWriter;

/**
 * Multi-purpose IOConsumer. The selector decides how the captured target and the argument combine,
 * and both must have the types that branch casts to.
 */
public final class IoConsumerAdapter implements IOConsumer {
    public final int switching_field;
    public final Object target;

    public IoConsumerAdapter(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    @Override // org.apache.commons.io.function.IOConsumer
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
                ((ProxyInputStream) obj2).handleIOException((IOException) obj);
                return;
            case 4:
                UncheckedBufferedReader.e((UncheckedBufferedReader) obj2, ((Integer) obj).intValue());
                return;
            case 5:
                UncheckedFilterReader.c((UncheckedFilterReader) obj2, ((Integer) obj).intValue());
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
                ((ProxyOutputStream) obj2).handleIOException((IOException) obj);
                return;
            default:
                ((ProxyWriter) obj2).handleIOException((IOException) obj);
                return;
        }
    }
}
