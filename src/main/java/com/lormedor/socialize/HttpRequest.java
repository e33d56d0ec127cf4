/*
 * Sends each backend call as an HTTP request on a new thread and hands the parsed JSON answer back
 * on the main thread. The public methods build only a form, a path with its query, or a PNG body,
 * and pick a failure text. They pass success and failure callbacks to send, which does all the
 * network work. Success callbacks write results into StateClass or call static entry points of the
 * screens that wait on them. Failures always toast, then run the failure callback if one was
 * given.
 */
package com.lormedor.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's client of its backend, whose address is the server_url string. Each request runs on a
 * thread of its own and hands its answer to the screens on the main thread; after log-in each one
 * carries the stored token.
 */
public class HttpRequest {

    /**
     * Handler on the main looper; send posts every callback through it, so screens are touched
     * only on the UI thread.
     */
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    /**
     * The application context, so a pending request keeps no screen alive; it supplies the token,
     * the server address and the toast texts.
     */
    private final Context context;

    /** Ends the settings screen's loading when a save fails. */
    private static final Runnable endLoading = new Runnable() {
        @Override
        public void run() {
            Settings_activity.OnLoadingFinished3();
        }
    };

    /**
     * Success callback; if it throws, send treats the answer as failed.
     */
    private interface Response {
        void onSuccess(JSONObject response) throws Exception;
    }

