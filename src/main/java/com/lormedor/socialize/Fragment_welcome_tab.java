/*
 * One page of the welcome tabs. newInstance stores the tab index in the arguments. onCreate turns
 * the index into a drawable and a string, and onCreateView puts them into a shared layout.
 */
package com.lormedor.socialize;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Fragment_welcome_tab extends Fragment{

    ImageView BackgroundImageView;
    TextView mainTextView;

    Drawable mainImage;
    String mainText;


    /**
     * Keeping the index in the arguments bundle means it is restored when the framework recreates
     * the fragment.
     */
    public static Fragment_welcome_tab newInstance(int tabid) {
        Fragment_welcome_tab mFragment = new Fragment_welcome_tab();
        Bundle mBundle = new Bundle();
        mBundle.putInt("tabid", tabid);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only 0, 1 and 2 are handled; any other index leaves mainImage and mainText null, so the
        // page shows no image and empty text.
        if (getArguments().getInt("tabid") == 0){
            mainImage = ContextCompat.getDrawable(getContext(),R.drawable.welcome_image1);
            mainText = getString(R.string.welcome_screen_tab1);
        }else if(getArguments().getInt("tabid") == 1){
            mainImage = ContextCompat.getDrawable(getContext(),R.drawable.welcome_image2);
            mainText = getString(R.string.welcome_screen_tab2);
        }else if(getArguments().getInt("tabid") == 2){
            mainImage = ContextCompat.getDrawable(getContext(),R.drawable.welcome_image3);
            mainText = getString(R.string.welcome_screen_tab3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three tabs inflate the same layout and differ only in what onCreate loaded.
        View view = inflater.inflate(R.layout.welcome_tab1, container,false);
        mainTextView = (TextView) view.findViewById(R.id.welcome_textView);
        BackgroundImageView = (ImageView) view.findViewById(R.id.welcome_page_background_image);
        BackgroundImageView.setImageDrawable(mainImage);
        mainTextView.setText(mainText);
        return view;
    }

}
