package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.PersonThinData

/** The network's name for the person's staff role (its host, moderator or contributor silo); empty without a role. */
fun PersonThinData.getRoleSiloName(): MNString {
    val network = Network.current()
    val name = when (membership.role) {
        UserRole.HOST -> network.hostSiloName
        UserRole.MODERATOR -> network.moderatorSiloName
        UserRole.CONTRIBUTOR -> network.contributorSiloName
        null -> ""
    }
    return MNString.fromString(name)
}

/** Whether the person has something to show under their name: a role or a badge. */
fun PersonThinData.hasDisplayField(): Boolean = getRoleSiloName().isNotBlank || membership.badge.isNotBlank()

/**
 * What the person is shown as in [space]: the space's name for their staff role (host, moderator,
 * contributor), else their badge; empty when they have neither.
 */
fun PersonThinData.getAttributionTitle(space: Space): MNString {
    val ownable = space as? OwnableSpace ?: return MNString.fromString(membership.badge)
    val roleName = when (membership.role) {
        UserRole.HOST -> ownable.hostSiloName
        UserRole.MODERATOR -> ownable.moderatorSiloName
        UserRole.CONTRIBUTOR -> ownable.contributorSiloName
        null -> ""
    }
    return MNString.fromString(roleName.ifBlank { membership.badge })
}

/** [getAttributionTitle] in the space [spaceId], falling back to the network's name for the person's role. */
fun PersonThinData.getAttributionTitleWithFallback(spaceId: Long): MNString =
    getAttributionTitle(OwnableSpace.get(spaceId)).ifBlank(getRoleSiloName())
