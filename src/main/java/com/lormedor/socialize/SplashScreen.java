/*
 * Counts one more app start through StateClass.OnBootUp, then opens Welcome_activity and finishes
 * so Back does not return here.
 */
package com.lormedor.socialize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StateClass.OnBootUp(getApplicationContext());

        Intent intent = new Intent(this, Welcome_activity.class);
        startActivity(intent);
        finish();
    }
}
