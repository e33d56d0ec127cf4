/*
 * Page 2 of Main's pager: a fragment with no state of its own that only inflates its layout,
 * without attaching it to the container.
 */
package com.lormedor.socialize;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Main's page 2, reached with the magnifier: a titled page.
 */
public class Fragment_places extends Fragment {

    public static Fragment_places newInstance() {
        return new Fragment_places();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_places, container, false);
    }
}
