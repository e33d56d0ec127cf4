/*
 * A list row that shows a name from its arguments and, when tapped, opens a links overlay inside
 * itself. The "source" argument picks the path. For "scanner", the overlay is built straight from
 * the row's own name, socials and social_links arguments. For "history", the row asks
 * HttpRequest.GetFromHistory for the record and passes itself along; ShowOverlay later takes a
 * JSON record, turns it into the link array and adds the overlay. StateClass flags, shared by all
 * rows, stop a second overlay of either kind from opening while one is marked open.
 */
package com.lormedor.socialize;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class Fragment_random_list_view extends Fragment {

    String name;
    TextView nameView;
    ImageView logo_instagram;
    ImageView logo_snapchat;
    ImageView logo_twitter;
    ImageView logo_facebook;
    ImageView logo_linkedin;
    ImageView logo_youtube;
    ImageView logo_flickr;
    /**
     * Static, so all rows share it; each onCreateView replaces it, leaving it pointing at the most
     * recently inflated row.
     */
    static View view;

    /**
     * Every newInstance call overwrites this field, so it refers to the last instance created.
     */
    static Fragment_random_list_view fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_history_list_view,container,false);
        nameView = (TextView) view.findViewById(R.id.random_name);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.random_layout_relative_container);



        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the overlay is added, so later taps on any scanner row do
                // nothing until something clears it.
                if (!StateClass.overlay_scanner_already_opened && "scanner".equals(getArguments().getString("source"))) {
                    StateClass.overlay_scanner_already_opened = true;
                    Fragment_links_overlay fragment = Fragment_links_overlay.newInstance();
                    Bundle args = new Bundle();
                    args.putString("name", getArguments().getString("name"));
                    args.putBooleanArray("socials", getArguments().getBooleanArray("socials"));
                    args.putStringArray("social_links", getArguments().getStringArray("social_links"));
                    fragment.setArguments(args);
                    getFragmentManager().beginTransaction().add(R.id.random_layout_relative_container, fragment, "OverlayForScanner").commit();
                }else if(!StateClass.overlay_history_already_opened && "history".equals(getArguments().getString("source"))){
                    HttpRequest httpRequest = new HttpRequest(getContext());
                    httpRequest.GetFromHistory(getArguments().getString("name"), getContext(),Fragment_random_list_view.this);
                }

            }
        });

        // The label comes from the "name" argument, so setArguments must have been called before
        // the view is created.
        nameView.setText(getArguments().getString("name"));

        return view;
    }

    /**
     * Only the shared static field is assigned; callers supply "name" and "source" through
     * setArguments.
     */
    public static Fragment_random_list_view newInstance(String name) {


        fragment = new Fragment_random_list_view();

        return fragment;
    }
    /**
     * The flag is set first and cleared again if reading the record throws.
     */
    public void ShowOverlay(JSONObject jsonObject){
        StateClass.overlay_history_already_opened = true;
        Fragment_links_overlay fragment = Fragment_links_overlay.newInstance();
        Bundle arguments = new Bundle();
        try{

            arguments.putString("username", jsonObject.getString("username"));
            // The overlay reads links by position: facebook, snapchat, instagram, twitter,
            // phone_no, linkedin, youtube, steam, twitch, discord, skype. A missing key throws, and
            // then no overlay is added.
            arguments.putStringArray("social_links", new String[]{jsonObject.getString("facebook"),
                    jsonObject.getString("snapchat"), jsonObject.getString("instagram"), jsonObject.getString("twitter"), jsonObject.getString("phone_no"),
                    jsonObject.getString("linkedin"), jsonObject.getString("youtube"), jsonObject.getString("steam"), jsonObject.getString("twitch"),
                    jsonObject.getString("discord"), jsonObject.getString("skype")});
        }catch (Exception e){ StateClass.overlay_history_already_opened = false; return; }
        // The history overlay gets "username", while the scanner path passes "name" and "socials".
        fragment.setArguments(arguments);
        // The child manager finds the container in this row's own view, so the overlay opens in the
        // tapped row.
        getChildFragmentManager().beginTransaction().add(R.id.random_layout_relative_container,fragment,"OverlayForHistory").commit();
    }
}
