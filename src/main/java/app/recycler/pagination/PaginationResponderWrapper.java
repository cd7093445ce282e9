/*
 * Adapts a pagination responder by casting each incoming object to PaginationResult and the inner
 * responder's reply to Boolean.
 */
package app.recycler.pagination;

import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.ui.components.recycler.PaginationResult;

public final class PaginationResponderWrapper implements MNResponder {
    // 0 wraps a ComponentAdapter responder; any other value a LegacyComponentAdapter one
    public final int type;
    public final MNResponder responder;

    public PaginationResponderWrapper(MNResponder mNResponder, int i) {
        this.type = i;
        this.responder = mNResponder;
    }

    @Override
    public final Object accept(Object obj) {
        int i = this.type;
        MNResponder mNResponder = this.responder;
        PaginationResult paginationResult = (PaginationResult) obj;
        // Both branches forward the same way, so the type code does not change the result. A
        // non-PaginationResult input or a non-Boolean reply throws ClassCastException.
        switch (i) {
            case 0:
                return (Boolean) mNResponder.accept(paginationResult);
            default:
                return (Boolean) mNResponder.accept(paginationResult);
        }
    }
}
