/*
 * Collects the onboarding inputs in one mutable object. Its fields start as empty strings, false,
 * null or freshly built data objects, so callers test presence with the has- methods rather than
 * with null checks. The token setters turn null into an empty string, while email, password, names
 * and network name are stored as given. clear puts every field back to its starting value, and the
 * separate clear- helpers reset single pieces.
 */
package com.syrino.android.features.onboarding.external.data;

import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.PlanData;
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen;
import com.syrino.android.features.web3.models.json.Wallet;

/**
 * What the user enters or brings along during external onboarding: email and password or an
 * external (social / SSO) token, name and avatar, the invite being followed, and the bundle, plan
 * and wallet chosen. Cleared when onboarding ends.
 */
public class ExternalUserCredentials
{
    private String email = "";
    private String password = "";
    private String firstName = "";
    private String lastName = "";
    private String externalToken = "";
    private String googleCredential = "";
    private String facebookCredential = "";
    private String mobileUserAccessToken = "";
    private String networkName = "";
    private String inviteToken = "";
    private String referralToken = "";
    @Nullable private String invitedUserRole;
    private boolean skipNetworkPayment = false;
    private boolean directJoin = false;
    private boolean switchingBundles = false;
    @Nullable private Bitmap avatarBitmap;
    private BundleData bundle = new BundleData();
    private PlanData plan = new PlanData();
    @Nullable private String bundleInviteToken;
    private Wallet selectedWallet = new Wallet();
    private ExternalOnboardingScreen startingScreen = ExternalOnboardingScreen.NONE;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    /**
     * Presence means a non-empty string, so a whitespace-only email counts as present.
     */
    public boolean hasEmail() { return !email.isEmpty(); }
    public void clearEmail() { email = ""; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    /** Sign-in passes the same text as the password and its confirmation; the password is kept. */
    public void setPassword(String password, String confirmation) { this.password = password; }
    /**
     * Like hasEmail, this is a plain emptiness test, so a whitespace-only password counts as
     * present.
     */
    public boolean hasPassword() { return !password.isEmpty(); }
    public void clearPassword() { password = ""; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getExternalToken() { return externalToken; }
    /**
     * A null token is stored as an empty string, so the isEmpty checks in hasExternalCredentials
     * still work after a null is passed.
     */
    public void setExternalToken(String token) { externalToken = token == null ? "" : token; }

    public String getGoogleCredential() { return googleCredential; }
    public void setGoogleCredential(String credential) { googleCredential = credential == null ? "" : credential; }

    public String getFacebookCredential() { return facebookCredential; }
    public void setFacebookCredential(String credential) { facebookCredential = credential == null ? "" : credential; }

    /** True when a social or SSO token stands in for email and password. */
    public boolean hasExternalCredentials()
    {
        // Any one of the three tokens is enough. For example, an empty external token with a
        // non-empty Google credential returns true.
        return !externalToken.isEmpty() || !googleCredential.isEmpty() || !facebookCredential.isEmpty();
    }

    /**
     * Resets all three tokens together, so hasExternalCredentials is false afterwards; email and
     * password are untouched.
     */
    public void clearExternalCredentials()
    {
        externalToken = "";
        googleCredential = "";
        facebookCredential = "";
    }

    public String getMobileUserAccessToken() { return mobileUserAccessToken; }
    /**
     * Null becomes an empty string here too, so hasMobileUserAccessToken reads false after a null.
     */
    public void setMobileUserAccessToken(String token) { mobileUserAccessToken = token == null ? "" : token; }
    public boolean hasMobileUserAccessToken() { return !mobileUserAccessToken.isEmpty(); }
    public void clearMobileUserAccessToken() { mobileUserAccessToken = ""; }

    public String getNetworkName() { return networkName; }
    public void setNetworkName(String name) { networkName = name; }

    public String getInviteToken() { return inviteToken; }
    public void setInviteToken(String token) { inviteToken = token == null ? "" : token; }

    public String getReferralToken() { return referralToken; }
    /**
     * Null becomes an empty string, so hasReferralToken below reads false after a null.
     */
    public void setReferralToken(String token) { referralToken = token == null ? "" : token; }
    public boolean hasReferralToken() { return !referralToken.isEmpty(); }

    @Nullable public String getInvitedUserRole() { return invitedUserRole; }
    public void setInvitedUserRole(@Nullable String role) { invitedUserRole = role; }

    /** True when the invite being followed makes the user a host or moderator. */
    public boolean isInvitedUserHostOrModerator()
    {
        // The match is exact and case-sensitive, so null, "Host" or any other role gives false.
        // Calling equals on the literal lets a null role return false instead of throwing.
        return "host".equals(invitedUserRole) || "moderator".equals(invitedUserRole);
    }

    public boolean getSkipNetworkPayment() { return skipNetworkPayment; }
    public void setSkipNetworkPayment(boolean skip) { skipNetworkPayment = skip; }

    public boolean isDirectJoin() { return directJoin; }
    /**
     * Reads the same field as isDirectJoin; the two accessors always agree.
     */
    public boolean getDirectJoin() { return directJoin; }
    public void setDirectJoin(boolean directJoin) { this.directJoin = directJoin; }

    public boolean isSwitchingBundles() { return switchingBundles; }
    public void setSwitchingBundles(boolean switching) { switchingBundles = switching; }

    @Nullable public Bitmap getAvatarBitmap() { return avatarBitmap; }
    public void setAvatarBitmap(@Nullable Bitmap bitmap) { avatarBitmap = bitmap; }
    /**
     * Presence means only a non-null reference; the bitmap itself is not inspected.
     */
    public boolean hasAvatarBitmap() { return avatarBitmap != null; }

    public BundleData getBundle() { return bundle; }
    public PlanData getPlan() { return plan; }
    @Nullable public String getBundleInviteToken() { return bundleInviteToken; }

    /**
     * Selection is judged by the bundle's own isEmpty, not by a separate flag.
     */
    public boolean isBundleSelected() { return !bundle.isEmpty(); }

    public void setBundlePlanAndInviteToken(BundleData bundle, PlanData plan)
    {
        // The two-argument form passes null, which drops any invite token kept from an earlier
        // bundle.
        setBundlePlanAndInviteToken(bundle, plan, null);
    }

    public void setBundlePlanAndInviteToken(BundleData bundle, PlanData plan, @Nullable String bundleInviteToken)
    {
        // Bundle, plan and invite token are replaced together, so an earlier token never stays
        // paired with a newly chosen bundle.
        this.bundle = bundle;
        this.plan = plan;
        this.bundleInviteToken = bundleInviteToken;
    }

    public Wallet getSelectedWallet() { return selectedWallet; }
    public void setSelectedWallet(Wallet wallet) { selectedWallet = wallet; }
    /**
     * Resets to a fresh Wallet rather than null, so getSelectedWallet keeps returning an object.
     */
    public void clearSelectedWallet() { selectedWallet = new Wallet(); }

    public ExternalOnboardingScreen getStartingScreen() { return startingScreen; }
    public void setStartingScreen(ExternalOnboardingScreen screen) { startingScreen = screen; }

    /**
     * Resets every field to its declared starting value. Bundle, plan and wallet get new
     * instances, so objects handed out before clear are no longer the ones this object holds.
     */
    public void clear()
    {
        email = "";
        password = "";
        firstName = "";
        lastName = "";
        // Reuses clearExternalCredentials so the three tokens are reset the same way as elsewhere.
        clearExternalCredentials();
        mobileUserAccessToken = "";
        networkName = "";
        inviteToken = "";
        referralToken = "";
        invitedUserRole = null;
        skipNetworkPayment = false;
        directJoin = false;
        switchingBundles = false;
        // Only the reference is dropped; the bitmap is not recycled here.
        avatarBitmap = null;
        bundle = new BundleData();
        plan = new PlanData();
        bundleInviteToken = null;
        selectedWallet = new Wallet();
        startingScreen = ExternalOnboardingScreen.NONE;
    }
}
