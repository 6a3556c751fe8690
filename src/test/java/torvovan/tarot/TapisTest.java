/*
 * Drives the board activity through the deal, the choice of three cards, turning, enlarging and
 * restarting. The clock moves only through Lancement.attendre, so each animation ends only when a
 * helper waits long enough. distribue waits until the deal is over. choisir clicks the chosen
 * slots and then waits once. toucher waits after each touch, so each flip or zoom ends before the
 * next one. lecture rebuilds the expected result text from string resources, so the tests compare
 * against what the app renders.
 */
package torvovan.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapisTest
{
    /**
     * The 3000 ms added to Lancement.tapis is the deal time.
     */
    private static Application distribue()
    {
        Application tapis = Lancement.tapis();
        Lancement.attendre(3000);
        return tapis;
    }

    /** Picks the cards dealt in the given slots and lets them land. */
    private static ImageView[] choisir(Application tapis, int... places)
    {
        // Cards are clicked in the order the slots are given, and that order is the order in which
        // they enter CarteChoisis.
        ImageView[] cartes = new ImageView[places.length];
        for (int i = 0; i < places.length; i++)
        {
            cartes[i] = tapis.listeCartes.get(places[i]);
            cartes[i].performClick();
        }
        // A single wait after all the clicks lets the picks animate together.
        Lancement.attendre(1000);
        return cartes;
    }

    private static void toucher(ImageView... cartes)
    {
        for (ImageView carte : cartes)
        {
            carte.performClick();
            Lancement.attendre(1000);
        }
    }

    private static String chaine(Application tapis, String nom)
    {
        // Looks up the string resource by name at run time, since the name is built from a slot
        // and a card number.
        return tapis.getString(tapis.getResources().getIdentifier(nom, "string", "torvovan.tarot"));
    }

    /** Heading and reading of each card in its place, as the app renders them. */
    private static String lecture(Application tapis, ImageView[] cartes, int... places)
    {
        String texte = "";
        for (int place : places)
        {
            // Slot 1 holding card 7 gives the strings "intitule_2" and "B_7". Only slots 0 to 2
            // exist, because the letter comes from "ABC". Html.fromHtml turns the breaks into line
            // ends, as the TextView shows them.
            texte += chaine(tapis, "intitule_" + (place + 1)) + chaine(tapis, "ABC".charAt(place) + "_" + cartes[place].getTag()) + "<br><br>";
        }
        return Html.fromHtml(texte).toString();
    }

    private static String texte(Application tapis)
    {
        return ((TextView) tapis.findViewById(R.id.textViewResultat)).getText().toString();
    }

    @Test
    public void lesVingtDeuxCartesSontDistribueesUneFoisEnEventail()
    {
        Application tapis = Lancement.tapis();
        RelativeLayout tapisVue = tapis.findViewById(R.id.r3);
        // A click at 500 ms, while the deal is still running, must select nothing.
        Lancement.attendre(500);
        tapisVue.getChildAt(2).performClick();
        assertTrue(tapis.CarteChoisis.isEmpty());

        Lancement.attendre(2500);
        List<Integer> numeros = new ArrayList<>();
        for (int place = 0; place < 22; place++)
        {
            ImageView carte = tapis.listeCartes.get(place);
            numeros.add((Integer) carte.getTag());
            // Each slot adds 16.36 degrees to a base of 90. Slot 21 lies at 90 + 343.56 = 433.56
            // degrees, within 0.01.
            assertEquals(90 + 16.36f * place, carte.getRotation(), 0.01f);
        }
        // Once sorted, the tags must read exactly 1 to 22, so no card is dealt twice and none is
        // missing.
        numeros.sort(null);
        for (int numero = 1; numero <= 22; numero++)
        {
            assertEquals(numero, (int) numeros.get(numero - 1));
        }
        // A new layout pass plus another full deal time must still leave 24 children, so a layout
        // does not deal a second set.
        tapisVue.requestLayout();
        Lancement.attendre(3000);
        assertEquals(24, tapisVue.getChildCount());
    }

    @Test
    public void troisCartesChoisiesPuisLeTexteApparait()
    {
        Application tapis = distribue();
        int place = 0;
        // Stops at the first slot whose card number is not slot + 1; tags 1, 2, 9 stop at slot 2.
        // The test assumes such a slot comes early enough that place + 3 is still one of the 22
        // slots.
        while ((Integer) tapis.listeCartes.get(place).getTag() == place + 1)
        {
            place++;
        }
        ImageView carte = tapis.listeCartes.get(place);
        float rotation = carte.getRotation();
        carte.performClick();
        Lancement.attendre(20);
        // The card turns from where it lies in the fan.
        assertEquals(rotation, carte.getRotation(), 5f);
        assertEquals(View.GONE, tapis.findViewById(R.id.textViewConcentration).getVisibility());
        // A second click on the same card while it moves must not add it again.
        carte.performClick();
        assertEquals(1, tapis.CarteChoisis.size());

        ImageView[] autres = choisir(tapis, place + 1, place + 2);
        // Once settled, a picked card lies upright and above heightTop100.
        assertEquals(0f, carte.getRotation(), 0f);
        assertTrue(carte.getY() < tapis.heightTop100);
        ImageView quatrieme = tapis.listeCartes.get(place + 3);
        // Once three cards are picked the others are hidden, and clicking one leaves the choice
        // unchanged.
        assertEquals(View.GONE, quatrieme.getVisibility());
        quatrieme.performClick();
        assertEquals(List.of(carte, autres[0], autres[1]), tapis.CarteChoisis);
        int cachees = 0;
        for (ImageView image : tapis.listeCartes)
        {
            cachees += image.getVisibility() == View.GONE ? 1 : 0;
        }
        // 22 cards minus the 3 picked leaves 19 hidden.
        assertEquals(19, cachees);
        // After 2000 ms the result panel r4 is fully opaque and shows the prompt to click.
        Lancement.attendre(2000);
        View resultat = tapis.findViewById(R.id.r4);
        assertEquals(View.VISIBLE, resultat.getVisibility());
        assertEquals(1f, resultat.getAlpha(), 0f);
        assertEquals(tapis.getString(R.string.cliquer), texte(tapis));
    }

    @Test
    public void uneCarteSeRetourneUneFoisEtSeLit()
    {
        Application tapis = distribue();
        ImageView[] cartes = choisir(tapis, 0, 1, 2);
        RelativeLayout tapisVue = tapis.findViewById(R.id.r3);
        toucher(cartes[2]);
        // The turned card gets a separate face view, kept in CarteRetournee under the back, whose
        // drawable is "carte" plus the card number.
        ImageView face = tapis.CarteRetournee.get(cartes[2]);
        int faceAttendue = tapis.getResources().getIdentifier("carte" + cartes[2].getTag(), "drawable", "torvovan.tarot");
        assertEquals(faceAttendue, shadowOf(face.getDrawable()).getCreatedFromResId());
        assertEquals(0f, cartes[2].getAlpha(), 0f);
        assertEquals(1f, face.getAlpha(), 0f);
        assertEquals(lecture(tapis, cartes, 2), texte(tapis));

        // Touching the turned card again adds no view; only the first touch on cards[0] adds one
        // face.
        int vues = tapisVue.getChildCount();
        toucher(cartes[2], cartes[0]);
        assertEquals(vues + 1, tapisVue.getChildCount());
        // Readings follow slot order 0 then 2, not the order of the touches.
        assertEquals(lecture(tapis, cartes, 0, 2), texte(tapis));
    }

    @Test
    public void uneCarteRetourneeSAgranditSeuleEtRevient()
    {
        Application tapis = distribue();
        ImageView[] cartes = choisir(tapis, 0, 1, 2);
        toucher(cartes);
        ImageView face = tapis.CarteRetournee.get(cartes[1]);
        float echelle = cartes[1].getScaleX();

        // Enlarging one turned card scales its face with it, hides the other two with their faces,
        // and leaves only its own reading.
        toucher(cartes[1]);
        assertTrue(cartes[1].getScaleX() > echelle);
        assertEquals(cartes[1].getScaleX(), face.getScaleX(), 0.001f);
        for (int i : new int[] {0, 2})
        {
            assertEquals(View.INVISIBLE, cartes[i].getVisibility());
            assertEquals(View.INVISIBLE, tapis.CarteRetournee.get(cartes[i]).getVisibility());
        }
        assertEquals(lecture(tapis, cartes, 1), texte(tapis));

        // A second touch restores the scale and the other cards, and the text lists all three
        // readings again.
        toucher(cartes[1]);
        assertEquals(echelle, cartes[1].getScaleX(), 0.001f);
        assertEquals(echelle, face.getScaleX(), 0.001f);
        assertEquals(View.VISIBLE, cartes[0].getVisibility());
        assertEquals(View.VISIBLE, tapis.CarteRetournee.get(cartes[2]).getVisibility());
        assertEquals(lecture(tapis, cartes, 0, 1, 2), texte(tapis));
    }

    @Test
    public void recommencerRelanceLeTapis()
    {
        Application tapis = distribue();
        choisir(tapis, 0, 1, 2);
        // Restarting finishes the board and starts a new one with finAffichagePub set, using the
        // push_left_in and push_up_out transitions.
        tapis.findViewById(R.id.boutonRecommencer).performClick();
        assertTrue(tapis.isFinishing());
        Intent relance = shadowOf(tapis).getNextStartedActivity();
        assertEquals(Application.class.getName(), relance.getComponent().getClassName());
        assertTrue(relance.getBooleanExtra("finAffichagePub", false));
        assertEquals(R.anim.push_left_in, shadowOf(tapis).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_up_out, shadowOf(tapis).getPendingTransitionExitAnimationResourceId());

        // The new board deals a full set again, and its finTirage starts false.
        Application nouveau = Robolectric.buildActivity(Application.class, relance).setup().get();
        Lancement.attendre(3000);
        assertEquals(22, nouveau.listeCartes.size());
        assertFalse(nouveau.finTirage);
    }
}
