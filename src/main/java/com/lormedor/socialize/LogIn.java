/*
 * Log-in screen wiring: the button checks both fields and hands them to HttpRequest.LogIn along
 * with this activity, and the sign-up text swaps this screen for the sign-up one.
 */
package com.lormedor.socialize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Log-in screen. HttpRequest.LogIn stores the token and username, opens Main and finishes this
 * screen; wrong credentials leave it as it is.
 */
public class LogIn extends AppCompatActivity {

    EditText username, password;
    Button logInButton;
    TextView sign_up_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_in_layout);

        username = (EditText) findViewById(R.id.log_in_username);
        password = (EditText) findViewById(R.id.log_in_password);
        logInButton = (Button) findViewById(R.id.log_in_log_in_button);
        sign_up_text = (TextView) findViewById(R.id.log_in_sign_up_text);

        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty fields are refused here; a field holding only spaces still goes to
                // the server.
                if (username.getText().length() == 0 || password.getText().length() == 0) {
                    StateClass.showToast(getApplicationContext(), getString(R.string.fill_in_all_fields), 4);
                } else {
                    // LogIn.this is passed so the answer can start Main from this screen and
                    // finish it; the HttpRequest itself keeps only the application context.
                    new HttpRequest(getApplicationContext()).LogIn(username.getText().toString(), password.getText().toString(), LogIn.this);
                }
            }
        });

        sign_up_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SignUp.class);
                // Starting SignUp without animation and finishing here swaps the screens in place,
                // so Back does not return to log-in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
    }
}
