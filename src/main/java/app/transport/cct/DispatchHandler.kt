/*
 * Implements many unrelated single-method callback interfaces in one class. These come from
 * transport retries, Rx, ID3 frame filtering, Tasks continuations, Compose text, Material shapes,
 * tabs, file attributes and interpolation. The constructor's integer role picks which branch each
 * role-aware method runs, and any unlisted role value falls to that method's default branch.
 * shouldRetry, onSchedule, apply(CornerSize), onConfigureTab and filter ignore role entirely. The
 * contact-loading subscribe path clears and refills the shared PhoneContactsHandler.contacts list
 * before emitting it, so overlapping subscriptions write into the same list.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.transport.cct

import consumers.CommandConsumer
import app.callbacks.PosixPermissions
import app.callbacks.PermissionSupplier
import com.google.android.datatransport.cct.CctTransportBackend.HttpRequest as CctRequest
import com.google.android.datatransport.cct.CctTransportBackend.HttpResponse as CctResponse
import android.database.Cursor
import android.provider.ContactsContract
import android.util.Base64
import androidx.arch.core.util.Function
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.work.impl.model.WorkSpec
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.RetryStrategy
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.presenters.utils.PhoneContactsHandler
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import timber.log.Timber
import java.io.IOException
import java.net.URL
import java.nio.file.FileSystems
import java.nio.file.attribute.FileAttribute
import java.nio.file.attribute.PosixFilePermissions

/**
 * role is fixed for the life of an instance, so each use site needs its own instance built with
 * the role its branch expects.
 */
