/*
 * Wraps a SegmentData record as a Segment, and most properties read straight from whichever record
 * is current, so a refresh swaps all of them at once. The factory methods build custom segments
 * from only a title, and optionally a response type. They mark these isCustom so they count as
 * valid even when their data is empty. refresh fetches the segment by id through NetworkPresenter,
 * then updateSpaceData replaces the record, offers the segment to the Spaces cache and runs
 * onSuccess.
 */
package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * spaceData is a var because updateSpaceData replaces it after a fetch; the getters below read it
 * on every call rather than copying values at construction.
 */
class SegmentImpl(
    private var spaceData: SegmentData
) : BaseObservable(), Segment {
    /**
     * Set to true only by the factory methods; once true, isValid holds whatever the data
     * contains.
     */
    override var isCustom: Boolean = false

    override val name: String
        get() = spaceData.title

    override val title: String
        get() = spaceData.title

    override val siloName: MNString = MNString.EMPTY

    override val avatarURL: String
        get() = spaceData.avatarURL

    override val memberCount: Int
        get() = spaceData.memberCount

    override val description: String
        get() = spaceData.description

    override val lastActivityAt: String
        get() = spaceData.lastActivityAt

    override val id: Long
        get() = spaceData.id

    override val createdAt: String
        get() = spaceData.createdAt

    override val updatedAt: String
        get() = spaceData.updatedAt

    override val location: String
        get() = spaceData.location

    override val responseType: ResponseType?
        get() = spaceData.responseType

    /**
     * Fixed text, not taken from the data, unlike most other properties.
     */
    override val type: String = "Segment"

    override val creatorId: Long
        get() = spaceData.creatorId

    override val theme: ThemeData
        get() = spaceData.theme

    /**
     * Example: createCustomMemberCategory("Staff") gives a fresh SegmentData with only a title; if
     * that record counts as empty, the segment still reports valid through isCustom.
     */
    override val isValid: Boolean get() = spaceData.isNotEmpty() || isCustom

    /**
     * onSuccess runs only after the new data is in place and cached, while a failure goes straight
     * to onError and leaves the current data untouched.
     */
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getSegment(
            handler, id,
            { updateSpaceData(this, onSuccess, it) },
            onError
        )
    }

    companion object {
        fun createCustom(title: String, type: ResponseType): SegmentImpl {
            val data = SegmentData()
            data.title = title
            data.responseType = type

            val self = SegmentImpl(data)
            self.isCustom = true
            return self
        }

        /**
         * Same as createCustom, but responseType keeps whatever default SegmentData gives it.
         */
        fun createCustomMemberCategory(title: String): SegmentImpl {
            val data = SegmentData()
            data.title = title

            val self = SegmentImpl(data)
            self.isCustom = true
            return self
        }

        /**
         * The data is swapped before caching, so the cached object already carries the fresh
         * record; Spaces.cache may decline to store it, and onSuccess runs in every case.
         */
        fun updateSpaceData(self: SegmentImpl, onSuccess: MNAction, data: SegmentData) {
            self.spaceData = data
            Spaces.cache(self)
            onSuccess.run()
        }
    }
}
