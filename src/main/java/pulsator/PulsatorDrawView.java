package pulsator;

import android.content.Context;
import android.graphics.Canvas;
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
        canvas.drawCircle(layout.m, layout.n, layout.l, layout.k);
    }
}
