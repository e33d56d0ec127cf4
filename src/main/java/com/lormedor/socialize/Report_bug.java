/*
 * Checks that a description was typed, then hands it with a fixed subject to whichever e-mail app
 * the user picks from a chooser.
 */
package com.lormedor.socialize;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Bug report screen: the description goes to an e-mail app, addressed to bug_report_email.
 */
public class Report_bug extends AppCompatActivity {

    EditText description;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_bug_layout);

        description = (EditText) findViewById(R.id.report_bug_description);
        send = (Button) findViewById(R.id.report_bug_send_button);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim makes a description of only spaces or newlines count as empty.
                if (description.getText().toString().trim().length() == 0) {
                    StateClass.showToast(getApplicationContext(), getString(R.string.describe_the_bug_first), 4);
                } else {
                    // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle
                    // e-mail; the text goes into the body untrimmed.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.bug_report_email)));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bug_report_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, description.getText().toString());
                    // createChooser asks the user each time instead of using a default app.
                    startActivity(Intent.createChooser(intent, getString(R.string.send)));
                }
            }
        });
    }
}
