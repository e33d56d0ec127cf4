/*
 * Robolectric tests for Scanner_fragment inside Main. Decoded QR texts are fed in through the
 * camera view's result handler or through the static ScanOutside, and the result is checked in the
 * links overlay, in toasts and in the scan count on the local server. scannerOverlays seeds the
 * bootup count, tutorial state and privacy flag before building a fresh Main. This lets tests
 * check which overlay onResume shows and what its buttons do. Because the privacy flag can only be
 * set, not cleared, the call order inside a test matters.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Scanner_fragment: scanning, the overlays it shows on resume and the privacy overlay. */
public class ScannerTest extends Screens {

    /**
     * The answer is the raw JSON body, e.g. {"count":1} after one recorded scan.
     */
    private String scansOnServer() throws Exception {
        return call("GET", "scans/count", StateClass.GetToken(context), null);
    }

    /** Hands a decoded QR text to the camera view, as its decoder thread does. */
    private static void decode(Main main, String text) {
        BarcodeView camera = main.findViewById(R.id.barcode_scanner);
        // The private field "resultHandler" is read by reflection. A zxing_decode_succeeded
        // message carrying a BarcodeResult reaches the view's callback once the main looper runs,
        // which overlay() and await do.
        Handler results = ReflectionHelpers.getField(camera, "resultHandler");
        results.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
    }

    @Test
    public void cameraResultWithTheProfilePrefixScansThatUserAndShowsOnlyTheVisibleLinks() throws Exception {
        signIn();
        String other = profileWithLinks();
        Main main = openMain(null);
        decode(main, context.getString(R.string.profile_prefix) + other);
        Fragment_links_overlay overlay = overlay(main, "OverlayForScanner");
        assertEquals(other, overlay.nameView.getText().toString());
        String[] links = overlay.getArguments().getStringArray("social_links");
        // The overlay gets eleven link slots. Twitter was set but hidden, so "tw." never appears;
        // slots that are unset or hidden hold the string "null".
        assertArrayEquals(new String[]{"fb." + other, "null", "null", "null", "5551234", "null", "null", "null", "null", "null", "null"}, links);
        // The decode also recorded exactly one scan on the server for the signed-in account.
        assertEquals("{\"count\":1}", scansOnServer());
    }

    @Test
    public void theSameTextWithinThreeSecondsIsIgnoredAndAnotherIsScannedAtOnce() throws Exception {
        signIn();
        String first = profileWithLinks(), second = profileWithLinks();
        Main main = openMain(null);
        decode(main, context.getString(R.string.profile_prefix) + first);
        // Waiting for the first count makes the repeat below arrive after the first scan was
        // handled.
        await(() -> scansOnServer().equals("{\"count\":1}"));
        // The repeat of the same text comes well inside three seconds and must not be counted,
        // while the different text right after it is counted at once.
        decode(main, context.getString(R.string.profile_prefix) + first);
        decode(main, context.getString(R.string.profile_prefix) + second);
        await(() -> scansOnServer().equals("{\"count\":2}"));
        // The pause gives a late duplicate request time to land, so an unchanged count of 2 shows
        // the repeat was never sent.
        Thread.sleep(300);
        assertEquals("{\"count\":2}", scansOnServer());
    }

    @Test
    public void triggerScanDecodesOneCodeAndPauseResumeDriveTheCamera() throws Exception {
        signIn();
        String other = profileWithLinks();
        Main main = openMain(null);
        Scanner_fragment scanner = (Scanner_fragment) page(main, R.id.vpPager, 1);
        BarcodeView camera = main.findViewById(R.id.barcode_scanner);
        // pause and resume take a View like click handlers, so null is passed; after pause the
        // camera preview is no longer active.
        scanner.pause(null);
        assertFalse(camera.isPreviewActive());
        scanner.resume(null);
        scanner.triggerScan(null);
        // decodeMode is private to BarcodeView and read by reflection. triggerScan sets it to
        // SINGLE, and after the one result is delivered it falls back to NONE.
        assertEquals("SINGLE", ReflectionHelpers.getField(camera, "decodeMode").toString());
        decode(main, context.getString(R.string.profile_prefix) + other);
        overlay(main, "OverlayForScanner");
        assertEquals("NONE", ReflectionHelpers.getField(camera, "decodeMode").toString());
    }

    @Test
    public void outsideTextIsScannedWhenItIsOursAndToastedWhenNot() throws Exception {
        signIn();
        String other = profileWithLinks();
        Main main = openMain(null);
        // A text without the profile prefix only toasts; the same user behind the prefix opens the
        // overlay.
        Scanner_fragment.ScanOutside("https://elsewhere.example/" + other);
        assertEquals(context.getString(R.string.thats_not_our_qr), ShadowToast.getTextOfLatestToast());
        Scanner_fragment.ScanOutside(context.getString(R.string.profile_prefix) + other);
        assertEquals(other, overlay(main, "OverlayForScanner").nameView.getText().toString());
    }

