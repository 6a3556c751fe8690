/*
 * Checks the launch path from the splash to the board, with Lancement starting Intro as the
 * launcher would and the tests moving the clock by hand. Intro must keep the screen on, play a
 * first animation frame of 3000 ms and leave the back key unhandled. It must also start the board
 * only after that time has fully elapsed, without a transition animation, and log the interstitial
 * request under "coco1". The board then needs 3000 ms more to deal its 22 cards, and the printed
 * line reports the result.
 */
package torvovan.tarot;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Also the README's start command: it prints the activity in front and the cards dealt.
 */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest
{
    /**
     * Masks the window flags with FLAG_KEEP_SCREEN_ON, so any other flags set on the window do not
     * affect the answer.
     */
    private static boolean ecranAllume(Activity activite)
    {
        return (activite.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void lIntroOuvreLeTapisAuBoutDeTroisSecondes()
    {
        Intro intro = Lancement.intro().get();
        assertTrue(ecranAllume(intro));
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) intro.findViewById(R.id.imageIntro)).getDrawable();
        // The first frame lasts exactly as long as the delay before the switch to the board.
        assertEquals(3000, animation.getDuration(0));
        // A false return means Intro does not report the back key release as handled.
        assertFalse(intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        // At 3000 ms of clock the switch has not happened yet, because the delay counts from the
        // first frame and not from setup.
        Lancement.attendre(3000);
        assertNull(shadowOf(intro).peekNextStartedActivity());
        assertFalse(intro.isFinishing());
        // Clearing the log here makes the first "coco1" entry read below the one written at the
        // switch.
        ShadowLog.clear();
        Lancement.attendre(100);
        Intent suivante = shadowOf(intro).getNextStartedActivity();
        assertEquals(Application.class.getName(), suivante.getComponent().getClassName());
        assertTrue((suivante.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(intro.isFinishing());
        assertEquals("AfficherInterstitiel", ShadowLog.getLogsForTag("coco1").get(0).msg);

        // The board is built from the very Intent that Intro started, so it sees that Intent's
        // flags and extras.
        Application tapis = Robolectric.buildActivity(Application.class, suivante).setup().get();
        assertTrue(tapis.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(ecranAllume(tapis));
        Lancement.attendre(3000);
        // After 3000 ms on the board the deal has ended, which is what every later board test
        // relies on.
        assertEquals(22, tapis.listeCartes.size());
        System.out.println("Au premier plan : " + tapis.getLocalClassName() + ", cartes distribuées : " + tapis.listeCartes.size());
    }
}
