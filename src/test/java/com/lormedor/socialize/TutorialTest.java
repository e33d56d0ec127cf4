/*
 * Taps through the Tutorial screen's seven cards and checks that only the current card shows and
 * that Main starts only after the last tap.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Tutorial: seven cards, one a tap, then Main. */
public class TutorialTest extends Screens {

    @Test
    public void eachTapShowsTheNextCardAndAfterTheLastMainOpens() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        int[] cards = {R.id.tutorial_card_1, R.id.tutorial_card_2, R.id.tutorial_card_3, R.id.tutorial_card_4,
                R.id.tutorial_card_5, R.id.tutorial_card_6, R.id.tutorial_card_7};
        // At step shown only cards[shown] is VISIBLE; for example, step 0 shows tutorial_card_1.
        // The seventh tap, at step 6, is the one that must start Main.
        for (int shown = 0; shown < 7; shown++) {
            for (int card = 0; card < 7; card++)
                assertEquals(card == shown ? View.VISIBLE : View.GONE, tutorial.findViewById(cards[card]).getVisibility());
            assertNull(nextStarted());
            click(tutorial, R.id.tutorial_card_container);
        }
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
    }
}
