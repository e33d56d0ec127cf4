/*
 * Shows and edits the signed-in user's profile settings: name, email and phone; ten link fields
 * for other services; a visibility switch for the phone number and for each link; avatar upload;
 * Facebook login; and shortcuts to password change, bug reporting, the tutorial and history
 * clearing. onCreate fills the fields from values read through StateClass, asks HttpRequest for
 * the current preferences and wires every listener. Each save, switch change or avatar upload
 * calls ShowLoadingScreen, which clears the static loading_finished flag and starts a pulsing
 * image, and then sends a request through HttpRequest. The static OnLoadingFinished methods set
 * the flag again, hide the overlay where they do so, and copy server values back into the views.
 * The views those callbacks touch are static fields assigned in onCreate, so onCreate must run
 * before any callback arrives.
 */
package com.lormedor.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity's state is split in two. Instance fields are used only inside onCreate and its
 * listeners. Static fields are reachable from the static completion callbacks, which have no
 * instance reference. Each run of onCreate overwrites the static view references, so the callbacks
 * act on the views from the most recent creation.
 */
public class Settings_activity extends AppCompatActivity {

    /**
     * These views are never touched by the static callbacks, so they are instance fields. username
     * is filled once from StateClass and has no save path in this class.
     */
    TextView clear_history, tutorial, report_bug, username, change_avatar, password;
    CheckBox links_visible;
    /**
     * Created in onCreate. Every network action on this screen goes through it: GetPrefs,
     * ChangeSettings, ChangeUserPrefs, GetSettings, SendImage and ClearHistory.
     */
    HttpRequest httpRequest;
    /**
     * Facebook callback manager. It is created in onCreate and receives every activity result in
     * onActivityResult, which lets the callback registered on the LoginButton fire.
     */
    CallbackManager cm;
    /**
     * Shared busy flag. ShowLoadingScreen sets it false before a request, and OnLoadingFinished,
     * OnLoadingFinished2 and OnLoadingFinished3 set it back to true. The focus listeners read it
     * to decide whether a field may keep focus. Because it is static, its value outlives a
     * recreated activity; it starts as true only once per process.
     */
    static Boolean loading_finished = true;

    /**
     * Static so the OnLoadingFinished callbacks can write into them. Of this group, only the phone
     * field is ever refreshed from a server response; first name, last name and email only have
     * their focusability restored.
     */
    static EditText email, phone_number, firstname, lastname;
    static EditText twitter_link, snapchat_link, facebook_link;
    /**
     * A save button is made visible only while its field has focus and no request is pending. Its
     * click listener is attached anew each time the field gains focus.
     */
    static Button save_email, save_phone_number, save_firstname, save_surname;
    static Button save_twitter_link, save_snapchat_link, save_facebook_link, save_instagram_link, save_linkedin_link, save_steam_link, save_youtube_link, save_twitch_link, save_discord_link, save_skype_link;
    /**
     * One switch for the phone and one per link service. Whether a switch is checked decides
     * whether its field is focusable in touch mode. Clicking a switch sends that single flag to
     * the server.
     */
    static Switch phone_nb_visibility, facebook_visibility, steam_visibility, snapchat_visibility, youtube_visibility, linkedin_visibility, instagram_visibility, twitter_visibility;
    static Switch twitch_visibility, discord_visibility, skype_visibility;
    /**
     * Overlay shown while a request runs, plus the image pulsed on it. ShowLoadingScreen shows
     * them; OnLoadingFinished and OnLoadingFinished3 hide them and stop the animation.
     */
    static LinearLayout loading_screen;
    static ImageView loading_image;

    /**
     * Declared as TextView although onCreate casts the layout views to EditText. Only TextView
     * methods (text, hint, focus and click settings) are called on them, so the wider type is
     * enough.
     */
    static TextView instagram_link, linkedin_link, steam_link, youtube_link, twitch_link, discord_link, skype_link;

