/*
 * Shows the signed-in user's name and stored scans count, with buttons to the history and settings
 * screens and to log out. Views are found once in onCreateView. ShowUser then fills the two texts
 * from StateClass on each resume, and again each time the pager makes the page visible. Log-out
 * clears the stored state first and only then starts the welcome screen as a new task.
 */
package com.lormedor.socialize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Main's page 0: the signed-in user with the scans count, and the way to history, settings and
 * log out.
 */
public class Backpack_fragment extends Fragment {

    /**
     * These are set in onCreateView, so they stay null until the fragment has a view.
     */
    TextView username, scans_count;
    Button history, settings, log_out;

    public static Backpack_fragment newInstance() {
        return new Backpack_fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backpack, container, false);
        username = (TextView) view.findViewById(R.id.backpack_username);
        scans_count = (TextView) view.findViewById(R.id.backpack_scans_count);
        history = (Button) view.findViewById(R.id.backpack_history);
        settings = (Button) view.findViewById(R.id.backpack_settings);
        log_out = (Button) view.findViewById(R.id.backpack_log_out);

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), History_activity.class));
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Settings_activity.class));
            }
        });
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateClass.LogOut(getContext());
                Intent intent = new Intent(getContext(), Welcome_activity.class);
                // NEW_TASK with CLEAR_TASK drops Main and everything under it, so Back from the
                // welcome screen cannot return to the signed-in pages.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ShowUser();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before onCreateView, while the views are still null; the null
        // check skips that call, and onResume fills the views later.
        if (isVisibleToUser && username != null)
            ShowUser();
    }

    // The pager creates this page beside the scanner before Main's download of the scans count
    // ends, so the count is read again each time the page shows.
    void ShowUser() {
        username.setText(StateClass.GetUsername(getContext()));
        // The count fills the scans_count format string; a stored 1 gives that text with 1 in it.
        scans_count.setText(getString(R.string.scans_count, StateClass.GetScansCount(getContext())));
    }
}
