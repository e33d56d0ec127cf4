/*
 * Checks that Report_bug toasts and starts nothing on an empty description, and otherwise starts a
 * chooser around a mailto SENDTO intent carrying the text.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Report_bug. */
public class ReportBugTest extends Screens {

    @Test
    public void descriptionGoesToAnEmailAppAndAnEmptyOneIsNotSent() {
        Report_bug report = Robolectric.buildActivity(Report_bug.class).setup().get();
        click(report, R.id.report_bug_send_button);
        assertEquals(context.getString(R.string.describe_the_bug_first), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        report.description.setText("The scanner froze");
        click(report, R.id.report_bug_send_button);
        // The started intent is a chooser; the mail intent sits in its EXTRA_INTENT extra.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + context.getString(R.string.bug_report_email), mail.getData().toString());
        assertEquals("The scanner froze", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
