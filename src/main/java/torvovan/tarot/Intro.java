/*
 * Shows a one-frame intro image for three seconds with the screen kept on and starts consent and
 * ad setup through Publicite. After the same three seconds, a delayed task opens the Application
 * activity with no transition, finishes this activity, and asks Publicite to show its
 * interstitial.
 */
package torvovan.tarot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

public class Intro extends Activity
{

    ////// Publicité
    private static final String AD_UNIT_ID_INTERSTITIEL = "ca-app-pub-3940256099942544/4411468910";
    public static Publicite publicite;


    AnimationDrawable animation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This must run before the delayed AfficherInterstitiel call below, which uses the
        // activity and consent manager stored here.
        Publicite.getInstance().Initialisation(this, this.getApplicationContext());

        final ImageView imageAnimation = findViewById(R.id.imageIntro);

        animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.drawable.intro), 3000);
        animation.setOneShot(true);

        imageAnimation.setImageDrawable(animation);

        // The drawable is read back from the view and given the view as its callback, so frame
        // changes redraw the ImageView.
        animation = (AnimationDrawable) imageAnimation.getDrawable();
        animation.setCallback(imageAnimation);
        animation.setVisible(true, true);

        // The 3000 ms delay matches the single frame's duration, so navigation happens as the
        // one-shot animation ends.
        imageAnimation.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setClass(Intro.this, Application.class);
                Intro.this.startActivity(intent);
                // Together with FLAG_ACTIVITY_NO_ANIMATION, this removes the switch animation in
                // both directions.
                overridePendingTransition(0, 0);
                finish();
                Publicite.getInstance().AfficherInterstitiel();
            }
        }, 3000);

        // Start is posted rather than called directly, so it runs from the view's message queue
        // after onCreate returns.
        imageAnimation.post(new Runnable()
        {
            @Override
            public void run()
            {
                animation.start();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return (false);
    }


}
