package members

import com.syrino.android.data.models.Person

/** Receives the person picked from a member list. */
typealias PersonSelectedHandler = (Person) -> Unit