class DispatchHandler(val role: Int)
    : RetryStrategy<Any?, Any?>,
    TransportScheduleCallback,
    MNResponder<Any?, Any?>,
    CommandConsumer,
    ObservableOnSubscribe<Any?>,
    Transformer<Any?, Any?>,
    TextInclusionStrategy,
    Id3Decoder.FramePredicate,
    SuccessContinuation<Any?, Any?>,
    VisualTransformation,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    PermissionSupplier,
    TabLayoutMediator.TabConfigurationStrategy,
    Function<Any?, Any?>,
    Interpolator {
    /**
     * Both arguments are cast unchecked, so passing anything other than a CctRequest and a
     * CctResponse throws ClassCastException. A null return tells the retry loop to stop; a
     * non-null return is the next request to send.
     */
    override fun shouldRetry(previousRequest: Any?, response: Any?): CctRequest? {
        val previousRequest = previousRequest as CctRequest
        val response = response as CctResponse
        val redirectUrl: URL? = response.redirectUrl
        if (redirectUrl != null) {
            Logging.d("CctTransportBackend", "Following redirect to: %s", redirectUrl)
            // The new request keeps the previous body and API key and only swaps the URL. If a
            // response redirects to URL B, the follow-up is (B, same body, same key).
            return CctRequest(response.redirectUrl, previousRequest.requestBody, previousRequest.apiKey)
        }
        return null
    }

    override fun onSchedule(exception: Exception?) {

    }

    /**
     * The branches return a Boolean or a String, so the inferred return type is Any. Role 8 goes
     * back first and then hides the keyboard, and reports true. Role 2 yields the country's name.
     * Any other role yields false.
     */
    override fun accept(it: Any?) = when (role) {
        8 -> {
            MBApplication.getMainActivity().onBackPressed()
            AppUtil.hideKeyboard()
            true
        }
        2 -> (it as BillingCountryData).countryName
        else -> false
    }

    /**
     * Emits exactly one onNext with the filled list and never calls onComplete or onError, so a
     * failing query surfaces only as a thrown exception.
     */
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        when (role) {
            5 -> {
                // Clearing first keeps a repeated subscription from appending duplicates to
                // entries left by an earlier run.
                PhoneContactsHandler.contacts.clear()
                val cr = MBApplication.getMainActivity().contentResolver

                //first search contacts table for contact ids
                //then fetch all emails that match to a contact id
                cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
                    ?.use { contacts ->
                        while (contacts.moveToNext()) {
                            val id = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID))
                            // Runs one email query per contact row, so N contacts cost N+1
                            // queries. A contact with no email rows adds nothing.
                            cr.query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
                                arrayOf(id),
                                null)?.use { cursor ->
                                while (cursor.moveToNext()) {
                                    val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY))
                                    Timber.d("Name: $name")

                                    val email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1))
                                    Timber.d("Email: $email")

                                    // Only non-blank emails produce an entry, so a row whose email
                                    // is null or whitespace is skipped even though its name was
                                    // logged.
                                    if (email.isNotBlankOrNull()) {
                                        PhoneContactsHandler.contacts.add(ContactBody.create(name, email))
                                    }
                                }
                            }
                        }
                    }
                // The shared list object itself is emitted, not a snapshot, so a later subscribe
                // clears what an earlier subscriber received.
                emitter.onNext(PhoneContactsHandler.contacts)
            }
            else -> {
                PhoneContactsHandler.contacts.clear()
                val cr = MBApplication.getMainActivity().contentResolver

                val proj = arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.MIMETYPE)

                // The Data table returns rows of every mime type for each contact, which is why
                // the mime check below is needed.
                cr.query(ContactsContract.Data.CONTENT_URI, proj, null, null, null)
                    ?.use { phones ->
                        while (phones.moveToNext()) {
                            val nameProjIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                            val name = phones.getString(nameProjIdx)
                            // Phone entries carry an empty email, because only the other branch
                            // reads emails.
                            val email = String.empty()
                            val mimeTypeIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE)
                            val mimeType = phones.getString(mimeTypeIdx)

                            if (mimeType == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) {
                                val photoURIProjIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
                                // Contacts without a thumbnail give null here, which is replaced
                                // by an empty string.
                                val photoURI = phones.getString(photoURIProjIdx) ?: String.empty()
                                val numberProjIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                val number = phones.getString(numberProjIdx)

                                PhoneContactsHandler.contacts.add(ContactBody.create(name, email, number, photoURI))
                            }
                        }
                    }
                emitter.onNext(PhoneContactsHandler.contacts)
            }
        }
    }

    /**
     * Only roles 20 and 21 return an attribute, built from directory or file permissions
     * respectively. Every other role throws an IOException that names the default file system.
     */
    override fun get(): FileAttribute<*> {
        when (role) {
            20 -> return PosixFilePermissions.asFileAttribute(PosixPermissions.directoryPermissions())
            21 -> return PosixFilePermissions.asFileAttribute(PosixPermissions.filePermissions())
        }

        throw IOException("unrecognized FileSystem type " + FileSystems.getDefault())
    }

    /**
     * Role 12 rejects every frame. Otherwise the first three ids must match one of two fixed
     * patterns, and the fourth id must also match unless majorVersion is 2, in which case any
     * fourth id passes.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        when (role) {
            12 -> return false

            else -> {
                //accepts COMM and MLLT frames
                return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) || id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
            }
        }
    }

    /**
     * Every branch returns an already-completed task holding null, so the continuation only checks
     * the input type. Role 14 expects a ConfigContainer, all others a FetchResponse, and a
     * mismatch throws ClassCastException.
     */
    override fun then(task: Any?): Task<Any?> = when (role) {
        15 -> (task as ConfigFetchHandler.FetchResponse).run { Tasks.forResult(null) }
        14 -> (task as ConfigContainer).run { Tasks.forResult(null) }
        else -> (task as ConfigFetchHandler.FetchResponse).run { Tasks.forResult(null) }
    }

    /**
     * The branch results differ in type, so the return type is Any.
     */
    override fun apply(param: Any?) = when (role) {
        7 -> (param as PerfMetric).toByteArray()
        // True when the cursor has at least one row; it does not move the cursor.
        3 -> (param as Cursor).count > 0
        4 -> {
            val events: MutableList<TransportContext> = ArrayList()
            param as Cursor
            // Columns are read by position, so the cursor's query must put the backend name at
            // index 1, the priority int at 2 and Base64 extras at 3. Null extras stay null instead
            // of being decoded.
            while (param.moveToNext()) {
                val transportContext = TransportContext.builder()
                    .setBackendName(param.getString(1))
                    .setPriority(PriorityMapping.valueOf(param.getInt(2)))
                    .setExtras(param.getString(3)?.let { Base64.decode(it, Base64.DEFAULT) })
                    .build()

                events.add(transportContext)
            }
            events
        }

        // A null list yields null rather than an empty list. Otherwise each pojo maps one-to-one
        // to a WorkInfo in the same order.
        24 -> (param as List<WorkSpec.WorkInfoPojo>?)?.map { it.toWorkInfo() }
        else -> (param as Long?)?.toLong() ?: 0.toLong()
    }

    /**
     * Only absolute sizes are wrapped for clamping; relative and other sizes pass through
     * unchanged.
     */
    override fun apply(v: CornerSize) = if(v is AbsoluteCornerSize) {
        ClampedCornerSize.createFromCornerSize(v)
    } else v

    /**
     * Leaves tabs untouched. filter below returns the text as is, with identity offsets so cursor
     * positions map one-to-one.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) { }
    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(text, OffsetMapping.Identity)
    }

    /**
     * For a cursor (0,0,10,10) and a window (5,5,20,20), role 9 gives true because they overlap.
     * Role 10 gives false because left 0 is less than 5. The default gives true because the center
     * (5,5) lies on the window's inclusive top-left edge.
     */
    override fun isIncluded(cursorRect: Rect, visibleWindowBounds: Rect): Boolean = when (role) {
        //Includes text whose bounds overlap the area
        9 -> cursorRect.overlaps(visibleWindowBounds)
        //Includes text that is completely inside the area
        10 -> !visibleWindowBounds.isEmpty && cursorRect.left >= visibleWindowBounds.left && cursorRect.right <= visibleWindowBounds.right && cursorRect.top >= visibleWindowBounds.top && cursorRect.bottom <= visibleWindowBounds.bottom
        //Includes text whose center lies inside the area
        else -> visibleWindowBounds.contains(cursorRect.center)
    }

    /**
     * The curve is looked up by name on every call, and t is widened to Double for evaluation and
     * narrowed back to Float. Roles 28, 26 and 27 pick decelerate, standard and accelerate; all
     * other roles get linear.
     */
    override fun getInterpolation(t: Float) = when (role) {
        28 -> Easing.getInterpolator("decelerate").get(t.toDouble()).toFloat()
        26 -> Easing.getInterpolator("standard").get(t.toDouble()).toFloat()
        27 -> Easing.getInterpolator("accelerate").get(t.toDouble()).toFloat()
        else -> Easing.getInterpolator("linear").get(t.toDouble()).toFloat()
    }

}
