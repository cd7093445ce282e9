/*
 * Zero-argument callback over a DrilldownSelectionModel whose behaviour is picked by classId. 0
 * returns the current search text. 1 sets showingSelectedItems to false. Any other value sets it
 * to true and clears the search field. The last two return Unit.
 */
package compose.lambdas;

import androidx.compose.foundation.text.input.TextFieldStateKt;

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DrilldownSearchAction implements Function0 {
    public final int classId;
    public final DrilldownSelectionModel model;

    public DrilldownSearchAction(DrilldownSelectionModel drilldownSelectionModel, int i) {
        this.classId = i;
        this.model = drilldownSelectionModel;
    }

    @Override
    public final Object invoke() {
        Object text;
        DrilldownSelectionModel drilldownSelectionModel = this.model;
        switch (this.classId) {
            case 0:
                // Only this case returns a real value, the live text of the search field, so the
                // result is usable as a text supplier.
                text = drilldownSelectionModel.getSearchModel().getTextFieldState().getText();
                break;
            case 1:
                drilldownSelectionModel.getShowingSelectedItems().setValue(Boolean.FALSE);
                text = Unit.INSTANCE;
                break;
            default:
                drilldownSelectionModel.getShowingSelectedItems().setValue(Boolean.TRUE);
                // The search text is cleared in the same call that switches showingSelectedItems
                // on, so both changes happen together.
                TextFieldStateKt.clearText(drilldownSelectionModel.getSearchModel().getTextFieldState());
                text = Unit.INSTANCE;
                break;
        }
        return text;
    }
}
