/*
 * Parcelable wrapper around one android.os.ResultReceiver. Writing is left entirely to the
 * receiver's own writeToParcel, and CREATOR reads it back with ResultReceiver.CREATOR into a new
 * instance, so the parcel layout is exactly the receiver's.
 */
package app.mediasession;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

public final class ReceiverParcelable implements Parcelable {
    public static final Parcelable.Creator<ReceiverParcelable> CREATOR = new Parcelable.Creator<ReceiverParcelable>() {
        @Override
        public ReceiverParcelable createFromParcel(Parcel source) {
            ReceiverParcelable parcelable = new ReceiverParcelable();
            parcelable.receiver = ResultReceiver.CREATOR.createFromParcel(source);
            return parcelable;
        }

        @Override
        public ReceiverParcelable[] newArray(int size) {
            return new ReceiverParcelable[size];
        }
    };
    public ResultReceiver receiver;

    public ReceiverParcelable() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // receiver must be set before this is called, because the no-argument constructor leaves
        // it null.
        this.receiver.writeToParcel(parcel, i);
    }
}
