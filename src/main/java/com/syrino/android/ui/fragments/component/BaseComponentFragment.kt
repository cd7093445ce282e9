package com.syrino.android.ui.fragments.component

import com.syrino.android.ui.components.todo.base.ContainerHost
import com.syrino.android.ui.fragments.MBFragment
import kotlin.properties.ReadOnlyProperty

/**
 * A fragment built from components that a ContainerHost (a container dialog) can push, pop and
 * dismiss. The host is attached when the host shows the fragment.
 */
abstract class BaseComponentFragment : MBFragment()
{
    lateinit var mHost: ContainerHost
        private set

    /** The host this fragment is shown in; only valid after attachContainerHost. */
    val containerHost: ContainerHost
        @JvmName("containerHost")
        get() = mHost

    fun getContainerHost(): ContainerHost = mHost

    fun hasContainerHost(): Boolean = this::mHost.isInitialized

    fun attachContainerHost(host: ContainerHost)
    {
        mHost = host
    }

    private var attachedHostDialog: com.syrino.android.ui.dialogs.MBDialog? = null

    /** The dialog that shows this fragment (set when the dialog pushes it); null outside a dialog. */
    fun getAttachedHostDialog(): com.syrino.android.ui.dialogs.MBDialog? = attachedHostDialog

    fun attachHostDialog(dialog: com.syrino.android.ui.dialogs.MBDialog)
    {
        attachedHostDialog = dialog
    }

    /** Dismisses the host when there is one, otherwise leaves the fragment's back stack entry. */
    open fun dismiss()
    {
        if (hasContainerHost())
        {
            mHost.dismissHost()
        }
        else if (isAdded)
        {
            parentFragmentManager.popBackStack()
        }
    }

    /** Reads an argument by key, falling back to the default when it is absent or of another type. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    protected fun <T> asTypedArgument(key: String, defaultValue: T): ReadOnlyProperty<Any?, T> =
        ReadOnlyProperty { _, _ -> (arguments?.get(key) as? T) ?: defaultValue }

    /** Reads a list argument by key; an absent list reads as empty. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    protected fun <T> asTypedListArgument(key: String): ReadOnlyProperty<Any?, List<T>> =
        ReadOnlyProperty { _, _ -> (arguments?.get(key) as? List<T>) ?: emptyList() }
}
