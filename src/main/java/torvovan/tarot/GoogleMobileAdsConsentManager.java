package torvovan.tarot;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Shared instance that runs the consent flow before ads are requested.
 */
public class GoogleMobileAdsConsentManager
{
    private static GoogleMobileAdsConsentManager instance;

    private final ConsentInformation consentInformation;

    /**
     * Called once when the consent flow ends, with its error or null.
     */
    public interface OnConsentGatheringCompleteListener
    {
        void consentGatheringComplete(FormError error);
    }

    private GoogleMobileAdsConsentManager(Context context)
    {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleMobileAdsConsentManager(context);
        }

        return instance;
    }

    public boolean canRequestAds()
    {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired()
    {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Updates the consent information, then loads and shows the consent form if one is required.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener)
    {
        consentInformation.requestConsentInfoUpdate(
                activity,
                new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
