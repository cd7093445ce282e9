/*
 * Adapts a table of contents item model into a no-argument function that forwards to the model's
 * expand callback.
 */
package app.compose.lambdas2;

import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the item's expand callback, if any; both variants behave the same.
 */
public final class TableOfContentsExpandAction implements Function0<Object> {
    public final int variant;
    public final TableOfContentsItemModel model;

    public TableOfContentsExpandAction(TableOfContentsItemModel tableOfContentsItemModel, int variant) {
        this.variant = variant;
        this.model = tableOfContentsItemModel;
    }

    /**
     * The callback is looked up on every call, so a callback set on the model after construction
     * is still used. A null callback is skipped, which makes the call a no-op, and the result is
     * Unit.INSTANCE in every case.
     */
    @Override
    public final Object invoke() {
        TableOfContentsItemModel tableOfContentsItemModel = this.model;
        switch (this.variant) {
            case 0: {
                Function0<Unit> onExpandClick = tableOfContentsItemModel.getOnExpandClick();
                if (onExpandClick != null) {
                    onExpandClick.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                Function0<Unit> onExpandClick = tableOfContentsItemModel.getOnExpandClick();
                if (onExpandClick != null) {
                    onExpandClick.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
