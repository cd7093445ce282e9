/*
 * Shows one member's badges for a custom field in Compose. create puts the user id and custom
 * field id into the arguments, and Screen reads them lazily and asks the view model to load that
 * pair. The title and list are then drawn from the view model's uiState. Each row shows the
 * badge's round picture and title, and a tap opens MiriNorPopup for that badge's id. The screen
 * counts as popup navigation, so the title shows its close mark, which goes back.
 */
package com.syrino.android.features.badges.screens

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import coil.compose.AsyncImage
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.repositories.Segments
import com.syrino.android.features.badges.dialogs.MiriNorPopup
import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import kotlinx.coroutines.Dispatchers
import java.io.Serializable

/**
 * A member's badges for one custom field; a tap opens the badge's popup.
 */
class BadgeListFragment : BaseComposeFragment<BadgeListFragmentModel>() {

    /**
     * The factory gets the Segments repository, a members service and the IO dispatcher. The
     * viewModels delegate keeps one model for this fragment across configuration changes.
     */
    override val viewModel: BadgeListFragmentModel by viewModels {
        BadgeListFragmentModel.Factory(Segments, MembersServiceImpl(), Dispatchers.IO)
    }

    /**
     * Read on first use, so the arguments must already be set, as create does. requireArguments
     * throws without them, and a missing key gives 0.
     */
    private val userId: Long by lazy { requireArguments().getLong("user_id") }
    private val customFieldId: Long by lazy { requireArguments().getLong("custom_field_id") }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        // Each new state the view model publishes recomposes the screen.
        val state by viewModel.uiState.collectAsState()
        // Keyed on both ids, so load runs when Screen first composes and again only if an id
        // changes, not on every recomposition.
        LaunchedEffect(userId, customFieldId) { viewModel.load(userId, customFieldId) }
        MNTheme {
            Column(Modifier.fillMaxSize()) {
                // Content from the caller, if any, sits above the title.
                content?.invoke()
                // isPopupNavigation is always true here, so the close mark always shows and goes
                // back through the navigator.
                BadgeListTitleComponent(
                    firstName = state.usersFirstName,
                    isPeekContent = isPopupNavigation(),
                    handleEvent = { FragmentNavigator.handleBackPressed() },
                )
                LazyColumn(Modifier.fillMaxSize()) {
                    items(state.badges) { badge ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { MiriNorPopup.create(badge.id).show(parentFragmentManager, "badge") }
                                .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100),
                        ) {
                            // Coil loads the badge's avatar URL into a 40 dp circle; no content
                            // description is given.
                            AsyncImage(
                                model = badge.avatarURL,
                                contentDescription = null,
                                modifier = Modifier.size(40.dp).clip(CircleShape),
                            )
                            Spacer(Modifier.width(MNTheme.spaces.spacing100))
                            Text(text = badge.title, color = MNTheme.colors.textPrimary)
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(userId: Long, customFieldId: Long): BadgeListFragment {
            val fragment = BadgeListFragment()
            // Keeps any arguments already on the fragment and adds the two ids to them.
            val arguments = fragment.arguments ?: Bundle()
            // The ids go in as boxed Longs, and the lazy properties read them back with getLong
            // under the same keys.
            arguments.putSerializable("user_id", userId as Serializable)
            arguments.putSerializable("custom_field_id", customFieldId as Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }
}
