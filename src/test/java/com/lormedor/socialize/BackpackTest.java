/*
 * Checks the backpack page for a signed-in user with one scan: the name and count it shows, the
 * history and settings buttons, and log-out.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

/** Backpack_fragment, Main's page 0. */
public class BackpackTest extends Screens {

    private Backpack_fragment backpack;
    private Main main;

    private String openBackpack() throws Exception {
        String name = signIn();
        // One scan is made before Main opens, so the count Main downloads is 1 once await sees it.
        call("POST", "scan", StateClass.GetToken(context), "username=" + profileWithLinks());
        main = openMain(null);
        await(() -> StateClass.GetScansCount(context) == 1);
        main.BackpackClicked(null);
        // page returns the fragment the pager holds at position 0.
        backpack = (Backpack_fragment) page(main, R.id.vpPager, 0);
        return name;
    }

    @Test
    public void showsTheUserAndTheScansCount() throws Exception {
        String name = openBackpack();
        assertEquals(name, ((TextView) backpack.getView().findViewById(R.id.backpack_username)).getText().toString());
        // The expected text is the scans_count string formatted with 1, the same way ShowUser
        // builds it.
        assertEquals(context.getString(R.string.scans_count, 1), backpack.scans_count.getText().toString());
    }

    @Test
    public void historyAndSettingsButtonsOpenTheirScreens() throws Exception {
        openBackpack();
        backpack.history.performClick();
        assertEquals(History_activity.class.getName(), nextStarted().getComponent().getClassName());
        backpack.settings.performClick();
        assertEquals(Settings_activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheTokenAndOpensWelcomeAsAFreshTask() throws Exception {
        openBackpack();
        backpack.log_out.performClick();
        // Log-out must leave the stored token empty; the welcome intent must carry CLEAR_TASK, and
        // Main must be finishing.
        assertEquals("", StateClass.GetToken(context));
        Intent welcome = nextStarted();
        assertEquals(Welcome_activity.class.getName(), welcome.getComponent().getClassName());
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }
}
