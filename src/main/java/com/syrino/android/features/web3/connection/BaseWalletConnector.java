package com.syrino.android.features.web3.connection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.web3.connection.model.SiweMessage;

/**
 * A connection to a wallet app that can sign messages. The connector keeps the sign-in message
 * being worked on ({@link #getMessage()}), the address that signs it ({@link #getSigner()}) and
 * the message prepared for that signer ({@link #getPreparedMessage()}).
 */
public abstract class BaseWalletConnector
{
    @NonNull private String signer = "";
    @NonNull private SiweMessage message = new SiweMessage();
    @Nullable private SiweMessage preparedMessage = null;

    @NonNull public String getSigner() { return signer; }

    public void setSigner(@NonNull String signer) { this.signer = signer; }

    @NonNull public SiweMessage getMessage() { return message; }

    public void setMessage(@NonNull SiweMessage message) { this.message = message; }

    @Nullable public SiweMessage getPreparedMessage() { return preparedMessage; }

    public void setPreparedMessage(@Nullable SiweMessage preparedMessage) { this.preparedMessage = preparedMessage; }

    /** The message as [signer] signs it. */
    @NonNull
    public SiweMessage createMessage(@NonNull String signer, @NonNull SiweMessage message)
    {
        return message.withAddress(signer);
    }

    /** Whether a wallet is connected and can be asked to sign. */
    public abstract boolean isConnected();

    /**
     * Asks the wallet to sign [message] with [address] ("personal_sign"); the signature goes to
     * onSuccess, a refusal or failure to onError.
     */
    public abstract void personalSign(
        @NonNull String address,
        @NonNull String message,
        @NonNull MNConsumer<? super String> onSuccess,
        @NonNull MNConsumer<? super CommandError> onError
    );

    /** Ends the connection to the wallet. */
    public abstract void disconnect();
}
