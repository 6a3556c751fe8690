/*
 * Gathers ad consent, initializes the Mobile Ads SDK at most once, and keeps at most one loaded
 * interstitial in mInterstitialAd. Initialisation stores the activity and context and starts
 * consent gathering. Whenever the consent manager reports that ads may be requested, either at
 * once or in the consent callback, SDK initialization runs and its completion loads an
 * interstitial. AfficherInterstitiel shows the stored ad, or starts a load when none is ready.
 * Dismissal clears the ad and loads the next one. A failed show or load only clears it.
 */
package torvovan.tarot;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared instance built on the first getInstance call. Initialisation must run before
 * AfficherInterstitiel or ChargerInterstitiel, because both use the activity and consent manager
 * set there.
 */
public class Publicite
{
    /**
     * Created lazily by getInstance and shared by every caller, so the stored activity is whatever
     * the last Initialisation call passed.
     */
    static Publicite publicite;

    private Context context;
    private Activity activity;

    //////// Consentement ////////
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;



    //////////// Welcome ///////////
    private final String AD_UNIT_ID_INTERSTITIEL = "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN";
    private InterstitialAd mInterstitialAd;


    /**
     * Both the consent callback and the direct check in Initialisation can request SDK
     * initialization. This flag lets only the first request proceed.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    public static Publicite getInstance()
    {
        if (publicite == null)
        {
            publicite = new Publicite();
        }

        return publicite;
    }

    public void Initialisation(Activity act, Context cont)
    {
        activity = act;
        context = cont;


        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(context);
        // The callback runs after consent gathering finishes, whether or not consentError is set,
        // and it decides again from canRequestAds.
        googleMobileAdsConsentManager.gatherConsent(
                act,
                consentError ->
                {
                    // Consentement a acquis.
                    if (googleMobileAdsConsentManager.canRequestAds())
                    {
                        initializeMobileAdsSdk(true);
                    }

                    // Si pub personnalisé.
                    if (googleMobileAdsConsentManager.isPrivacyOptionsRequired())
                    {
                        // Ajout un menu option.
                        act.invalidateOptionsMenu();
                    }
                });


        // Pub déjà charger dans l'application.
        if (googleMobileAdsConsentManager.canRequestAds())
        {
            // This covers consent already obtained earlier, so loading can begin without waiting
            // for the gathering callback. The flag prevents a second initialization if both paths
            // fire.
            initializeMobileAdsSdk(false);
        }


    }

    private void initializeMobileAdsSdk(boolean avecConsentement)
    {
        // getAndSet returns the previous value. The first call sees false, stores true and
        // continues, and any later call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true))
        {
            return;
        }


        MobileAds.initialize(this.activity, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                // The first interstitial is requested only after the SDK reports initialization
                // complete.
                ChargerInterstitiel();
            }
        });

    }

    public void AfficherInterstitiel()
    {
        // The work is posted to the UI thread, so callers may call this from any thread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("coco1", "AfficherInterstitiel");
                // Null means no ad has loaded yet, the last load or show failed, or the ad was
                // already dismissed.
                if (mInterstitialAd != null)
                {
                    Log.d("coco1", "showintersitiel");
                    mInterstitialAd.show(activity);
                }
                else
                {
                    Log.d("coco1", "chargerintersitiel");
                    // In this case nothing is shown on this call. A successful load only makes an
                    // ad available for a later call.
                    if (googleMobileAdsConsentManager.canRequestAds())
                    {
                        ChargerInterstitiel();
                    }
                }
            }
        });
    }

    public void ChargerInterstitiel()
    {
        // Request an ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous. Its result reaches mInterstitialAd only through the callback
        // below.
        InterstitialAd.load(
                activity,
                AD_UNIT_ID_INTERSTITIEL,
                adRequest,
                new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd)
                    {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback()
                                {
                                    @Override
                                    public void onAdDismissedFullScreenContent()
                                    {

                                        // Clearing the field stops a consumed ad from being shown
                                        // again, and it is replaced by preloading the next one.
                                        mInterstitialAd = null;
                                        ChargerInterstitiel();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError)
                                    {

                                        // This path does not reload. The next AfficherInterstitiel
                                        // call starts a new load if consent allows.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent()
                                    {
                                    }

                                    @Override
                                    public void onAdImpression()
                                    {
                                    }

                                    @Override
                                    public void onAdClicked()
                                    {
                                    }

                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        // No retry happens here. Until AfficherInterstitiel requests another load,
                        // no ad is available.
                        mInterstitialAd = null;
                    }
                });

    }
}
