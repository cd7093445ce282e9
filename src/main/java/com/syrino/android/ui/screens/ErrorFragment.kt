@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.clicks.ViewClickDispatcher
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.databinding.FragmentErrorBinding
import com.syrino.android.extensions.gone
import com.syrino.android.ui.fragments.MBFragment

/**
 * A full screen error with a message and one action that resolves it: close the error, relaunch
 * the app, or open the store to upgrade (see ViewClickDispatcher kind 23).
 */
class ErrorFragment : MBFragment()
{
    enum class ResolutionAction
    {
        NONE,
        RELAUNCH,
        FORCE_UPGRADE,
    }

    companion object
    {
        private const val ARGUMENT_MESSAGE = "message"
        private const val ARGUMENT_RESOLUTION = "resolution"

        @JvmStatic
        fun create(message: MNString, resolution: ResolutionAction): ErrorFragment = ErrorFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARGUMENT_MESSAGE, message)
                putSerializable(ARGUMENT_RESOLUTION, resolution)
            }
        }
    }

    lateinit var binding: FragmentErrorBinding
        private set

    val message: MNString
        get() = getArgumentSafe(ARGUMENT_MESSAGE, MNString.EMPTY)

    /** The resolution, wrapped so callers read it as resolution.value. */
    val resolution: Lazy<ResolutionAction> = lazy { getArgumentSafe(ARGUMENT_RESOLUTION, ResolutionAction.NONE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = FragmentErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        binding.messageText.text = message.get(viewContext)
        binding.spinner.gone()
        binding.actionButton.setOnClickListener(ViewClickDispatcher(this, 23))
    }

    /** Closes the error screen. */
    fun dismissError()
    {
        FragmentNavigator.handleBackPressed()
    }

    /** Called back after a relaunch attempt: the action can be used again. */
    fun handleResult()
    {
        if (!isAdded) return
        binding.spinner.gone()
        binding.actionButton.isClickable = true
    }
}
