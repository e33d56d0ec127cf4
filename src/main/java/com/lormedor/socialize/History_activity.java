/*
 * Shows the history of looked-up names, loaded in pages of ten, with a live search filter.
 * onCreate asks HttpRequest for the page at offset 0, and the "load more" button asks for the next
 * one. The static LoadingFinished adds one row fragment per returned entry through the static fm
 * and container, and records each row in list_of_readings. Typing in the search field hides the
 * rows whose names do not match. The static fields let that static callback reach this screen's
 * views and fragment manager.
 */
package com.lormedor.socialize;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class History_activity extends FragmentActivity {

    /**
     * Static so LoadingFinished can add rows; it is only valid after onCreate has assigned it.
     */
    static LinearLayout history_list_container;

    EditText searching_field;

    ScrollView history;

    static String tag_of_fragments = "History";

    /**
     * The readings that LoadingFinished added to the History screen being shown; onCreate empties it.
     * The search filter walks this list.
     */
    static List<Fragment_random_list_view> list_of_readings = new LinkedList<Fragment_random_list_view>();

    static FragmentManager fm;

    /**
     * The start index of the next page; it is sent with each request and then raised by 10.
     */
    int offset = 0;

    TextView load_more;

    HttpRequest httpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity_layout);
        httpRequest = new HttpRequest(getApplicationContext());
        // Cleared before the first request so the filter only walks rows belonging to this screen.
        list_of_readings.clear();
        httpRequest.DownloadHistory(offset,getApplicationContext());
        // The offset advances when a request is sent, not when it answers: the first page asks for
        // 0, then load more asks for 10, then 20.
        offset += 10;

        history_list_container = (LinearLayout) findViewById(R.id.history_layout_container);
        searching_field = (EditText) findViewById(R.id.search_field);
        history = (ScrollView) findViewById(R.id.scrollview_history);
        load_more = (TextView) findViewById(R.id.load_more_button);

        fm = getSupportFragmentManager();
        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequest.DownloadHistory(offset,getApplicationContext());
                offset += 10;
            }
        });

        searching_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Case-insensitive substring test: the query "ann" keeps "Joanna" visible, and an
                // empty query shows every row.
                for(int y=0;y<list_of_readings.size();y++){
                    if(list_of_readings.get(y).getArguments().getString("name").toLowerCase().contains(charSequence.toString().toLowerCase())){
                        list_of_readings.get(y).getView().setVisibility(View.VISIBLE);
                    }else{
                        list_of_readings.get(y).getView().setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public static void LoadingFinished(JSONObject jsonObject){
        // Any exception stops the loop silently; rows added before the failing entry stay on
        // screen.
        try{
            // the first key of the response is skipped
            for(int i=0;i<jsonObject.names().length()-1;i++){
                // Each kept entry must be an object with a "target" string, which becomes both the
                // row label and the search key.
                Fragment_random_list_view fragment = Fragment_random_list_view.newInstance(jsonObject.getJSONObject(jsonObject.names().getString(i+1)).getString("target"));
                list_of_readings.add(fragment);
                Bundle args = new Bundle();

                args.putString("name",jsonObject.getJSONObject(jsonObject.names().getString(i+1)).getString("target"));
                // "history" makes a tap on the row fetch that name's record instead of using local
                // data.
                args.putString("source","history");
                fragment.setArguments(args);
                // Rows are appended to the container in response order and all share the same tag.
                fm.beginTransaction().add(history_list_container.getId(), fragment, tag_of_fragments).commit();
            }

        }catch(Exception e){

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag on pause lets a history overlay open again when the screen is next
        // used.
        StateClass.overlay_history_already_opened = false;
    }

    public static void UserLoadingFinished(JSONObject jsonObject){

    }
}
