/*
 * Checks the launch path: the splash screen's boot count and hand-off, the welcome screen's
 * shortcut to Main when a token is stored, and the welcome pages with their dots and sign-in
 * button.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** SplashScreen and Welcome_activity. */
public class LaunchTest extends Screens {

    @Test
    public void splashCountsTheBootAndOpensWelcome() {
        // Two splash launches in one test must give a boot count of 2.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(2, StateClass.GetBootupsNumber(context));
        assertEquals(Welcome_activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedTokenGoesStraightToMainWithTheLaunchExtras() {
        StateClass.SaveToken("a-stored-token", context);
        // The launch extras must reach Main; username someone is read back from Main's intent.
        Intent launch = new Intent(context, Welcome_activity.class).putExtra("info", "linkChange").putExtra("username", "someone");
        // create alone is enough here: the hand-off to Main and the finish are checked right after
        // it.
        Welcome_activity welcome = Robolectric.buildActivity(Welcome_activity.class, launch).create().get();
        Intent main = nextStarted();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertEquals("someone", main.getStringExtra("username"));
        assertTrue(welcome.isFinishing());
    }

    /** Bold as drawn: a bold typeface, or the bold that TextView fakes when the font has none. */
    private static boolean drawnBold(TextView text) {
        return (text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0) || text.getPaint().isFakeBoldText();
    }

    @Test
    public void pagesShowTheirTextAndImageWithTheirDotBoldAndSignInOpensSignUp() {
        Welcome_activity welcome = Robolectric.buildActivity(Welcome_activity.class).setup().get();
        String[] texts = {context.getString(R.string.welcome_screen_tab1), context.getString(R.string.welcome_screen_tab2),
                context.getString(R.string.welcome_screen_tab3)};
        TextView[] dots = {welcome.dot1, welcome.dot2, welcome.dot3};
        for (int page = 0; page < 3; page++) {
            // The page changes without smooth scrolling, then 100 ms of main-looper time lets the
            // change settle.
            welcome.welcomePages.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The page's fragment is looked up by the tag android:switcher:<pager id>:<position>.
            Fragment_welcome_tab tab = (Fragment_welcome_tab) welcome.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.welcomePages + ":" + page);
            assertEquals(texts[page], tab.mainTextView.getText().toString());
            assertTrue(((ImageView) tab.getView().findViewById(R.id.welcome_page_background_image)).getDrawable() != null);
            for (int dot = 0; dot < 3; dot++) {
                // Only the current page's dot is bold and at full opacity; the other two are plain
                // at half, so on page 1, dots 0 and 2 read 0.5.
                assertEquals(dot == page, drawnBold(dots[dot]));
                assertEquals(dot == page ? 1.0f : 0.5f, dots[dot].getAlpha(), 0.01f);
            }
        }
        // The sign-in button must open the sign-up screen and finish the welcome screen.
        click(welcome, R.id.sign_in_button);
        assertEquals(SignUp.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
