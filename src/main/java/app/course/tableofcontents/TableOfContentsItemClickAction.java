/*
 * Adapts a table of contents item and an id callback into a no-argument action: invoking it reads
 * the item's id and passes that Long to the callback, then returns Unit. Both kinds take the same
 * path, so the value of kind does not change the outcome.
 */
package app.course.tableofcontents;

import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TableOfContentsItemClickAction implements Function0 {
    public final int kind;
    public final TableOfContentsItemModel qualifier;
    public final Function1 secondary;

    public TableOfContentsItemClickAction(Function1 function1, TableOfContentsItemModel tableOfContentsItemModel, int kind) {
        this.kind = kind;
        this.secondary = function1;
        this.qualifier = tableOfContentsItemModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Long id = this.qualifier.getId();
                this.secondary.invoke(id);
                return Unit.INSTANCE;
            default:
                Long id2 = this.qualifier.getId();
                this.secondary.invoke(id2);
                return Unit.INSTANCE;
        }
    }
}
