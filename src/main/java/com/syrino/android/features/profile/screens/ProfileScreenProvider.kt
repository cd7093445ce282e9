/*
 * A zero-argument function that picks what to do from an index fixed at construction. Indices 0 to
 * 2 open a screen and return Unit. Other indices return a view-model factory, the current user or
 * network, a new OkHttpClient or a fragment, and many return only Unit. Index 17 returns null, and
 * any index outside 0 to 28 gets a new MainContainerFragment. The result is typed Any?, so callers
 * must cast it to the type their index produces.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.webui.WebUiNavigator
import okhttp3.OkHttpClient

/**
 * Because the index never changes, each instance always takes the same branch, and each call
 * builds fresh objects again.
 */
class ProfileScreenProvider(
    private val index: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                MemberFeedFragment.create().show()
                return Unit
            }
            1 -> {
                SavedPostsFragment.create().show()
                return Unit
            }
            2 -> {
                WebUiNavigator.inNetwork().settings().show()
                return Unit
            }
            3 -> return YourProfileFragmentModel.Factory()
            4 -> return Unit
            5 -> return User.current()
            6 -> return Network.current()
            // A new client is built on every call, so separate calls share no connection pool.
            7 -> return OkHttpClient()
            8 -> return Unit
            9 -> return Unit
            10 -> return Unit
            11 -> return Unit
            12 -> return Unit
            13 -> return Unit
            14 -> return Unit
            15 -> return Unit
            16 -> return Unit
            // This entry yields no value
            17 -> return null
            18 -> return Unit
            19 -> return Unit
            20 -> return Unit
            21 -> return Unit
            22 -> return SearchFragmentModel.Factory(
                Space,
                GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
            )
            23 -> return Unit
            24 -> return Unit
            25 -> return ChatContainerFragment()
            26 -> return User.current()
            27 -> return Network.current()
            // The lambdas run ProfileScreenProvider with indices 26 and 27 each time the factory
            // calls them, so the user and network are looked up at that moment rather than
            // captured now.
            28 -> return NavigationDrawerViewModel.Factory(
                { ProfileScreenProvider(26)() as User },
                { ProfileScreenProvider(27)() as Network },
                SolmeBex,
                IndicatorsRepository,
                MBApplication.getNavigationBus(),
            )
            else -> return MainContainerFragment()
        }
    }
}
