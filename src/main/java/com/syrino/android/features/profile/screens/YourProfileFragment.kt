/*
 * Hosts the current user's profile as a Compose fragment. Screen wraps the layout in a network
 * scope and passes the user's id, the optional top bar content and the fragment itself, from which
 * ProfileColumnContent reads the view model. The view model holds the help center count, which
 * onCreateView keeps updated from IntercomUtil's unread conversation count. The create function is
 * the factory that returns a new instance typed as MBFragment.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.scope.MNNetworkScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

class YourProfileFragment : BaseComposeFragment<YourProfileFragmentModel>(),
        CurrentNetworkContext {

    /**
     * The factory builds a plain YourProfileFragmentModel. Because viewModels scopes it to this
     * fragment, the same instance is returned across configuration changes instead of a new one
     * per view.
     */
    override val viewModel: YourProfileFragmentModel by viewModels {
        viewModelFactory { initializer { YourProfileFragmentModel() } }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        // The id of User.current() becomes personId, so this screen always shows that user's own
        // profile.
        val scope = User.current().id

        MNNetworkScope {
            // A null slot becomes an empty composable, so the Scaffold still gets a top bar
            // lambda.
            MNNetworkScopeContent(
                content = content ?: {},
                fragment = this@YourProfileFragment,
                userId = scope
            )
        }
    }

    /**
     * Fixes the JVM method name, so Java callers refer to it as gameCenterTitle.
     */
    @Composable
    @JvmName("gameCenterTitle")
    fun GameCenterTitle() {
        MNTheme {
            TextComponent(
                model = TextModel(text = MNString.fromStringRes(R.string.game_center_route_title), color = MNTheme.colors.onSurface),
                style = MNTheme.typography.h2,
                modifier = Modifier.background(MNTheme.colors.surface).padding(horizontal = MNTheme.spaces.spacing300),
            )
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            TitleComponent(
                model = TitleModel(),
                startContent = {
                    if (Network.current().isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_POINTS)) {
                        // The back button appears only when the gamification points flag is on for
                        // the current network. Otherwise the title's start slot stays empty.
                        IconButtonComponent(
                            IconButtonModel(
                                iconRes = R.drawable.ic_back_arrow,
                                contentDescription = MNString.fromStringRes(R.string.back),
                                size = IconButtonSize.Small,
                                style = IconButtonStyle.Default,
                                onClick = { FragmentNavigator.handleBackPressed() }
                            )
                        )
                    }
                },
                contentPadding = PaddingValues(vertical = MNTheme.spaces.spacing200),
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Each emitted count replaces the view model's helpCenterIndicatorCount.
        // ProfileColumnContent then passes that value to the settings list as its unread help
        // center message count.
        IntercomUtil.unreadConversationCount.collectLatestOnLifecycle { unreadConversationCount: Int ->
            viewModel.helpCenterIndicatorCount = unreadConversationCount
        }

        return view
    }

    companion object {
        @JvmStatic
        fun create(): MBFragment {
            return YourProfileFragment()
        }
    }
}
