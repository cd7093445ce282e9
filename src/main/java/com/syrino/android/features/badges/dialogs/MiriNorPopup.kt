/*
 * Shows a badge popup for one segment as a Compose dialog. create stores the segment id in the
 * fragment arguments, and Content passes it back to the view model's init. Content then renders
 * MiriNorPopupLayout from the view model's collected state inside an MNUserScope. When loading
 * ends with the badge not found, the popup dismisses itself and shows a generic loading-error
 * toast.
 */
package com.syrino.android.features.badges.dialogs

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.R
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.badges.viewmodels.MiriNorPopupFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.compose.BaseComposePopup
import java.io.Serializable

class MiriNorPopup : BaseComposePopup<MiriNorPopupFragmentModel>() {
    companion object {

        @JvmStatic
        fun create(segmentId: Long): MiriNorPopup {
            val popup = MiriNorPopup()
            val arguments = popup.arguments ?: Bundle()
            val extras = LinkedHashMap<String, Any>()
            extras["segment_id"] = segmentId
            for ((key, value) in extras) {
                // Each value is cast to Serializable; the Long put in above is boxed to
                // java.lang.Long, which is Serializable.
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }

    override val viewModel: MiriNorPopupFragmentModel by viewModels {
        viewModelFactory { initializer { MiriNorPopupFragmentModel() } }
    }

    private val segmentId: Long?
        get() = arguments?.getLong("segment_id")

    @Composable
    override fun Content() {
        val state by viewModel.miriNorPopupModel.collectAsState()
        // The layout is left out only while the state is both loading and marked badge-not-found;
        // every other combination composes it.
        if (!state.isLoading || !state.badgeNotFound) {
            MNUserScope {
                MiriNorPopupLayout(this, state, rememberCoroutineScope())
            }
        }

        // Keyed on segmentId, so init runs on first composition and again only if the id changes.
        LaunchedEffect(key1 = segmentId) {
            viewModel.init(segmentId)
        }

        // The effect reruns each time badgeNotFound flips, but it acts only once loading has
        // finished.
        LaunchedEffect(key1 = state.badgeNotFound) {
            if (state.isLoading.not() && state.badgeNotFound) {
                dismiss()
                ToastUtil.showDefault(R.string.generic_error_loading)
            }
        }
    }
}
