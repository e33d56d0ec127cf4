/*
 * Collects a username, email, password and confirmation, checks them on the device, and passes
 * valid input to HttpRequest.SignUp while it shows a loading screen and disables the button. The
 * views, the application context, the activity itself and a success message are kept in static
 * fields set in onCreate, so the static OnResponse can read them later. On true, OnResponse shows
 * a success toast and starts a log-in with the same username and password; on false it hides the
 * loading screen and turns the button back on. OnResponse therefore depends on onCreate having run
 * first. The camera permission is requested on creation, and onRequestPermissionsResult chains
 * from it to a storage request.
 */
package com.lormedor.socialize;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SignUp extends AppCompatActivity {

    /**
     * Static so the static OnResponse can reach them; they point at the views of the most recently
     * created instance.
     */
    static EditText username, email, password, confirmpassword;
    static Button signUpButton;
    TextView log_in_text;
    static LinearLayout signup_loading_screen;
    static Context context;
    static SignUp static_signup;

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Filled in onCreate from a string resource so that OnResponse, which has no activity of its
     * own, can show it.
     */
    static String successfully_created_new_profile;

    // Camera permission
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Request code 1 is the camera request and 2 is the storage request. Storage is only asked
        // for once the camera has been granted. A denial gives a toast, and the permission is asked
        // again unless the user chose not to be asked again, when the system would deny at once.
        switch (requestCode) {
            case 1: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                    StateClass.showToast(getApplicationContext(), getResources().getString(R.string.you_need_to_accept_this), 2);
                } else {
                    // Check READ_EXTERNAL_STORAGE
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                }
                return;
            }
            case 2: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    StateClass.showToast(getApplicationContext(), getResources().getString(R.string.you_need_to_accept_this), 2);
                }
            }
        }
    }

    // ------------------------------------ //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_layout);

        // ---------------- Camera permission
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Code 1 sends the answer to case 1 of onRequestPermissionsResult, which then asks for
            // storage with code 2.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
        // ------------------ //

        successfully_created_new_profile = getString(R.string.new_profile_created);

        signUpButton = (Button) findViewById(R.id.sign_up_sign_up_button);
        username = (EditText) findViewById(R.id.sign_up_username);
        email = (EditText) findViewById(R.id.sign_up_email);
        password = (EditText) findViewById(R.id.sign_up_password);
        confirmpassword = (EditText) findViewById(R.id.sign_up_confirm_password);
        log_in_text = (TextView) findViewById(R.id.sign_up_log_in_text);
        signup_loading_screen = (LinearLayout) findViewById(R.id.signup_loading_screen);

        // Kept for the static OnResponse to build toasts and requests.
        context = getApplicationContext();
        // The activity instance itself, which OnResponse hands to HttpRequest.LogIn.
        static_signup = this;

        // Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // ------------------ //

        log_in_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), LogIn.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Finishing removes sign-up from the back stack, so Back from the log-in screen
                // does not return here.
                finish();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The bundle gathers one key naming the first failed check, or "success", and is
                // logged as the sign_up_clicked event on every tap.
                Bundle bundle = new Bundle();
                boolean all_things_checked = false;

                final int username_length = username.getText().length();
                // The checks are nested, so only the first failing one is reported. A username of
                // "ab" (length 2) fails here: it gets the username toast and the error_username
                // key, and the email and passwords are not looked at. A username must be 3 to 20
                // characters inclusive and must contain none of the listed symbols and no space.
                if (username_length < 3 || username_length > 20 || username.getText().toString().contains("%")
                        || username.getText().toString().contains("&") || username.getText().toString().contains("^")
                        || username.getText().toString().contains("$") || username.getText().toString().contains("#")
                        || username.getText().toString().contains("+") || username.getText().toString().contains("!")
                        || username.getText().toString().contains("?") || username.getText().toString().contains(";")
                        || username.getText().toString().contains(":") || username.getText().toString().contains("<")
                        || username.getText().toString().contains(">") || username.getText().toString().contains("~")
                        || username.getText().toString().contains("{") || username.getText().toString().contains("}")
                        || username.getText().toString().contains("[") || username.getText().toString().contains("]")
                        || username.getText().toString().contains("*") || username.getText().toString().contains("=")
                        || username.getText().toString().contains("\"") || username.getText().toString().contains("'")
                        || username.getText().toString().contains("@") || username.getText().toString().contains(")")
                        || username.getText().toString().contains("(") || username.getText().toString().contains("/")
                        || username.getText().toString().contains("|") || username.getText().toString().contains(" ")) {
                    StateClass.showToast(getApplicationContext(), getString(R.string.signup_username_info), 4);
                    bundle.putString("error_username", "");
                } else {

                    final int email_length = email.getText().toString().length();
                    // Only the length of the email is tested here, 5 to 30 characters inclusive.
                    if (email_length < 5 || email_length > 30) {
                        StateClass.showToast(getApplicationContext(), getString(R.string.signup_email_info), 4);
                        bundle.putString("error_email", "");
                    } else {

                        final int password_length = password.getText().toString().length();
                        // A password must be 8 to 20 characters: "abc12345" (8) passes and
                        // "abc1234" (7) fails.
                        if (password_length < 8 || password_length > 20) {
                            StateClass.showToast(getApplicationContext(), getString(R.string.signup_password_info), 4);
                            bundle.putString("error_password", "");
                        } else {
                            // Exact, case-sensitive comparison of the confirmation with the
                            // password.
                            if (confirmpassword.getText().toString().equals(password.getText().toString())) {
                                all_things_checked = true;
                            } else {
                                StateClass.showToast(getApplicationContext(), getString(R.string.signup_passwords_dont_match_info), 4);
                                bundle.putString("error_password_confirm", "");
                            }
                        }
                    }
                }

                if (all_things_checked) {
                    // All checked, everything is right!

                    bundle.putString("success", "");

                    // send these things to server in order to register a new user:
                    String name = username.getText().toString();
                    String e_mail = email.getText().toString();
                    String pwrd = password.getText().toString();
                    String pwrdconf = confirmpassword.getText().toString();

                    // All four strings are passed on, the confirmation included.
                    new HttpRequest(getApplicationContext()).SignUp(name, e_mail, pwrd, pwrdconf);

                    signup_loading_screen.setVisibility(View.VISIBLE);

                    // With the button disabled, further taps cannot send another sign-up;
                    // OnResponse(false) turns it back on.
                    signUpButton.setEnabled(false);

                }

                // Runs whether or not the checks passed, so failed attempts are counted too.
                mFirebaseAnalytics.logEvent("sign_up_clicked", bundle);


            }
        });

    }

    // -------------------------------- //

    public static void OnResponse(final boolean loggedin) {
        // On true the loading screen stays visible and the button stays disabled while the log-in
        // runs.
        if (loggedin == true) {
            // Successfully created user
            StateClass.showToast(context, successfully_created_new_profile, 3);

            // Log in
            String uName = username.getText().toString();
            // The fields still hold what the user typed, so the new account logs in with those
            // credentials.
            String pWrd = password.getText().toString();

            new HttpRequest(context).LogIn(uName, pWrd, static_signup);

        } else {
            // Hiding the loading screen and re-enabling the button let the user correct the input
            // and try again.
            signup_loading_screen.setVisibility(View.GONE);

            signUpButton.setEnabled(true);

        }

    }

}