    /**
     * Builds the screen in a fixed order: layout, HTTP helper, view lookups, initial values from
     * StateClass, the preferences request, and finally the listeners. All static views are
     * assigned before the first request is sent, so they are in place if a response reaches the
     * static callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_layout);

        httpRequest = new HttpRequest(getApplicationContext());

        // Each id must exist in settings_activity_layout with a matching widget type. A missing id
        // yields null, and the later setText or listener call throws; a wrong type fails at the
        // cast.
        email = (EditText) findViewById(R.id.settings_account_email);
        phone_number = (EditText) findViewById(R.id.settings_account_phone_number);
        username = (TextView) findViewById(R.id.settings_account_username);
        clear_history = (TextView) findViewById(R.id.settings_clear_history);
        tutorial = (TextView) findViewById(R.id.settings_tutorial);
        password = (TextView) findViewById(R.id.settings_password);
        firstname = (EditText) findViewById(R.id.settings_account_first_name);
        lastname = (EditText) findViewById(R.id.settings_account_surname);

        phone_nb_visibility = (Switch) findViewById(R.id.settings_privacy_number_visibility);
        facebook_visibility = (Switch) findViewById(R.id.settings_privacy_facebook_visibility);
        twitter_visibility = (Switch) findViewById(R.id.settings_privacy_twitter_visibility);
        instagram_visibility = (Switch) findViewById(R.id.settings_privacy_instagram_visibility);
        snapchat_visibility = (Switch) findViewById(R.id.settings_privacy_snapchat_visibility);
        linkedin_visibility = (Switch) findViewById(R.id.settings_privacy_linkedin_visibility);
        youtube_visibility = (Switch) findViewById(R.id.settings_privacy_youtube_visibility);
        steam_visibility = (Switch) findViewById(R.id.settings_privacy_steam_visibility);
        twitch_visibility = (Switch) findViewById(R.id.settings_privacy_twitch_visibility);
        discord_visibility = (Switch) findViewById(R.id.settings_privacy_discord_visibility);
        skype_visibility = (Switch) findViewById(R.id.settings_privacy_skype_visibility);

        facebook_link = (EditText) findViewById(R.id.settings_links_facebook);
        snapchat_link = (EditText) findViewById(R.id.settings_links_snapchat);
        twitter_link = (EditText) findViewById(R.id.settings_links_twitter);
        instagram_link = (EditText) findViewById(R.id.settings_links_instagram);
        linkedin_link = (EditText) findViewById(R.id.settings_links_linkedin);
        youtube_link = (EditText) findViewById(R.id.settings_links_youtube);
        steam_link = (EditText) findViewById(R.id.settings_links_steam);
        twitch_link = (EditText) findViewById(R.id.settings_links_twitch);
        discord_link = (EditText) findViewById(R.id.settings_links_discord);
        skype_link = (EditText) findViewById(R.id.settings_links_skype);

        // Display-only. No listener or save path exists for the username here.
        username.setText(StateClass.GetUsername(getApplicationContext()));

        // The stored value is compared with the four-letter string "null", not with a Java null; a
        // real null would throw NullPointerException on equals. When it matches, the field gets no
        // text and shows a hint instead, so text and hint are never both set by this code.
        String fname = StateClass.GetFirstname(getApplicationContext());
        Log.d("SCLZ", "FIRSTNAME: "+fname);
        if(!fname.equals("null"))
        {
            firstname.setText(fname);
        } else {
            firstname.setHint(getString(R.string.first_name));
        }

        // Same "null"-string rule as the first name. For example, a stored "Smith" is shown as
        // text, while a stored "null" leaves the field empty with the last-name hint.
        String lname = StateClass.GetLastname(getApplicationContext());
        if(!lname.equals("null"))
        {
            lastname.setText(lname);
        } else {
            lastname.setHint(getString(R.string.last_name));
        }

        // The phone number is filled whether or not its visibility switch is on. Whether it can be
        // edited is decided later by the switch state, through the focus listener and the loading
        // callbacks.
        String phone = StateClass.GetPhoneNumber(getApplicationContext());
        if(!phone.equals("null"))
        {
            phone_number.setText(phone);
        } else {
            phone_number.setHint(getString(R.string.phone_number));
        }

        String emailaddr = StateClass.GetEmail(getApplicationContext());
        if(!emailaddr.equals("null"))
        {
            email.setText(emailaddr);
        } else {
            email.setHint(getString(R.string.email));
        }

        // The link fields follow the same pattern. The Facebook login further down also saves
        // under the facebook key, so this field and the login share one stored value.
        String fbook = StateClass.GetFacebook(getApplicationContext());
        if(!fbook.equals("null"))
        {
            facebook_link.setText(fbook);
        } else {
            facebook_link.setHint(getString(R.string.what_you_have_after_on_fb));
        }

        String snapch = StateClass.GetSnapchat(getApplicationContext());
        if(!snapch.equals("null"))
        {
            snapchat_link.setText(snapch);
        } else {
            snapchat_link.setHint(getString(R.string.snapchat_link));
        }

        String twit = StateClass.GetTwitter(getApplicationContext());
        if(!twit.equals("null"))
        {
            twitter_link.setText(twit);
        } else {
            twitter_link.setHint(getString(R.string.twitter_link));
        }

        String instagr = StateClass.GetInstagram(getApplicationContext());
        if(!instagr.equals("null"))
        {
            instagram_link.setText(instagr);
        } else {
            instagram_link.setHint(getString(R.string.instagram_link));
        }

        String linkedin = StateClass.GetLinkedin(getApplicationContext());
        if(!linkedin.equals("null"))
        {
            linkedin_link.setText(linkedin);
        } else {
            linkedin_link.setHint(getString(R.string.linkedin_link));
        }

        String youtube= StateClass.GetYoutube(getApplicationContext());
        if(!youtube.equals("null"))
        {
            youtube_link.setText(youtube);
        } else {
            youtube_link.setHint(getString(R.string.youtube_link));
        }
        // Steam, Twitch, Discord and Skype repeat the pattern unchanged, each with its own
        // StateClass getter and hint resource.
        String steam = StateClass.GetSteam(getApplicationContext());
        if(!steam.equals("null"))
        {
            steam_link.setText(steam);
        } else {
            steam_link.setHint(getString(R.string.steam_link));
        }
        String twitch = StateClass.GetTwitch(getApplicationContext());
        if(!twitch.equals("null"))
        {
            twitch_link.setText(twitch);
        } else {
            twitch_link.setHint(getString(R.string.twitch_link));
        }
        String discord = StateClass.GetDiscord(getApplicationContext());
        if(!discord.equals("null"))
        {
            discord_link.setText(discord);
        } else {
            discord_link.setHint(getString(R.string.discord_link));
        }
        String skype = StateClass.GetSkype(getApplicationContext());
        if(!skype.equals("null"))
        {
            skype_link.setText(skype);
        } else {
            skype_link.setHint(getString(R.string.skype_link));
        }

        // Password changes are handled outside this screen. The click opens the address in the
        // password_change_link string resource with ACTION_VIEW. If no installed app can handle
        // that URI, startActivity throws ActivityNotFoundException.
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.password_change_link)));
                startActivity(i);
            }
        });

        // The save buttons start with whatever visibility the layout gives them. After that, only
        // the focus listeners below and their click handlers change it.
        save_firstname = (Button) findViewById(R.id.settings_account_first_name_save_button);
        save_surname = (Button) findViewById(R.id.settings_account_surname_save_button);
        save_email = (Button) findViewById(R.id.settings_account_email_save_button);
        save_phone_number = (Button) findViewById(R.id.settings_account_phone_number_save_button);
        save_facebook_link = (Button) findViewById(R.id.settings_links_facebook_save_button);
        save_snapchat_link = (Button) findViewById(R.id.settings_links_snapchat_save_button);
        save_twitter_link = (Button) findViewById(R.id.settings_links_twitter_save_button);
        save_instagram_link = (Button) findViewById(R.id.settings_links_instagram_save_button);
        save_linkedin_link = (Button) findViewById(R.id.settings_links_linkedin_save_button);
        save_youtube_link = (Button) findViewById(R.id.settings_links_youtube_save_button);
        save_steam_link = (Button) findViewById(R.id.settings_links_steam_save_button);
        save_twitch_link = (Button) findViewById(R.id.settings_links_twitch_save_button);
        save_discord_link = (Button) findViewById(R.id.settings_links_discord_save_button);
        save_skype_link = (Button) findViewById(R.id.settings_links_skype_save_button);
        change_avatar = (TextView) findViewById(R.id.settings_change_avatar_headline);

        report_bug = (TextView) findViewById(R.id.settings_report_bug);

        // ShowLoadingScreen and the static callbacks need these two views. They are assigned
        // before GetPrefs, the first request sent from this screen.
        loading_screen = (LinearLayout) findViewById(R.id.settings_loading_screen);
        loading_image = (ImageView) findViewById(R.id.settings_loading_image);

        // Requests the current preferences. It is called without ShowLoadingScreen and before the
        // focus listeners exist, so loading_finished keeps whatever value it already had while
        // this request runs.
        httpRequest.GetPrefs();

        // Focus listener for the first name. With no request pending, gaining focus shows the save
        // button and binds its handler, and losing focus hides the button, so the button is
        // visible only while the field is being edited. Unlike the phone and link fields, it does
        // not check touch-mode focusability, so the names and email can be edited whenever no
        // request is pending.
        firstname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus) {
                        save_firstname.setVisibility(View.VISIBLE);
                        // This listener replaces the previous one on each focus gain. It reads the
                        // field's text at click time, not at focus time, so edits made after
                        // focusing are the ones saved.
                        save_firstname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // SaveValue shows the loading screen and sends only this field.
                                // The text is sent as is, including an empty string.
                                SaveValue("firstname", firstname.getText().toString());
                                save_firstname.setVisibility(View.INVISIBLE);

                                // Hides the soft keyboard using the window token of the clicked
                                // save button; this inner v shadows the field's v. The button sits
                                // in the same window as the field, so the keyboard opened for the
                                // field is closed.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_firstname.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // While a request is pending, any focus change makes the field unfocusable,
                    // which drops its focus and also clears touch-mode focusability.
                    // setClickable(true) keeps taps reaching the click listener. OnLoadingFinished
                    // later makes the field focusable again.
                    v.setFocusable(false);
                    v.setClickable(true);
                }
            }
        });

        // Same flow as the first name, writing the lastname key with its own save button.
        lastname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus)
                    {
                        save_surname.setVisibility(View.VISIBLE);
                        save_surname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("lastname", lastname.getText().toString());
                                save_surname.setVisibility(View.INVISIBLE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_surname.setVisibility(View.INVISIBLE);
                    }
                } else {
                    v.setFocusable(false);
                    v.setClickable(true);
                }
            }
        });

        // The phone field also requires isFocusableInTouchMode, which the loading callbacks set
        // from phone_nb_visibility. With the switch off, a focus gain shows no save button and the
        // field cannot be edited from touch.
        phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && phone_number.isFocusableInTouchMode()) {
                        save_phone_number.setVisibility(View.VISIBLE);
                        save_phone_number.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saved under the phone_no key, the same key OnLoadingFinished
                                // reads back from the server response.
                                SaveValue("phone_no", phone_number.getText().toString());
                                save_phone_number.setVisibility(View.INVISIBLE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_phone_number.setVisibility(View.INVISIBLE);
                    }
                } else {
                    v.setFocusable(false);
                    v.setClickable(true);
                }
            }
        });

        // Email follows the name pattern. It has no visibility switch, so no touch-mode check is
        // made.
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus) {
                        save_email.setVisibility(View.VISIBLE);
                        save_email.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("email", email.getText().toString());
                                save_email.setVisibility(View.INVISIBLE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_email.setVisibility(View.INVISIBLE);
                    }
                } else {
                    v.setFocusable(false);
                    v.setClickable(true);
                }
            }
        });

        // From here on, the link fields check touch-mode focusability like the phone does. A tap
        // on a link that cannot be edited reaches the click listener further down, which shows a
        // toast instead.
        facebook_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && facebook_link.isFocusableInTouchMode()) {
                        save_facebook_link.setVisibility(View.VISIBLE);
                        save_facebook_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Manual edits and the Facebook login both write the facebook key,
                                // so whichever is saved last becomes the stored value.
                                SaveValue("facebook", facebook_link.getText().toString());
                                save_facebook_link.setVisibility(View.INVISIBLE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_facebook_link.setVisibility(View.INVISIBLE);
                    }
                } else {
                    v.setFocusable(false);
                    v.setClickable(true);
                }
            }
        });

        // Twitter behaves exactly like Facebook, with its own key and save button.
        twitter_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && twitter_link.isFocusableInTouchMode()) {
                        save_twitter_link.setVisibility(View.VISIBLE);
                        save_twitter_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("twitter", twitter_link.getText().toString());
                                save_twitter_link.setVisibility(View.INVISIBLE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_twitter_link.setVisibility(View.INVISIBLE);
                    }
                } else {
                    v.setFocusable(false);
                    v.setClickable(true);
                }
            }
        });

        // Snapchat behaves exactly like Facebook, with its own key and save button.
        snapchat_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && snapchat_link.isFocusableInTouchMode()) {
                        save_snapchat_link.setVisibility(View.VISIBLE);
                        save_snapchat_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("snapchat", snapchat_link.getText().toString());
                                save_snapchat_link.setVisibility(View.INVISIBLE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_snapchat_link.setVisibility(View.INVISIBLE);
                    }
                } else {
                    v.setFocusable(false);
                    v.setClickable(true);
                }
            }
        });

        // From Instagram onward, the save button is hidden with GONE instead of INVISIBLE. It
        // therefore gives up its layout space, and the row's layout can shift when it appears.
        // These listeners also skip setClickable(true) in the pending branch.
        instagram_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && instagram_link.isFocusableInTouchMode()) {
                        save_instagram_link.setVisibility(View.VISIBLE);
                        save_instagram_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("instagram", instagram_link.getText().toString());
                                save_instagram_link.setVisibility(View.GONE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_instagram_link.setVisibility(View.GONE);
                    }
                } else {
                    // Only setFocusable(false) is called here. The view stays clickable because
                    // setOnClickListener, called later in onCreate, makes it clickable.
                    v.setFocusable(false);
                }
            }
        });

        // LinkedIn, same as Instagram: GONE-style save button, linkedin key.
        linkedin_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && linkedin_link.isFocusableInTouchMode()) {
                        save_linkedin_link.setVisibility(View.VISIBLE);
                        save_linkedin_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("linkedin", linkedin_link.getText().toString());
                                save_linkedin_link.setVisibility(View.GONE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_linkedin_link.setVisibility(View.GONE);
                    }
                } else {
                    v.setFocusable(false);
                }
            }
        });

        // YouTube, same as Instagram: GONE-style save button, youtube key.
        youtube_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && youtube_link.isFocusableInTouchMode()) {
                        save_youtube_link.setVisibility(View.VISIBLE);
                        save_youtube_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("youtube", youtube_link.getText().toString());
                                save_youtube_link.setVisibility(View.GONE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        });
                    } else {
                        save_youtube_link.setVisibility(View.GONE);
                    }
                } else {
                    v.setFocusable(false);
                }
            }
        });

        // Steam, same as Instagram: GONE-style save button, steam key.
        steam_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && steam_link.isFocusableInTouchMode()) {
                        save_steam_link.setVisibility(View.VISIBLE);
                        save_steam_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("steam", steam_link.getText().toString());
                                save_steam_link.setVisibility(View.GONE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            }
                        });
                    } else {
                        save_steam_link.setVisibility(View.GONE);
                    }
                } else {
                    v.setFocusable(false);
                }
            }
        });

        // Twitch, same as Instagram: GONE-style save button, twitch key.
        twitch_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && twitch_link.isFocusableInTouchMode()) {
                        save_twitch_link.setVisibility(View.VISIBLE);
                        save_twitch_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("twitch", twitch_link.getText().toString());
                                save_twitch_link.setVisibility(View.GONE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            }
                        });
                    } else {
                        save_twitch_link.setVisibility(View.GONE);
                    }
                } else {
                    v.setFocusable(false);
                }
            }
        });

        // Discord, same as Instagram: GONE-style save button, discord key.
        discord_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && discord_link.isFocusableInTouchMode()) {
                        save_discord_link.setVisibility(View.VISIBLE);
                        save_discord_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("discord", discord_link.getText().toString());
                                save_discord_link.setVisibility(View.GONE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            }
                        });
                    } else {
                        save_discord_link.setVisibility(View.GONE);
                    }
                } else {
                    v.setFocusable(false);
                }
            }
        });

        // Skype, same as Instagram: GONE-style save button, skype key.
        skype_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(loading_finished)
                {
                    if (hasFocus && skype_link.isFocusableInTouchMode()) {
                        save_skype_link.setVisibility(View.VISIBLE);
                        save_skype_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveValue("skype", skype_link.getText().toString());
                                save_skype_link.setVisibility(View.GONE);

                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            }
                        });
                    } else {
                        save_skype_link.setVisibility(View.GONE);
                    }
                } else {
                    v.setFocusable(false);
                }
            }
        });

        // Click listeners for the phone and link fields cover the locked state. When the field is
        // not focusable in touch mode, the tap shows the firstly_turn_visibility_on toast. That
        // happens when its switch is off, and also during a pending request, since
        // setFocusable(false) clears touch-mode focusability too. Otherwise the tap adds nothing,
        // and editing runs through the focus listener.
        phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!phone_number.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        // Same check for Facebook. The remaining link listeners differ only in the field they
        // read.
        facebook_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!facebook_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        instagram_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!instagram_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        snapchat_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!snapchat_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        twitter_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!twitter_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        linkedin_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!linkedin_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });
        youtube_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!youtube_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        steam_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!steam_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        twitch_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!twitch_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        discord_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!discord_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        skype_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!skype_link.isFocusableInTouchMode())
                {
                    StateClass.showToast(getApplicationContext(),getString(R.string.firstly_turn_visibility_on), 4);
                }
            }
        });

        // Changing the avatar takes two result steps. This picker uses request code 1;
        // onActivityResult passes the chosen image to the cropper and then uploads the cropped
        // bitmap.
        change_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });

        // Started from the clicked view's context, which is this activity, so no NEW_TASK flag is
        // needed. FLAG_ACTIVITY_NO_ANIMATION suppresses the transition.
        report_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), Report_bug.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });

        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the application context, which is not an Activity, so Android
                // requires FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                Intent i = new Intent(getApplicationContext(), Tutorial.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // Clearing history is handed to HttpRequest with the application context. No loading
        // screen is shown and loading_finished is not changed.
        clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequest.ClearHistory(Settings_activity.this.getApplicationContext());
            }
        });

        // Visibility switch handler. A click toggles the switch before onClick runs, so isChecked
        // already holds the new state. That state becomes 1 or 0 in the first of eleven
        // ChangeUserPrefs arguments, and the other ten get 2. The argument order is phone,
        // Facebook, Twitter, Instagram, Snapchat, LinkedIn, YouTube, Steam, Twitch, Discord,
        // Skype.
        phone_nb_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before both requests. It sets loading_finished to false, so the focus
                // listeners block editing until a callback clears it.
                ShowLoadingScreen();
                int visible = 0;
                if(phone_nb_visibility.isChecked())
                {
                    visible = 1;
                }
                // Example: turning the phone switch on sends (1,2,2,2,2,2,2,2,2,2,2), and turning
                // it off sends (0,2,2,2,2,2,2,2,2,2,2).
                httpRequest.ChangeUserPrefs(visible,2,2,2,2,2,2,2,2,2,2);
                httpRequest.GetSettings();
            }
        });

        // Facebook switch, second argument. Switching it off sends (2,0,2,2,2,2,2,2,2,2,2).
        facebook_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(facebook_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,visible,2,2,2,2,2,2,2,2,2);
                httpRequest.GetSettings();
            }
        });

        // Twitter switch, third argument. It comes before Instagram and Snapchat, which is not the
        // order the link fields are declared in.
        twitter_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(twitter_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,visible,2,2,2,2,2,2,2,2);
                httpRequest.GetSettings();
            }
        });

        // Instagram switch, fourth argument.
        instagram_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(instagram_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,2,visible,2,2,2,2,2,2,2);
                httpRequest.GetSettings();
            }
        });

        // Snapchat switch, fifth argument.
        snapchat_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(snapchat_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,2,2,visible,2,2,2,2,2,2);
                httpRequest.GetSettings();
            }
        });

        // LinkedIn switch, sixth argument.
        linkedin_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(linkedin_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,2,2,2,visible,2,2,2,2,2);
                httpRequest.GetSettings();
            }
        });

        // YouTube switch, seventh argument.
        youtube_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(youtube_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,2,2,2,2,visible,2,2,2,2);
                httpRequest.GetSettings();
            }
        });

        // Steam switch, eighth argument.
        steam_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(steam_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,2,2,2,2,2,visible,2,2,2);
                httpRequest.GetSettings();
            }
        });

        // Twitch switch, ninth argument.
        twitch_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(twitch_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,2,2,2,2,2,2,visible,2,2);
                httpRequest.GetSettings();
            }
        });

        // Discord switch, tenth argument.
        discord_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(discord_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,2,2,2,2,2,2,2,visible,2);
                httpRequest.GetSettings();
            }
        });

        // Skype switch, eleventh and last argument.
        skype_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLoadingScreen();
                int visible = 0;
                if(skype_visibility.isChecked())
                {
                    visible = 1;
                }
                httpRequest.ChangeUserPrefs(2,2,2,2,2,2,2,2,2,2,visible);
                httpRequest.GetSettings();
            }
        });

        // Facebook login button from the layout. On success, its callback saves the logged-in
        // profile id as the facebook link.
        LoginButton facebook_login = (LoginButton) findViewById(R.id.login_button);

        // Must exist before registerCallback and before onActivityResult forwards results to it;
        // onActivityResult would throw if cm were still null.
        cm = CallbackManager.Factory.create();

        facebook_login.registerCallback(cm, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile.getCurrentProfile();

                // The Facebook SDK's current profile can be null, in which case getId throws
                // NullPointerException. The catch turns that, or any other failure, into the
                // error_while_saving toast.
                try {
                    SaveValue("facebook", Profile.getCurrentProfile().getId());
                } catch (Exception e) {
                    StateClass.showToast(getApplicationContext(), getString(R.string.error_while_saving), 4);
                }
            }

            // Cancelling the login leaves the stored Facebook value unchanged and shows nothing.
            @Override
            public void onCancel() {

            }

            // A login error shows the same toast as a failed save, and nothing is sent to the
            // server.
            @Override
            public void onError(FacebookException error) {
                StateClass.showToast(getApplicationContext(), getString(R.string.error_while_saving), 4);
            }
        });
    }

    /**
     * Handles three kinds of result: Facebook login (always forwarded to cm first), the image
     * picker (request code 1) and the cropper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every result, whatever the request code, so the login callback can fire.
        cm.onActivityResult(requestCode, resultCode, data);

        // The picker result is used only when it succeeded and carries a content URI.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Opens the cropper locked to a 1:1 fixed ratio, so the crop is square. Guidelines and
            // border use colorPrimary and the backdrop uses colorAccentTransparent. Its result
            // returns to this method under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(data.getData())
                    .setAspectRatio(1, 1)
                    .setFixAspectRatio(true)
                    .setGuidelinesColor(getResources().getColor(R.color.colorPrimary))
                    .setBorderLineColor(getResources().getColor(R.color.colorPrimary))
                    .setBackgroundColor(getResources().getColor(R.color.colorAccentTransparent))
                    .start(this);

        } else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // Reads the cropper's result from the intent; its URI is used only on RESULT_OK.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode == RESULT_OK)
            {
                Uri resultUri = result.getUri();
                try {
                    // Decodes the cropped file into a full in-memory Bitmap before uploading. The
                    // loading screen is shown only after decoding succeeds, so an IOException
                    // leaves the screen unchanged and only prints the stack trace.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    ShowLoadingScreen();
                    httpRequest.SendImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Wraps one field change in a single-entry map and sends it with ChangeSettings. Each case
     * uses the type string itself as the key; for example, SaveValue("steam", "abc") sends
     * {steam=abc}. A type with no case leaves the map empty, and the empty map is still sent after
     * the loading screen is shown.
     */
    void SaveValue(String type, String value)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        switch(type)
        {
            case "email":
                params.put("email", value);
                break;

            case "phone_no":
                params.put("phone_no", value);
                break;

            case "firstname":
                params.put("firstname", value);
                break;

            case "lastname":
                params.put("lastname", value);
                break;

            case "facebook":
                params.put("facebook", value);
                break;

            case "twitter":
                params.put("twitter", value);
                break;

            case "snapchat":
                params.put("snapchat", value);
                break;

            case "instagram":
                params.put("instagram", value);
                break;

            case "linkedin":
                params.put("linkedin", value);
                break;

            case "youtube":
                params.put("youtube", value);
                break;

            case "steam":
                params.put("steam", value);
                break;

            case "twitch":
                params.put("twitch", value);
                break;

            case "discord":
                params.put("discord", value);
                break;

            case "skype":
                params.put("skype", value);
                break;
        }
        // The loading screen is shown before the request, so loading_finished is false while it
        // runs. One of the static callbacks must set it back, or the focus listeners keep blocking
        // every field.
        ShowLoadingScreen();
        httpRequest.ChangeSettings(params);
    }

    /**
     * Completion callback that ends the loading state, restores editability and copies the phone
     * and link values from the response into the fields. It touches only static views, so it needs
     * no activity instance but assumes onCreate has already assigned them.
     */
    public static void OnLoadingFinished(JSONObject response)
    {
        // The flag, overlay and animation are reset before any parsing, so the screen unblocks
        // even when the JSON is missing a key.
        loading_finished = true;
        loading_screen.setVisibility(View.GONE);
        loading_image.clearAnimation();

        try {

            // This undoes the setFocusable(false) that the focus listeners apply while
            // loading_finished is false. That call also takes focusability in touch mode, so it is
            // given back: always to the names and email, and to the phone and link fields as their
            // visibility switches stand. It runs before parsing, so the fields become usable again
            // even if the response is malformed.
            phone_number.setFocusable(true);
            firstname.setFocusableInTouchMode(true);
            lastname.setFocusableInTouchMode(true);
            email.setFocusableInTouchMode(true);
            facebook_link.setFocusable(true);
            snapchat_link.setFocusable(true);
            twitter_link.setFocusable(true);
            instagram_link.setFocusable(true);
            linkedin_link.setFocusable(true);
            youtube_link.setFocusable(true);
            steam_link.setFocusable(true);
            twitch_link.setFocusable(true);
            discord_link.setFocusable(true);
            skype_link.setFocusable(true);
            // Example: if the Twitter switch is off, twitter_link ends up focusable but not
            // focusable in touch mode. A tap then goes to its click listener and shows the
            // visibility toast instead of opening the keyboard.
            phone_number.setFocusableInTouchMode(phone_nb_visibility.isChecked());
            facebook_link.setFocusableInTouchMode(facebook_visibility.isChecked());
            snapchat_link.setFocusableInTouchMode(snapchat_visibility.isChecked());
            twitter_link.setFocusableInTouchMode(twitter_visibility.isChecked());
            instagram_link.setFocusableInTouchMode(instagram_visibility.isChecked());
            linkedin_link.setFocusableInTouchMode(linkedin_visibility.isChecked());
            youtube_link.setFocusableInTouchMode(youtube_visibility.isChecked());
            steam_link.setFocusableInTouchMode(steam_visibility.isChecked());
            twitch_link.setFocusableInTouchMode(twitch_visibility.isChecked());
            discord_link.setFocusableInTouchMode(discord_visibility.isChecked());
            skype_link.setFocusableInTouchMode(skype_visibility.isChecked());

            // getString throws JSONException for a missing key. The empty catch swallows it, and
            // every later field in this sequence keeps its old text. A JSON null comes back from
            // getString as the string "null", so such values leave the field's text unchanged;
            // this method never clears a field.
            String phone = response.getString("phone_no");
            if(!phone.equals("null"))
            {
                phone_number.setText(phone);
            }
            String facebook = response.getString("facebook");
            if(!facebook.equals("null"))
            {
                facebook_link.setText(facebook);
            }
            String snapchat = response.getString("snapchat");
            if(!snapchat.equals("null"))
            {
                snapchat_link.setText(snapchat);
            }
            String twitter = response.getString("twitter");
            if(!twitter.equals("null"))
            {
                twitter_link.setText(twitter);
            }
            String instagram = response.getString("instagram");
            if(!instagram.equals("null"))
            {
                instagram_link.setText(instagram);
            }
            String linkedin = response.getString("linkedin");
            if(!linkedin.equals("null"))
            {
                linkedin_link.setText(linkedin);
            }
            String youtube = response.getString("youtube");
            if(!youtube.equals("null"))
            {
                youtube_link.setText(youtube);
            }
            String steam = response.getString("steam");
            if(!steam.equals("null"))
            {
                steam_link.setText(steam);
            }
            String twitch = response.getString("twitch");
            if(!twitch.equals("null"))
            {
                twitch_link.setText(twitch);
            }
            String discord = response.getString("discord");
            if(!discord.equals("null"))
            {
                discord_link.setText(discord);
            }
            String skype = response.getString("skype");
            if(!skype.equals("null"))
            {
                skype_link.setText(skype);
            }

        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Applies the eleven *_visible flags from a response. A value of "1" checks the switch and
     * makes the field focusable in touch mode; any other value unchecks it and locks the field. It
     * sets loading_finished to true but, unlike the other two callbacks, leaves the overlay and
     * its animation as they are.
     */
    public static void OnLoadingFinished2(JSONObject response)
    {
        loading_finished = true;
        try
        {
            // The phone flag is read from phone_visible. A missing key throws and is logged, which
            // leaves this switch and every later one unchanged, even though loading_finished is
            // already true.
            String phone_no_visible = response.getString("phone_visible");
            // Only the exact string "1" counts as visible; "0", "true" or "null" all turn the
            // switch off.
            if(phone_no_visible.equals("1"))
            {
                phone_nb_visibility.setChecked(true);
                // setFocusableInTouchMode(true) also makes the view focusable, so this alone
                // reopens a field that a focus listener had blocked.
                phone_number.setFocusableInTouchMode(true);
            } else {
                phone_nb_visibility.setChecked(false);
                // Locking leaves plain focusability as it was. The focus listener still shows no
                // save button, because it checks touch-mode focusability.
                phone_number.setFocusableInTouchMode(false);
            }

            String facebook_visible = response.getString("facebook_visible");
            if(facebook_visible.equals("1"))
            {
                facebook_visibility.setChecked(true);
                facebook_link.setFocusableInTouchMode(true);
            } else {
                facebook_visibility.setChecked(false);
                facebook_link.setFocusableInTouchMode(false);
            }

            String twitter_visible = response.getString("twitter_visible");
            if(twitter_visible.equals("1"))
            {
                twitter_visibility.setChecked(true);
                twitter_link.setFocusableInTouchMode(true);
            } else {
                twitter_visibility.setChecked(false);
                twitter_link.setFocusableInTouchMode(false);
            }

            String instagram_visible = response.getString("instagram_visible");
            if(instagram_visible.equals("1"))
            {
                instagram_visibility.setChecked(true);
                instagram_link.setFocusableInTouchMode(true);
            } else {
                instagram_visibility.setChecked(false);
                instagram_link.setFocusableInTouchMode(false);
            }

            String snapchat_visible = response.getString("snapchat_visible");
            if(snapchat_visible.equals("1"))
            {
                snapchat_visibility.setChecked(true);
                snapchat_link.setFocusableInTouchMode(true);
            } else {
                snapchat_visibility.setChecked(false);
                snapchat_link.setFocusableInTouchMode(false);
            }

            String linkedin_visible = response.getString("linkedin_visible");
            if(linkedin_visible.equals("1"))
            {
                linkedin_visibility.setChecked(true);
                linkedin_link.setFocusableInTouchMode(true);
            } else {
                linkedin_visibility.setChecked(false);
                linkedin_link.setFocusableInTouchMode(false);
            }

            String youtube_visible = response.getString("youtube_visible");
            if(youtube_visible.equals("1"))
            {
                youtube_visibility.setChecked(true);
                youtube_link.setFocusableInTouchMode(true);
            } else {
                youtube_visibility.setChecked(false);
                youtube_link.setFocusableInTouchMode(false);
            }

            String steam_visible = response.getString("steam_visible");
            if(steam_visible.equals("1"))
            {
                steam_visibility.setChecked(true);
                steam_link.setFocusableInTouchMode(true);
            } else {
                steam_visibility.setChecked(false);
                steam_link.setFocusableInTouchMode(false);
            }

            String twitch_visible = response.getString("twitch_visible");
            if(twitch_visible.equals("1"))
            {
                twitch_visibility.setChecked(true);
                twitch_link.setFocusableInTouchMode(true);
            } else {
                twitch_visibility.setChecked(false);
                twitch_link.setFocusableInTouchMode(false);
            }

            String discord_visible = response.getString("discord_visible");
            if(discord_visible.equals("1"))
            {
                discord_visibility.setChecked(true);
                discord_link.setFocusableInTouchMode(true);
            } else {
                discord_visibility.setChecked(false);
                discord_link.setFocusableInTouchMode(false);
            }

            String skype_visible = response.getString("skype_visible");
            if(skype_visible.equals("1"))
            {
                skype_visibility.setChecked(true);
                skype_link.setFocusableInTouchMode(true);
            } else {
                skype_visibility.setChecked(false);
                skype_link.setFocusableInTouchMode(false);
            }
        } catch (Exception ex)
        {
            // Logged under SCLZ with no toast. Switches handled before the failure keep their new
            // states.
            Log.d("SCLZ", "ERROR: "+ex.toString());
        }
    }

    /**
     * Ends the loading state without reading a response: clears the flag, hides the overlay and
     * stops the pulse. First name, last name and email, if made unfocusable by a focus listener
     * during the request, are made focusable again only by OnLoadingFinished.
     */
    public static void OnLoadingFinished3()
    {
        loading_finished = true;
        loading_screen.setVisibility(View.GONE);
        loading_image.clearAnimation();

    }

    /**
     * Enters the loading state used by every save, switch change and avatar upload on this screen.
     * The new animation replaces any animation already running on the image, so repeated calls do
     * not stack.
     */
    public void ShowLoadingScreen()
    {
        loading_finished = false;
        loading_screen.setVisibility(View.VISIBLE);
        // Fades from full opacity to 10%, so the image never fully disappears at its faintest
        // point.
        Animation animation = new AlphaAnimation(1, 0.10f);
        animation.setInterpolator(new AccelerateInterpolator());
        // INFINITE with the default RESTART mode jumps back to full opacity every 1000 ms instead
        // of fading back in. It runs until a callback calls clearAnimation.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
        loading_image.startAnimation(animation);
    }
}
