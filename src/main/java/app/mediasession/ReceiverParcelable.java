package app.mediasession;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.recyclerview.widget.r0_2;

/**
 * Parcelable wrapper around a result receiver; writing delegates entirely to the receiver.
 */
public final class ReceiverParcelable implements Parcelable {
    public static final Parcelable.Creator<ReceiverParcelable> CREATOR = new r0_2(13);
    public ResultReceiver receiver;

    public ReceiverParcelable() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Throws if no receiver has been assigned.
        this.receiver.writeToParcel(parcel, i);
    }
}
