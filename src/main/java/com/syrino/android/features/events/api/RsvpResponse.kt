package com.syrino.android.features.events.api

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.strings.MNString

/**
 * A member's answer to an event; value is the wire value sent as "status".
 * NONE means the member has not answered.
 */
enum class RsvpResponse(val value: String) {
    @SerializedName("yes")
    YES("yes"),

    @SerializedName("maybe")
    MAYBE("maybe"),

    @SerializedName("no")
    NO("no"),

    @SerializedName("none")
    NONE("none");

    /** Only a real answer counts; NONE does not. */
    fun isValidRsvp(): Boolean = this != NONE

    // Each getter builds a new MNString, since callers append to it.
    val displayString: MNString
        get() = when (this) {
            YES -> MNString.fromString("Going")
            MAYBE -> MNString.fromString("Maybe")
            NO -> MNString.fromString("Not going")
            NONE -> MNString.fromString("No response")
        }

    val shortDisplayString: MNString
        get() = when (this) {
            YES -> MNString.fromString("Yes")
            MAYBE -> MNString.fromString("Maybe")
            NO -> MNString.fromString("No")
            NONE -> MNString.fromString("No response")
        }

    val emptyResultDisplayString: MNString
        get() = when (this) {
            YES -> MNString.fromString("No one is going yet")
            MAYBE -> MNString.fromString("No one has answered maybe yet")
            NO -> MNString.fromString("No one has declined yet")
            NONE -> MNString.fromString("Everyone has answered")
        }
}
