/*
 * Shows one person's profile links in an overlay fragment and opens the chosen one in another app,
 * the dialer or the browser. onCreateView reads a "username" string and a "social_links" string
 * array, read at indices 0 to 10, from the fragment arguments. It dims logos whose slot holds no
 * link, preselects slot 0, and wires one listener per logo that highlights it, shows its link and
 * stores its index in overlayChoosedMedia. The show_me listener turns that index and the shown
 * text into an Intent, starts it and logs an analytics event. Closing goes through the static
 * CloseOverlay, which works on static fields that each new overlay overwrites, so the x listener
 * first points them at its own overlay.
 */
package com.lormedor.socialize;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;
import java.util.Random;

/**
 * Instances are expected under one of the tags OverlayForScanner, OverlayForRandom or
 * OverlayForHistory, each paired with a StateClass flag that is set to false on close; any other
 * tag leaves every flag as it is. All instances share the static fields, so the overlay that wrote
 * them last decides what CloseOverlay acts on.
 */
public class Fragment_links_overlay extends Fragment {

    /**
     * Static, so it holds the tag of the overlay created last, or closed by its x last. CloseOverlay
     * reads this one, while own_tag keeps this instance's own tag.
     */
    static String fragment_tag;
    /**
     * Static copy of the username for CloseOverlay, overwritten by each new overlay and by x.
     */
    static String static_name;
    /**
     * Static root view of the latest inflated overlay, until an x points it at its own overlay.
     * CloseOverlay hides this one. Inside the click listeners a parameter also named view shadows
     * it.
     */
    static View view;
    /**
     * Shows the "username" argument as given.
     */
    TextView nameView;
    LinearLayout outer_layout;
    /**
     * Close control; its listener clears this overlay's flag, hides this overlay's root and then
     * calls CloseOverlay.
     */
    TextView x;
    /**
     * Starts the activity for the slot in overlayChoosedMedia, building the target from the text
     * in social_link_view.
     */
    Button show_me;
    /**
     * Each logo is tied to one fixed slot of social_links: facebook 0, snapchat 1, instagram 2,
     * twitter 3, phone number 4, linkedin 5, youtube 6, steam 7, twitch 8, discord 9, skype 10.
     * Alpha 1.0 marks a slot with a link and 0.1 an empty one; the selected logo gets the
     * underline_color background.
     */
    ImageView logo_facebook, logo_snapchat, logo_instagram, logo_twitter, logo_phone_number, logo_linkedin, logo_youtube,
    logo_steam, logo_twitch, logo_discord,logo_skype;
    /**
     * Static and reassigned from getContext() by each onCreateView, so all overlays log through
     * the instance set last.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;//for logging
    /**
     * Holds the selected slot's link or the doesnt_have_yet text. show_me appends this text, not
     * the array value, to its URI, so every logo listener must update it together with
     * overlayChoosedMedia.
     */
    TextView social_link_view;
    /**
     * Per instance copy of getTag(), set once in onCreateView and never overwritten, unlike the
     * static fragment_tag.
     */
    String own_tag;
    /**
     * The platform chosen in this overlay, as an index into social_links; show_me opens it.
     */
    int overlayChoosedMedia;

