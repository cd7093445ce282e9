// Stand-in for a class that the original build's shrinker made from media3-ui's player control view and
// that no real library holds: a row of the view's settings list, which reaches the view through d.
package androidx.media3.ui;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class i_2 extends RecyclerView.ViewHolder {
    public final PlayerControlView d;

    public i_2(View itemView, PlayerControlView view) {
        super(itemView);
        this.d = view;
    }
}
