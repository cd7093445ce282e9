package com.syrino.android.features.web3.connection.model

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.presenters.utils.JsonConverter
import java.io.Serializable

/**
 * A "Sign-In with Ethereum" message (EIP-4361): the text a wallet signs to prove it owns
 * [address]. [toMessage] gives the text in the standard layout; [toJsonString] the form sent to
 * the server together with the signature.
 */
data class SiweMessage(
    @SerializedName("domain") val domain: String = "",
    @SerializedName("address") val address: String = "",
    @SerializedName("statement") val statement: String = "",
    @SerializedName("uri") val uri: String = "",
    @SerializedName("version") val version: String = "1",
    @SerializedName("chain_id") val chainId: Int = 1,
    @SerializedName("nonce") val nonce: String = "",
    @SerializedName("issued_at") val issuedAt: String = "",
    @SerializedName("expiration_time") val expirationTime: String? = null,
) : Serializable {

    /** The same message for another signer. */
    fun withAddress(address: String): SiweMessage = copy(address = address)

    fun toMessage(): MNString = MNString.fromString(toText())

    fun toText(): String = buildString {
        append(domain).append(" wants you to sign in with your Ethereum account:\n")
        append(address).append("\n\n")
        if (statement.isNotBlank()) append(statement).append("\n\n")
        append("URI: ").append(uri).append('\n')
        append("Version: ").append(version).append('\n')
        append("Chain ID: ").append(chainId).append('\n')
        append("Nonce: ").append(nonce).append('\n')
        append("Issued At: ").append(issuedAt)
        expirationTime?.takeIf { it.isNotBlank() }?.let { append("\nExpiration Time: ").append(it) }
    }

    fun toJsonString(): String = JsonConverter.serializeSiweMessage(this)
}
