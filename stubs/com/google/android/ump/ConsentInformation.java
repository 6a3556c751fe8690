// Stand-in for the User Messaging Platform consent SDK, which no registry here serves: only the members this app calls.
package com.google.android.ump;

import android.app.Activity;

/**
 * Consent is never required here: once the information is updated, ads may be requested.
 */
public class ConsentInformation
{
    public enum PrivacyOptionsRequirementStatus
    {
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener
    {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener
    {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private boolean updated;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener)
    {
        updated = true;
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds()
    {
        return updated;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus()
    {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }
}
