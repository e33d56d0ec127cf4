/*
 * Shows seven tutorial cards one at a time. Each tap on the container reveals the next card and
 * hides the previous one, and the tap after the seventh card opens Main and finishes. Two indexes
 * carry the state between taps: current_card for the card to show next and last_card for the one
 * shown now.
 */
package com.lormedor.socialize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Tutorial extends AppCompatActivity {

    LinearLayout[] card;
    RelativeLayout card_container;
    /**
     * Starting at 1 and 0, the first tap shows card[1] and hides card[0]; after six taps
     * current_card is 7.
     */
    int current_card = 1, last_card = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tutorial);

        // Seven slots, indexes 0 to 6, matching the > 6 check in the click handler.
        card = new LinearLayout[7];
        card[0] = (LinearLayout) findViewById(R.id.tutorial_card_1);
        card[1] = (LinearLayout) findViewById(R.id.tutorial_card_2);
        card[2] = (LinearLayout) findViewById(R.id.tutorial_card_3);
        card[3] = (LinearLayout) findViewById(R.id.tutorial_card_4);
        card[4] = (LinearLayout) findViewById(R.id.tutorial_card_5);
        card[5] = (LinearLayout) findViewById(R.id.tutorial_card_6);
        card[6] = (LinearLayout) findViewById(R.id.tutorial_card_7);

        card_container = (RelativeLayout) findViewById(R.id.tutorial_card_container);

        card_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After six taps current_card is 7, past the last index 6. The next tap opens Main
                // and finishes the tutorial.
                if (current_card > 6) {

                    Intent intent = new Intent(getApplicationContext(), Main.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();

                } else {

                    // Show next card
                    card[current_card].setVisibility(View.VISIBLE);
                    card[last_card].setVisibility(View.GONE);

                    // The hidden card's slot is cleared; last_card only moves forward, so that
                    // slot is never read again.
                    card[last_card] = null;

                    last_card = current_card;
                    current_card++;
                }

            }
        });


    }

}
