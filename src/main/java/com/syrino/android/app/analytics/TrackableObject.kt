package com.syrino.android.app.analytics

/**
 * The kinds of things a navigation can start from or happen in (a post, a profile, a space ...),
 * for the analytics of where users come from. [objectType] is the analytics object type it is
 * logged as, when there is one.
 */
enum class TrackableObject(val objectType: ObjectType?) {
    POST(ObjectType.POST),
    PUBLIC_PROFILE(ObjectType.USER),
    SPACE(ObjectType.SPACE),
    NETWORK(ObjectType.NETWORK),
    FEED(null),
    NONE(null),
}
