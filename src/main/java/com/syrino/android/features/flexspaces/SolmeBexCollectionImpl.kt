/*
 * Keeps a collection's drawer state current. The constructor picks and sorts this collection's
 * spaces once. After that, the update methods, fed by realtime data, change that list and the
 * counts in the collection data in place. The counts live in data and are separate from the list's
 * size, so each method adjusts them itself. Every method that changes something ends with
 * notifyChange, so views bound to this observable redraw.
 */
package com.syrino.android.features.flexspaces

import androidx.databinding.BaseObservable
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.realtime.data.SpaceDeletedData
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.flexspaces.data.SolmeBexCollectionData
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.flexspaces.data.pusher.CollectionUpdatedData

/**
 * A collection built from its data and the network's spaces: it holds the spaces whose
 * collection id is its own, kept in position order.
 */
class SolmeBexCollectionImpl(
    private val data: SolmeBexCollectionData,
    spaces: List<SolmeBexTinyData>,
) : SolmeBexCollection, BaseObservable() {

    private val spacesList: MutableList<SolmeBexTinyData> =
        spaces.filter { it.collectionId == data.id }.sortedWith(SolmeBexTinyDataPositionComparator()).toMutableList()

    override val id: Long
        get() = data.id

    override val name: String
        get() = data.name

    /**
     * Each read builds a new LinkedHashSet, which is a snapshot in the list's current order, so
     * changes made later to spacesList do not show in a set already returned.
     */
    override val flexSpaces: Set<SolmeBexTinyData>
        get() = LinkedHashSet(spacesList)

    /**
     * This and joinedSpacesCount come from the collection data, not from spacesList.size;
     * addSolmeBex, updateSolmeBex and removeSolmeBex keep them in step.
     */
    override val spaceCount: Int
        get() = data.spaceCount

    override val joinedSpacesCount: Int
        get() = data.memberSpaceCount

    override val isVisibleToMembers: Boolean
        get() = data.isVisibleToMembers

    override val position: Int
        get() = data.position

    /**
     * Copies name, visibility and flags but keeps this collection's id and position; the
     * collectionId in the update is not checked.
     */
    override fun updateData(data: CollectionUpdatedData) {
        this.data.name = data.name
        this.data.isVisibleToMembers = data.isVisibleToMembers
        this.data.enabledFeatures = data.enabledFeatures
        notifyChange()
    }

    override fun reposition(newPosition: Int) {
        data.position = newPosition
        notifyChange()
    }

    override fun addSolmeBex(space: SolmeBexTinyData, incrementSpaceCount: Boolean) {
        space.collectionId = data.id
        // Membership is read before the old entry is dropped, so re-adding a space counts only the
        // change. A member entry replaced by a non-member one lowers memberSpaceCount by 1; a new
        // member space raises it by 1.
        val wasMember = spacesList.any { it.id == space.id && it.isMember }
        spacesList.removeAll { it.id == space.id }
        spacesList.add(space)
        spacesList.sortWith(SolmeBexTinyDataPositionComparator())
        // spaceCount grows only when asked, even when an existing entry was just replaced.
        if (incrementSpaceCount) data.spaceCount++
        if (space.isMember != wasMember) data.memberSpaceCount += if (space.isMember) 1 else -1
        notifyChange()
    }

    override fun updateSolmeBex(solmeBexTinyData: SolmeBexTinyData) {
        val index = spacesList.indexOfFirst { it.id == solmeBexTinyData.id }
        // An id not held here is ignored: no count changes and nothing is notified.
        if (index < 0) return
        val wasMember = spacesList[index].isMember
        spacesList[index] = solmeBexTinyData
        spacesList.sortWith(SolmeBexTinyDataPositionComparator())
        if (wasMember != solmeBexTinyData.isMember) {
            data.memberSpaceCount += if (solmeBexTinyData.isMember) 1 else -1
        }
        notifyChange()
    }

    override fun removeSolmeBex(spaceId: Long, newSpacesCount: Int?): SolmeBexTinyData? {
        val index = spacesList.indexOfFirst { it.id == spaceId }
        if (index < 0) return null
        val removed = spacesList.removeAt(index)
        // A count sent with the event wins. Without one, the count drops by 1, so 5 becomes 4,
        // while newSpacesCount = 3 sets it to 3.
        data.spaceCount = newSpacesCount ?: (data.spaceCount - 1)
        if (removed.isMember) data.memberSpaceCount--
        notifyChange()
        return removed
    }

    override fun repositionFlexSpaces(positionMap: Map<Long, Int>) {
        // Ids missing from the map keep their position, and map ids not held here are ignored.
        // Positions are written on the shared space objects before the single re-sort.
        spacesList.forEach { space -> positionMap[space.id]?.let { space.position = it } }
        spacesList.sortWith(SolmeBexTinyDataPositionComparator())
        notifyChange()
    }

    /**
     * Here data is the SpaceDeletedData parameter, which shadows the field. Returns true only when
     * the space was held and removed, with the count handled by removeSolmeBex's default.
     */
    override fun deleteSolmeBex(data: SpaceDeletedData): Boolean = removeSolmeBex(data.spaceId) != null

    /**
     * Reads the collection's own flag map, which updateData replaces as a whole.
     */
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean =
        data.enabledFeatures.getOrFallback(featureFlag)

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean =
        data.enabledFeatures.getOrFallback(featureFlag)
}
