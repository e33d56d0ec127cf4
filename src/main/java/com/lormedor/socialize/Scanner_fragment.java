/*
 * Drives the camera scanner page. Continuous barcode decoding feeds a callback that ignores quick
 * repeats, strips the profile URL prefix to get a username and asks HttpRequest to scan it, or
 * shows a toast when the code is foreign. Lifecycle methods start and stop the camera and show a
 * no-network overlay that polls until connectivity returns. On each resume they also pick at most
 * one first-run or periodic prompt overlay. Static fields captured in onCreate and onCreateView
 * let the static entry points ScanOutside, OnDataDownloaded and ShowScannedShareOverlay reach the
 * context, the HTTP helper and the views, so those calls need the fragment to have been created
 * first. OnDataDownloaded turns a downloaded profile into a links overlay added on top of the
 * scanner.
 */
package com.lormedor.socialize;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import java.util.List;

import org.json.JSONObject;

public class Scanner_fragment extends Fragment{
    /**
     * Prompt overlays from the inflated layout. Each stays hidden until one of the Show methods
     * below makes it visible.
     */
    LinearLayout share_overlay,
                 rate_overlay,
                 privacy_settings,
                 tutorial_overlay,
                 opinion_overlay;
    private RelativeLayout noInternetOverlay;
    private BarcodeView barcodeView;
    /**
     * Together with lastScan this is the callback's repeat filter: the last accepted text and the
     * time in milliseconds at which it was accepted.
     */
    private String lastText;
    long lastScan;
    static View static_view;
    static FragmentManager fragmentManager;
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Cached in onCreate so that the static ScanOutside can show the toast text without a fragment
     * instance.
     */
    static String thats_not_our_qr;
    /**
     * Shared by the instance and static scan paths. It is replaced with a new helper each time a
     * Scanner_fragment is created.
     */
    static HttpRequest httpRequest;
    static Context staticContext;
    /**
     * Holds the last profile given to OnDataDownloaded. It is kept even when an overlay is already
     * open and no new one is added.
     */
    static JSONObject json;
    /**
     * Views of the just-scanned share prompt, static so that ShowScannedShareOverlay works without
     * an instance. They are reassigned on each onCreateView.
     */
    static LinearLayout just_scanned_somebody;
    static TextView just_scanned_somebody_share,
                    just_scanned_somebody_dont_want_to_share;

    public static Scanner_fragment newInstance() {
        Scanner_fragment fragment = new Scanner_fragment();
        return fragment;
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A different text is accepted at once, while the same text is accepted again only
            // after 3000 ms. Example: the same code read at 0 ms and again at 1500 ms is ignored
            // the second time; read again at 3000 ms, it is processed.
            if (    result.getText() != null &&
                    (!result.getText().equals(lastText) ||
                            (System.currentTimeMillis() - lastScan) >= 3000)) {

                // Updated only for accepted results, so ignored repeats do not extend the
                // three-second window.
                lastScan= System.currentTimeMillis();
                lastText = result.getText();

                //remove the URL to get the username
                String username=result.getText().replace("https://qr-profiles.example/profile/", "");
                //Scanned event to Firebase Analytics
                Bundle bundle= new Bundle();
                // Logged before the prefix check, so for a foreign code the whole text, left
                // unchanged by replace, is sent as the username.
                bundle.putString("username", username);
                mFirebaseAnalytics.logEvent("scan", bundle);
                //SCAN, only if it is our QR code
                if(result.getText().contains("https://qr-profiles.example/profile/"))
                    httpRequest.Scan(username, getContext());
                else StateClass.showToast(getContext(), thats_not_our_qr, 4);
            }
        }

