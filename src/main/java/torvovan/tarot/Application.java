/*
 * Runs a three-card tarot draw on one screen. After the first layout pass, it shuffles card
 * numbers 1 to 22 and deals 22 face-down cards around a ring. The user picks three cards, which
 * fly into a row across the free band above the ring. Once all three have landed, the rest of the
 * deck is hidden and a result panel fades in. Tapping a picked card flips it to its face and adds
 * its text; once all three are flipped, a tap zooms a card in and a second tap zooms it back. The
 * click listener, the animation listeners and the lists `CarteChoisis`, `listeCartes` and
 * `CarteRetournee` share state, and each phase is unlocked by a count reached in an earlier phase.
 */
package torvovan.tarot;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class Application extends Activity
    {
    /**
     * Banner view; its ad request is only sent from the layout listener, after the first measure.
     */
    AdView mAdView;

    /**
     * Measured size of `layoutTapis` in pixels, set once in `onGlobalLayout`. It stays zero before
     * that, so every geometry method must run after it.
     */
    int totalHeight;
    int totalWidth;

    /**
     * Set in `CreationTapis`: the `100` fields hold the full free band above the ring, and the
     * others hold 82% of it. `CalculeRatio` and `DeplacerUneCarteSurLeTapis` size and place the
     * three picked cards from these.
     */
    float heightTop;
    float widthTop;
    float heightTop100;
    float widthTop100;

    /**
     * Margin subtracted in the ring formulas; at 0 it drops out of all of them.
     */
    int marge               = 0;
    /**
     * Starting card size, overwritten in `onGlobalLayout` from the measured width; `ratio` is
     * height over width.
     */
    int carteWidth          = 60;
    int carteHeight         = 110;
    float ratio             = 1.83f;

    /**
     * Top margin for the result panel; -1 means not yet computed, and the first picked card sets
     * it.
     */
    int posYText            = -1;

    /**
     * Becomes true in `FinTirage` after the third picked card lands; taps on picked cards only
     * flip them after that.
     */
    boolean finTirage       = false;

    /**
     * Counts the finished move animations of picked cards; `FinTirage` runs when it reaches 3.
     */
    int     carteDelai      = 0;

    /**
     * Shuffled card numbers; entry i becomes the tag of the i-th dealt card.
     */
    List<Integer> tirage;

    /**
     * Set in `Affichage` and used as the context for the face views created on a flip.
     */
    Application mainActivity;

    /**
     * Picked cards in the order they were picked; a card's index is its slot in the row (0 to 2)
     * and the heading and text position shown for it.
     */
    List<ImageView> CarteChoisis = new ArrayList<>();

    /**
     * Dealt cards whose deal animation has ended; clicks are ignored until it holds all 22.
     */
    List<ImageView> listeCartes = new ArrayList<>();

    /**
     * Maps each flipped card's back view to the face view laid over it; its size is the number of
     * flipped cards.
     */
    Hashtable <ImageView, ImageView> CarteRetournee = new Hashtable<>();

    /**
     * The card pair that is zoomed in. A non-null face means a zoom is in effect; the back is kept
     * after zoom-out for the end listener.
     */
    ImageView imageAgrandieDos      = null;
    ImageView imageAgrandieFace     = null;

    /**
     * Position and scale of the face before a zoom; `ZoomArriere` returns both views to these
     * values.
     */
    float imageAgrandieX     = -1;
    float imageAgrandieY     = -1;
    float imageAgrandieScale = -1;

    /**
     * Result panel height saved before a zoom shrinks the panel.
     */
    int layoutParamsHeight   = -1;

    /**
     * `layoutTapis` is the table that every card and face view is added to.
     */
    RelativeLayout layoutTapis;
    RelativeLayout layoutResultat;
    TextView textViewResultat;
    TextView textViewConcentration;
    Button boutonRecommencer;

    Activity _activity = null;

    /**
     * Runs after the table has been measured, so sizes read here are non-zero.
     */
    ViewTreeObserver.OnGlobalLayoutListener myOnGlobalLayoutListener =  new ViewTreeObserver.OnGlobalLayoutListener()
        {
        public void onGlobalLayout()
            {
            // Removes itself first: the views added by `Affichage` trigger more layout passes, and
            // each pass would otherwise deal another 22 cards.
            layoutTapis.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            totalWidth  = layoutTapis.getMeasuredWidth();
            totalHeight = layoutTapis.getMeasuredHeight();
            // Scales the card width to the table width: a 480 px table gives 60 and a 1080 px
            // table gives 135.
            carteWidth  = 60 * totalWidth / 480;
            // 135 × 1.83 = 247.05, which rounds to 247.
            carteHeight = Math.round(carteWidth * ratio);
            // All dealing geometry depends on the sizes just read, so `Affichage` must come after
            // them.
            Affichage();
            }
        };

    //-------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // `requestWindowFeature` must come before `setContentView`, because Android rejects window
        // features requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_application);

        // Views are found here, but their sizes stay unknown until the layout listener registered
        // below fires.
        layoutTapis       = findViewById(R.id.r3);
        layoutResultat    = findViewById(R.id.r4);
        mAdView           = findViewById(R.id.adView);
        textViewResultat  = findViewById(R.id.textViewResultat);
        textViewConcentration = findViewById(R.id.textViewConcentration);
        boutonRecommencer = findViewById(R.id.boutonRecommencer);

        layoutTapis.getViewTreeObserver().addOnGlobalLayoutListener(myOnGlobalLayoutListener);
        _activity = this;

        // Asks the `Publicite` singleton to show its interstitial when the screen opens.
        Publicite.getInstance().AfficherInterstitiel();
        }
    //-------------------------------------------------------------------------------
    public void Affichage()
        {
        mainActivity = this;

        // Lets long result text scroll inside its own view.
        textViewResultat.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Without the restart button in the layout, the whole deal is skipped.
        if (boutonRecommencer != null)
            {
            boutonRecommencer.setOnClickListener(ClickListenerBoutonRecommencerMenu);
            // The result panel stays hidden until `FinTirage` fades it in.
            layoutResultat.setVisibility(View.GONE);
            // Must come before `CreationTapis`, because each dealt card reads `tirage.get(cmpt)`
            // for its tag.
            EffectuerTirage();
            CreationTapis(layoutTapis);
            }
        }
    //-------------------------------------------------------------------------------
    void EffectuerTirage()
        {
        // A fresh list on each call, holding 1 to 22 once each, so no card number repeats in a
        // draw.
        tirage = new ArrayList<>();
        for (int cmpt= 1; cmpt <=22; cmpt++)
            {
            tirage.add(cmpt);
            }
        Collections.shuffle(tirage);
        }
    //-------------------------------------------------------------------------------
    public ImageView AfficherUneCarteDuJeux(int cmpt)
        {
        // Rayon de l'eventail des cartes
        int rayon      = (totalWidth  / 2 - carteHeight / 2) - marge;
        // Example with a 1080×1600 table and 135×247 cards: rayon = 540 − 123 = 417 and sx = 417 +
        // 56 = 473. A card rotated by 90° at x 473 then has its centre at 540, the middle of the
        // table.
        int sx         = rayon + (carteHeight - carteWidth) / 2 + marge;
        // sy = 1600 − 417 − 247 = 936. This start point is the centre of the ring, so the lowest
        // ring card ends flush with the bottom of the table.
        int sy         = (totalHeight - rayon - carteHeight - marge);
        ImageView image= new ImageView(this);
        image.setSoundEffectsEnabled(false);
        image.setImageResource(R.drawable.dos);
        // The card number is kept only in the tag and is parsed back with `Integer.parseInt` on
        // flip and for its text.
        image.setTag(tirage.get(cmpt));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(carteWidth, carteHeight);
        image.setX(sx);
        image.setY(sy);
        image.setOnClickListener(ClickListenerCarte);
        // Starts lying sideways so that the deal animation can turn it to point outward from the
        // centre.
        image.setRotation(90);
        
        layoutTapis.addView(image, lp);

        // 16.36 × 22 ≈ 360, so the 22 cards are spread around a full circle; card 11 lands at
        // about 180°, to the left of the centre.
        double rotation    = 16.36 * cmpt;
        // Card 5 example: 81.8° gives cos ≈ 0.143 and sin ≈ 0.990, so it moves about 60 px right
        // and 413 px down. A positive sine means a downward move on screen.
        double trajetX     = Math.cos(DegreeVersRadian(rotation)) * rayon;
        double trajetY     = Math.sin(DegreeVersRadian(rotation)) * rayon;

        AnimatorSet mAnimationSet = new AnimatorSet();
        // The translations run from the current translation out by one radius, and the rotation
        // turns each card to point outward from the centre.
        mAnimationSet.playTogether(ObjectAnimator.ofFloat(image, "translationX"       , image.getX(), image.getX() + (float)trajetX),
                                   ObjectAnimator.ofFloat(image, "translationY"       , image.getY(), image.getY() + (float)trajetY),
                                   ObjectAnimator.ofFloat(image, "rotation", 90 + (float)rotation));
        // Each card starts 100 ms after the previous one and moves in 100 ms, so the cards go out
        // one at a time; the last one starts at 2100 ms.
        mAnimationSet.setStartDelay(cmpt * 100);
        mAnimationSet.setDuration(100);
        // The end listener adds the card to `listeCartes`, which unlocks clicks once all 22 are
        // in.
        mAnimationSet.addListener(carteAnimatorListener);
        mAnimationSet.start();
        return image;
        }
    //-------------------------------------------------------------------------------
    public void CreationTapis(RelativeLayout layout)
        {
        for (int cmpt= 0; cmpt < 22; cmpt++)
            {
            AfficherUneCarteDuJeux(cmpt);
            }
            // Gives the concentration text the height of the free band above the ring.
            ViewGroup.LayoutParams params =  textViewConcentration.getLayoutParams();
            // Same value as `rayon` in `AfficherUneCarteDuJeux`.
            int sx                    = (totalWidth  / 2 - carteHeight / 2) - marge;
            // Band above the ring's top card. With the 1080×1600 example: 1600 − 834 − 247 = 519.
            heightTop                 = totalHeight - (sx * 2) - carteHeight - marge * 2;

            params.height             = (int) heightTop;
            heightTop100              = heightTop;
            // 82% of the band: 519 gives 425.58 and 1080 gives 885.6. The remaining 18% becomes
            // the margins in `DeplacerUneCarteSurLeTapis`.
            heightTop                 = 82 * heightTop / 100;
            widthTop100               = totalWidth;
            widthTop                  = 82 * widthTop100 / 100;
        }
    //-------------------------------------------------------------------------------
    float CalculeRatio(ImageView view)
        {
        // 0.541 is close to the 135/247 card aspect, so the left side is about the width of a card
        // as tall as the band. If that is less than a third of the width, height is the limit.
        // Example: 425.58 × 0.541 = 230.2 < 295.2, so the result is 425.58 / 247 = 1.723.
        if (heightTop * 0.541 < widthTop / 3)
            {
            return heightTop / view.getLayoutParams().height;
            }
        else
            {
            // Width-limited case: three scaled cards exactly fill `widthTop`.
            return (widthTop / view.getLayoutParams().width) / 3;
            }
        }
    //-------------------------------------------------------------------------------
    private View.OnClickListener ClickListenerCarte = new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            // Ignores every tap until all 22 deal animations have ended.
            if (listeCartes.size() != 22)
                {
                return;
                }
            AnimatorSet mAnimationSet;

            ImageView image =  (ImageView)view;

            // Pick phase: the tap is accepted only while fewer than three cards are picked and
            // this card is not one of them.
            if (CarteChoisis.size() < 3 && CarteChoisis.contains(image) == false)
                {
                // The prompt is hidden on the first pick and stays hidden.
                if (textViewConcentration.getVisibility() == View.VISIBLE)
                    {
                    textViewConcentration.setVisibility(View.GONE);
                    }

                // Must run before the card is added: the move reads `CarteChoisis.size()` as the
                // card's slot, 0 for the first pick.
                DeplacerUneCarteSurLeTapis(image);
                CarteChoisis.add(image);
                }
            else
                 if (finTirage && CarteChoisis.contains(image) && CarteRetournee.containsKey(image) ==false)
                     {
                     // Back and face play two animator resources at the same time; the back gets
                     // `flight_right_out` and the face gets `flight_left_in`.
                     mAnimationSet = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.flight_right_out);
                     AnimatorSet mAnimationSetReturn = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.flight_left_in);
                     // The face drawable comes from the card number stored in the back's tag.
                     int ressourceId = ResourceCarte(Integer.parseInt(image.getTag().toString()));
                     ImageView carteFaceASourceChanger = new ImageView(mainActivity);
                     carteFaceASourceChanger.setImageResource(ressourceId);

                     // Recupere la position et la taille apres affichage.
                     RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(image.getLayoutParams().width, image.getLayoutParams().height);
                     // Copies the back's margins, position and scale so that the face sits exactly
                     // over the moved and scaled back.
                     lp.topMargin  = ((RelativeLayout.LayoutParams)image.getLayoutParams()).topMargin;
                     lp.leftMargin = ((RelativeLayout.LayoutParams)image.getLayoutParams()).leftMargin;
                     carteFaceASourceChanger.setX(image.getX());
                     carteFaceASourceChanger.setY(image.getY());
                     carteFaceASourceChanger.setScaleX(image.getScaleX());
                     carteFaceASourceChanger.setScaleY(image.getScaleY());

                     carteFaceASourceChanger.setLayoutParams(lp);

                     layoutTapis.addView(carteFaceASourceChanger, lp);
                     // Added at alpha 0 over the back card.
                     carteFaceASourceChanger.setAlpha(0f);

                     mAnimationSet.setTarget(image);
                     mAnimationSetReturn.setTarget(carteFaceASourceChanger);
                     mAnimationSet.start();
                     mAnimationSetReturn.start();
                     // Marks the card as flipped; once three are flipped, the zoom branches are
                     // unlocked.
                     CarteRetournee.put(image, carteFaceASourceChanger);

                     // Rebuilds the text for every flipped card in pick order.
                     AfficherResultat(null);
                     }
                 else
                 if (CarteRetournee.size() == 3 && imageAgrandieFace == null)
                     {
                     // Only a flipped card can be zoomed.
                     if (CarteRetournee.containsKey(image))
                         {
                         // While zoomed, only this card's heading and text are shown.
                         AfficherResultat(image);
                         imageAgrandieDos= image;
                         imageAgrandieFace = CarteRetournee.get(image);

                         // The face is raised first and then the back, so the back ends as the
                         // topmost child.
                         layoutTapis.bringChildToFront(imageAgrandieFace);
                         layoutTapis.bringChildToFront(imageAgrandieDos);
                         layoutTapis.requestLayout();
                         layoutTapis.invalidate();

                         // Target area: the table height minus the button and a third of the
                         // result text.
                         float wantedHeight = totalHeight - boutonRecommencer.getHeight() - textViewResultat.getHeight() / 3;
                         float wantedWidth  = totalWidth;
                         float ratio;
                         // For example, 1400 / 247 = 5.67, and * 90 / 100 = 5.1.
                         if (heightTop * 0.541 < widthTop)
                             {
                             // Height branch. With the example band, 230.2 < 885.6, so this branch
                             // is taken. The ratio is a percentage until it is divided below.
                             ratio  = wantedHeight / image.getLayoutParams().height * 90;
                             }
                         else
                             {
                             // Width branch, for example 1080 / 135 × 90 = 720, which becomes 7.2
                             // after the division.
                             ratio  = wantedWidth  / image.getLayoutParams().width * 90;
                             }
                         ratio /= 100; // Le ratio contient le calcul en pourcentage d'une carte par rapport à la taille maximum de la zone.

                         // Hides the other two flipped pairs so that only the zoomed pair is seen.
                         // `INVISIBLE` keeps their layout space.
                         RendreCartesVisibleOuInvisible(image, false);

                         // Saved from the face; since the face copied the back's values, both
                         // views can be restored to them.
                         imageAgrandieX     = imageAgrandieFace.getX();
                         imageAgrandieY     = imageAgrandieFace.getY();
                         imageAgrandieScale = imageAgrandieFace.getScaleX();

                         ViewGroup.LayoutParams ParamsLayoutResultat = layoutResultat.getLayoutParams();
                         layoutParamsHeight                   = ParamsLayoutResultat.height;
                         // Shrinks the result panel to the button plus a third of the text; the
                         // zoom-out end listener sets it back to `WRAP_CONTENT`.
                         ParamsLayoutResultat.height              = boutonRecommencer.getHeight() + textViewResultat.getHeight() / 3;

                         if (ratio != -1)
                             {
                             // Detaches the tap handler for the 500 ms zoom;
                             // `carteZoomAvantAnimatorListener` attaches it again.
                             image.setOnClickListener(null);
                             // Both views get the same scale and target so that they stay
                             // overlaid.
                             ZoomAvant(image, wantedWidth, wantedHeight, ratio);
                             ZoomAvant(imageAgrandieFace, wantedWidth, wantedHeight, ratio);
                             }
                         }
                     }
                else
                if (CarteRetournee.size() == 3 && imageAgrandieFace != null && imageAgrandieDos == image)
                    {
                    // Blocks taps until the zoom-out ends, when `carteZoomArriereAnimatorListener`
                    // restores the handler.
                    image.setOnClickListener(null);
                    ZoomArriere(imageAgrandieFace);
                    ZoomArriere(imageAgrandieDos);
                    // A null face re-enables the zoom-in branch; `imageAgrandieDos` stays set for
                    // the end listener.
                    imageAgrandieFace = null;
                    }
            }
        };
    //-------------------------------------------------------------------------------
    void DeplacerUneCarteSurLeTapis(ImageView image)
        {
        AnimatorSet mAnimationSet = new AnimatorSet();
        // Raises the card so that it slides over the ring.
        layoutTapis.bringChildToFront(image);
        layoutTapis.requestLayout();
        layoutTapis.invalidate();
        // Scale that fits three cards side by side in the band.
        float ratio = CalculeRatio(image);

        // Scaling pivots on the view centre, so the scaled card grows by `delta_w` on each side.
        // Example: 135 × 1.723 = 232.6, so `delta_w` = 48.8.
        float taille_init_w   = image.getLayoutParams().width  * ratio;
        float taille_origine_w= image.getLayoutParams().width;
        float delta_w         = taille_init_w - taille_origine_w;
        delta_w               /= 2;

        // Same for height: 247 × 1.723 = 425.6, so `delta_h` = 89.3.
        float taille_init_h   = image.getLayoutParams().height * ratio;
        float taille_origine_h= image.getLayoutParams().height;
        float delta_h         = taille_init_h - taille_origine_h;
        delta_h               /= 2;
        float offsetRatio_h   = 0;
        if (ratio < 1)
            {
            offsetRatio_h = (delta_h > 0) ? 1: (delta_h == 0) ? 0 : -1;
            }
        float offsetRatio_w   = 0;
        if (ratio < 1)
            {
            offsetRatio_w = (delta_w > 0) ? 1: (delta_w == 0) ? 0 : -1;
            }
        // Adds `delta_w` so that the visible left edge, not the unscaled one, lands on the slot
        // position.
        float x               = delta_w + (image.getLayoutParams().width * ratio) * CarteChoisis.size();
        // Splits the width left after three scaled cards into four equal gaps: (885.6 − 697.8 +
        // 194.4) / 4 = 95.55.
        float transition      = (widthTop - ((image.getLayoutParams().width * ratio) * 3) + widthTop100 - widthTop) /4;
        // Half of the 18% band margin: (519 − 425.58) / 2 = 46.7.
        float transitionH     = (heightTop100 - heightTop) / 2;
        // Slot 0 ends at translation 144.4, so its visible left edge is at 95.55. Slot 2's right
        // edge is at 984.5, leaving the same 95.5 px gap on the right.
        x += ( transition * (CarteChoisis.size() + 1));
        float y               = delta_h + transitionH;
        // Set once from the first pick: 46.7 × 2 + 425.6 ≈ 519, the bottom of the band, so the
        // result panel starts just below the row.
        if (posYText == -1)
         {
         posYText = (int) (transitionH * 2 + (image.getLayoutParams().height * ratio));
         }
        // The scale is absolute, the card turns upright, and it moves from its ring position to
        // its slot.
        mAnimationSet.playTogether(ObjectAnimator.ofFloat(image, "scaleX", ratio),
                                   ObjectAnimator.ofFloat(image, "scaleY", ratio),
                                   ObjectAnimator.ofFloat(image, "translationY", image.getY(), y),
                                   ObjectAnimator.ofFloat(image, "rotation", image.getRotation(), 0),
                                   ObjectAnimator.ofFloat(image, "translationX", image.getX(), x));
        // Each landing calls `mAnimatorListener`, which counts arrivals.
        mAnimationSet.setDuration(800);
        mAnimationSet.addListener(mAnimatorListener);
        mAnimationSet.start();
        }
    //-------------------------------------------------------------------------------
    void FinTirage()
        {
        // Set before hiding the deck so that the next tap on a picked card flips it.
        finTirage = true;
        // Picks are only accepted once all 22 cards are in this list, so every unpicked card is
        // hidden.
        for (ImageView image : listeCartes)
             {
             if (CarteChoisis.contains(image) == false)
                 {
                 image.setVisibility(View.GONE);
                 }
             }
        AffichageTexte();
         }
    //-------------------------------------------------------------------------------
    void AffichageTexte()
        {
        // Raises the result panel above the cards remaining on the table.
        layoutTapis.bringChildToFront(layoutResultat);
        layoutTapis.requestLayout();
        layoutTapis.invalidate();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutResultat.getLayoutParams();
        // Places the panel just under the row of picked cards.
        lp.topMargin  = posYText;
        layoutResultat.setLayoutParams(lp);
        // Made visible at alpha 0 and then faded in over 2 s.
        layoutResultat.setAlpha(0f);
        layoutResultat.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutResultat, "alpha", 0f, 1f);
        animator.setDuration(2000);

        textViewResultat.setText(R.string.cliquer);
        animator.start();
        }
   //-------------------------------------------------------------------------------
    public void ZoomArriere(ImageView image)
        {
        // Returns a card to the scale and position saved before the zoom.
        AnimatorSet mAnimationSet = new AnimatorSet();

        mAnimationSet.playTogether(ObjectAnimator.ofFloat(image  , "scaleX", imageAgrandieScale),
                                   ObjectAnimator.ofFloat(image  , "scaleY", imageAgrandieScale),
                                   ObjectAnimator.ofFloat(image  , "translationX", image.getX(), imageAgrandieX),
                                   ObjectAnimator.ofFloat(image  , "translationY", image.getY(), imageAgrandieY));
        // This listener fires once for each of the two views that `ClickListenerCarte` zooms out.
        mAnimationSet.addListener(carteZoomArriereAnimatorListener);
        mAnimationSet.setDuration(500);
        mAnimationSet.start();
        }
    //-------------------------------------------------------------------------------
    public void ZoomAvant(ImageView image, float wantedWidth, float wantedHeight, float ratio)
        {
        // Scales a card and centres it in the wanted area.
        AnimatorSet mAnimationSet = new AnimatorSet();

        // Scaling pivots on the centre, so centring the unscaled view centres the scaled one.
        // Example: 1080 / 2 − 135 / 2 = 540 − 67 = 473 with integer division.
        mAnimationSet.playTogether(ObjectAnimator.ofFloat(image  , "scaleX", ratio),
                                   ObjectAnimator.ofFloat(image  , "scaleY", ratio),
                                   ObjectAnimator.ofFloat(image  , "translationX", image.getX(), wantedWidth / 2 - image.getLayoutParams().width / 2),
                                   ObjectAnimator.ofFloat(image  , "translationY", image.getY(), wantedHeight / 2- image.getLayoutParams().height/ 2));
        mAnimationSet.addListener(carteZoomAvantAnimatorListener);
        mAnimationSet.setDuration(500);
        mAnimationSet.start();
        }
    //-------------------------------------------------------------------------------
    public String AfficherTexteParCarte(ImageView image, int pos)
        {
        // Turns the 0-based slot into the 1-based position that `ResourceTexte` expects. The two
        // `<br>` tags separate entries once `Html.fromHtml` renders them.
        return ResourceTexte(Integer.parseInt(image.getTag().toString()),pos + 1) + "<br><br>";
        }
    //-------------------------------------------------------------------------------
    public String AfficherIntitule(int pos)
        {
        // Heading for slots 0 to 2; any other slot gives an empty heading.
        switch (pos)
            {
            case 0:
                return getResources().getString(R.string.intitule_1);
            case 1:
                return getResources().getString(R.string.intitule_2);
            case 2:
                return getResources().getString(R.string.intitule_3);
            default:
                return "";
            }

        }
    //-------------------------------------------------------------------------------
    public void AfficherResultat(ImageView cartes)
        {
        // With null, it lists every flipped card in pick order; with a card, it lists that card
        // alone.
        int pos          = -1;
        String resultat  = "";
        if (cartes == null)
            {
            for (int compt = 0; compt < CarteChoisis.size(); compt++)
                {
                // Unflipped picks are skipped, so the text grows by one entry with each flip.
                if (CarteRetournee.containsKey(CarteChoisis.get(compt)))
                    {
                    resultat += AfficherIntitule(compt);
                    resultat += AfficherTexteParCarte(CarteChoisis.get(compt), compt);
                    }
                }
            }
        else
            {
            // A card that is not among the picks gives -1, leaving the text empty.
            pos = CarteChoisis.indexOf(cartes);
            if (pos > -1)
                {
                resultat += AfficherIntitule(pos);
                resultat += AfficherTexteParCarte(cartes, pos);
                }
            }

        textViewResultat.setText(Html.fromHtml(resultat));
        // Scrolls back to the top so that the new text is read from its start.
        textViewResultat.scrollTo(0, 0);

        layoutResultat.requestLayout();
        layoutResultat.invalidate();
        }
    //-------------------------------------------------------------------------------
    public void RendreCartesVisibleOuInvisible(ImageView imageAgrandie, boolean bool)
        {
        // Walks the flipped backs and applies the visibility to each back and its face, except the
        // pair whose back is `imageAgrandie`.
        Enumeration<ImageView> keys = CarteRetournee.keys();
        while (keys.hasMoreElements())
            {
            ImageView image = keys.nextElement();
            if (image != imageAgrandie)
                {
                image.setVisibility(bool ? View.VISIBLE : View.INVISIBLE);
                CarteRetournee.get(image).setVisibility(bool ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    //-------------------------------------------------------------------------------
    String ResourceTexte(int id, int position)

        {
        // Maps a card number and a 1-based position to its text: A, B and C are positions 1, 2 and
        // 3. An unknown card number gives an empty string.
        switch (id)
            {
            case 22:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_22);
                    case 2:
                        return getResources().getString(R.string.B_22);
                    case 3:
                        return getResources().getString(R.string.C_22);
                    default:
                        return "";
                    }
            case 21:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_21);
                    case 2:
                        return getResources().getString(R.string.B_21);
                    case 3:
                        return getResources().getString(R.string.C_21);
                    default:
                        return "";
                    }
            case 20:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_20);
                    case 2:
                        return getResources().getString(R.string.B_20);
                    case 3:
                        return getResources().getString(R.string.C_20);
                    default:
                        return "";
                    }
            case 19:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_19);
                    case 2:
                        return getResources().getString(R.string.B_19);
                    case 3:
                        return getResources().getString(R.string.C_19);
                    default:
                        return "";
                    }
            case 18:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_18);
                    case 2:
                        return getResources().getString(R.string.B_18);
                    case 3:
                        return getResources().getString(R.string.C_18);
                    default:
                        return "";
                    }
            case 17:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_17);
                    case 2:
                        return getResources().getString(R.string.B_17);
                    case 3:
                        return getResources().getString(R.string.C_17);
                    default:
                        return "";
                    }
            case 16:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_16);
                    case 2:
                        return getResources().getString(R.string.B_16);
                    case 3:
                        return getResources().getString(R.string.C_16);
                    default:
                        return "";
                    }
            case 15:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_15);
                    case 2:
                        return getResources().getString(R.string.B_15);
                    case 3:
                        return getResources().getString(R.string.C_15);
                    default:
                        return "";
                    }
            case 14:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_14);
                    case 2:
                        return getResources().getString(R.string.B_14);
                    case 3:
                        return getResources().getString(R.string.C_14);
                    default:
                        return "";
                    }
            case 13:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_13);
                    case 2:
                        return getResources().getString(R.string.B_13);
                    case 3:
                        return getResources().getString(R.string.C_13);
                    default:
                        return "";
                    }
            case 12:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_12);
                    case 2:
                        return getResources().getString(R.string.B_12);
                    case 3:
                        return getResources().getString(R.string.C_12);
                    default:
                        return "";
                    }
            case 11:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_11);
                    case 2:
                        return getResources().getString(R.string.B_11);
                    case 3:
                        return getResources().getString(R.string.C_11);
                    default:
                        return "";
                    }
            case 10:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_10);
                    case 2:
                        return getResources().getString(R.string.B_10);
                    case 3:
                        return getResources().getString(R.string.C_10);
                    default:
                        return "";
                    }
            case 9:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_9);
                    case 2:
                        return getResources().getString(R.string.B_9);
                    case 3:
                        return getResources().getString(R.string.C_9);
                    default:
                        return "";
                    }
            case 8:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_8);
                    case 2:
                        return getResources().getString(R.string.B_8);
                    case 3:
                        return getResources().getString(R.string.C_8);
                    default:
                        return "";
                    }
            case 7:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_7);
                    case 2:
                        return getResources().getString(R.string.B_7);
                    case 3:
                        return getResources().getString(R.string.C_7);
                    default:
                        return "";
                    }
            case 6:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_6);
                    case 2:
                        return getResources().getString(R.string.B_6);
                    case 3:
                        return getResources().getString(R.string.C_6);
                    default:
                        return "";
                    }
            case 5:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_5);
                    case 2:
                        return getResources().getString(R.string.B_5);
                    case 3:
                        return getResources().getString(R.string.C_5);
                    default:
                        return "";
                    }
            case 4:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_4);
                    case 2:
                        return getResources().getString(R.string.B_4);
                    case 3:
                        return getResources().getString(R.string.C_4);
                    default:
                        return "";
                    }
            case 3:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_3);
                    case 2:
                        return getResources().getString(R.string.B_3);
                    case 3:
                        return getResources().getString(R.string.C_3);
                    }
            case 2:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_2);
                    case 2:
                        return getResources().getString(R.string.B_2);
                    case 3:
                        return getResources().getString(R.string.C_2);
                    }
            case 1:
                switch (position)
                    {
                    case 1:
                        return getResources().getString(R.string.A_1);
                    case 2:
                        return getResources().getString(R.string.B_1);
                    case 3:
                        return getResources().getString(R.string.C_1);
                    }
            default:
                return "";
            }
        }
    //-------------------------------------------------------------------------------
    double DegreeVersRadian(double degree)
        {
        // Uses 3.14 for pi, so 180° becomes 3.14 rather than exactly pi.
        return degree*3.14/180;
        }
    //-------------------------------------------------------------------------------
    int ResourceCarte(int id)
        {
        // Maps a card number to its face drawable; `default` shares the `carte22` branch, so any
        // number outside 1 to 21 gives `carte22`.
        int ressourceId = 0;
        switch(id)
            {
            case 1:
                ressourceId = R.drawable.carte1;
                break;
            case 2:
                ressourceId = R.drawable.carte2;
                break;
            case 3:
                ressourceId = R.drawable.carte3;
                break;
            case 4:
                ressourceId = R.drawable.carte4;
                break;
            case 5:
                ressourceId = R.drawable.carte5;
                break;
            case 6:
                ressourceId = R.drawable.carte6;
                break;
            case 7:
                ressourceId = R.drawable.carte7;
                break;
            case 8:
                ressourceId = R.drawable.carte8;
                break;
            case 9:
                ressourceId = R.drawable.carte9;
                break;
            case 10:
                ressourceId = R.drawable.carte10;
                break;
            case 11:
                ressourceId = R.drawable.carte11;
                break;
            case 12:
                ressourceId = R.drawable.carte12;
                break;
            case 13:
                ressourceId = R.drawable.carte13;
                break;
            case 14:
                ressourceId = R.drawable.carte14;
                break;
            case 15:
                ressourceId = R.drawable.carte15;
                break;
            case 16:
                ressourceId = R.drawable.carte16;
                break;
            case 17:
                ressourceId = R.drawable.carte17;
                break;
            case 18:
                ressourceId = R.drawable.carte18;
                break;
            case 19:
                ressourceId = R.drawable.carte19;
                break;
            case 20:
                ressourceId = R.drawable.carte20;
                break;
            case 21:
                ressourceId = R.drawable.carte21;
                break;
            case 22:
            default:
                ressourceId = R.drawable.carte22;
                break;
            }

        return ressourceId;
        }
    //-------------------------------------------------------------------------------
    private Animator.AnimatorListener carteAnimatorListener = new Animator.AnimatorListener()
        {
        @Override
        public void onAnimationStart(Animator animator)    {    }
        @Override
        public void onAnimationEnd(Animator animator)
            {
            // Child 0 is the first animator passed to `playTogether`, the `translationX` animator,
            // whose target is the dealt card.
            ObjectAnimator objectAnimation = (ObjectAnimator) ((AnimatorSet) animator).getChildAnimations().get(0);

            ImageView image = (ImageView)objectAnimation.getTarget();
            // Once all 22 cards are added, `ClickListenerCarte` starts accepting taps.
            listeCartes.add(image);
            }
        @Override
        public void onAnimationCancel(Animator animator)  {          }
        @Override
        public void onAnimationRepeat(Animator animator)  {          }
        };
    //-------------------------------------------------------------------------------
    private Animator.AnimatorListener carteZoomAvantAnimatorListener = new Animator.AnimatorListener()
    {
    @Override
    public void onAnimationStart(Animator animator)    {    }
    @Override
    public void onAnimationEnd(Animator animator)
        {
        // Re-attaches the tap handler that was removed before zooming. This listener fires for
        // both views, and attaching it twice has the same effect.
        imageAgrandieDos.setOnClickListener(ClickListenerCarte);
        layoutResultat.requestLayout();
        layoutResultat.invalidate();
        }
    @Override
    public void onAnimationCancel(Animator animator)    {           }
    @Override
    public void onAnimationRepeat(Animator animator)    {           }
    };
    //-------------------------------------------------------------------------------
    private Animator.AnimatorListener carteZoomArriereAnimatorListener = new Animator.AnimatorListener()
    {
    @Override
    public void onAnimationStart(Animator animator)    {    }
    @Override
    public void onAnimationEnd(Animator animator)
        {
        // Shows the other flipped pairs again now that the card is back in the row.
        RendreCartesVisibleOuInvisible(imageAgrandieDos, true);
        imageAgrandieDos.setOnClickListener(ClickListenerCarte);
        // Undoes the panel height set on zoom-in and shows the text of all flipped cards.
        layoutResultat.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        AfficherResultat(null);
        }
    @Override
    public void onAnimationCancel(Animator animator)    {           }
    @Override
    public void onAnimationRepeat(Animator animator)    {           }
    };
    //-------------------------------------------------------------------------------
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener()
        {
        @Override
        public void onAnimationStart(Animator animator)    {    }
        @Override
        public void onAnimationEnd(Animator animator)
            {
            // Counts every finished move animation of a picked card.
            carteDelai++;
            // The third landing ends the draw if three cards are picked.
            if (carteDelai == 3)
                {
                if (CarteChoisis.size() == 3)
                    {
                    FinTirage();
                    }
                }
            }
        @Override
        public void onAnimationCancel(Animator animator)  {          }
        @Override
        public void onAnimationRepeat(Animator animator)  {          }
        };
    //-------------------------------------------------------------------------------
    private View.OnClickListener ClickListenerBoutonRecommencerMenu = new View.OnClickListener()
        {
        @Override
        public void onClick(View view)
            {
            // Relaunches the same intent, adding the `finAffichagePub` flag.
            Intent i=getIntent();
            i.putExtra("finAffichagePub", true);
            // Finishing before starting gives the new activity fresh state: a new shuffle, deal
            // and empty lists.
            finish();
            startActivity(i);
            // Replaces the default transition with push-left-in and push-up-out.
            overridePendingTransition(R.anim.push_left_in,  R.anim.push_up_out);
            }
        };
    }
