/*
 * Maps a fixed integer index to one value to build or one action to run, and exposes that choice
 * as a `() -> Any?` function. Each `invoke` call evaluates its branch afresh, because nothing is
 * cached in the class. Some branches build objects, such as a recycler model, buses, a coroutine
 * scope, a Coil image loader, a composer bar and a Google sign-in client. Others only cause side
 * effects and return `Unit`, as does any index without a branch.
 */
package app.lazyinit

import app.callbacks.RefreshCallback
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.syrino.android.R
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.NavigationBus
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.components.recycler.RecyclerModel
import kotlinx.coroutines.MainScope

@Suppress("CascadeIf", "KotlinConstantConditions", "MagicNumber")
class LazyInitializer(val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        // The result type depends on the index, so a caller that casts the result must know which
        // type its index yields.
        return when (index) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> {
                // Each call yields a new model with nested scrolling on and swipe-to-refresh off.
                RecyclerModel().also { 
                    it.enableNestedScrolling = true
                    it.swipeToRefreshEnabled = false
                }
            }
            4 -> NavigationBus()
            5 -> EventBus()
            6 -> MainScope()
            7 -> {// imageLoader
                ImageLoader.Builder(MBApplication.context)
                    .allowHardware(!AppConfig.enableBugReporter) // hardware bitmaps are off while the bug reporter is enabled
            
                    .components {
                        // ImageDecoderDecoder needs Android P (API 28) or later, so older devices
                        // fall back to GifDecoder. The SVG decoder is added in both cases.
                        if (OsUtil.isAndroidPOrAbove()) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                        add(SvgDecoder.Factory())
                    }.build()
            }
            // This is read anew at each call, so it is true only while both flags hold at that
            // moment.
            8 -> MBApplication.isForeground && FragmentNavigator.hasCurrentFragment
            9 -> {
                // Branches 9 to 12 differ only in the number passed to `RefreshCallback`. Each
                // discards the refresh result and returns `Unit`.
                Conversations.refresh(RefreshCallback(15))
                Unit
            }
            10 -> {
                Conversations.refresh(RefreshCallback(18))
                Unit
            }
            11 -> {
                Conversations.refresh(RefreshCallback(17))
                Unit
            }
            12 -> {
                Conversations.refresh(RefreshCallback(16))
                Unit
            }
            13 -> Unit
            14 -> Unit
            15 -> ComposerBarComponent(ComposerBarModel())
            16 -> Unit
            17 -> Unit
            18 -> resolveString(MBApplication.context, R.string.social_login_google_server_client_id)
            // The client asks for a server auth code for the web client id and for the user's
            // email.
            19 -> GoogleSignIn.getClient(MBApplication.context,
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(ExternalGoogleSignInHandler.webClientId)
                        .requestEmail()
                        .build())
            20 -> {
                // Branches 20, 21 and 23 share this body, and the back-press result is dropped.
                FragmentNavigator.handleBackPressed()
                Unit
            }
            21 -> {
                FragmentNavigator.handleBackPressed()
                Unit
            }
            22 -> Unit
            23 -> {
                FragmentNavigator.handleBackPressed()
                Unit
            }
            24 -> Unit
            25 -> Unit
            26 -> Unit
            27 -> Unit
            28 -> Unit
            else -> Unit
        }
    }
}
