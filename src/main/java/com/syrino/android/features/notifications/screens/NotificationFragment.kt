/*
 * Shows the notifications screen in MNTheme, with a badge at the bottom centre drawn over the base
 * screen content. The badge shows only while NotificationManager reports unread notifications and
 * the list's lazyListState last scrolled up, and it slides in and out by 20dp. Tapping the badge
 * shows a dark loading dialog and calls NotificationManager.markAllAsRead, and either callback
 * closes the dialog. The view model is built lazily by a fragment-scoped factory and returned by
 * the viewModel override, which the badge reads. On view creation the fragment subscribes to the
 * event bus and calls refresh on the current user.
 */
package com.syrino.android.features.notifications.screens

import app.compose.lambdas.ComposeScreenLambda2
import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.toPx
import com.syrino.android.extensions.wasLastScrollUp
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.NotificationsFragmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import kotlin.math.roundToInt

@ShowDrawerButton
class NotificationFragment : BaseComposeFragment<NotificationsFragmentModel>(), CurrentNetworkContext {

    /**
     * The view model is created on first access through the viewModel getter and kept by the
     * fragment's ViewModelStore across configuration changes.
     */
    private val viewModelLazy by viewModels<NotificationsFragmentModel> {
        viewModelFactory { initializer { NotificationsFragmentModel() } }
    }

    companion object {
        fun create(): NotificationFragment {
            return NotificationFragment()
        }
    }

    /**
     * Both callbacks close the dialog, so it is dismissed whichever outcome NotificationManager
     * reports.
     */
    private fun markAllAsRead() {
        LoadingDialog.showDark()
        NotificationManager.markAllAsRead(
            this,
            { LoadingDialog.close() },
            { LoadingDialog.close() }
        )
    }

    @Composable
    override fun Screen(content: @Composable (() -> Unit)?) {
        MNTheme {
            // Box stacks its children, so the badge, composed last, draws above the screen
            // content.
            Box {
                ComposeScreenLambda2(content, this@NotificationFragment, 4)()
                MarkAllAsReadBadge()
            }
        }
    }

    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
        }
    }

    @Composable
    fun BoxScope.MarkAllAsReadBadge() {
        val show = NotificationManager.hasUnreadNotifications
            && viewModel.lazyListState.wasLastScrollUp()

        val offSet = 20.dp
        // The offset is rounded to whole pixels because the slide lambdas return Int; at density
        // 2.0, 20dp gives 40px.
        val offsetPx = offSet
            .toPx()
            .roundToInt()
        // The badge enters from offsetPx above its place and exits offsetPx below. Keying remember
        // on offsetPx keeps the same lambda across recompositions until the pixel value changes.
        val enterTransition = slideInVertically(initialOffsetY = remember(offsetPx) { { _: Int -> -offsetPx } })
        val exitTransition = slideOutVertically(targetOffsetY = remember(offsetPx) { { _: Int -> offsetPx } })

        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = offSet),
            visible = show,
            enter = enterTransition,
            exit = exitTransition,
        ) {
            Box(modifier = Modifier.clickable { markAllAsRead() })
        }
    }

    override val statusBarColor: MNColor get() {
        return MNColor.surfaceColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        eventBus.subscribe()
            .collectOnLifecycle(Lifecycle.State.CREATED) { event ->  }

        User.current().refresh(
            this,
            false,
            { },
            { }
        )
    }

    /**
     * Reading this getter triggers the lazy viewModels delegate.
     */
    override val viewModel: NotificationsFragmentModel get() {
        return viewModelLazy
    }
}
