/*
 * Acts as one no-argument function object that returns a different value, or performs a different
 * side effect, depending on the case index fixed at construction. Several cases build a service,
 * adapter, factory or theme default. Others trigger navigation or support actions and return Unit.
 * Indices with no dedicated branch, including negatives and values above 28, fall through to Unit,
 * as do many listed cases with empty bodies.
 */
package app.lambdas3

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.LightColorTheme
import com.syrino.android.app.theme.MNElevation
import com.syrino.android.app.theme.MNRadii
import com.syrino.android.app.theme.MNShapes
import com.syrino.android.app.theme.MNSpaces
import com.syrino.android.app.theme.MNTypography
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCaseImpl
import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.dialogs.LoadingDialog
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dev.pinkroom.walletconnectkit.common.Dispatchers
import io.intercom.android.sdk.Intercom
import app.theme.ThemeState

/**
 * Shared no-argument lambda whose behaviour is selected by [caseIndex].
 */
class ProviderLambda(
    val caseIndex: Int
) : () -> Any? {

    /**
     * The branch is evaluated again on every call and nothing is cached. Each call to a
     * constructor-based case therefore yields a new instance, and side-effect cases repeat their
     * effects.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                Unit
            }
            // Wires the adapter by hand: a new service feeds a new use case, which feeds the
            // adapter.
            1 -> {
                HashtagAdapter(
                    GetHashtagsUseCaseImpl(
                        HashtagsServiceImpl()
                    )
                )
            }
            2 -> {
                Unit
            }
            // Reads the live camera preview flag from shared preferences, treating an absent value
            // as true, and returns it boxed as Any.
            3 -> {
                SharedPrefUtil.getBoolean(SharedPrefsConfig.getLiveCameraPreviewEnabledKey(), true)
            }
            4 -> {
                Dispatchers()
            }
            5 -> {
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            }
            6 -> {
                // Missing theme provider is a hard error in debug builds only
                if (Config.isDebug()) {
                    throw IllegalStateException("No MNColors provided! Make sure to wrap your content in a MNTheme.")
                }
                LightColorTheme(ThemeData())
            }
            // Cases 7 to 10 and 12 repeat the debug-only failure of case 6 for elevation, radii,
            // shapes, spaces and typography. In other builds, each returns a default instance
            // instead.
            7 -> {
                if (Config.isDebug()) {
                    throw IllegalStateException("No MNElevation provided! Make sure to wrap your content in a MNTheme.")
                }
                MNElevation()
            }
            8 -> {
                if (Config.isDebug()) {
                    throw IllegalStateException("No MNRadii provided! Make sure to wrap your content in a MNTheme.")
                }
                MNRadii()
            }
            9 -> {
                if (Config.isDebug()) {
                    throw IllegalStateException("No MNShapes provided! Make sure to wrap your content in a MNTheme.")
                }
                MNShapes()
            }
            10 -> {
                if (Config.isDebug()) {
                    throw IllegalStateException("No MNSpaces provided! Make sure to wrap your content in a MNTheme.")
                }
                MNSpaces()
            }
            11 -> {
                // Unlike the theme parts, theme state has no debug check. It is always built from
                // false and default theme data.
                ThemeState(false, ThemeData())
            }
            12 -> {
                if (Config.isDebug()) {
                    throw IllegalStateException("No MNTypography provided! Make sure to wrap your content in a MNTheme.")
                }
                MNTypography()
            }
            // Cases 13 and 15 are identical: both ask the navigator to handle a back press,
            // discard any result and return Unit.
            13 -> {
                FragmentNavigator.handleBackPressed()
                Unit
            }
            // Builds a view model factory using the same hand-wired chain as case 1, with a new
            // location service inside a new use case.
            14 -> {
                LocationDrilldownFragmentModel.Factory(
                    GetLocationsUseCaseImpl(
                        LocationServiceImpl()
                    )
                )
            }
            15 -> {
                FragmentNavigator.handleBackPressed()
                Unit
            }
            // Cases 16 to 22 and 25 to 28, like cases 0 and 2, do nothing and return Unit, the
            // same as the else branch.
            16 -> {
                Unit
            }
            17 -> {
                Unit
            }
            18 -> {
                Unit
            }
            19 -> {
                Unit
            }
            20 -> {
                Unit
            }
            21 -> {
                Unit
            }
            22 -> {
                Unit
            }
            23 -> {
                // Initialisation is requested on every call before the client is fetched, so the
                // client is never obtained without that step running first.
                MBApplication.initializeIntercom()

                Intercom.client()
            }
            24 -> {
                // Logs the registration failure to the server, then opens the configured
                // report-problem link, then closes the loading dialog, in that order.
                Log.toServer(Log.Label.UNEXPECTED_FAULT, "Failed to register user with Intercom")

                UrlUtil.handleUrl(AppConfig.reportProblemLink)

                LoadingDialog.close()
                Unit
            }
            25 -> {
                Unit
            }
            26 -> {
                Unit
            }
            27 -> {
                Unit
            }
            28 -> {
                Unit
            }
            else -> Unit
        }
    }
}
