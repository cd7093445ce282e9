package com.syrino.android.data.models

import com.syrino.android.data.json.body.TrackingModuleBody
import org.json.JSONObject

/**
 * The marketing (UTM) parameters of the link that brought the user into the app, kept for the
 * session so sign-ups can be credited to it.
 */
class MarketingInfo private constructor()
{
    var trackingModule: TrackingModuleBody = TrackingModuleBody()
        private set

    /**
     * Takes the parameters from a Branch link's data: the utm_* keys when present, else Branch's
     * own channel, feature and campaign keys. A link without any keeps the earlier parameters.
     */
    fun handleBranchIOParams(params: JSONObject)
    {
        val source = params.optString("utm_source").ifBlank { params.optString("~channel") }
        val medium = params.optString("utm_medium").ifBlank { params.optString("~feature") }
        val campaign = params.optString("utm_campaign").ifBlank { params.optString("~campaign") }
        val term = params.optString("utm_term")
        val content = params.optString("utm_content")

        if (listOf(source, medium, campaign, term, content).any { it.isNotBlank() })
        {
            trackingModule = TrackingModuleBody(source, medium, campaign, term, content)
        }
    }

    companion object
    {
        private val instance = MarketingInfo()

        @JvmStatic
        fun getInstance(): MarketingInfo = instance
    }
}
