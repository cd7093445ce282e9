/*
 * Draws one circle for a PulsatorLayout, taking its center, radius and paint from the layout's
 * private fields by name through PrivateMembers each time the view draws.
 */
package pulsator;

import app.reflect.PrivateMembers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class PulsatorDrawView extends View {
    
    public final PulsatorLayout layout;
    
    public PulsatorDrawView(final PulsatorLayout layout, final Context context) {
        super(context);
        this.layout = layout;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        // Reading the fields on every draw rather than caching them means each redraw uses the
        // layout's current values.
        canvas.drawCircle((float) PrivateMembers.get(layout, PulsatorLayout.class, "mCenterX"),
                (float) PrivateMembers.get(layout, PulsatorLayout.class, "mCenterY"),
                (float) PrivateMembers.get(layout, PulsatorLayout.class, "mRadius"),
                (Paint) PrivateMembers.get(layout, PulsatorLayout.class, "mPaint"));
    }
}
