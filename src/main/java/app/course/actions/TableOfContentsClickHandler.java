/*
 * Forwards the id of a clicked table-of-contents entry to the view model, choosing between an item
 * click and an expand click by mode, and always returns Unit.
 */
package app.course.actions;

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TableOfContentsClickHandler implements Function1<Long, Unit> {
    public final int mode;
    public final TableOfContentsFragmentViewModel viewModel;

    public TableOfContentsClickHandler(TableOfContentsFragmentViewModel tableOfContentsFragmentViewModel, int i) {
        this.mode = i;
        this.viewModel = tableOfContentsFragmentViewModel;
    }

    @Override
    public final Unit invoke(Long id) {
        // Even modes handle item clicks, odd modes handle expand clicks
        switch (this.mode) {
            case 0:
                {
                    // Unboxing the Long here means a null id throws NullPointerException before
                    // the view model is called.
                    long jLongValue = id;
                    this.viewModel.handleItemClick(jLongValue);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    long jLongValue = id;
                    this.viewModel.handleExpandClick(jLongValue);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    long jLongValue = id;
                    this.viewModel.handleItemClick(jLongValue);
                    return Unit.INSTANCE;
                }
            default:
                {
                    long jLongValue = id;
                    this.viewModel.handleExpandClick(jLongValue);
                    return Unit.INSTANCE;
                }
        }
    }
}
