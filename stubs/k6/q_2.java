// Stand-in for a class that the original build's shrinker made (from material's text field internals)
// and that no real library holds: the show/hide password end icon of a text field.
package k6;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import com.google.android.material.internal.CheckableImageButton;

public class q_2 {
    /** The end icon. */
    public final CheckableImageButton d;
    /** The password field; null until attached. */
    public EditText f;

    public q_2(CheckableImageButton endIcon) {
        this.d = endIcon;
    }

    /** The icon is checked while the password is shown as plain text. */
    public void q() {
        d.setChecked(f != null && !(f.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
