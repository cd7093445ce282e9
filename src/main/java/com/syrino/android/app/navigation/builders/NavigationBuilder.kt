package com.syrino.android.app.navigation.builders

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Self-typed parameter so the shared with* setters return the concrete builder type and chains
 * keep subclass methods available.
 */
abstract class NavigationBuilder<T : NavigationBuilder<T>>
{
    protected var showSpinner: Boolean = false
    protected var successHandler: MNAction? = null
    protected var errorHandler: MNConsumer<CommandError>? = null

    abstract fun loadDependenciesAndLaunch()

    /**
     * Launch the navigation procedure.
     */
    fun go()
    {
        // The spinner opens before loading starts, and only onSuccess or onFailure close it, so
        // every path of loadDependenciesAndLaunch must end in one of them or the spinner stays up.
        if (showSpinner) LoadingDialog.showDark()
        loadDependenciesAndLaunch()
    }

    fun onFailure(error: CommandError)
    {
        // A custom error handler replaces the default error dialog entirely; the two never both
        // run.
        errorHandler?.let { it.accept(error) } ?: DialogUtil.showError(error)
        if (showSpinner) LoadingDialog.close()
    }

    fun onSuccess()
    {
        // The success handler runs before the spinner closes, so work it starts happens while the
        // spinner is still showing.
        successHandler?.run()
        if (showSpinner) LoadingDialog.close()
    }

    /**
     * Add a spinner which will display on long running load operations
     */
    fun withSpinner(showSpinner: Boolean): T
    {
        this.showSpinner = showSpinner
        // Unchecked cast that holds only while each subclass passes itself as T.
        return this as T
    }

    /**
     * Add a function that will run if the navigation succeeds
     */
    fun withSuccessHandler(onSuccess: MNAction): T
    {
        this.successHandler = onSuccess
        return this as T
    }

    /**
     * Add a function that will run instead of the default error handling.
     *
     * See [DialogUtil.showError]. If this function is called, `onError` instead will be invoked.
     */
    fun withErrorHandler(onError: MNConsumer<CommandError>): T
    {
        this.errorHandler = onError
        return this as T
    }

    /**
     * In cases where displaying an error may not be appropriate, the error can be logged
     * to allow for future debugging if raised
     */
    fun withLoggingErrorHandler(): T
        = withErrorHandler(MNConsumer<CommandError> { error -> Timber.w("Navigation failed: %s", error) })
}