    public HttpRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public void SignUp(String name, String email, String password, String password_confirm) {
        Map<String, String> form = new HashMap<>();
        form.put("username", name);
        form.put("email", email);
        form.put("password", password);
        form.put("password_confirm", password_confirm);
        // Both passwords are sent as typed, with no match check here; a failed request reaches the
        // sign-up screen as OnResponse(false) after the sign_up_failed toast.
        send("POST", "signup", form, null, R.string.sign_up_failed, new Response() {
            @Override
            public void onSuccess(JSONObject response) {
                SignUp.OnResponse(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                SignUp.OnResponse(false);
            }
        });
    }

    public void LogIn(final String username, String password, final Activity activity) {
        Map<String, String> form = new HashMap<>();
        form.put("username", username);
        form.put("password", password);
        send("POST", "login", form, null, R.string.wrong_credentials, new Response() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // A missing token key throws before anything is saved, so send toasts
                // wrong_credentials instead; on success the activity finishes after starting Main,
                // so Back does not return to log-in.
                StateClass.SaveToken(response.getString("token"), context);
                StateClass.SaveUsername(context, username);
                activity.startActivity(new Intent(activity, Main.class));
                activity.finish();
            }
        }, null);
    }

    public void GetSettings() {
        send("GET", "settings", null, null, R.string.no_internet, new Response() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Any missing key makes getString throw before anything is saved, and send then
                // toasts no_internet.
                StateClass.SaveSettings(context, response.getString("firstname"), response.getString("lastname"),
                        response.getString("phone_no"), response.getString("email"), response.getString("facebook"),
                        response.getString("twitter"), response.getString("snapchat"), response.getString("instagram"),
                        response.getString("profile_image"), response.getString("linkedin"), response.getString("youtube"),
                        response.getString("steam"), response.getString("twitch"), response.getString("discord"),
                        response.getString("skype"));
                // OnLoadingFinished is called only while Settings_activity holds a loading_screen.
                if (Settings_activity.loading_screen != null)
                    Settings_activity.OnLoadingFinished(response);
            }
        }, null);
    }

    public void GetPrefs() {
        send("GET", "prefs", null, null, R.string.no_internet, new Response() {
            @Override
            public void onSuccess(JSONObject response) {
                Settings_activity.OnLoadingFinished2(response);
            }
        }, null);
    }

    public void ChangeUserPrefs(int phone, int facebook, int twitter, int instagram, int snapchat, int linkedin,
                                int youtube, int steam, int twitch, int discord, int skype) {
        // names and values are paired by index, so both must keep the parameter order: phone=1
        // becomes phone_visible=1 and skype=0 becomes skype_visible=0.
        String[] names = {"phone_visible", "facebook_visible", "twitter_visible", "instagram_visible", "snapchat_visible",
                "linkedin_visible", "youtube_visible", "steam_visible", "twitch_visible", "discord_visible", "skype_visible"};
        int[] values = {phone, facebook, twitter, instagram, snapchat, linkedin, youtube, steam, twitch, discord, skype};
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < names.length; i++)
            form.put(names[i], String.valueOf(values[i]));
        send("POST", "prefs", form, null, R.string.error_while_saving, new Response() {
            @Override
            public void onSuccess(JSONObject response) {
                if (Settings_activity.loading_screen != null)
                    Settings_activity.OnLoadingFinished2(response);
            }
        }, null);
    }

    public void ChangeSettings(final HashMap<String, String> params) {
        send("POST", "settings", params, null, R.string.error_while_saving, new Response() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the keys that were sent are stored locally, and a key with no case here is
                // sent but not stored; for example, a map with email and twitter updates just
                // those two saved values.
                for (Map.Entry<String, String> field : params.entrySet()) {
                    String value = field.getValue();
                    switch (field.getKey()) {
                        case "firstname": StateClass.SaveFirstname(context, value); break;
                        case "lastname": StateClass.SaveLastname(context, value); break;
                        case "phone_no": StateClass.SavePhone(context, value); break;
                        case "email": StateClass.SaveEmail(context, value); break;
                        case "facebook": StateClass.SaveFacebook(context, value); break;
                        case "twitter": StateClass.SaveTwitter(context, value); break;
                        case "snapchat": StateClass.SaveSnapchat(context, value); break;
                        case "instagram": StateClass.SaveInstagram(context, value); break;
                        case "linkedin": StateClass.SaveLinkedin(context, value); break;
                        case "youtube": StateClass.SaveYoutube(context, value); break;
                        case "steam": StateClass.SaveSteam(context, value); break;
                        case "twitch": StateClass.SaveTwitch(context, value); break;
                        case "discord": StateClass.SaveDiscord(context, value); break;
                        case "skype": StateClass.SaveSkype(context, value); break;
                    }
                }
                Settings_activity.OnLoadingFinished(response);
            }
        }, endLoading);
    }

    public void SendImage(Bitmap image) {
        // The bitmap goes as raw PNG bytes rather than a form, so send labels it image/png; the
        // server's answer names the stored image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        send("POST", "avatar", null, png.toByteArray(), R.string.error_while_saving, new Response() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                StateClass.SaveProfileImage(context, response.getString("profile_image"));
                Settings_activity.OnLoadingFinished3();
            }
        }, endLoading);
    }

    public void Scan(String username, Context context) {
        Map<String, String> form = new HashMap<>();
        form.put("username", username);
        // no_such_user is shown for any reply that is not 2xx; a lost connection shows no_internet
        // instead.
        send("POST", "scan", form, null, R.string.no_such_user, new Response() {
            @Override
            public void onSuccess(JSONObject response) {
                Scanner_fragment.OnDataDownloaded(response);
            }
        }, null);
    }

    public void DownloadHistory(int offset, Context context) {
        // The offset goes into the path as a query, so offset 10 gives history?offset=10.
        send("GET", "history?offset=" + offset, null, null, R.string.no_internet, new Response() {
            @Override
            public void onSuccess(JSONObject response) {
                History_activity.LoadingFinished(response);
            }
        }, null);
    }

    public void GetFromHistory(String name, Context context, final Fragment_random_list_view fragment) {
        // Uri.encode keeps the name inside one query value, so "a b" becomes a%20b; the answer
        // goes to the row that asked for it.
        send("GET", "profile?username=" + Uri.encode(name), null, null, R.string.no_such_user, new Response() {
            @Override
            public void onSuccess(JSONObject response) {
                fragment.ShowOverlay(response);
            }
        }, null);
    }

    public void ClearHistory(Context context) {
        send("POST", "history/clear", null, null, R.string.no_internet, new Response() {
            @Override
            public void onSuccess(JSONObject response) {
                // HttpRequest.this.context names the field, because the context parameter hides it
                // in this method.
                StateClass.showToast(HttpRequest.this.context, HttpRequest.this.context.getString(R.string.history_cleared), 3);
            }
        }, null);
    }

    public void DownloadScansNumber(Context context) {
        send("GET", "scans/count", null, null, R.string.no_internet, new Response() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // getInt throws if count is missing, and send then toasts no_internet instead of
                // saving anything.
                StateClass.SaveScansCount(HttpRequest.this.context, response.getInt("count"));
            }
        }, null);
    }

    /**
     * Sends the form (or the image bytes) and, on the main thread, hands a 2xx answer to success;
     * otherwise it toasts the failure text (no_internet when the server can't be reached) and runs
     * failure, when given.
     */
    private void send(final String method, final String path, final Map<String, String> form, final byte[] image,
                      final int failureText, final Response success, final Runnable failure) {
        // The token and the server address are read on the calling thread, before the worker
        // starts.
        final String token = StateClass.GetToken(context);
        final String server = context.getString(R.string.server_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // code stays 0 when no response code was read, for example when the connection
                // failed; that is what selects no_internet below.
                int code = 0;
                JSONObject response = null;
                try {
                    // path is appended to server_url as is, with no separator added.
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
                    connection.setRequestMethod(method);
                    // Each timeout is 10 seconds; a timeout before the status arrives throws and
                    // leaves code at 0.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // The Authorization header is sent only when the stored token has at least one
                    // character.
                    if (token.length() > 0)
                        connection.setRequestProperty("Authorization", "Token " + token);
                    if (method.equals("POST")) {
                        connection.setDoOutput(true);
                        // Image bytes take the place of the form; otherwise the form is
                        // URL-encoded, so username "a b" gives username=a%20b.
                        byte[] body = image;
                        if (body == null) {
                            Uri.Builder encoded = new Uri.Builder();
                            if (form != null)
                                for (Map.Entry<String, String> field : form.entrySet())
                                    encoded.appendQueryParameter(field.getKey(), field.getValue());
                            // getEncodedQuery is null when no field was added, as for
                            // history/clear, so the body is then empty.
                            String query = encoded.build().getEncodedQuery();
                            body = (query == null ? "" : query).getBytes("UTF-8");
                        }
                        connection.setRequestProperty("Content-Type", image != null ? "image/png" : "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    code = connection.getResponseCode();
                    // 4xx and 5xx bodies come from the error stream, which may be null; the loop
                    // then reads nothing, and the empty text fails to parse.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; )
                        text.write(buffer, 0, n);
                    // Every answer must be a JSON object; any other body throws and leaves
                    // response null, even with a 2xx code.
                    response = new JSONObject(text.toString("UTF-8"));
                } catch (Exception e) {
                    response = null;
                }
                // ok needs both a 2xx code and a parsed object; a 401 with a JSON body gives ok
                // false and the method's own failure text.
                final boolean ok = code >= 200 && code < 300 && response != null;
                // The results are copied into finals because the posted Runnable can only use
                // effectively final locals.
                final JSONObject answer = response;
                final int failed = code == 0 ? R.string.no_internet : failureText;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // An exception from success falls through to the toast and the failure
                        // callback, exactly like a failed request.
                        try {
                            if (ok) {
                                success.onSuccess(answer);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        StateClass.showToast(context, context.getString(failed), 4);
                        if (failure != null)
                            failure.run();
                    }
                });
            }
        }).start();
    }
}
