package common

/** A unique key told apart by its number, for tagging values. */
class TagKey(@JvmField val id: Int) {
    override fun toString(): String = "TagKey($id)"
}
