/*
 * An error value for commands that carries an ErrorCode, an optional HTTP status and an optional
 * originating space id. Static factories build the common cases with localized messages taken from
 * TechDebt.resolveString. fromResponse turns a Retrofit error body into an error by parsing it as
 * ErrorData. If the body is null, cannot be read or does not parse, it falls back to genericError
 * with the caller's default code. Two sentinels stand for absent values: a status of
 * Integer.MIN_VALUE and a space id of -1.
 */
package com.syrino.android.app.network;

import androidx.annotation.StringRes;

import com.google.gson.JsonSyntaxException;
import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.constants.ErrorCode;
import com.syrino.android.data.json.ErrorData;
import com.syrino.android.extensions.IntKt;
import com.syrino.android.presenters.utils.JsonConverter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class CommandError extends Throwable
{
    //region Factories
    public static CommandError deepLinkFailure()
    {
        return deepLinkFailure(TechDebt.resolveString(R.string.cmd_error_failed_deep_link));
    }

    /**
     * Uses the non-video file size limit in the message.
     */
    public static CommandError fileSizeExceeded()
    {
        return fileSizeExceeded(false);
    }
    //endregion

    //region Members
    public static CommandError NONE = new CommandError(ErrorCode.NONE, "");

    /**
     * Integer.MIN_VALUE marks "no HTTP status", so isStatus fails for any real code unless
     * fromResponse or a status constructor sets it.
     */
    private int mStatus = Integer.MIN_VALUE;
    /**
     * -1 means no originating space; see hasOriginatingSpaceId.
     */
    private long mOriginSpaceId = -1;
    private ErrorCode mErrorCode;
    //endregion

    //region Factories
    public static CommandError badApplicationState()
    {
        return new CommandError(ErrorCode.BAD_APPLICATION_STATE, TechDebt.resolveString(R.string.cmd_error_bad_application_state));
    }

    public static CommandError badResponse()
    {
        return new CommandError(ErrorCode.BAD_RESPONSE, TechDebt.resolveString(R.string.cmd_error_generic));
    }

    public static CommandError canceledOperation()
    {
        return new CommandError(ErrorCode.CANCELED_OPERATION, TechDebt.resolveString(R.string.cmd_error_canceled_operation));
    }

    public static CommandError deepLinkFailure(String message)
    {
        return new CommandError(ErrorCode.DEEP_LINK_FAIL, message);
    }

    public static CommandError fileSizeExceeded(boolean isVideo)
    {
        // The human-readable limit is formatted into the message, so the video and file variants
        // differ only in the limit they cite.
        String maximumHuman = isVideo ? AppConfig.getMaximumVideoSizeHuman() : AppConfig.getMaximumFileSizeHuman();
        String message = TechDebt.resolveString(R.string.cmd_error_file_size_exceeded, maximumHuman);

        return new CommandError(ErrorCode.FILE_SIZE_EXCEEDED, message);
    }

    /**
     * Only this path fills in the status and space id from the server. Every failure path returns
     * a message-only error that keeps defaultCode.
     */
    public static CommandError fromResponse(ErrorCode defaultCode, Response response)
    {
        ResponseBody body = response.errorBody();

        if (body == null)
        {
            Timber.e("Error Response Body was NULL!");
            return genericError(defaultCode);
        }

        try
        {
            // An OkHttp body can be consumed only once, so this error body cannot be read again
            // afterwards.
            String json = body.string();
            ErrorData data = JsonConverter.deserializeInto(json, ErrorData.class);

            if (data == null)
            {
                Timber.e("Unable to parse the error response body data!");
                return genericError(defaultCode);
            }

            // The server's status code, error text and space id are combined with the caller's
            // defaultCode.
            return new CommandError(response.code(), defaultCode, data.getError(), data.getSpaceId());
        }
        catch (IOException | JsonSyntaxException e)
        {
            Timber.e("Unable to parse the error response body data: %s", e.getMessage());
            return genericError(defaultCode);
        }
    }

    /**
     * A generic client error carrying the given message.
     */
    public static CommandError genericClientError(String errorMessage)
    {
        return new CommandError(ErrorCode.GENERIC_CLIENT_ERROR, errorMessage);
    }

    public static CommandError genericError()
    {
        return genericError(ErrorCode.GENERIC_CLIENT_ERROR);
    }

    public static CommandError internalOnboardingLaunchWithBadBundle()
    {
        return new CommandError(ErrorCode.UNPURCHASABLE_BUNDLE, TechDebt.resolveString(R.string.error_bad_bundle));
    }

    public static CommandError networkError()
    {
        return new CommandError(ErrorCode.NETWORK_ERROR, TechDebt.resolveString(R.string.cmd_error_network_error));
    }

    public static CommandError retrofitError()
    {
        return new CommandError(ErrorCode.RETROFIT_ERROR, TechDebt.resolveString(R.string.cmd_error_retrofit_error));
    }

    public static CommandError ssoFailure()
    {
        return new CommandError(ErrorCode.SSO_FAIL, TechDebt.resolveString(R.string.cmd_error_failed_sso));
    }
    //endregion

    //region Getters
    public ErrorCode getCode()
    {
        return mErrorCode;
    }

    public long getOriginatingSpaceId()
    {
        return mOriginSpaceId;
    }

    public int getStatus()
    {
        return mStatus;
    }

    /**
     * A space id of 0 counts as present; only negative ids, including the -1 default, count as
     * absent.
     */
    public boolean hasOriginatingSpaceId()
    {
        return getOriginatingSpaceId() > -1;
    }

    /**
     * Checks the stored status against each given value. A status of MIN_VALUE matches only if it
     * is passed explicitly.
     */
    public boolean isAnyOfStatus(int... statuses)
    {
        return IntKt.isEqualAny(getStatus(), statuses);
    }

    public boolean isCode(ErrorCode code)
    {
        return getCode() == code;
    }

    public boolean isOriginatingSpaceCurrentNetwork()
    {
        return Network.current().getId() == getOriginatingSpaceId();
    }

    /**
     * True only for errors built with ErrorCode.NONE, such as the shared NONE instance with its
     * empty message.
     */
    public boolean isPlaceholder()
    {
        return isCode(ErrorCode.NONE);
    }

    public boolean isStatus(int status)
    {
        return getStatus() == status;
    }
    //endregion

    //region Creation
    /**
     * Builds a new command error.
     * {@link #CommandError(ErrorCode, int)} delegates here. Take notice.
     */
    public CommandError(ErrorCode errorCode, String message)
    {
        super(message);
        mErrorCode = errorCode;
    }

    /**
     * The constructors chain from four arguments to three to two. The status and space id are
     * assigned after the chain returns, so the base Throwable already holds the message.
     */
    public CommandError(int status, ErrorCode errorCode, String message, long originatingSpaceId)
    {
        this(status, errorCode, message);
        this.mOriginSpaceId = originatingSpaceId;
    }

    public CommandError(int status, ErrorCode errorCode, String message)
    {
        this(errorCode, message);
        this.mStatus = status;
    }

    /**
     * Looks up the string resource at construction time and passes the text to the two-argument
     * constructor.
     */
    public CommandError(ErrorCode errorCode, @StringRes int stringId)
    {
        this(errorCode, TechDebt.resolveString(stringId));
    }

    public static CommandError genericError(ErrorCode errorCode)
    {
        return new CommandError(errorCode, TechDebt.resolveString(R.string.cmd_error_generic));
    }
    //endregion
}
