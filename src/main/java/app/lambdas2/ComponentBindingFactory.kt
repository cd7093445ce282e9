/*
 * Turns one stored argument and an integer case id into a deferred action: invoke casts the
 * argument to the type its case expects, then either returns a value or runs side effects and
 * returns Unit. Most cases bind a generated view binding to a component's rootView or read a value
 * from the argument. A few open screens, log analytics or start a sign-in, and two run full image
 * decodes for Coil's BitmapFactoryDecoder and GifDecoder. The object keeps no state beyond its two
 * constructor values, so each invoke repeats the work. The caller must pair each id with an
 * argument of the matching type, or the cast throws ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.lambdas2

import mathutils.RoundingHelper
import okioutils.ErrorCapturingSource
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Movie
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.compose.foundation.pager.PagerState
import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.ExifUtils
import coil.decode.FrameDelayRewritingSource
import coil.decode.GifDecoder
import coil.decode.ResourceMetadata
import coil.decode.isRotated
import coil.decode.isSwapped
import coil.drawable.MovieDrawable
import coil.request.animatedTransformation
import coil.request.animationEndCallback
import coil.request.animationStartCallback
import coil.request.repeatCount
import coil.size.isOriginal
import coil.util.animatable2CompatCallbackOf
import coil.util.isHardware
import coil.util.toPx
import coil.util.toSoftware
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.databinding.ComponentSearchResultSolmeBexBinding
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.compose.models.UserReactionsDialogModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.MFASettingsFragment
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import callbacks.PasswordSentCallback
import java.io.File
import okio.buffer

/**
 * Each instance fixes parameter0 and kId at construction; ids 0 to 28 select a case, and any other
 * id, negative ones included, runs the MFA reset branch.
 */
