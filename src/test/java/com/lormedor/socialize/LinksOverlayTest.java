/*
 * Checks the overlay Main shows when Scanner_fragment.OnDataDownloaded gets a profile. It covers
 * which logos are dimmed, which handle is shown, and what show_me opens for each platform. It also
 * checks that only one scanner overlay is open at a time, that it leaves a history overlay alone,
 * and the share overlay that follows a scan. Answers go straight to OnDataDownloaded, so no scan
 * request is made.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Fragment_links_overlay as the scanner shows it, and the "I just scanned" share overlay. */
public class LinksOverlayTest extends Screens {

    private Main main;

    /**
     * In this profile a missing link is either the text "null" or an empty string; facebook,
     * phone_no and youtube are the filled ones.
     */
    private static JSONObject profile(String name) throws Exception {
        return new JSONObject().put("username", name).put("facebook", "fb.ann").put("snapchat", "null")
                .put("instagram", "").put("twitter", "null").put("phone_no", "5551234").put("linkedin", "null")
                .put("youtube", "yt.ann").put("steam", "null").put("twitch", "null").put("discord", "null").put("skype", "null");
    }

    private Fragment_links_overlay show(String name) throws Exception {
        // Stores an empty token, the value log-out leaves, before opening Main.
        StateClass.SaveToken("", context);
        main = openMain(null);
        Scanner_fragment.OnDataDownloaded(profile(name));
        return overlay(main, "OverlayForScanner");
    }

    @Test
    public void logosWithoutALinkAreDimmedAndTappingALogoShowsItsHandle() throws Exception {
        Fragment_links_overlay overlay = show("ann");
        assertEquals("ann", overlay.nameView.getText().toString());
        // Filled logos are at full opacity and missing ones at 0.1, whether the value was "null"
        // or empty.
        assertEquals(1.0f, overlay.logo_facebook.getAlpha(), 0.01f);
        assertEquals(0.1f, overlay.logo_snapchat.getAlpha(), 0.01f);
        assertEquals(0.1f, overlay.logo_instagram.getAlpha(), 0.01f);
        assertEquals(1.0f, overlay.logo_phone_number.getAlpha(), 0.01f);
        // Facebook's handle is shown before any logo is tapped.
        assertEquals("fb.ann", overlay.social_link_view.getText().toString());
        overlay.logo_phone_number.performClick();
        assertEquals("5551234", overlay.social_link_view.getText().toString());
        overlay.logo_twitter.performClick();
        assertEquals(context.getString(R.string.doesnt_have_yet), overlay.social_link_view.getText().toString());
        // Tapping twitter stores its choice as 3 even though it has no link.
        assertEquals(3, overlay.overlayChoosedMedia);
    }

    @Test
    public void showMeOpensThePlatformOrToastsWhereThereIsNoLink() throws Exception {
        Fragment_links_overlay overlay = show("ann");
        overlay.show_me.performClick();
        assertEquals("https://www.facebook.com/fb.ann", nextStarted().getData().toString());
        overlay.logo_phone_number.performClick();
        overlay.show_me.performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getData().toString());
        overlay.logo_youtube.performClick();
        overlay.show_me.performClick();
        assertEquals("https://www.youtube.com/user/yt.ann", nextStarted().getData().toString());
        overlay.logo_twitter.performClick();
        overlay.show_me.performClick();
        // With no link, nothing is started and the doesnt_have_yet toast is shown.
        assertNull(nextStarted());
        assertEquals(context.getString(R.string.doesnt_have_yet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookOpensInItsAppWhereInstalled() throws Exception {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(context.getPackageManager()).installPackage(facebook);
        show("ann").show_me.performClick();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/fb.ann", nextStarted().getData().toString());
    }

    @Test
    public void onlyOneOverlayAtATimeAndXClosesItForTheNextScan() throws Exception {
        Fragment_links_overlay first = show("ann");
        // A second answer while the first overlay is open is ignored: the same fragment stays,
        // still showing ann.
        Scanner_fragment.OnDataDownloaded(profile("bob"));
        assertSame(first, overlay(main, "OverlayForScanner"));
        assertEquals("ann", first.nameView.getText().toString());

        // x hides the overlay and clears overlay_scanner_already_opened, so the next answer makes
        // a new fragment, the fifth one Main's manager holds.
        first.x.performClick();
        assertEquals(View.GONE, first.getView().getVisibility());
        assertFalse(StateClass.overlay_scanner_already_opened);
        Scanner_fragment.OnDataDownloaded(profile("bob"));
        await(() -> main.getSupportFragmentManager().getFragments().size() == 5);
        Fragment_links_overlay second = (Fragment_links_overlay) main.getSupportFragmentManager().getFragments().get(4);
        assertNotSame(first, second);
        assertEquals("bob", second.nameView.getText().toString());
    }

    @Test
    public void anOlderOverlayKeepsItsChoiceAndItsXClosesOnlyItself() throws Exception {
        Fragment_links_overlay scanned = show("ann");
        // The phone choice made here must survive a history overlay being opened.
        scanned.logo_phone_number.performClick();
        signIn();
        call("POST", "scan", StateClass.GetToken(context), "username=" + profileWithLinks());
        Robolectric.buildActivity(History_activity.class).setup();
        await(() -> History_activity.list_of_readings.size() == 1);
        Fragment_random_list_view row = History_activity.list_of_readings.get(0);
        row.getView().performClick();
        Fragment_links_overlay fromHistory = overlay(row.getChildFragmentManager(), "OverlayForHistory");

        // The scanned overlay still dials its own phone number, and its x leaves the history
        // overlay visible with its flag still set.
        scanned.show_me.performClick();
        assertEquals("tel:5551234", nextStarted().getData().toString());
        scanned.x.performClick();
        assertEquals(View.VISIBLE, fromHistory.getView().getVisibility());
        assertTrue(StateClass.overlay_history_already_opened);
    }

    @Test
    public void justScannedOverlaySharesTheScannedName() throws Exception {
        show("ann");
        Scanner_fragment.ShowScannedShareOverlay("ann");
        View shareOverlay = main.findViewById(R.id.scanner_scanned_share_overlay);
        assertEquals(View.VISIBLE, shareOverlay.getVisibility());
        main.findViewById(R.id.scanner_scanned_share_overlay_share).performClick();
        // The started intent is a chooser; the share intent it wraps is read from EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The spaces around the name check that it stands as a separate word in the shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" ann "));
        main.findViewById(R.id.scanner_scanned_share_overlay_dont_want).performClick();
        assertEquals(View.GONE, shareOverlay.getVisibility());
    }
}
