/*
 * Serializable so setup fragments can carry the token, URI and secret in argument bundles.
 */
package com.syrino.android.features.mfa.data

import java.io.Serializable

data class MFASetupPayload(val userToken: String,
                           val uri: String,
                           val secret: String) : Serializable
