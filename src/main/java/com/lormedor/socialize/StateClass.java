/*
 * Static helpers that keep the user's session and profile in the app's default SharedPreferences
 * under fixed string keys. They also give a styled toast, a network check, a JPEG image cache
 * writer, launch, scan and tutorial counters, and a notification builder. Each save makes its own
 * edit and commits it with apply, so later reads see the value at once while the disk write
 * happens in the background. When a key is absent, getters return a default: an empty string for
 * the token, username and profile image, the text "null" for the other profile fields, and 0 or
 * false for the counters and flags. LogOut writes null to the session and profile keys, which
 * removes them, so each getter then returns its default.
 */
package com.lormedor.socialize;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class StateClass {

    /**
     * Process-wide flags that start false and are not stored in preferences, so they reset
     * whenever the process restarts.
     */
    public static boolean overlay_already_opened = false;
    public static boolean overlay_history_already_opened = false;
    public static boolean overlay_scanner_already_opened = false;

    // Cache
    public static String image_cache = "image_cache";

    /*
     * Displays a toast colored by toast_icon (4 warning, 3 success, 2 info, otherwise neutral)
     */
    public static void showToast(Context c, String text, int toast_icon) {
        Toast mToast = Toast.makeText(c, text, Toast.LENGTH_LONG);
        // The toast's own view is restyled by swapping its background for one of four color
        // resources.
        View toastView = mToast.getView();

        if (toast_icon == 4) {
            toastView.setBackgroundResource(R.color.toast_warning);
        } else if (toast_icon == 3) {
            toastView.setBackgroundResource(R.color.toast_success);
        } else if (toast_icon == 2) {
            toastView.setBackgroundResource(R.color.toast_info);
        } else {
            toastView.setBackgroundResource(R.color.toast_neutral);
        }

        // setPadding takes pixels, so this is 50 px left and right and 20 px top and bottom at any
        // screen density.
        toastView.setPadding(50, 20, 50, 20);

        mToast.show();

    }

    // 	--------------------------------- //

    public static void SaveToken(final String token, Context context) {

        // Stored under "token"; GetToken reads the same key and LogOut clears it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", token).apply();

    }

    public static String GetToken(Context context) {

        // Empty string when no token was ever saved or after LogOut removed it.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("token", "");

    }

    public static void LogOut(Context context) {
        // putString with null removes the key, so afterwards GetToken and GetUsername return ""
        // and GetFirstname returns "null".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", null).apply();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", null).apply();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("firstname", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lastname", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("phone_number", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("email", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("facebook", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("twitter", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("snapchat", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("instagram", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("linkedin", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("youtube", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("steam", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("twitch", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("discord", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("skype", null).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("profile_image", null).apply();

        // The privacy flag is set to false and the tutorial to 0 rather than removed;
        // bootup_number and scans_count keep their values.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("privacy_settings_saved", false).apply();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tutorial", 0).apply();

    }

    // 	--------------------------------- //

    public static void SaveUsername(Context context, String username) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", username).apply();

    }

    public static String GetUsername(Context context) {

        // Empty string when no username is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("username", "");

    }

    // 	------------------- //

    public static void SaveFirstname(final Context context, final String firstname) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("firstname", firstname).apply();
    }

    public static void SaveLastname(final Context context, final String lastname) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lastname", lastname).apply();
    }

    public static void SavePhone(final Context context, final String phone) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("phone_number", phone).apply();
    }

    public static void SaveEmail(final Context context, final String email) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("email", email).apply();
    }

    public static void SaveFacebook(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("facebook", link).apply();
    }

    public static void SaveTwitter(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("twitter", link).apply();
    }

    public static boolean checkNetworkConnection(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which the null test
        // below covers.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // An active network counts only once it is connected.
        return (networkInfo != null && networkInfo.isConnected());
    }


    public static void SaveSnapchat(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("snapchat", link).apply();
    }

    public static void SaveInstagram(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("instagram", link).apply();
    }

    public static void SaveLinkedin(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("linkedin", link).apply();
    }

    public static void SaveYoutube(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("youtube", link).apply();
    }

    public static void SaveSteam(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("steam", link).apply();
    }

    public static void SaveTwitch(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("twitch", link).apply();
    }

    public static void SaveDiscord(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("discord", link).apply();
    }

    public static void SaveSkype(final Context context, final String link) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("skype", link).apply();
    }

    /* ------------------ */
    // Save settings
    /* ------------------ */

    public static void SaveSettings(final Context context, final String firstname, final String lastname, final String phone_number, final String email, final String facebook, final String twitter, final String snapchat, final String instagram, final String profile_image, final String linkedin, final String youtube, final String steam, final String twitch, final String discord, final String skype) {

        // Parameter order differs from storage order. profile_image comes between instagram and
        // linkedin in the signature but is written last here, so arguments must follow the
        // signature, not this list. Each key gets its own edit and apply.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("firstname", firstname).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lastname", lastname).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("phone_number", phone_number).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("email", email).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("facebook", facebook).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("twitter", twitter).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("snapchat", snapchat).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("instagram", instagram).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("linkedin", linkedin).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("youtube", youtube).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("steam", steam).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("twitch", twitch).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("discord", discord).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("skype", skype).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("profile_image", profile_image).apply();

    }

    /* ------------------ */
    // Save settings END
    /* ------------------ */


    public static String GetFirstname(Context context) {
        // A missing value comes back as the four-letter text "null", not a Java null, so an unset
        // first name reads as "null". Every getter down to GetSkype uses the same default.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("firstname", "null");
    }

    public static String GetLastname(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("lastname", "null");
    }

    public static String GetPhoneNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("phone_number", "null");
    }

    public static String GetEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("email", "null");
    }

    public static String GetFacebook(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("facebook", "null");
    }

    public static String GetTwitter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("twitter", "null");
    }

    public static String GetSnapchat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("snapchat", "null");
    }

    public static String GetInstagram(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("instagram", "null");
    }

    public static String GetLinkedin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("linkedin", "null");
    }

    public static String GetYoutube(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("youtube", "null");
    }

    public static String GetSteam(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("steam", "null");
    }

    public static String GetTwitch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("twitch", "null");
    }

    public static String GetDiscord(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("discord", "null");
    }

    public static String GetSkype(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("skype", "null");
    }

    public static String GetProfileImage(Context context) {
        // Unlike the other profile getters, this one defaults to an empty string.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("profile_image", "");

    }

    public static void SaveProfileImage(Context context, final String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("profile_image", url).apply();
    }

    /**
     * cache_count is used as the file name, so saving twice with the same value overwrites the
     * earlier image.
     */
    public static void SaveImage(Context context, Bitmap bitmapImage, String cache_count) {
        // Private app directory for the image cache
        File directory = context.getDir(image_cache, Context.MODE_PRIVATE);
        File path = new File(directory, cache_count);

        FileOutputStream fos = null;
        try {

            // Opening the stream creates the file or truncates an existing one.
            fos = new FileOutputStream(path);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50,
                    fos);

            // The 50 passed to compress above is JPEG quality on a 0 to 100 scale. Any exception
            // from opening, compressing or closing is caught, and nothing is reported to the
            // caller.
            fos.close();

        } catch (Exception e) {
        }
    }


    public static void SaveBootupsNumber(Context context, int bootup_number) {

        // A plain overwrite; OnBootUp does the counting.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("bootup_number", bootup_number).apply();

    }

    public static int GetBootupsNumber(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context).getInt("bootup_number", 0);

    }

    public static void SaveTutorial(Context context, int tutorial_passed) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tutorial", tutorial_passed).apply();

    }

    public static int GetTutorial(Context context) {

        // Returns 0 until SaveTutorial stores a value, and again after LogOut resets it.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("tutorial", 0);

    }

    public static void OnBootUp(Context context) {
        // Read, add one, write back: on the first launch 0 becomes 1, on the next launch 1 becomes
        // 2.
        int number_of_bootups = GetBootupsNumber(context);
        SaveBootupsNumber(context, number_of_bootups + 1);
    }

    /* ---------- */

    public static void SaveScansCount(Context context, int number_of_scans) {
        // Stored as given; nothing in this class increments it, and LogOut leaves it as it is.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("scans_count", number_of_scans).apply();
    }

    public static int GetScansCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("scans_count", 0);
    }


    public static void PrivacySettingsSaved(Context context) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("privacy_settings_saved", true).apply();

    }

    public static Boolean GetPrivacySettingsSaved(Context context) {

        // false until PrivacySettingsSaved runs, and again after LogOut.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("privacy_settings_saved", false);

    }


    public static void showNotification(Context context, final String title, final String text, final String link) {
        // With a fixed id of 0, each new notification replaces the one still showing.
        int notificationId = 0;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.socialize_logo3) // NOT R.mipmap.ic_launcher !!!
                .setContentTitle(title)
                .setContentText(text);

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, Welcome_activity.class);
        // Welcome_activity receives "info" set to "linkChange" and the link under the "username"
        // extra.
        resultIntent.putExtra("info", "linkChange");
        resultIntent.putExtra("username", link);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras with the newest link.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        builder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(notificationId, builder.build());

    }

}
