package contacts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody

/** Receives the phone contacts read from the device, one entry per phone number, sorted by name. */
typealias ContactListConsumer = MNConsumer<List<ContactBody>>
