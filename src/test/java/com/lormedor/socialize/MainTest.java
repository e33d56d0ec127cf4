/*
 * Robolectric tests that drive Main through its pager, click handlers and Back key, checking what
 * it loads from the local server on create and how it reacts to a "linkChange" intent extra. Each
 * test signs a fresh account in through the Screens helpers and opens Main as a returning user.
 * Those helpers reset the static StateClass overlay flags before every test, so each test starts
 * with no overlay marked open. The server calls, fragment lookups and overlay waits are all done
 * through the helpers shared from Screens.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

/** Main: its pager, handlers and Back, what it fetches on create and the "linkChange" extra. */
public class MainTest extends Screens {

    @Test
    public void pagerHoldsBackpackScannerAndPlacesAndStartsOnTheScanner() throws Exception {
        signIn();
        Main main = openMain(null);
        // Main exposes vpPager as a static field. openMain has already idled the main looper, so
        // the pager sits on its start page, position 1.
        assertEquals(1, Main.vpPager.getCurrentItem());
        assertTrue(page(main, R.id.vpPager, 1) instanceof Scanner_fragment);
        main.BackpackClicked(null);
        // page() looks a fragment up by the pager tag "android:switcher:<pager id>:<position>".
        // await keeps idling the main looper until the Backpack fragment appears under position 0.
        await(() -> page(main, R.id.vpPager, 0) instanceof Backpack_fragment);
        assertEquals(0, Main.vpPager.getCurrentItem());
        main.MagnifierClicked(null);
        await(() -> page(main, R.id.vpPager, 2) instanceof Fragment_places);
        assertEquals(2, Main.vpPager.getCurrentItem());
    }

    @Test
    public void backReturnsToTheScannerClosesAnOverlayFirstAndFinishesOnTheScanner() throws Exception {
        signIn();
        Main main = openMain(null);
        main.MagnifierClicked(null);
        main.onBackPressed();
        assertEquals(1, Main.vpPager.getCurrentItem());

        // A prefixed profile text opens the scanner's links overlay, and overlay() waits until it
        // is attached. The Back presses then show the order: the first closes the overlay and
        // clears its flag without finishing. The second returns to the scanner, and only a Back on
        // the scanner finishes Main.
        Scanner_fragment.ScanOutside(context.getString(R.string.profile_prefix) + profileWithLinks());
        Fragment_links_overlay overlay = overlay(main, "OverlayForScanner");
        main.BackpackClicked(null);
        main.onBackPressed();
        assertEquals(View.GONE, overlay.getView().getVisibility());
        assertFalse(StateClass.overlay_scanner_already_opened);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals(1, Main.vpPager.getCurrentItem());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onCreateFetchesTheSettingsAndTheScansNumber() throws Exception {
        String name = signIn();
        String token = StateClass.GetToken(context);
        // The settings and the two scans go straight to the server before Main exists, so the
        // values can only reach StateClass through what Main fetches on create.
        call("POST", "settings", token, "firstname=Ann");
        String other = profileWithLinks();
        call("POST", "scan", token, "username=" + other);
        call("POST", "scan", token, "username=" + other);
        openMain(null);
        await(() -> StateClass.GetScansCount(context) == 2 && StateClass.GetFirstname(context).equals("Ann"));
        // The regex keeps only the captured "facebook" value, which profileWithLinks set to "fb."
        // plus the name.
        assertEquals("fb." + other, call("GET", "profile?username=" + other, token, null).replaceAll(".*\"facebook\":\"([^\"]*)\".*", "$1"));
        assertEquals(name + "@ex.com", StateClass.GetEmail(context));
    }

    @Test
    public void linkChangeExtraScansThatUser() throws Exception {
        signIn();
        String other = profileWithLinks();
        // Main is built with the same two extras that a tapped link-change notification carries
        // through to it.
        Main main = openMain(new Intent(context, Main.class).putExtra("info", "linkChange").putExtra("username", other));
        assertEquals(other, overlay(main, "OverlayForScanner").nameView.getText().toString());
    }
}
