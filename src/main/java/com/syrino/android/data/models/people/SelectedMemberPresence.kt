package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar

/**
 * Members picked by the user (e.g. the recipients of a new chat), shown as a row of avatars that
 * follow the members' online status. Nothing is paged: the list holds what was picked.
 */
abstract class SelectedMemberPresence<T : Avatar> : IndexablePageableModel<T>
{
    val memberList: MutableList<T> = ArrayList()

    @set:JvmName("assignDataChangedHandler")
    var dataChangedHandler: (() -> Unit)? = null

    private val presenceCallback = MNConsumer<PresenceData> { handlePresence(this, it) }

    override val nextPageLoadStrategy: PageLoadStrategy? = null

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = memberList.size

    /**
     * Whether no more members may be picked.
     */
    open fun isFull(): Boolean = false

    fun isEmpty(): Boolean = memberList.isEmpty()

    open fun add(member: T)
    {
        memberList.add(member)
        dataChangedHandler?.invoke()
    }

    /**
     * Removes the member with this id; true when one was removed.
     */
    open fun remove(id: Long): Boolean = memberList.removeAll { it.id == id }.also {
        if (it) dataChangedHandler?.invoke()
    }

    fun setDataChangedHandler(handler: () -> Unit)
    {
        dataChangedHandler = handler
    }

    /**
     * Starts following the members' online status; the data-changed handler hears of changes.
     */
    fun registerPresenceMonitoring()
    {
        Presence.registerCallback(presenceCallback)
    }

    fun unregisterPresenceMonitoring()
    {
        Presence.unregisterCallback(presenceCallback)
    }

    override fun clear()
    {
        memberList.clear()
        dataChangedHandler?.invoke()
    }

    override fun getItem(index: Int): T = memberList[index]

    override fun getItemPosition(target: T): Int = memberList.indexOf(target)

    override fun iterator(): Iterator<T> = memberList.iterator()

    companion object
    {
        /**
         * A member of the list came online or went offline: the avatars are redrawn.
         */
        @JvmStatic
        fun handlePresence(presence: SelectedMemberPresence<*>, data: PresenceData)
        {
            if (presence.memberList.any { it.id == data.id })
            {
                presence.dataChangedHandler?.invoke()
            }
        }
    }
}
