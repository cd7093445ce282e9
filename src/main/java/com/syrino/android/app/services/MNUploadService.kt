package com.syrino.android.app.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData

/**
 * A service that uploads a file: the bound client hands it the callbacks for the uploaded asset,
 * the progress (percent), the running command (to cancel it) and the error.
 */
abstract class MNUploadService : MNService()
{
    private var successHandler: MNConsumer<AssetData> = MNConsumer { }
    private var progressUpdateHandler: MNConsumer<Int> = MNConsumer { }
    private var commandSetHandler: MNConsumer<Command<*>> = MNConsumer { }
    private var errorHandler: MNConsumer<CommandError> = MNConsumer { }

    val onSuccessHandler: MNConsumer<AssetData>
        get() = successHandler
    val onProgressUpdateHandler: MNConsumer<Int>
        get() = progressUpdateHandler
    val onCommandSetHandler: MNConsumer<Command<*>>
        get() = commandSetHandler
    val onErrorHandler: MNConsumer<CommandError>
        get() = errorHandler

    fun setOnSuccessHandler(handler: MNConsumer<AssetData>) { successHandler = handler }
    fun setOnProgressUpdateHandler(handler: MNConsumer<Int>) { progressUpdateHandler = handler }
    fun setOnCommandSetHandler(handler: MNConsumer<Command<*>>) { commandSetHandler = handler }
    fun setOnErrorHandler(handler: MNConsumer<CommandError>) { errorHandler = handler }

    /** Stops the running upload [commandRequest]. */
    open fun cancelRequest(commandRequest: Command<*>)
    {
        commandRequest.cancel()
    }
}
