/*
 * Robolectric tests for Settings_activity, whose widgets are static fields, so each test reads
 * them through the class from whichever instance was built last. openSettings signs a fresh
 * account in, builds the activity and waits until the Facebook link field is not focusable in
 * touch mode before any test acts. The tests check that stored fields fill the screen and that
 * each field saves through its own button behind the loading screen. They also check that a link
 * stays locked until its visibility switch is on, and that the menu entries open their screens.
 * Further tests cover an avatar picked, cropped square and uploaded, clearing history, and a
 * Facebook login storing the profile id.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings_activity: stored fields, saves, visibility switches, avatar, and what it opens. */
public class SettingsTest extends Screens {

    /**
     * Token of the account that openSettings signed in, used to query the server directly.
     */
    private String token;

    private Settings_activity openSettings() throws Exception {
        signIn();
        token = StateClass.GetToken(context);
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        // The wait lets the activity's fetch from the server finish, which leaves the Facebook
        // link field locked as the tests expect.
        await(() -> !Settings_activity.facebook_link.isFocusableInTouchMode());
        return settings;
    }

    @Test
    public void storedFieldsFillTheScreenAndNullShowsTheHint() throws Exception {
        // In the fifteen stored values, "null" means unset: it leaves the field empty with its
        // hint, while "Ann" and "skype.ann" fill their fields.
        StateClass.SaveSettings(context, "Ann", "null", "5551234", "ann@ex.com", "null", "null", "null", "null", "",
                "null", "null", "null", "null", "null", "skype.ann");
        // create() alone is enough; the stored values fill the fields without resuming the
        // activity.
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).create().get();
        assertEquals("Ann", Settings_activity.firstname.getText().toString());
        assertEquals("", Settings_activity.lastname.getText().toString());
        assertEquals(context.getString(R.string.last_name), Settings_activity.lastname.getHint().toString());
        assertEquals("skype.ann", Settings_activity.skype_link.getText().toString());
        assertEquals(context.getString(R.string.linkedin_link), Settings_activity.linkedin_link.getHint().toString());
    }

    @Test
    public void aFieldIsSavedByItsOwnButtonBehindTheLoadingScreen() throws Exception {
        openSettings();
        // Focusing a field shows that field's own save button.
        Settings_activity.firstname.requestFocus();
        assertEquals(View.VISIBLE, Settings_activity.save_firstname.getVisibility());
        Settings_activity.firstname.setText("Zoe");
        Settings_activity.save_firstname.performClick();
        assertEquals(View.VISIBLE, Settings_activity.loading_screen.getVisibility());
        // Moving focus elsewhere while saving must not matter; once the loading screen is gone
        // both fields are editable again.
        Settings_activity.lastname.requestFocus();
        await(() -> Settings_activity.loading_screen.getVisibility() == View.GONE);
        assertTrue(Settings_activity.firstname.isFocusableInTouchMode() && Settings_activity.lastname.isFocusableInTouchMode());
        assertEquals("Zoe", StateClass.GetFirstname(context));
        assertTrue(call("GET", "settings", token, null).contains("\"firstname\":\"Zoe\""));
    }

    @Test
    public void linkFieldIsLockedUntilItsSwitchIsOnAndTheSwitchIsSavedAndReadBack() throws Exception {
        openSettings();
        // A link field clicked while its switch is off only toasts and stays locked.
        Settings_activity.facebook_link.performClick();
        assertEquals(context.getString(R.string.firstly_turn_visibility_on), ShadowToast.getTextOfLatestToast());

        Settings_activity.facebook_visibility.performClick();
        assertEquals(View.VISIBLE, Settings_activity.loading_screen.getVisibility());
        await(() -> Settings_activity.facebook_link.isFocusableInTouchMode() && Settings_activity.loading_screen.getVisibility() == View.GONE);
        // The server prefs start with phone off, Facebook on and Twitter off, showing only the
        // toggled switch changed.
        assertTrue(call("GET", "prefs", token, null).startsWith("{\"phone_visible\":\"0\",\"facebook_visible\":\"1\",\"twitter_visible\":\"0\""));

        // A second activity rebinds the static widgets and reads the switches back from the
        // server.
        Robolectric.buildActivity(Settings_activity.class).setup();
        await(() -> Settings_activity.facebook_visibility.isChecked() && !Settings_activity.twitter_visibility.isChecked());
    }

    @Test
    public void tutorialReportBugAndChangePasswordOpenTheirScreens() throws Exception {
        Settings_activity settings = openSettings();
        click(settings, R.id.settings_tutorial);
        assertEquals(Tutorial.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.settings_report_bug);
        assertEquals(Report_bug.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.settings_password);
        assertEquals(context.getString(R.string.password_change_link), nextStarted().getData().toString());
    }

    @Test
    public void avatarIsPickedCroppedSquareAndUploaded() throws Exception {
        Settings_activity settings = openSettings();
        click(settings, R.id.settings_change_avatar_headline);
        // Picking an avatar starts a chooser for result, wrapping an ACTION_GET_CONTENT intent.
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A 60 by 40 PNG in the cache directory is returned as the picked image.
        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The crop screen is run on the intent Settings started; it answers RESULT_OK with a 40 by
        // 40 image, the square of the shorter side.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap square = BitmapFactory.decodeFile(CropImage.getActivityResult(cropped).getUri().getPath());
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());

        // Handing the crop result back starts the upload behind the loading screen. The stored
        // profile image URL must then serve a square bitmap.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, cropped);
        assertEquals(View.VISIBLE, Settings_activity.loading_screen.getVisibility());
        await(() -> StateClass.GetProfileImage(context).length() > 0 && Settings_activity.loading_screen.getVisibility() == View.GONE);
        try (InputStream avatar = new URL(StateClass.GetProfileImage(context)).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(avatar);
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
        }
    }

    @Test
    public void clearHistoryDeletesTheScansAndSaysSo() throws Exception {
        Settings_activity settings = openSettings();
        // One scan is recorded first, so clearing must bring the count from 1 to 0 and show the
        // history_cleared toast.
        call("POST", "scan", token, "username=" + profileWithLinks());
        click(settings, R.id.settings_clear_history);
        await(() -> context.getString(R.string.history_cleared).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"count\":0}", call("GET", "scans/count", token, null));
    }

    @Test
    public void facebookLoginSavesTheProfileIdAsTheFacebookLink() throws Exception {
        Settings_activity settings = openSettings();
        // The current Facebook profile has id "100042"; delivering a login result with the
        // Facebook login request code makes Settings save that id as the Facebook link, both
        // locally and on the server.
        Profile.setCurrentProfile(new Profile("100042"));
        settings.onActivityResult(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
        await(() -> StateClass.GetFacebook(context).equals("100042"));
        assertTrue(call("GET", "settings", token, null).contains("\"facebook\":\"100042\""));
    }
}
