package app.invite

import com.syrino.android.app.callbacks.MNConsumer

/** Receives the failure of reading the device's phone contacts. */
typealias ContactsErrorConsumer = MNConsumer<Throwable>
