// Stand-in for a helper class that the original build's shrinker made (from material's text field
// internals) and that no real library holds.
package ih;

import android.text.InputType;
import android.widget.EditText;

public final class a_2 {
    private a_2() {
    }

    /** Whether the user can type into the field (a dropdown field with no input type can't). */
    public static boolean J(EditText editText) {
        return editText.getInputType() != InputType.TYPE_NULL;
    }
}
