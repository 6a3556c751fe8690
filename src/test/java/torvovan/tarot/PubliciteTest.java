/*
 * Follows the interstitial flow by reading the "coco1" log messages. Lancement.intro clears
 * Publicite.publicite, so each test starts with a fresh Publicite. InterstitialAd.load posts its
 * ad to the main looper, so an ad is ready only once the clock has moved. Showing an ad reports it
 * dismissed at once, and the tests then check whether a reload follows.
 */
package torvovan.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PubliciteTest
{
    /**
     * Reads the messages and clears the log, so each call returns only what was logged since the
     * previous call.
     */
    private static List<String> journal()
    {
        List<String> messages = ShadowLog.getLogsForTag("coco1").stream().map(item -> item.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void leConsentementMeneAuxAnnoncesDuPassageEtDuTapis()
    {
        Application tapis = Lancement.tapis();
        // One at the switch from Intro, one as the board starts.
        assertEquals(List.of("AfficherInterstitiel", "showintersitiel", "AfficherInterstitiel", "showintersitiel"), journal());
        // Lets the tasks posted on the main looper run before the banner text is read.
        Lancement.attendre(100);
        assertEquals("Ad", ((TextView) tapis.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void uneAnnonceFermeeEstRechargee()
    {
        // The 100 ms wait lets the posted load deliver the first ad.
        Lancement.intro();
        Lancement.attendre(100);
        ShadowLog.clear();
        Publicite.getInstance().AfficherInterstitiel();
        // The wait lets the reload that follows the dismissal land, so the second call again finds
        // an ad and shows it.
        Lancement.attendre(100);
        Publicite.getInstance().AfficherInterstitiel();
        assertEquals(List.of("AfficherInterstitiel", "showintersitiel", "AfficherInterstitiel", "showintersitiel"), journal());
    }

    @Test
    public void sansAnnoncePreteUneEstDemandee()
    {
        Lancement.intro();
        Lancement.attendre(100);
        // This call shows and dismisses the only ad. With no wait, the next call finds nothing
        // ready and asks for a load instead.
        Publicite.getInstance().AfficherInterstitiel();
        ShadowLog.clear();
        Publicite.getInstance().AfficherInterstitiel();
        assertEquals(List.of("AfficherInterstitiel", "chargerintersitiel"), journal());
        // Two loads are under way: the reload after the dismissal and the one just requested.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Running one task delivers one load; the looper still holding work shows that a second
        // load was queued.
        looper.runOneTask();
        assertFalse(looper.isIdle());
    }
}
