package app.io.functions;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.function.Erase;
import org.apache.commons.io.function.IOConsumer;

/**
 * Runs an IOConsumer as a plain Consumer (StreamUtils.forEachSafely passes selector 4). An
 * IOException leaves unchanged, without wrapping.
 */
public final class CommentCallback implements Consumer {
    public final int switching_field;
    public final Object target;

    public CommentCallback(Object obj, int i) {
        this.target = obj;
        this.switching_field = i;
    }

    @Override
    public final void accept(Object obj) {
        try {
            ((IOConsumer) this.target).accept(obj);
        } catch (IOException e) {
            throw Erase.rethrow(e);
        }
    }
}