        // Candidate result points are not used.
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };
    /*
* OUTSIDE SCANNING
* */
    public static void ScanOutside(String result){
        // A null result is ignored without a toast. Unlike the camera callback, this path has no
        // repeat filter and logs no analytics event.
        if(result!=null){
        //MAKE SURE THAT IT IS OUR QR CODE
        //if it is, remove the URL to get the username
            if(result.contains("https://qr-profiles.example/profile/")) {
                // replace removes every occurrence of the prefix, not only a leading one, so a
                // copy of it later in the text is also cut out.
                String username = result.replace("https://qr-profiles.example/profile/", "");
                httpRequest.Scan(username, staticContext);
            }else{
                StateClass.showToast(staticContext, thats_not_our_qr, 4);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context, toast text and helper are stored statically here, before any view exists,
        // so static calls can use them once the fragment has been created.
        staticContext= getContext();
        thats_not_our_qr= getString(R.string.thats_not_our_qr);
        httpRequest= new HttpRequest(getContext());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scanner_layout, container, false);
        barcodeView = (BarcodeView) view.findViewById(R.id.barcode_scanner);
        //scanning
        barcodeView.decodeContinuous(callback);
        //internet connection overlay
        noInternetOverlay=(RelativeLayout) view.findViewById(R.id.no_internet_overlay);
        //passing things to the overlay
        fragmentManager= getFragmentManager();
        static_view=view;
        //Internet check initialization
        if(!StateClass.checkNetworkConnection(getContext())) {
            // This check runs only when the view is created. If it fails, the poll below rechecks
            // every 2000 ms and hides the overlay once a connection is found. A connection lost
            // later is not detected until the view is created again.
            noInternetOverlay.setVisibility(View.VISIBLE);
            final Handler internetCheck = new Handler();
            internetCheck.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops once the fragment has left its activity.
                    if (getContext() == null) return;
                    if (StateClass.checkNetworkConnection(getContext()) == false) {
                        // Reposts the same Runnable, so polling continues at a fixed two-second
                        // gap until connectivity returns.
                        internetCheck.postDelayed(this, 2000);
                    } else {
                        noInternetOverlay.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
        //initialize the overlays
        share_overlay=(LinearLayout) view.findViewById(R.id.scanner_share_overlay);
        rate_overlay=(LinearLayout) view.findViewById(R.id.scanner_rate_overlay);
        privacy_settings=(LinearLayout) view.findViewById(R.id.scanner_privacy_settings_overlay);
        tutorial_overlay=(LinearLayout) view.findViewById(R.id.scanner_tutorial_overlay);
        just_scanned_somebody=(LinearLayout) view.findViewById(R.id.scanner_scanned_share_overlay);
        just_scanned_somebody_dont_want_to_share= (TextView) view.findViewById(R.id.scanner_scanned_share_overlay_dont_want);
        just_scanned_somebody_share= (TextView) view.findViewById(R.id.scanner_scanned_share_overlay_share);
        // The analytics instance is static and is read by the callback on every accepted result.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Privacy settings come first, then the tutorial, then the periodic prompts, so a resume
        // shows at most one overlay. Example: bootup 40 gives 40 % 20 == 0 and shows share; 34
        // gives 34 % 17 == 0 and shows rate; 340 is divisible by both and shows share because 20
        // is checked first; a count of 0 also shows share.
        if(StateClass.GetPrivacySettingsSaved(getContext())==false)
            //Privacy Settings overlays if the user didnt set them yet (first run)
            ShowPrivacySettings(getView());
        else if(StateClass.GetTutorial(getContext())!=1)
            //tutorial on if user didnt do it yet
            ShowTutorialOverlay(getView());
        else {
            //Share on every 20th bootup
        if(StateClass.GetBootupsNumber(getContext())%20==0)//facebook share
            ShowShareOverlay(getView());
        else if(StateClass.GetBootupsNumber(getContext())%17==0)//rate this
            ShowRateOverlay(getView());
        }
        // onPause stops decoding, so every resume must restart continuous decoding as well as
        // reopen the camera.
        barcodeView.resume();
        barcodeView.decodeContinuous(callback);
        barcodeView.setFocusable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the page is not active.
        barcodeView.pause();
        barcodeView.stopDecoding();
        barcodeView.setFocusable(false);
    }
    /**
     * Click handlers are set again on each call and replace the earlier ones, so repeated showings
     * do not stack listeners.
     */
    void ShowShareOverlay(View view){
        share_overlay.setVisibility(View.VISIBLE);
        final TextView share_button=(TextView) view.findViewById(R.id.scanner_share_overlay_facebook);
        final TextView dontWantButton=(TextView) view.findViewById(R.id.scanner_share_overlay_dont_want);
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.share_text));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        dontWantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_overlay.setVisibility(View.GONE);
                // Only the share handler is cleared. The next call to this method reattaches it.
                share_button.setOnClickListener(null);
            }
        });
    }
    void ShowRateOverlay(View view){
        rate_overlay.setVisibility(View.VISIBLE);
        final TextView rate_button= (TextView) view.findViewById(R.id.scanner_rate_overlay_give);
        final TextView rate_dont_want= (TextView) view.findViewById(R.id.scanner_rate_overlay_dont_want);
        opinion_overlay= (LinearLayout) view.findViewById(R.id.scanner_rate_opinion_overlay);
        WebView opinionForm= (WebView) view.findViewById(R.id.scanner_rate_opinion_form);
        final TextView close_opinion=(TextView) view.findViewById(R.id.scanner_rate_opinion_overlay_close);
        // The opinion form is loaded as soon as the rate overlay appears, even if the user never
        // opens it. Offline, an inline HTML message takes its place.
        if(StateClass.checkNetworkConnection(getContext()))
            opinionForm.loadUrl("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=sf_link");
        else opinionForm.loadData("<html><body><center><p style=\"margin-top: 40%; font-size: 100px;\">No internet :(</p>", "text/html", null);
        rate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the URL from R.string.link with whatever app handles ACTION_VIEW, then
                // clears this handler and hides the overlay.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link)));
                startActivity(intent);
                rate_button.setOnClickListener(null);
                rate_overlay.setVisibility(View.GONE);
            }
        });
        rate_dont_want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Declining the rating swaps the rate overlay for the opinion form. The close
                // handler is attached only at this point, so the close button does nothing before
                // then.
                rate_overlay.setVisibility(View.GONE);
                opinion_overlay.setVisibility(View.VISIBLE);
                rate_dont_want.setOnClickListener(null);
                close_opinion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        opinion_overlay.setVisibility(View.GONE);
                        close_opinion.setOnClickListener(null);
                    }
                });
            }
        });
    }
    void ShowPrivacySettings(View view){
        privacy_settings.setVisibility(View.VISIBLE);
        final TextView saveButton= (TextView) view.findViewById(R.id.scanner_privacy_settings_overlay_save_and_go_to_settings);
        final Switch phone_nb= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_number_visibility);
        final Switch facebook= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_facebook_visibility);
        final Switch twitter= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_twitter_visibility);
        final Switch instagram= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_instagram_visibility);
        final Switch snapchat= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_snapchat_visibility);
        final Switch linkedin= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_linkedin_visibility);
        final Switch youtube= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_youtube_visibility);
        final Switch steam= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_steam_visibility);
        final Switch twitch= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_twitch_visibility);
        final Switch discord= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_discord_visibility);
        final Switch skype= (Switch) view.findViewById(R.id.scanner_privacy_settings_overlay_skype_visibility);
        // Only these four switches start checked; the others keep the state set in the layout.
        facebook.setChecked(true);
        twitter.setChecked(true);
        instagram.setChecked(true);
        snapchat.setChecked(true);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline nothing is saved: a toast appears and the overlay stays, and since the
                // saved flag is still false, onResume shows it again on later resumes.
                if(StateClass.checkNetworkConnection(getContext())) {
                    //change settings on the server
                    httpRequest.ChangeUserPrefs(phone_nb.isChecked() ? 1 : 0,
                            facebook.isChecked() ? 1 : 0,
                            twitter.isChecked() ? 1 : 0,
                            instagram.isChecked() ? 1 : 0,
                            snapchat.isChecked() ? 1 : 0,
                            linkedin.isChecked() ? 1 : 0,
                            youtube.isChecked() ? 1 : 0,
                            steam.isChecked() ? 1 : 0,
                            twitch.isChecked() ? 1 : 0,
                            discord.isChecked() ? 1 : 0,
                            skype.isChecked() ? 1 : 0);
                    // Each switch was sent as 1 when checked and 0 otherwise, phone number first
                    // and then the services. The settings are fetched again straight after the
                    // change is sent.
                    httpRequest.GetSettings();
                    //make settings unable to access from this screen
                    privacy_settings.setVisibility(View.GONE);
                    // Marks the first-run step as done, so the next onResume moves on to the
                    // tutorial check.
                    StateClass.PrivacySettingsSaved(getContext());
                    //start the settings screen activity
                    Intent AccountIntent = new Intent(getContext(), Settings_activity.class);
                    // NO_ANIMATION makes the settings screen appear without a transition.
                    AccountIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(AccountIntent);
                }
                else StateClass.showToast(getContext(),getString(R.string.no_internet),4);
            }
        });
    }
    /**
     * Both buttons store 1, the value onResume compares against, so the overlay is offered only
     * until either button is pressed.
     */
    void ShowTutorialOverlay(View view){
        TextView showButton=(TextView) view.findViewById(R.id.scanner_tutorial_overlay_show);
        TextView noButton=(TextView) view.findViewById(R.id.scanner_tutorial_overlay_no);
        //Now show the overlay and wait for user decision
        tutorial_overlay.setVisibility(View.VISIBLE);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StateClass.SaveTutorial(getContext(), 1);
                Intent i= new Intent(getContext(), Tutorial.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StateClass.SaveTutorial(getContext(), 1);
                //hide the overlay
                tutorial_overlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unlike onPause, pause and resume leave the decoding mode and focusability unchanged.
     */
    public void pause(View view) {
        barcodeView.pause();
    }

    public void resume(View view) {
        barcodeView.resume();
    }

    public void triggerScan(View view) {
        // decodeSingle hands one result to the same callback, so the repeat filter and the prefix
        // check apply as in continuous scanning.
        barcodeView.decodeSingle(callback);
    }
    /**
     * Called with a downloaded profile. The static flag allows only one links overlay at a time; a
     * call made while one is open only replaces json.
     */
    public static void OnDataDownloaded(JSONObject data){
        json=data;
        //create new instance of overlay if there's not one already
        if(StateClass.overlay_scanner_already_opened==false) {
            //do not create another overlay untill the user closes the old one!
            StateClass.overlay_scanner_already_opened=true;
            //create the overlay which can be closed with CloseOverlay
            Fragment_links_overlay fragment_links_overlay = Fragment_links_overlay.newInstance();
            Bundle bundle = new Bundle();
            try {
                bundle.putString("username", json.getString("username"));
                // This field order differs from the privacy prefs order, and the overlay reads by
                // position. A missing key throws partway, and then no overlay is added.
                bundle.putStringArray("social_links", new String[]{
                        json.getString("facebook"), json.getString("snapchat"), json.getString("instagram"),
                        json.getString("twitter"), json.getString("phone_no"), json.getString("linkedin"),
                        json.getString("youtube"), json.getString("steam"), json.getString("twitch"),
                        json.getString("discord"), json.getString("skype")});
            }catch (Exception e){ StateClass.overlay_scanner_already_opened=false; return; }
            // The overlay is added to the scanner's container under the tag OverlayForScanner,
            // through the FragmentManager captured in onCreateView. While the flag is set, Main's
            // back handling closes it through Fragment_links_overlay.CloseOverlay.
            fragment_links_overlay.setArguments(bundle);
            //add the newly created overlay to views
            fragmentManager.beginTransaction().add(R.id.scanner_fragment_relative_container, fragment_links_overlay, "OverlayForScanner").commit();
        }
    }
    //just scanned someone overlay
    public static void ShowScannedShareOverlay(final String user){
        // Shows the prompt and rebinds its handlers for the given user on each call. Example: for
        // a given name, the shared text is the first string resource, a space, the name, a space
        // and the second string resource.
        just_scanned_somebody.setVisibility(View.VISIBLE);
        just_scanned_somebody_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        staticContext.getString(R.string.share_text_i_just_scanned_1)+" "+
                                user+" "+
                                staticContext.getString(R.string.share_text_i_just_scanned_2));
                sendIntent.setType("text/plain");
                // Started from the context captured in onCreate rather than from the clicked view.
                staticContext.startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        just_scanned_somebody_dont_want_to_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining only hides the prompt. The share handler stays attached until the next
                // call replaces it.
                just_scanned_somebody.setVisibility(View.GONE);
            }
        });
    }
}
