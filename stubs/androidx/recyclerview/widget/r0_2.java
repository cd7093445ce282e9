// Stand-in for a class that the original build's shrinker made (parcel creators merged into one class)
// and that no real library holds. Kind 13 reads a ReceiverParcelable: a result receiver.
package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import app.mediasession.ReceiverParcelable;

public final class r0_2 implements Parcelable.Creator {
    private final int kind;

    public r0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        ReceiverParcelable parcelable = new ReceiverParcelable();
        parcelable.receiver = ResultReceiver.CREATOR.createFromParcel(source);
        return parcelable;
    }

    @Override
    public Object[] newArray(int size) {
        return new ReceiverParcelable[size];
    }
}
