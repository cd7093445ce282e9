package mediatasks

import android.os.RemoteException
import androidx.media3.session.IMediaSession

/** A call into a connected media session: given the session binder and the call's sequence number. */
fun interface MediaActionListener {
    @Throws(RemoteException::class)
    fun run(session: IMediaSession, seq: Int)
}
