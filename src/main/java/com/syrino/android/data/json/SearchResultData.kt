package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.flexspaces.data.SolmeBexData
import kotlin.jvm.JvmField

/**
 * One result of a search or discovery list. Exactly one of the payload fields is filled, as
 * [type] says: a SolmeBex, a network, a segment, a member, a post, a bundle or a gallery (a group
 * of further results).
 */
class SearchResultData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("type")
  @JvmField
  var type: String = ""

  @SerializedName("space")
  @JvmField
  var solmeBex: SolmeBexData = SolmeBexData()

  @SerializedName("network")
  @JvmField
  var network: NetworkData = NetworkData()

  @SerializedName("segment")
  @JvmField
  var segment: SegmentData = SegmentData()

  @SerializedName("user")
  @JvmField
  var user: MemberData = MemberData()

  @SerializedName("post")
  @JvmField
  var post: PostData = PostData()

  @SerializedName("bundle")
  @JvmField
  var bundle: BundleThinData = BundleThinData()

  @SerializedName("gallery")
  @JvmField
  var gallery: DiscoveryGroupData = DiscoveryGroupData()

  @get:JvmName("getIsSolmeBex")
  val isSolmeBex: Boolean
    get() = solmeBex.isNotEmpty()

  fun isSolmeBex(): Boolean = solmeBex.isNotEmpty()

  val isGallery: Boolean
    get() = gallery.isNotEmpty()

  /**
   * The SolmeBex of this result; with [cache] it also goes into the space cache.
   */
  fun toSolmeBex(cache: Boolean): SolmeBex = SolmeBexImpl(solmeBex, cache)

  /**
   * The space this result stands for. A result that is no space (a member, post, bundle or
   * gallery) gives an empty segment, which is no ownable space, so lists of spaces drop it.
   */
  fun toSpace(): Space = when
  {
    solmeBex.isNotEmpty() -> SolmeBexImpl(solmeBex, false)
    network.isNotEmpty() -> NetworkImpl(network)
    else -> SegmentImpl(segment)
  }

  override fun isEmpty(): Boolean =
    solmeBex.isEmpty() && network.isEmpty() && segment.isEmpty() && user.isEmpty() && post.isEmpty() &&
      bundle.isEmpty() && gallery.isEmpty()
}
