/*
 * Shows a member's profile in a popup-style fragment. createForUser stores the user id and scroll
 * target in the arguments, and Screen renders ProfileScreenContent2 for this fragment inside a
 * user scope. The view model owns the scroll and collapsing-toolbar state read by the base
 * fragment's scroll queries. It also receives realtime private-chat toggles, profile-edit results
 * and the button actions forwarded from here. Pausing and resuming flip whether a showing
 * full-screen container dialog draws its top bar over its content.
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
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import timber.log.Timber
import java.io.Serializable

class ProfileFragment : BaseComposeFragment<ProfileFragmentModel>(), CurrentNetworkContext {

    companion object {
        const val ARGUMENT_SCROLL_TARGET = "scroll_target"

        @JvmStatic
        @JvmOverloads
        fun createForUser(
            userId: Long,
            scrollTarget: ProfileScrollTarget = ProfileScrollTarget.DEFAULT,
        ) =
            ProfileFragment().apply {
                // Arguments are null on a new fragment, so a fresh Bundle carries "user_id" and
                // the scroll target, which is DEFAULT unless given.
                arguments = (arguments ?: Bundle()).apply {
                    putLong("user_id", userId)
                    putSerializable(ARGUMENT_SCROLL_TARGET, scrollTarget)
                }
            }
    }

    // BaseComposeFragment
    override val viewModel: ProfileFragmentModel by viewModels {
        viewModelFactory { initializer { ProfileFragmentModel(MembersServiceImpl()) } }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNUserScope {
            with(ProfileScreenContent2(this@ProfileFragment)) { invoke() }
        }
    }

    override fun isPopupNavigation(): Boolean = true

    override fun canScrollDown(): Boolean = viewModel.scrollState.canScrollForward

    /**
     * Upward scroll is also reported while the collapsing toolbar is not fully expanded, so a
     * collapsed header counts as content above even when the list is at its top.
     */
    override fun canScrollUp(): Boolean =
        viewModel.scrollState.canScrollBackward ||
            !viewModel.collapsingToolbarState.toolbarState.isExpanded

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Subscribed after the base view exists, with this fragment passed to the handler; both
        // event types go to handleChatRealtime, and any other event is ignored.
        TogglePrivateChatHandler().subscribeToEvent(this) {
            // Checks the correct user so it wont apply listener to all users
            // data is an id
            when (it) {
                is ToggleMemberPrivateChatEvent -> viewModel.handleChatRealtime(it)
                is TogglePrivateChatEvent -> viewModel.handleChatRealtime(it)
            }
        }

        return view
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // Only a result equal to true for the profile-edit request resyncs the user; any other
        // value, including null, is ignored.
        if (requestId == viewModel.profileEditRequestId && result == true) {
            Timber.d("User was updated, synchronizing changes")
            viewModel.onUserUpdated()
        }
    }

    // The streaks header's action: the game center, where the member's streaks are shown.
    fun entityTypeButtonClicked() {
        FragmentNavigator.showFragment(YourProfileFragment.create())
    }

    // Recognizing the person sends them a gift.
    fun supplementalButtonClicked(person: Person) {
        viewModel.onSendGift()
    }

    // Loads the profile's person (the screen asks while none is shown).
    fun onNavigateToConversation(userId: Long, scrollTarget: ProfileScrollTarget) {
        // Runs in the fragment's lifecycle scope, so the fetch is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { viewModel.fetchPerson(userId, scrollTarget) }
    }

    override fun onPause() {
        // isPopupNavigation is always true here, so this hinges only on the dialog showing; the
        // top bar leaves the container before the base pause and returns after the base resume.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(false)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(true)
        }
    }
}