    /**
     * Requires arguments that hold "username" and a "social_links" array of at least eleven
     * entries. Without arguments Objects.requireNonNull throws a NullPointerException, and a
     * shorter array throws ArrayIndexOutOfBoundsException in the dimming checks below. Every
     * listener reads the arguments again on each click instead of caching the array.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // attaches the returned root; the same root goes into the static view.
        view = inflater.inflate(R.layout.fragment_links_overlay, container, false);
        // Both tag fields get the same value here. Only fragment_tag is later overwritten, by
        // newer overlays and by an x click, which is why own_tag is kept separately.
        fragment_tag = getTag();
        own_tag = getTag();
        nameView = view.findViewById(R.id.overlay_name);
        outer_layout = view.findViewById(R.id.overlay_outer_layout);
        x = view.findViewById(R.id.x_button_overlay);
        logo_facebook = view.findViewById(R.id.overlay_logo_facebook);
        logo_snapchat = view.findViewById(R.id.overlay_logo_snapchat);
        logo_instagram = view.findViewById(R.id.overlay_logo_instagram);
        logo_twitter = view.findViewById(R.id.overlay_logo_twitter);
        logo_phone_number = view.findViewById(R.id.overlay_logo_phone_number);
        logo_linkedin = view.findViewById(R.id.overlay_logo_linkedin);
        logo_youtube = view.findViewById(R.id.overlay_logo_youtube);
        logo_steam = view.findViewById(R.id.overlay_logo_steam);
        logo_twitch = view.findViewById(R.id.overlay_logo_twitch);
        logo_discord = view.findViewById(R.id.overlay_logo_discord);
        logo_skype = view.findViewById(R.id.overlay_logo_skype);
        social_link_view = view.findViewById(R.id.social_link_view);
        show_me = view.findViewById(R.id.show_me);
        // Replaces the shared static analytics instance each time an overlay view is created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // All eleven logos start with the unselected background; facebook is recoloured a few
        // lines below, so slot 0 is the default selection.
        logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
        logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

        // The default shown text is slot 0 so that it matches overlayChoosedMedia = 0 set below. A
        // literal "null" string counts as a missing link, the same as a null entry.
        String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[0];
        if(link!=null && !link.equals("null")){
            social_link_view.setText(link);
        }else{
            // Only the shown text changes here; show_me runs its own checks on the argument slot
            // to decide whether to start anything.
            social_link_view.setText(getString(R.string.doesnt_have_yet));
        }

        // Highlights facebook to mark the default selection; this must agree with the index stored
        // on the next line.
        logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
        // show_me reads this index until a logo click changes it, so pressing show_me straight
        // away targets the facebook slot.
        overlayChoosedMedia = 0;

        nameView.setText(getArguments().getString("username"));
        // Stored statically for CloseOverlay, which may pass it to Scanner_fragment; a newer
        // overlay overwrites it.
        static_name = getArguments().getString("username");

        //dimming logos which have no link
        if(getArguments().getStringArray("social_links")[0] != null && !getArguments().getStringArray("social_links")[0].equals("")) {
            // Three cases dim a logo to 0.1: a null slot, an empty string, and the literal text
            // "null". For example "null" passes the outer test, fails this one and gives 0.1,
            // while "abc" gives 1.0. The same test repeats for slots 1 to 10 below.
            if (!getArguments().getStringArray("social_links")[0].equals("null")) {
                logo_facebook.setAlpha(1.0f);
            } else {
                logo_facebook.setAlpha(0.1f);
            }
        }else{
            logo_facebook.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[1] != null && !getArguments().getStringArray("social_links")[1].equals("")) {
            if (!getArguments().getStringArray("social_links")[1].equals("null")) {
                logo_snapchat.setAlpha(1.0f);
            } else {
                logo_snapchat.setAlpha(0.1f);
            }
        }else{
            logo_snapchat.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[2] != null && !getArguments().getStringArray("social_links")[2].equals("")) {
            if (!getArguments().getStringArray("social_links")[2].equals("null")) {
                logo_instagram.setAlpha(1.0f);
            } else {
                logo_instagram.setAlpha(0.1f);
            }
        }else{
            logo_instagram.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[3] != null && !getArguments().getStringArray("social_links")[3].equals("")) {
            if (!getArguments().getStringArray("social_links")[3].equals("null")) {
                logo_twitter.setAlpha(1.0f);
            } else {
                logo_twitter.setAlpha(0.1f);
            }
        }else{
            logo_twitter.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[4] != null && !getArguments().getStringArray("social_links")[4].equals("")) {
            if (!getArguments().getStringArray("social_links")[4].equals("null")) {
                logo_phone_number.setAlpha(1.0f);
            } else {
                logo_phone_number.setAlpha(0.1f);
            }
        }else{
            logo_phone_number.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[5] != null && !getArguments().getStringArray("social_links")[5].equals("")) {
            if (!getArguments().getStringArray("social_links")[5].equals("null")) {
                logo_linkedin.setAlpha(1.0f);
            } else {
                logo_linkedin.setAlpha(0.1f);
            }
        }else{
            logo_linkedin.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[6] != null && !getArguments().getStringArray("social_links")[6].equals("")) {
            if (!getArguments().getStringArray("social_links")[6].equals("null")) {
                logo_youtube.setAlpha(1.0f);
            } else {
                logo_youtube.setAlpha(0.1f);
            }
        }else{
            logo_youtube.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[7] != null && !getArguments().getStringArray("social_links")[7].equals("")) {
            if (!getArguments().getStringArray("social_links")[7].equals("null")) {
                logo_steam.setAlpha(1.0f);
            } else {
                logo_steam.setAlpha(0.1f);
            }
        }else{
            logo_steam.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[8] != null && !getArguments().getStringArray("social_links")[8].equals("")) {
            if (!getArguments().getStringArray("social_links")[8].equals("null")) {
                logo_twitch.setAlpha(1.0f);
            } else {
                logo_twitch.setAlpha(0.1f);
            }
        }else{
            logo_twitch.setAlpha(0.1f);
        }
        if(getArguments().getStringArray("social_links")[9] != null && !getArguments().getStringArray("social_links")[9].equals("")) {
            if (!getArguments().getStringArray("social_links")[9].equals("null")) {
                logo_discord.setAlpha(1.0f);
            } else {
                logo_discord.setAlpha(0.1f);
            }
        }else{
            logo_discord.setAlpha(0.1f);
        }
        // Slot 10 is the highest index read, which is why social_links needs at least eleven
        // entries.
        if(getArguments().getStringArray("social_links")[10] != null && !getArguments().getStringArray("social_links")[10].equals("")) {
            if (!getArguments().getStringArray("social_links")[10].equals("null")) {
                logo_skype.setAlpha(1.0f);
            } else {
                logo_skype.setAlpha(0.1f);
            }
        }else{
            logo_skype.setAlpha(0.1f);
        }

        //we close the overlay on pressing x button and dismiss the variable for the overlays
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses own_tag, so this overlay's own flag is cleared even when fragment_tag
                // already names a newer overlay. A tag outside these three clears no flag.
                if("OverlayForScanner".equals(own_tag)){
                    StateClass.overlay_scanner_already_opened = false;
                }else if("OverlayForRandom".equals(own_tag)){
                    StateClass.overlay_already_opened = false;
                }else if("OverlayForHistory".equals(own_tag)){
                    StateClass.overlay_history_already_opened = false;
                }
                // getView() is this instance's root, because the parameter named view here is the
                // x button. The static view, tag and name are pointed at this overlay first, so
                // that CloseOverlay acts on it and not on the overlay created last.
                getView().setVisibility(View.GONE);
                Fragment_links_overlay.view = getView();
                fragment_tag = own_tag;
                // Read from this instance's arguments, because static_name may hold a newer
                // overlay's username by now.
                static_name = getArguments().getString("username");
                // CloseOverlay clears the same flag again and hides the already hidden root, so
                // those steps change nothing; what it adds is the log line and the random
                // ShowScannedShareOverlay call.
                Fragment_links_overlay.CloseOverlay();
            }
        });
        //logo click listeners and choosing which link should be the default dataset
        logo_facebook.setOnClickListener(new View.OnClickListener() {
            // Each logo listener runs the same steps: reset all eleven backgrounds, show the
            // slot's link or the doesnt_have_yet text, then highlight the clicked logo and store
            // its slot index. Resetting every logo first leaves only the clicked one highlighted.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                // Objects.requireNonNull throws a NullPointerException here if the arguments have
                // been removed since onCreateView.
                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[0];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                // The parameter view is the clicked logo, not the static root view, so this
                // colours logo_facebook.
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 0 selects the facebook case in show_me's switch.
                overlayChoosedMedia = 0;
            }
        });
        logo_snapchat.setOnClickListener(new View.OnClickListener() {
            // Selects slot 1; the steps match the facebook listener, with snapchat's slot and
            // index.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[1];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 1 selects the snapchat case in show_me.
                overlayChoosedMedia = 1;
            }
        });
        logo_instagram.setOnClickListener(new View.OnClickListener() {
            // Selects slot 2 for instagram, with the same reset, show and highlight steps.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[2];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 2 selects the instagram case in show_me.
                overlayChoosedMedia = 2;
            }
        });
        logo_twitter.setOnClickListener(new View.OnClickListener() {
            // Selects slot 3 for twitter.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[3];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 3 selects the twitter case in show_me.
                overlayChoosedMedia = 3;
            }
        });
        logo_phone_number.setOnClickListener(new View.OnClickListener() {
            // Selects slot 4, the phone number, which show_me sends to the dialer instead of a web
            // address.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[4];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 4 selects the dial case in show_me.
                overlayChoosedMedia = 4;
            }
        });
        logo_linkedin.setOnClickListener(new View.OnClickListener() {
            // Selects slot 5 for linkedin.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[5];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 5 selects the linkedin case in show_me.
                overlayChoosedMedia = 5;
            }
        });
        logo_youtube.setOnClickListener(new View.OnClickListener() {
            // Selects slot 6 for youtube.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[6];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 6 selects the youtube case in show_me.
                overlayChoosedMedia = 6;
            }
        });
        logo_steam.setOnClickListener(new View.OnClickListener() {
            // Selects slot 7 for steam.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[7];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 7 selects the steam case in show_me.
                overlayChoosedMedia = 7;
            }
        });
        logo_twitch.setOnClickListener(new View.OnClickListener() {
            // Selects slot 8 for twitch.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[8];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 8 selects the twitch case in show_me.
                overlayChoosedMedia = 8;
            }
        });
        logo_discord.setOnClickListener(new View.OnClickListener() {
            // Selects slot 9 for discord.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[9];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 9 selects the discord case in show_me.
                overlayChoosedMedia = 9;
            }
        });
        logo_skype.setOnClickListener(new View.OnClickListener() {
            // Selects slot 10 for skype, the last slot.
            @Override
            public void onClick(View view) {
                logo_facebook.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_instagram.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_snapchat.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_linkedin.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_youtube.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_steam.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitch.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_discord.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_skype.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_twitter.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));
                logo_phone_number.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.almost_white_background, null));

                String link = Objects.requireNonNull(getArguments()).getStringArray("social_links")[10];
                if(link!=null && !link.equals("null")){
                    social_link_view.setText(link);
                }else{
                    social_link_view.setText(getString(R.string.doesnt_have_yet));
                }
                view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.underline_color, null));
                // Index 10 selects the skype case in show_me, the highest case in its switch.
                overlayChoosedMedia = 10;
            }
        });

        //main button which opens the desired app based on the chosen platform
        show_me.setOnClickListener(new View.OnClickListener() {
            // Checks the argument slot, not the shown text, so a dimmed slot produces a toast
            // instead of an activity. Only ActivityNotFoundException is caught. When it is thrown,
            // the analytics event is skipped, because logEvent comes after startActivity inside
            // the try.
            @Override
            public void onClick(View view) {
                try
                {
                    // Gets one analytics parameter: "platform" when an activity is started, or
                    // "no_link_to_this_platform" when the slot is empty. Both carry the same
                    // platform name.
                    Bundle bundle = new Bundle();
                    // In this class overlayChoosedMedia is only set to values 0 to 10, and each
                    // has a case. Any other value would reach logEvent with an empty bundle.
                    switch (overlayChoosedMedia){
                        case 0:
                            // Same test as the dimming in onCreateView: a null, empty or "null"
                            // slot gives the doesnt_have_yet toast and the no_link parameter,
                            // never an activity.
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[0] != null && !getArguments().getStringArray("social_links")[0].equals("")) {
                                if (!getArguments().getStringArray("social_links")[0].equals("null")) {
                                    String uri = "https://www.facebook.com/" + social_link_view.getText().toString();
                                    // getContext() supplies the PackageManager that
                                    // newFacebookIntent uses to look up the app.
                                    startActivity(newFacebookIntent(getContext().getPackageManager(), uri));
                                    bundle.putString("platform", "facebook");
                                }else{
                                    // The slot holds the literal text "null", which is treated the
                                    // same as having no link.
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "facebook");
                                }
                            }else{
                                // The slot is null or empty.
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "facebook");
                            }
                            break;
                        case 1:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[1] != null && !getArguments().getStringArray("social_links")[1].equals("")) {
                                if (!getArguments().getStringArray("social_links")[1].equals("null")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://snapchat.com/add/" + social_link_view.getText())));
                                    bundle.putString("platform", "snapchat");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "snapchat");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "snapchat");
                            }
                            break;
                        case 2:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[2] != null && !getArguments().getStringArray("social_links")[2].equals("")) {
                                if (!getArguments().getStringArray("social_links")[2].equals("null")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + social_link_view.getText())));
                                    bundle.putString("platform", "instagram");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "instagram");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "instagram");
                            }
                            break;
                        case 3:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[3] != null && !getArguments().getStringArray("social_links")[3].equals("")) {
                                if (!getArguments().getStringArray("social_links")[3].equals("null")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + social_link_view.getText())));
                                    bundle.putString("platform", "twitter");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "twitter");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "twitter");
                            }
                            break;
                        case 4:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[4] != null && !getArguments().getStringArray("social_links")[4].equals("")) {
                                if (!getArguments().getStringArray("social_links")[4].equals("null")) {
                                    // ACTION_DIAL opens the dialer with tel:abc filled in and does
                                    // not place the call, so no call permission is needed.
                                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + social_link_view.getText())));
                                    bundle.putString("platform", "phone");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "phone");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "phone");
                            }
                            break;
                        case 5:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[5] != null && !getArguments().getStringArray("social_links")[5].equals("")) {
                                if (!getArguments().getStringArray("social_links")[5].equals("null")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/in/" + social_link_view.getText())));
                                    bundle.putString("platform", "linkedin");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "linkedin");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "linkedin");
                            }
                            break;
                        case 6:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[6] != null && !getArguments().getStringArray("social_links")[6].equals("")) {
                                if (!getArguments().getStringArray("social_links")[6].equals("null")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/" + social_link_view.getText())));
                                    bundle.putString("platform", "youtube");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "youtube");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "youtube");
                            }
                            break;
                        case 7:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[7] != null && !getArguments().getStringArray("social_links")[7].equals("")) {
                                if (!getArguments().getStringArray("social_links")[7].equals("null")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://steamcommunity.com/profiles/" + social_link_view.getText())));
                                    bundle.putString("platform", "steam");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "steam");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "steam");
                            }
                            break;
                        case 8:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[8] != null && !getArguments().getStringArray("social_links")[8].equals("")) {
                                if (!getArguments().getStringArray("social_links")[8].equals("null")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitch.tv/" + social_link_view.getText())));
                                    bundle.putString("platform", "twitch");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "twitch");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "twitch");
                            }
                            break;
                        case 9:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[9] != null && !getArguments().getStringArray("social_links")[9].equals("")) {
                                if (!getArguments().getStringArray("social_links")[9].equals("null")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.com/" + social_link_view.getText())));
                                    bundle.putString("platform", "discord");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "discord");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "discord");
                            }
                            break;
                        case 10:
                            if (Objects.requireNonNull(getArguments()).getStringArray("social_links")[10] != null && !getArguments().getStringArray("social_links")[10].equals("")) {
                                if (!getArguments().getStringArray("social_links")[10].equals("null")) {
                                    // skype: is a URI scheme, not a web address, so it opens only
                                    // if an installed app handles it; otherwise startActivity
                                    // throws the ActivityNotFoundException caught below.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + social_link_view.getText())));
                                    bundle.putString("platform", "skype");
                                }else{
                                    Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                    bundle.putString("no_link_to_this_platform", "skype");
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.doesnt_have_yet), Toast.LENGTH_LONG).show();
                                bundle.putString("no_link_to_this_platform", "skype");
                            }
                            break;
                    }
                    // Reached only when no exception was thrown above. The bundle holds whichever
                    // key the chosen branch added.
                    mFirebaseAnalytics.logEvent("show_me_clicked", bundle);
                } catch (ActivityNotFoundException anfe)
                {
                    // No activity was started; the overlay stays open and no analytics event is
                    // sent for this click.
                    Log.e("ContentValues", anfe.getMessage());
                }
            }
        });

        // The same root that was stored in the static view; the caller attaches it.
        return view;
    }

    //this is where we dismiss the variable which indicates whether the overlay is open or not
    public static void CloseOverlay() {
        // Static, so it uses the tag, root view and username of the overlay created, or closed by
        // its x, last. It requires that at least one overlay has been inflated, since view is null until then.
        if("OverlayForScanner".equals(fragment_tag)){
            // Pairs the scanner tag with its StateClass flag; the two branches below do the same
            // for the random and history tags.
            StateClass.overlay_scanner_already_opened = false;
        }else if("OverlayForRandom".equals(fragment_tag)){
            StateClass.overlay_already_opened = false;
        }else if("OverlayForHistory".equals(fragment_tag)){
            StateClass.overlay_history_already_opened = false;
        }
        // Hides the root view without a fragment transaction, so the fragment itself is not
        // removed here.
        view.setVisibility(View.GONE);
        // Logs the tag that this close used, which tells which overlay's flag was cleared.
        Log.d("SOCIALIZE", fragment_tag);

        // nextInt(100) returns 0 to 99, so the 30 values from 70 to 99 pass, about a 30 percent
        // chance on each close. For example, 85 makes the call below and 12 does not.
        int randomInt = new Random().nextInt(100);
        if(randomInt >= 70){
            // Passes the static username: the closed overlay's name when called from its x,
            // otherwise the name of the overlay that set it last.
            Scanner_fragment.ShowScannedShareOverlay(static_name);
        }
    }

    /**
     * Returns an overlay without arguments. The caller must set "username" and "social_links"
     * through setArguments before the view is created, or onCreateView throws.
     */
    public static Fragment_links_overlay newInstance() {
        return new Fragment_links_overlay();
    }

    //method for opening up properly the facebook app ( or if not installed then the browser ) when clicking on facebook link
    public static Intent newFacebookIntent(PackageManager pm, String url) {
        // Starts as the plain URL; the branches below replace it depending on the app's state.
        Uri uri = Uri.parse(url);
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // and the catch below handles that case.
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }else{
                uri = Uri.parse("https://www.facebook.com/" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Not installed: the plain URL is used, which a browser can open.
            uri = Uri.parse(url);
        }
        // The action is always ACTION_VIEW. The caller's startActivity throws
        // ActivityNotFoundException if no app handles the resulting uri.
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
