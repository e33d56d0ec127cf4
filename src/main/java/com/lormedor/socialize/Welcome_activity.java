/*
 * Shows a three-page welcome carousel with position dots and a sign-in button, unless a stored
 * token is found, in which case it hands off to Main at once. onCreate checks the token through
 * StateClass, then inflates the layout, attaches MyPagerAdapter to the ViewPager, and wires a
 * scroll listener that restyles the three dot views from the pager position. The sign-in button
 * replaces this screen with SignUp.
 */
package com.lormedor.socialize;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Welcome_activity extends AppCompatActivity {

    Button signin_button;
    ViewPager welcomePages;
    TextView dot1, dot2, dot3;
    FragmentPagerAdapter adapterViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored token means the user is already signed in, so go straight to Main
        if ((StateClass.GetToken(getApplicationContext()) != null) && (StateClass.GetToken(getApplicationContext()).length() > 2)){
            Intent mainActivityIntent = new Intent(this, Main.class);
            // Any extras that launched this activity are copied onto the Main intent, so Main
            // receives the same launch data.
            if(getIntent().getExtras() != null)
                mainActivityIntent.putExtras(getIntent().getExtras());
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainActivityIntent);
            // finish removes the welcome screen from the back stack, so pressing back in Main does
            // not return here.
            finish();
        }
        setContentView(R.layout.welcome_activity_layout);

        welcomePages = (ViewPager) findViewById(R.id.welcomePages);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        welcomePages.setAdapter(adapterViewPager);
        dot1 = (TextView) findViewById(R.id.dot1);
        dot2 = (TextView) findViewById(R.id.dot2);
        dot3 = (TextView) findViewById(R.id.dot3);
        signin_button = (Button) findViewById(R.id.sign_in_button);

        welcomePages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager passes the index of the leftmost visible page, so when dragging from
                // page 0 to 1 the first dot stays highlighted until page 1 settles, but when
                // dragging from 1 back to 0 the first dot lights at once. The current dot becomes
                // bold at full opacity and the other two normal at half opacity.
                switch (position) {
                    case 0:
                        dot1.setTypeface(null, Typeface.BOLD);
                        dot2.setTypeface(null, Typeface.NORMAL);
                        dot3.setTypeface(null, Typeface.NORMAL);
                        dot1.setAlpha(1.0f);
                        dot2.setAlpha(0.5f);
                        dot3.setAlpha(0.5f);
                        break;
                    case 1:
                        dot1.setTypeface(null, Typeface.NORMAL);
                        dot2.setTypeface(null, Typeface.BOLD);
                        dot3.setTypeface(null, Typeface.NORMAL);
                        dot1.setAlpha(0.5f);
                        dot2.setAlpha(1.0f);
                        dot3.setAlpha(0.5f);
                        break;
                    case 2:
                        dot1.setTypeface(null, Typeface.NORMAL);
                        dot2.setTypeface(null, Typeface.NORMAL);
                        dot3.setTypeface(null, Typeface.BOLD);
                        dot1.setAlpha(0.5f);
                        dot2.setAlpha(0.5f);
                        dot3.setAlpha(1.0f);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        signin_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SignUp without animation and finishes this activity, so back from SignUp
                // does not return to the carousel.
                Intent registrationActivityIntent = new Intent(v.getContext(), SignUp.class);
                registrationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(registrationActivityIntent);
                finish();
            }
        });
    }

    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the three dot views and the three cases in the scroll listener; a fourth page
         * would get no dot highlight.
         */
        private static int NUM_ITEMS = 3;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each position builds a new Fragment_welcome_tab with its index. FragmentPagerAdapter
            // calls getItem only when the manager has no fragment for that position yet. Any other
            // position returns null.
            switch (position) {
                case 0:
                    Log.d("SOCIALIZE","1 TAB");
                    return Fragment_welcome_tab.newInstance(0);
                case 1:
                    Log.d("SOCIALIZE","2 TAB");
                    return Fragment_welcome_tab.newInstance(1);
                case 2:
                    Log.d("SOCIALIZE","3 TAB");
                    return Fragment_welcome_tab.newInstance(2);
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based, so the first page is "Page 0".
            return "Page " + position;
        }

    }
}