@Suppress("ktlint", "NAME_SHADOWING", "ClassName", "MemberVisibilityCanBePrivate")
class `ComponentBindingFactory`(val parameter0: Any?, val kId: Int) : Function0<Any?> {
    /**
     * Returns Any?, so callers cast the result themselves: binding cases return the bound binding,
     * case 9 a new state wrapper, the two decoder cases a DecodeResult, and the side-effect cases
     * Unit.
     */
    override fun invoke(): Any? {
        return when (kId) {
            // ViewBinding bind looks up the layout's child views inside rootView, so rootView must
            // already hold the inflated component layout; a missing required view makes bind
            // throw.
            0 -> ComponentSearchResultEventBinding.bind((parameter0 as SearchResultEventComponent).rootView)
            // The article binding serves two different components, this one and the space page
            // component in case 8, so both must inflate a layout with the same view ids.
            1 -> ComponentSearchResultArticleBinding.bind((parameter0 as SearchResultEventPageComponent).rootView)
            2 -> ComponentSearchResultSolmeBexBinding.bind((parameter0 as SearchResultSolmeBexComponent).rootView)
            3 -> ComponentSearchResultMemberBinding.bind((parameter0 as SearchResultMemberComponent).rootView)
            4 -> ComponentSearchResultPollBinding.bind((parameter0 as SearchResultPollComponent).rootView)
            // The segment component is bound with the generic compose view binding rather than a
            // search-result layout of its own.
            5 -> ComposeViewLayoutBinding.bind((parameter0 as SearchResultSegmentComponent).rootView)
            6 -> {
                // The members screen for the current network and this segment is shown before any
                // logging, so it opens whether or not an analytics event follows.
                SpaceMembersFragment.Companion.create(Network.current(), (parameter0 as Segment), true).show()
                // The == true check treats a null responseType like a non-custom segment, so only
                // segments explicitly marked as custom-field segments log the click.
                if ((parameter0 as Segment).responseType?.isCustomFieldSegment == true) {
                    ClickAnalyticsEventModel(
                            action = ClickEvent.CUSTOM_FIELD_SEGMENT_FROM_SEARCH,
                            objectType = ObjectType.SPACE,
                            contextSpaceId = (parameter0 as Segment).id.toString(),
                            ).logEvent()
                }
                // The explicit Unit makes the branch result plain Unit.
                Unit
            }
            7 -> ComponentSearchResultSimplePostBinding.bind((parameter0 as SearchResultSimplePostComponent).rootView)
            8 -> ComponentSearchResultArticleBinding.bind((parameter0 as SearchResultSpacePageComponent).rootView)
            // Each call wraps the given toolbar state in a new CollapsingToolbarLayoutState.
            9 -> CollapsingToolbarLayoutState(parameter0 as CollapsingToolbarState)
            // Hands back the painter's current request without starting any load.
            10 -> (parameter0 as AsyncImagePainter).request
            11 -> {
                // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills
                // outWidth, outHeight, outMimeType and outConfig, which the sizing steps below
                // read.
                val outOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // BitmapFactory reports stream failures only as a null result, so the wrapper's
                // captured exception is checked after every pass that reads it and rethrown to
                // surface the real I/O error.
                val exceptionSource = ErrorCapturingSource((parameter0 as BitmapFactoryDecoder).source.source())
                // Buffering lets peek() read the header without consuming bytes from the buffered
                // input.
                val input = exceptionSource.buffer()
                // First pass reads only the bounds; the bitmap itself is decoded from the same source below.
                BitmapFactory.decodeStream(
                    input.peek().inputStream(),
                    null,
                    outOptions,
                )
                // A failure while reading bounds is rethrown here, before the outOptions values it
                // left unset are used.
                exceptionSource.exception?.let { throw it }
                // Cleared so the final decode with these same options produces pixels instead of
                // bounds only.
                outOptions.inJustDecodeBounds = false
                // Orientation data is read from the buffered input under the decoder's exif
                // policy; the result drives the config choice, the width/height swap and the final
                // rotation.
                val exifData = ExifUtils.getExifData(
                    outOptions.outMimeType,
                    input,
                    (parameter0 as BitmapFactoryDecoder).exifOrientationPolicy,
                )
                exceptionSource.exception?.let { throw it }
                outOptions.inMutable = false
                // inPreferredColorSpace exists only from API 26, so older devices ignore any
                // requested color space.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (parameter0 as BitmapFactoryDecoder).options.colorSpace != null) {
                    outOptions.inPreferredColorSpace = (parameter0 as BitmapFactoryDecoder).options.colorSpace
                }
                outOptions.inPremultiplied = (parameter0 as BitmapFactoryDecoder).options.premultipliedAlpha
                var safeConfig = (parameter0 as BitmapFactoryDecoder).options.config
                // A flipped or rotated image is transformed after decode, so a hardware config,
                // which cannot be drawn into, is swapped for its software equivalent first.
                if (exifData.isFlipped || exifData.isRotated) {
                    safeConfig = safeConfig.toSoftware()
                }
                // JPEG carries no alpha channel, so when RGB_565 is allowed an ARGB_8888 request
                // drops from 4 bytes per pixel to 2, halving memory; other formats keep their
                // config.
                if ((parameter0 as BitmapFactoryDecoder).options.allowRgb565 &&
                    safeConfig == Bitmap.Config.ARGB_8888 &&
                    outOptions.outMimeType == "image/jpeg"
                ) {
                    safeConfig = Bitmap.Config.RGB_565
                }
                // If the source itself is RGBA_F16, that config is kept to preserve its half-float
                // precision, unless HARDWARE was chosen, which wins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    outOptions.outConfig == Bitmap.Config.RGBA_F16 &&
                    safeConfig != Bitmap.Config.HARDWARE
                ) {
                    safeConfig = Bitmap.Config.RGBA_F16
                }
                outOptions.inPreferredConfig = safeConfig
                // Resource images at original size get density scaling like resources loaded by
                // Android; every other source, and sized resource requests, go through the
                // sample-and-scale path.
                when (val metadata = (parameter0 as BitmapFactoryDecoder).source.metadata) {
                    is ResourceMetadata -> {
                        // Example: a resource stored at density 160 shown on a 480 dpi display
                        // gets inDensity 160 and inTargetDensity 480, so BitmapFactory scales it
                        // by 3.
                        if ((parameter0 as BitmapFactoryDecoder).options.size.isOriginal) {
                            outOptions.inSampleSize = 1
                            outOptions.inScaled = true
                            outOptions.inDensity =
                                metadata.density
                            outOptions.inTargetDensity =
                                (parameter0 as BitmapFactoryDecoder).options.context.resources.displayMetrics.densityDpi
                        } else {
                            // Bounds of zero or less mean the header gave no usable size; sampling
                            // and scaling are turned off and the final decode proceeds at full
                            // size.
                            if (outOptions.outWidth <= 0 || outOptions.outHeight <= 0) {
                                outOptions.inSampleSize = 1
                                outOptions.inScaled = false
                            } else {
                                // When EXIF rotation is 90 or 270 degrees the stored width and
                                // height are swapped, so the target math uses the displayed
                                // orientation.
                                val srcWidth =
                                    if (exifData.isSwapped) outOptions.outHeight else outOptions.outWidth
                                val srcHeight =
                                    if (exifData.isSwapped) outOptions.outWidth else outOptions.outHeight
                                // The target size is the request size converted to pixels by toPx
                                // with the request's scale; an original size keeps the source
                                // dimension.
                                val dstWidth =
                                    if ((parameter0 as BitmapFactoryDecoder).options.size.isOriginal) srcWidth
                                    else (parameter0 as BitmapFactoryDecoder).options.size.width.toPx(
                                        (parameter0 as BitmapFactoryDecoder).options.scale)
                                val dstHeight =
                                    if ((parameter0 as BitmapFactoryDecoder).options.size.isOriginal) srcHeight
                                    else (parameter0 as BitmapFactoryDecoder).options.size.height.toPx(
                                        (parameter0 as BitmapFactoryDecoder).options.scale)
                                // inSampleSize is an integer divisor BitmapFactory applies while
                                // decoding; any remaining gap to the target is closed by the
                                // density-ratio scale computed next.
                                outOptions.inSampleSize = DecodeUtils.calculateInSampleSize(
                                        srcWidth, srcHeight, dstWidth, dstHeight, (parameter0 as BitmapFactoryDecoder).options.scale)
                                // The multiplier is measured against the already subsampled size,
                                // e.g. a 4000 px width decoded at inSampleSize 2 is treated as
                                // 2000 px.
                                var scale =
                                    DecodeUtils.computeSizeMultiplier(srcWidth / outOptions.inSampleSize.toDouble(),
                                    srcHeight / outOptions.inSampleSize.toDouble(),
                                    dstWidth.toDouble(),
                                    dstHeight.toDouble(),
                                    (parameter0 as BitmapFactoryDecoder).options.scale)
                                // Allowing an inexact size caps the multiplier at 1.0, so the
                                // image is never enlarged beyond its subsampled size.
                                if ((parameter0 as BitmapFactoryDecoder).options.allowInexactSize) {
                                    scale = scale.coerceAtMost(1.0)
                                }
                                // A multiplier of exactly 1.0 needs no density scaling, so
                                // inScaled is false and the density fields are left as they are.
                                outOptions.inScaled = scale != 1.0
                                if (outOptions.inScaled) {
                                    // BitmapFactory scales by inTargetDensity / inDensity, and
                                    // pinning one side at Int.MAX_VALUE gives the ratio the most
                                    // integer precision. Example: scale 2.0 sets inDensity to
                                    // about 1,073,741,824 against Int.MAX_VALUE, a ratio of 2;
                                    // scale 0.5 sets inDensity to Int.MAX_VALUE and the target to
                                    // about 1,073,741,824.
                                    if (scale > 1) {
                                        outOptions.inDensity = RoundingHelper.roundToInt((Int.MAX_VALUE / scale))
                                        outOptions.inTargetDensity = Int.MAX_VALUE
                                    } else {
                                        outOptions.inDensity = Int.MAX_VALUE
                                        outOptions.inTargetDensity =
                                            RoundingHelper.roundToInt(Int.MAX_VALUE * scale)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Non-resource sources use the same sample-and-scale steps as sized
                        // resource requests, with no source-density scaling.
                        if (outOptions.outWidth <= 0 || outOptions.outHeight <= 0) {
                            outOptions.inSampleSize = 1
                            outOptions.inScaled = false
                        } else {
                            val srcWidth =
                                if (exifData.isSwapped) outOptions.outHeight else outOptions.outWidth
                            val srcHeight =
                                if (exifData.isSwapped) outOptions.outWidth else outOptions.outHeight
                            val dstWidth =
                                if ((parameter0 as BitmapFactoryDecoder).options.size.isOriginal) srcWidth
                                else (parameter0 as BitmapFactoryDecoder).options.size.width.toPx(
                                    (parameter0 as BitmapFactoryDecoder).options.scale)
                            val dstHeight =
                                if ((parameter0 as BitmapFactoryDecoder).options.size.isOriginal) srcHeight
                                else (parameter0 as BitmapFactoryDecoder).options.size.height.toPx(
                                    (parameter0 as BitmapFactoryDecoder).options.scale)
                            outOptions.inSampleSize = DecodeUtils.calculateInSampleSize(
                                    srcWidth, srcHeight, dstWidth, dstHeight, (parameter0 as BitmapFactoryDecoder).options.scale)
                            var scale =
                                DecodeUtils.computeSizeMultiplier(srcWidth / outOptions.inSampleSize.toDouble(),
                                srcHeight / outOptions.inSampleSize.toDouble(),
                                dstWidth.toDouble(),
                                dstHeight.toDouble(),
                                (parameter0 as BitmapFactoryDecoder).options.scale)
                            if ((parameter0 as BitmapFactoryDecoder).options.allowInexactSize) {
                                scale = scale.coerceAtMost(1.0)
                            }
                            outOptions.inScaled = scale != 1.0
                            if (outOptions.inScaled) {
                                if (scale > 1) {
                                    outOptions.inDensity = RoundingHelper.roundToInt((Int.MAX_VALUE / scale))
                                    outOptions.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    outOptions.inDensity = Int.MAX_VALUE
                                    outOptions.inTargetDensity =
                                        RoundingHelper.roundToInt(Int.MAX_VALUE * scale)
                                }
                            }
                        }
                    }
                }
                // use closes the buffered input and its underlying source once the decode returns,
                // even if it throws.
                var inBitmap: Bitmap? = input.use {
                        BitmapFactory.decodeStream(it.inputStream(), null, outOptions)
                }
                // Checked before the null check so an I/O failure is reported as itself rather
                // than as an undecodable image.
                exceptionSource.exception?.let { throw it }
                checkNotNull(inBitmap) {
                    "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode " +
                        "the image data read from the input source (e.g. network, disk, or memory) as it's not encoded " +
                        "as a valid image format."
                }
                // Setting the bitmap's density to the display density stops BitmapDrawable from
                // rescaling it again when drawn.
                inBitmap.density = (parameter0 as BitmapFactoryDecoder).options.context.resources.displayMetrics.densityDpi
                // May return a new bitmap with the EXIF rotation and flip applied; only the
                // returned bitmap is used from here on.
                inBitmap = ExifUtils.reverseTransformations(inBitmap, exifData)
                // isSampled is true whenever the decode was subsampled or density-scaled, marking
                // the result as differing in size from the source.
                DecodeResult(
                    drawable = BitmapDrawable((parameter0 as BitmapFactoryDecoder).options.context.resources, inBitmap),
                    isSampled = outOptions.inSampleSize > 1 || outOptions.inScaled,
                    )
            }
            12 -> {
                // When a minimum frame delay is enforced, the stream passes through
                // FrameDelayRewritingSource, buffered again, before Movie reads it.
                val source = if ((parameter0 as GifDecoder).enforceMinimumFrameDelay) {
                    FrameDelayRewritingSource((parameter0 as GifDecoder).source.source()).buffer()
                } else {
                    (parameter0 as GifDecoder).source.source()
                }
                // use closes the source once Movie has read the stream.
                val movie = source.use { source ->
                        Movie.decodeStream(source.inputStream())
                }
                // A null movie or a non-positive width or height is treated as a decode failure.
                if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                    throw IllegalStateException("Failed to decode GIF.")
                }
                // Opaque GIFs may use RGB_565 when allowed; a hardware config is replaced by
                // ARGB_8888 because hardware bitmaps cannot be drawn into, and the drawable
                // renders frames itself.
                val config = when {
                    movie.isOpaque && (parameter0 as GifDecoder).options.allowRgb565 -> Bitmap.Config.RGB_565
                    (parameter0 as GifDecoder).options.config.isHardware -> Bitmap.Config.ARGB_8888
                    else -> (parameter0 as GifDecoder).options.config
                }
                val drawable = MovieDrawable(movie, config, (parameter0 as GifDecoder).options.scale).apply {
                    // -1 is passed when the request parameters set no repeat count.
                    setRepeatCount((parameter0 as GifDecoder).options.parameters.repeatCount() ?: -1)
                }
                val onStart = (parameter0 as GifDecoder).options.parameters.animationStartCallback()
                val onEnd = (parameter0 as GifDecoder).options.parameters.animationEndCallback()
                // A callback is registered only when at least one of the start and end callbacks
                // was set.
                if (onStart != null || onEnd != null) {
                    drawable.registerAnimationCallback(animatable2CompatCallbackOf(onStart, onEnd))
                }
                // The transformation from the request parameters is passed on as is, null
                // included.
                drawable.setAnimatedTransformation((parameter0 as GifDecoder).options.parameters.animatedTransformation())
                // Movie frames are never subsampled here, so isSampled is false.
                DecodeResult(
                    drawable = drawable,
                    isSampled = false,
                    )
            }
            // Returns the file argument unchanged.
            13 -> (parameter0 as File)
            14 -> {
                // The tab's flag mirrors the home nav's visibility at call time; a null main
                // fragment counts as not visible.
                val mainFragment = FragmentNavigator.mainFragment
                if (mainFragment != null && mainFragment.isHomeNavVisible) {
                    (parameter0 as MainTab).shouldShowHomeNavOnSelection = true
                } else {
                    (parameter0 as MainTab).shouldShowHomeNavOnSelection = false
                }
                Unit
            }
            15 -> {
                // Builds the dialog's model factory from its base emoji and pageable model.
                UserReactionsDialogModel.Factory((parameter0 as UsersReactionsDialog).baseEmoji, (parameter0 as UsersReactionsDialog).pageableModel)
            }
            // Reads the pager's current page at call time; no value is kept between calls.
            16 -> (parameter0 as PagerState).currentPage
            // Runs the command's onSuccess Runnable; the case's value is Unit.
            17 -> {
                (parameter0 as NavigateToTableOfContents).onSuccess.run()
            }
            18 -> {
                // Cases 18 to 20 and 22 to 25 bind the same way as case 0, each to its own
                // component layout; the local val is returned unchanged.
                val binding = ComponentAmbassadorSummaryBinding.bind((parameter0 as AmbassadorSummaryComponent).rootView)
                binding
            }
            19 -> {
                val binding = ComponentClipboardFieldBinding.bind((parameter0 as ClipboardFieldComponent).rootView)
                binding
            }
            20 -> {
                val binding = ComponentRewardStatusBinding.bind((parameter0 as RewardStatusComponent).rootView)
                binding
            }
            // Monitoring is switched off first, then the installation channel is unregistered, and
            // only after that does sign-in start with the credentials held by ExternalOnboarding.
            21 -> {
                (parameter0 as ExternalAlertPasswordSentFragmentModel).monitoring = false
                AppConfig.unregisterInstallationChannel()
                // Sign-in receives the model's handler and a PasswordSentCallback wrapping this
                // same model.
                AppSession.intermediateSignIn(
                    (parameter0 as ExternalAlertPasswordSentFragmentModel).handler,
                    ExternalOnboarding.userCredentials,
                    PasswordSentCallback((parameter0 as ExternalAlertPasswordSentFragmentModel), 1),
                )
                Unit
            }
            22 -> {
                val binding = ComponentSettingsEditBinding.bind((parameter0 as SettingsEditComponent).rootView)
                binding
            }
            23 -> {
                val binding = ComponentSettingsLabelBinding.bind((parameter0 as SettingsLabelComponent).rootView)
                binding
            }
            24 -> {
                val binding = ComponentSettingsSwitchCardBinding.bind((parameter0 as SettingsSwitchCardComponent).rootView)
                binding
            }
            25 -> {
                val binding = ComponentSettingsSwitchBinding.bind((parameter0 as SettingsSwitchComponent).rootView)
                binding
            }
            // Reads the "user" argument, with a fresh MemberData() given as the second argument to
            // getArgumentSafe.
            26 -> {
                (parameter0 as ReferredUserJoinedFragment).getArgumentSafe("user", MemberData())
            }
            // Reads the "space" argument with the current network id as the second argument, then
            // converts the value to Long.
            27 -> {
                (parameter0 as UserLevelFragment).getArgumentSafe(
                    "space",
                    Network.current().id
                ).toLong()
            }
            28 -> {
                // The title model is built from the settings fragment, then given corner style 1
                // and a color style picked by ifDarkLight from DEFAULT_LIGHT and DEFAULT; the
                // component itself is returned.
                val model = TitleModel.createFor((parameter0 as BaseSettingsFragment<*>))
                val component: BaseComponent<TitleComponent, TitleModel> = TitleComponent(model)
                component.model.also {
                    it.cornerStyle = 1
                    it.colorStyle = ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT)
                }
                component
            }
            else -> {
                (parameter0 as MFASettingsFragment).viewModel.onResetMFA()
                // Any kId outside 0 to 28 lands in this branch, which asks the MFA settings view
                // model to reset MFA; the branch's value is Unit.
                Unit
            }
        }
    }
}
