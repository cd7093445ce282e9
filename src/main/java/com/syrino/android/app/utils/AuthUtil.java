package com.syrino.android.app.utils;

import MessageFormatter.StringFormatter;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.presenters.utils.Log;

import timber.log.Timber;

public class AuthUtil
{
    /**
     * Creates a basic auth header string for Basic authentication.
     *
     * @param token The Basic token.
     * @return A formatted auth header string with the format: <br>
     *  "<code>Basic $tokenValue</code>"
     */
    public static String formatBasic(String token)
    {
        return StringFormatter.concat("Basic ", token);
    }

    /**
     * Creates a basic auth header string for Bearer authentication.
     *
     * @param token The Bearer token.
     * @return A formatted auth header string with the format: <br>
     *  "<code>Bearer $tokenValue</code>"
     */
    public static String formatBearer(String token)
    {
        return StringFormatter.concat("Bearer ", token);
    }

    /**
     * Retrieves the relevant active authentication, with any fallback necessary if not present.
     * If the intermediate network is present, then the app authentication is given.
     * Otherwise the user authentication of the current network is given.
     *
     * @return String value of active auth.
     * @see {@link #getAppAuth()} and {@link #getUserAuth()}
     */
    public static String getActiveAuthWithFallback()
    {
        // While an intermediate network exists the app token wins, even if a user token is stored.
        return AppSession.hasIntermediateNetwork() ? getAppAuth() : getUserAuth();
    }

    /**
     * Retrieves the Bearer authentication of the app.
     *
     * @return String value of app Bearer auth.
     */
    public static String getAppAuth()
    {
        // A missing app token is only logged; a Bearer header is still built from whatever
        // getAppToken returns.
        if (!AppConfig.hasAppToken()) Timber.e("App Token is Missing!\nStack Trace:\n%s", DebugHelper.getStackTrace());

        return formatBearer(AppConfig.getAppToken());
    }

    /**
     * Retrieves the initial Basic authentication.
     *
     * @return String value of initial Basic auth.
     */
    public static String getInitialAuth()
    {
        return formatBasic(AppConfig.getBasicToken());
    }

    /**
     * Retrieves the current network's user Bearer authentication.
     *
     * @return String value of auth Bearer auth.
     */
    public static String getUserAuth()
    {
        return getUserAuth(Network.current().getId());
    }

    public static String getUserAuthWithFallback()
    {
        return getUserAuthWithFallback(Network.current().getId());
    }

    /**
     * Retrieves a network session's user Bearer authentication.
     *
     * @param networkId The network's id.
     * @return String value of respective network's Bearer auth.
     */
    public static String getUserAuth(long networkId)
    {
        // A missing or blank token is logged locally and reported to the server, but the header is
        // still returned rather than failing.
        if (!AppSession.hasUserToken(networkId))
        {
            String errorMessage = "User Token missing or blank for network: " + networkId + "\nStack Trace:\n" + DebugHelper.getStackTrace();
            
            Timber.e(errorMessage);
            Log.toServer(Log.Label.USER_TOKEN, errorMessage);
        }

        return formatBearer(AppSession.getUserToken(networkId));
    }

    public static String getUserAuthWithFallback(long networkId)
    {
        // Falls back to the app token without logging when the network has no user token, unlike
        // getUserAuth which reports the gap.
        return AppSession.hasUserToken(networkId) ? getUserAuth(networkId) : getAppAuth();
    }
}
