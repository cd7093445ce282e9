package markup

/** Something that names its markup tag. */
interface ChatRunnable {
    fun tagName(): String
}
