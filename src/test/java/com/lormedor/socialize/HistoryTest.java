/*
 * Fills the history with twelve scans of two profiles, then checks paging, case-insensitive search
 * on a first and a later visit, and the profile overlay a tapped row opens. History_activity keeps
 * its rows in the static list_of_readings, which the tests read directly.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** History_activity: pages of ten, the search box and a row's overlay. */
public class HistoryTest extends Screens {

    private String older, newest;
    private ActivityController<History_activity> opened;

    private History_activity openHistory() throws Exception {
        signIn();
        String token = StateClass.GetToken(context);
        older = profileWithLinks();
        newest = profileWithLinks();
        // Eleven scans of older, then one of newest, make twelve rows with newest first; the first
        // page of ten is therefore newest plus nine of older.
        for (int i = 0; i < 11; i++) call("POST", "scan", token, "username=" + older);
        call("POST", "scan", token, "username=" + newest);
        opened = Robolectric.buildActivity(History_activity.class).setup();
        await(() -> History_activity.list_of_readings.size() == 10);
        return opened.get();
    }

    private static String row(int index) {
        return History_activity.list_of_readings.get(index).nameView.getText().toString();
    }

    @Test
    public void scansComeNewestFirstInPagesOfTen() throws Exception {
        History_activity history = openHistory();
        assertEquals(newest, row(0));
        assertEquals(older, row(9));
        click(history, R.id.load_more_button);
        await(() -> History_activity.list_of_readings.size() == 12);
        assertEquals(older, row(11));
        click(history, R.id.load_more_button);
        // A third load finds nothing more; the sleep and the idle let any late answer arrive
        // before the size is checked to still be 12.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, History_activity.list_of_readings.size());
    }

    @Test
    public void searchShowsOnlyMatchingNames() throws Exception {
        History_activity history = openHistory();
        // The name is typed in upper case and still matches, so the search must ignore case.
        history.searching_field.setText(newest.toUpperCase());
        assertEquals(View.VISIBLE, History_activity.list_of_readings.get(0).getView().getVisibility());
        assertEquals(View.GONE, History_activity.list_of_readings.get(1).getView().getVisibility());
        history.searching_field.setText("");
        assertEquals(View.VISIBLE, History_activity.list_of_readings.get(1).getView().getVisibility());
    }

    @Test
    public void searchOnASecondVisitFiltersThatVisitsRows() throws Exception {
        openHistory();
        // The first visit is destroyed, so the second visit's rows are read from its own container
        // rather than from the static list.
        opened.pause().stop().destroy();
        History_activity second = Robolectric.buildActivity(History_activity.class).setup().get();
        ViewGroup rows = second.findViewById(R.id.history_layout_container);
        await(() -> rows.getChildCount() == 10);
        second.searching_field.setText(newest.toUpperCase());
        assertEquals(View.VISIBLE, rows.getChildAt(0).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).getVisibility());
    }

    @Test
    public void tappingARowFetchesThatPersonAndShowsTheirOverlayInThatRow() throws Exception {
        openHistory();
        Fragment_random_list_view row = History_activity.list_of_readings.get(1);
        row.getView().performClick();
        Fragment_links_overlay overlay = overlay(row.getChildFragmentManager(), "OverlayForHistory");
        // Row 1 is a scan of older, so its overlay must sit inside that row's view and show older
        // rather than the first row's name.
        assertSame(row.getView(), overlay.getView().getParent());
        assertEquals(older, overlay.nameView.getText().toString());
        assertEquals("fb." + older, overlay.social_link_view.getText().toString());
        // The fourth social_links argument is the text "null", not a Java null.
        assertEquals("null", overlay.getArguments().getStringArray("social_links")[3]);
    }
}
