package com.lormedor.socialize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** SignUp and LogIn. */
public class SignUpTest extends Screens {

    /**
     * Builds a new SignUp for every form, so the loop in eachFailingCheckToastsAndSendsNothing
     * starts each row on a fresh screen. SignUp's fields are static, so they are reached through
     * the class rather than the returned activity.
     */
    private SignUp fill(String name, String email, String password, String confirm) {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        SignUp.username.setText(name);
        SignUp.email.setText(email);
        SignUp.password.setText(password);
        SignUp.confirmpassword.setText(confirm);
        click(signUp, R.id.sign_up_sign_up_button);
        return signUp;
    }

    @Test
    public void validFormCreatesTheAccountThenLogsInAndOpensMain() throws Exception {
        String name = newName();
        final SignUp signUp = fill(name, name + "@ex.com", PASSWORD, PASSWORD);
        // Checked straight after the tap, before any answer can arrive: a form that passed its
        // checks shows the loading screen and locks the button while the request is out.
        assertEquals(View.VISIBLE, SignUp.signup_loading_screen.getVisibility());
        assertFalse(SignUp.signUpButton.isEnabled());
        // The activity finishing is the sign that sign-up and the log-in after it have both
        // answered; await gives up after ten seconds.
        await(() -> signUp.isFinishing());
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(name, StateClass.GetUsername(context));
        // Only a log-in stores a token; with none stored, GetToken gives the empty string (see
        // wrongPasswordIsRefusedWithAMessage).
        assertTrue(StateClass.GetToken(context).length() > 2);
    }

    @Test
    public void eachFailingCheckToastsAndSendsNothing() {
        // Each row holds name, email, password, confirm and the expected toast, and breaks exactly
        // one rule: a two-letter name, a space, a '#', an email without a dot after '@', a
        // five-letter password, and a confirmation that differs.
        String[][] forms = {
                {"ab", "a@b.com", PASSWORD, PASSWORD, context.getString(R.string.signup_username_info)},
                {"john doe", "a@b.com", PASSWORD, PASSWORD, context.getString(R.string.signup_username_info)},
                {"john#doe", "a@b.com", PASSWORD, PASSWORD, context.getString(R.string.signup_username_info)},
                {"john_doe", "a@b", PASSWORD, PASSWORD, context.getString(R.string.signup_email_info)},
                {"john_doe", "a@b.com", "short", "short", context.getString(R.string.signup_password_info)},
                {"john_doe", "a@b.com", PASSWORD, "password2", context.getString(R.string.signup_passwords_dont_match_info)}};
        for (String[] form : forms) {
            fill(form[0], form[1], form[2], form[3]);
            // No await is needed here, because the checks and their toast run within the tap; the
            // loading screen staying GONE and the button staying enabled show that no request went
            // out.
            assertEquals(form[4], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, SignUp.signup_loading_screen.getVisibility());
            assertTrue(SignUp.signUpButton.isEnabled());
        }
    }

    @Test
    public void takenNameIsRefusedAndTheFormCanBeSentAgain() throws Exception {
        String name = newName();
        register(name);
        SignUp signUp = fill(name, name + "@ex.com", PASSWORD, PASSWORD);
        // The button coming back on marks that the error answer has been handled.
        await(() -> SignUp.signUpButton.isEnabled());
        assertEquals(View.GONE, SignUp.signup_loading_screen.getVisibility());
        assertEquals(context.getString(R.string.sign_up_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
    }

    /** Hands the system's answer to a permission request to the activity, as the platform does. */
    private static void answer(Activity activity, int requestCode, String permission, int result) {
        // Builds the result the platform would deliver: parallel arrays of names and results under
        // PackageManager's extras. dispatchRequestPermissionsResult is a hidden Activity method,
        // called by reflection, that hands the result on to onRequestPermissionsResult.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    @Test
    public void asksForTheCameraThenForStorage() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Creating SignUp already asks for the camera, under request code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(signUp).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // A rationale of true means the user may still be asked, so a denial must lead to a new
        // camera request (code 1 again) and a toast.
        shadowOf(signUp.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(signUp, 1, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals(1, shadowOf(signUp).getLastRequestedPermission().requestCode);
        assertEquals(context.getString(R.string.you_need_to_accept_this), ShadowToast.getTextOfLatestToast());
        // Denied with "don't ask again": the system would deny a new request at once.
        shadowOf(signUp.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Keeps this request so that assertSame can prove that no new one was made after a denial
        // without a rationale.
        request = shadowOf(signUp).getLastRequestedPermission();
        answer(signUp, 1, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(signUp).getLastRequestedPermission());

        // The grant is recorded in the shadow application before the answer, so a permission check
        // in the activity sees the camera as granted and it moves on to storage under code 2.
        shadowOf(signUp.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(signUp, 1, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        request = shadowOf(signUp).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void logInAndSignUpOpenEachOther() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Robolectric only records the started intent, so LogIn is built by hand to test the way
        // back.
        click(signUp, R.id.sign_up_log_in_text);
        assertEquals(LogIn.class.getName(), nextStarted().getComponent().getClassName());
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        click(logIn, R.id.log_in_sign_up_text);
        assertEquals(SignUp.class.getName(), nextStarted().getComponent().getClassName());
        // Each screen closes itself after starting the other.
        assertTrue(signUp.isFinishing() && logIn.isFinishing());
    }

    private LogIn logIn(String name, String password) {
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.username.setText(name);
        logIn.password.setText(password);
        click(logIn, R.id.log_in_log_in_button);
        return logIn;
    }

    @Test
    public void goodCredentialsStoreTheTokenAndOpenMain() throws Exception {
        String name = newName();
        register(name);
        final LogIn logIn = logIn(name, PASSWORD);
        // Finishing marks that the log-in answer arrived and Main was started.
        await(() -> logIn.isFinishing());
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(name, StateClass.GetUsername(context));
        assertTrue(StateClass.GetToken(context).length() > 2);
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() throws Exception {
        String name = newName();
        register(name);
        final LogIn logIn = logIn(name, "wrong-password");
        // Waits for any toast at all, then checks that it is the wrong-credentials one.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.wrong_credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(logIn.isFinishing());
        // Robolectric gives each test a fresh application, so no token was stored before this test
        // and a refused log-in stores none.
        assertEquals("", StateClass.GetToken(context));
    }

    @Test
    public void emptyFieldToastsAndSendsNothing() throws Exception {
        logIn("someone", "");
        // The pause followed by an idle gives any request that went out time to answer, so that
        // the single toast and the missing next screen prove that nothing was sent.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.fill_in_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(nextStarted());
    }
}
