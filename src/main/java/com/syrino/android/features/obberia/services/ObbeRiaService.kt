package com.syrino.android.features.obberia.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Rewrites a text with the chosen kind of enhancement.
 */
interface ObbeRiaService {
    suspend fun enhanceText(text: String, typeId: Int): SimpleResult<String, CommandError>
}
