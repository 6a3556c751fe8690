// Stand-in for the User Messaging Platform consent SDK, which no registry here serves: only the members this app calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform
{
    private static ConsentInformation consentInformation;

    public static ConsentInformation getConsentInformation(Context context)
    {
        if (consentInformation == null)
        {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    /**
     * No form is ever required, so the listener is told at once that the flow has ended.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener)
    {
        listener.onConsentFormDismissed(null);
    }
}
