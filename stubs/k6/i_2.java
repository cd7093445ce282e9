// Stand-in for a class that the original build's shrinker made (from material's text field internals)
// and that no real library holds: the dropdown-arrow end icon of an exposed dropdown menu field.
package k6;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class i_2 {
    /** The end icon. */
    public final View d;
    /** The dropdown field; null until attached. */
    public AutoCompleteTextView h;

    public i_2(View endIcon) {
        this.d = endIcon;
    }

    /** Opens the dropdown, or closes it when it is open. */
    public void u() {
        if (h == null) {
            return;
        }
        if (h.isPopupShowing()) {
            h.dismissDropDown();
        } else {
            h.requestFocus();
            h.showDropDown();
        }
    }
}
