/*
 * Writes message lines through the ThrowableWriter type to either a PrintStream or a PrintWriter.
 * The int kind decides which of the two types the stored target is cast to.
 */
package app.errors;

import java.io.PrintStream;
import java.io.PrintWriter;

import output.ThrowableWriter;

public final class RegularItemCheckboxContent extends ThrowableWriter {

    public final int kind;

    // A PrintStream when kind is 0, otherwise a PrintWriter.
    public final Object target;

    public RegularItemCheckboxContent(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void writeLine(String message) {
        // Kind 0 casts the target to PrintStream and every other kind casts it to PrintWriter. A
        // mismatched kind and target therefore fails with ClassCastException at the first write.
        switch (this.kind) {
            case 0:
                ((PrintStream) this.target).println((Object) message);
                return;
            default:
                ((PrintWriter) this.target).println((Object) message);
                return;
        }
    }
}
