// Stand-in for a class that the original build's shrinker made from material's side sheet and that no
// real library holds: a sheet dialog that remembers whether it can be cancelled (j) and whether a touch
// outside cancels it (k, with l set once k is known).
package com.google.android.material.sidesheet;

import android.content.Context;
import androidx.appcompat.app.AppCompatDialog;

public class a_2 extends AppCompatDialog {
    public boolean j = true;
    public boolean k = true;
    public boolean l;

    public a_2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        j = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !j) {
            j = true;
        }
        k = cancel;
        l = true;
    }
}
