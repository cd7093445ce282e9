/*
 * Routes one incoming value to a wrapped consumer, and the caseIndex fixed at construction picks
 * how that value is cast, logged and reshaped on the way. acceptThrows is the only entry point.
 * Each branch casts input to the type its case expects and may log. It then hands callback the
 * value itself, a list built from it, or a value derived from it. Because the index never changes,
 * one instance always applies the same branch.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.LegacyButtonModel
import callbacks.BusyModelAction

import java.io.Serializable

import timber.log.Timber

/**
 * Forwards results and errors to [callback]; [caseIndex] selects which handling applies.
 */
class CallbackDispatcher(
    val caseIndex: Int,
    val callback: MNConsumer<Any?>?
) : MNConsumer<Any?>, Serializable {
    /**
     * If input is the wrong type for the chosen case, the cast throws ClassCastException. Branches
     * that use callback!! also need a non-null callback.
     */
    override fun acceptThrows(input: Any?) {
        when (caseIndex) {
            0 -> {
                // An empty optional or a file that is not an image is dropped, and callback is
                // never called.
                val file = (input as MNOptional<*>).value as LocalFileInfo?
                if (file != null && file.isImage) {
                    MNCallback.safeInvoke(callback, file)
                }
            }
            1 -> {
                // Unlike case 0, any non-null file is passed on, whatever its kind.
                val file = (input as MNOptional<*>).value as LocalFileInfo?
                if (file != null && callback != null) {
                    callback.accept(file)
                }
            }
            2 -> MNCallback.safeInvoke(callback, input as CommandError)
            3 -> {
                val data = input as AssetData
                Timber.d("Asset URL Upload Success!")
                MNCallback.safeInvoke(callback, data)
            }
            4 -> {
                Timber.w("Asset URL Failure: %s", (input as CommandError).message)
                MNCallback.safeInvoke(callback, input as CommandError)
            }
            5 -> {
                val data = input as AssetData
                Timber.d("Base64 Image Upload Success!")
                MNCallback.safeInvoke(callback, data)
            }
            6 -> {
                Timber.w("Base64 Image Upload Failure: %s", (input as CommandError).message)
                MNCallback.safeInvoke(callback, input as CommandError)
            }
            7 -> {
                val listData = input as ListData<*>
                // callback receives a List copied from items rather than the ListData itself,
                // unlike case 17.
                val hashtags = listData.items.toList()
                callback!!.accept(hashtags)
            }
            // The log call runs first, and also then passes the same error to callback.
            8 -> Timber.d("Failed to query for hashtags: " + (input as CommandError).message)
                .also { callback!!.accept(input as CommandError) }
            9 -> {
                val hashtagData = input as ListData<*>
                val entities = hashtagData.items.toList()
                callback!!.accept(entities)
            }
            10 -> Timber.d("Failed to query for hashtags: " + (input as CommandError).message)
                .also { callback!!.accept(input as CommandError) }
            11 -> {
                val error = input as CommandError
                Timber.w("Failed fetching upcoming events!")
                if (callback != null) {
                    callback.accept(error)
                }
            }
            12 -> {
                val threadError = input as CommandError
                Timber.e("Could not fetch existing member conversation: " + threadError.message)
                // The error itself is not passed on; callback only receives false.
                MNCallback.safeInvoke(callback, false)
            }
            13 -> Timber.e("Failed to fetch the space: %s", (input as CommandError).message)
                .also { callback!!.accept(input as CommandError) }
            14 -> callback!!.accept(input as ButtonModel)
            15 -> {
                (input as LegacyButtonModel).markBusy()
                callback!!.accept(BusyModelAction(input, 2))
            }
            16 -> MNCallback.safeInvoke(callback, input as CommandError)
            17 -> callback!!.accept(input as ListData<*>)
            18 -> callback!!.accept(input as CommandError)
            // These nine indices share one branch that passes the error on unchanged.
            19, 20, 21, 22, 23, 24, 25, 26, 27 -> callback!!.accept(input as CommandError)
            28 -> MNCallback.safeInvoke(callback, input as CommandError)
            else -> {
                // Every index outside 0 to 28, including negative ones, lands here. The deep link
                // state is reset to READY before callback runs, and the error reaches callback
                // wrapped in a DeepLinkResult rather than raw.
                Timber.e("Deep Link Endpoint Failed: " + (input as CommandError).message)
                DeepLinkManager.setState(DeepLinkState.READY)
                MNCallback.safeInvoke(callback, DeepLinkResult.endpointError(input as CommandError))
            }
        }
    }
}
