// Stand-in for a class that the original build's shrinker made (from material's text field internals)
// and that no real library holds: the "clear text" end icon of a text field.
package k6;

import android.view.View;
import android.widget.EditText;

public class c_2 {
    /** The end icon. */
    public final View d;
    /** The field it clears; null until attached. */
    public EditText i;

    public c_2(View endIcon) {
        this.d = endIcon;
    }

    /** Shows the icon only while the field has text to clear. */
    public void q() {
        d.setVisibility(i != null && i.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
