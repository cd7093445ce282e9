/*
 * Loads address-book contacts through RxJava: each fetch wraps its ObservableOnSubscribe reader in
 * Observable.create and passes it, with the subscription handler and both callbacks, to
 * AsyncExecutor.execute.
 */
package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.threads.AsyncExecutor
import app.transport.cct.DispatchHandler
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

// The address book readers (DispatchHandler role 5: contacts with an email, any other role: phone numbers).
@Suppress("UNCHECKED_CAST")
private val ContactMailListOnSubscribe = DispatchHandler(5) as ObservableOnSubscribe<List<ContactBody>>
@Suppress("UNCHECKED_CAST")
private val ContactPhoneListOnSubscribe = DispatchHandler(6) as ObservableOnSubscribe<List<ContactBody>>

object PhoneContactsHandler {
  val contacts: ArrayList<ContactBody> = arrayListOf()

  fun fetchContactMailList(
    handler: SubscriptionHandler,
    onSuccess: MNConsumer<List<ContactBody>>,
    onError: MNConsumer<Throwable>
  ) {
    // Observable.create runs the shared reader again for each subscription, so repeated fetches
    // each start a new read.
    val observable = Observable.create(ContactMailListOnSubscribe)
    AsyncExecutor.execute(handler, observable, onSuccess, onError)
  }

  fun fetchContactPhoneList(
    handler: SubscriptionHandler,
    onSuccess: MNConsumer<List<ContactBody>>,
    onError: MNConsumer<Throwable>
  ) {
    val observable = Observable.create(ContactPhoneListOnSubscribe)
    AsyncExecutor.execute(handler, observable, onSuccess, onError)
  }
}
