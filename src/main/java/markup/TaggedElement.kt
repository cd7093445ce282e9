package markup

/** A markup element with a tag name and an id. */
interface TaggedElement : ChatRunnable {
    val id: String?
}