    @Test
    public void unknownUserGivesAToastAndNoOverlay() throws Exception {
        signIn();
        Main main = openMain(null);
        // "nobody_" plus a fresh name was never registered. The toast comes after the server
        // answers, hence the wait, and no overlay fragment is added.
        Scanner_fragment.ScanOutside(context.getString(R.string.profile_prefix) + "nobody_" + newName());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.no_such_user), ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("OverlayForScanner"));
    }

    /**
     * Unlike openMain, this sets the tutorial and bootup count explicitly. It marks privacy saved
     * only when asked, so the first-run overlays can appear.
     */
    private View scannerOverlays(int boots, boolean privacySaved, int tutorial) {
        StateClass.SaveBootupsNumber(context, boots);
        StateClass.SaveTutorial(context, tutorial);
        if (privacySaved) StateClass.PrivacySettingsSaved(context);
        // setup() runs create, start and resume, so the fragment's onResume has chosen its overlay
        // by the time the view is returned.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        return main.findViewById(R.id.scanner_fragment_relative_container);
    }

    private static int shown(View scanner, int id) {
        return scanner.findViewById(id).getVisibility();
    }

    @Test
    public void overlaysOnResumeComeInTheirOrder() throws Exception {
        signIn();
        // With privacy unsaved, the privacy overlay shows and keeps the tutorial offer hidden even
        // though the tutorial is still 0.
        View scanner = scannerOverlays(20, false, 0);
        assertEquals(View.VISIBLE, shown(scanner, R.id.scanner_privacy_settings_overlay));
        assertEquals(View.GONE, shown(scanner, R.id.scanner_tutorial_overlay));

        scanner = scannerOverlays(20, true, 0);
        assertEquals(View.VISIBLE, shown(scanner, R.id.scanner_tutorial_overlay));
        assertEquals(View.GONE, shown(scanner, R.id.scanner_share_overlay));
        // Declining the tutorial hides the offer and stores tutorial 1, so it is not offered
        // again.
        scanner.findViewById(R.id.scanner_tutorial_overlay_no).performClick();
        assertEquals(View.GONE, shown(scanner, R.id.scanner_tutorial_overlay));
        assertEquals(1, StateClass.GetTutorial(context));

        // At 340 bootups the share overlay shows and the rate overlay stays hidden.
        scanner = scannerOverlays(340, true, 1);
        assertEquals(View.VISIBLE, shown(scanner, R.id.scanner_share_overlay));
        assertEquals(View.GONE, shown(scanner, R.id.scanner_rate_overlay));
        scanner.findViewById(R.id.scanner_share_overlay_facebook).performClick();
        // The Facebook share button starts a chooser whose wrapped intent carries share_text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        scanner = scannerOverlays(17, true, 1);
        // At 17 bootups the rate overlay's give button opens the R.string.link address and hides
        // the overlay.
        scanner.findViewById(R.id.scanner_rate_overlay_give).performClick();
        assertEquals(context.getString(R.string.link), nextStarted().getData().toString());
        assertEquals(View.GONE, shown(scanner, R.id.scanner_rate_overlay));

        scanner = scannerOverlays(34, true, 1);
        assertEquals(View.VISIBLE, shown(scanner, R.id.scanner_rate_overlay));
        // At 34 bootups declining to rate swaps the rate overlay for the opinion overlay.
        scanner.findViewById(R.id.scanner_rate_overlay_dont_want).performClick();
        assertEquals(View.VISIBLE, shown(scanner, R.id.scanner_rate_opinion_overlay));

        // At 21 bootups neither the share nor the rate overlay shows.
        scanner = scannerOverlays(21, true, 1);
        assertEquals(View.GONE, shown(scanner, R.id.scanner_share_overlay));
        assertEquals(View.GONE, shown(scanner, R.id.scanner_rate_overlay));
    }

    @Test
    public void tutorialOfferOpensTheTutorial() throws Exception {
        signIn();
        // One bootup with tutorial 0 and privacy saved brings up the tutorial offer; accepting it
        // opens Tutorial and also stores tutorial 1.
        View scanner = scannerOverlays(1, true, 0);
        scanner.findViewById(R.id.scanner_tutorial_overlay_show).performClick();
        assertEquals(Tutorial.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, StateClass.GetTutorial(context));
    }

    @Test
    public void privacySaveSendsTheSwitchesMarksThemSavedAndOpensSettings() throws Exception {
        signIn();
        View scanner = scannerOverlays(1, false, 0);
        // The two clicks toggle the phone and Twitter switches away from their starting states.
        // The expected prefs below hold phone on and Twitter off, with the other switches left as
        // the overlay starts them.
        scanner.findViewById(R.id.scanner_privacy_settings_overlay_number_visibility).performClick();
        scanner.findViewById(R.id.scanner_privacy_settings_overlay_twitter_visibility).performClick();
        scanner.findViewById(R.id.scanner_privacy_settings_overlay_save_and_go_to_settings).performClick();
        assertEquals(View.GONE, shown(scanner, R.id.scanner_privacy_settings_overlay));
        assertTrue(StateClass.GetPrivacySettingsSaved(context));
        assertEquals(Settings_activity.class.getName(), nextStarted().getComponent().getClassName());
        String expected = "{\"phone_visible\":\"1\",\"facebook_visible\":\"1\",\"twitter_visible\":\"0\",\"instagram_visible\":\"1\","
                + "\"snapchat_visible\":\"1\",\"linkedin_visible\":\"0\",\"youtube_visible\":\"0\",\"steam_visible\":\"0\","
                + "\"twitch_visible\":\"0\",\"discord_visible\":\"0\",\"skype_visible\":\"0\"}";
        // The prefs upload is asynchronous, so the test polls the server until the stored JSON
        // matches.
        await(() -> call("GET", "prefs", StateClass.GetToken(context), null).equals(expected));
    }

    @Test
    public void offlineTheScannerShowsItsOverlayAndPrivacySaveToastsAndStays() throws Exception {
        signIn();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection: the scanner shows its
        // no-internet overlay, and saving privacy only toasts, keeping the overlay and leaving the
        // flag unsaved.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View scanner = scannerOverlays(1, false, 0);
        assertEquals(View.VISIBLE, shown(scanner, R.id.no_internet_overlay));
        scanner.findViewById(R.id.scanner_privacy_settings_overlay_save_and_go_to_settings).performClick();
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(scanner, R.id.scanner_privacy_settings_overlay));
        assertFalse(StateClass.GetPrivacySettingsSaved(context));
    }
}
