package torvovan.tarot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher does and follows it to the board.
 */
final class Lancement
{
    static ActivityController<Intro> intro()
    {
        Publicite.publicite = null;
        // Frames, and so animations, run only as the tests move the clock.
        ShadowChoreographer.setPaused(true);
        Intent lanceur = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("torvovan.tarot");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(lanceur, 0).activityInfo;
        assertEquals(Intro.class.getName(), info.name);
        return Robolectric.buildActivity(Intro.class, lanceur.setClassName(info.packageName, info.name)).setup();
    }

    /** Runs out the splash and opens the board that Intro starts. */
    static Application tapis()
    {
        Intro intro = intro().get();
        // The 3 s run from the first frame, when the splash is attached.
        attendre(3100);
        return Robolectric.buildActivity(Application.class, shadowOf(intro).getNextStartedActivity()).setup().get();
    }

    /** Moves the clock by steps of 10 ms, so that what each step posts runs in time. */
    static void attendre(long millisecondes)
    {
        for (long temps = 0; temps < millisecondes; temps += 10)
        {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
