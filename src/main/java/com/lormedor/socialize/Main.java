package com.lormedor.socialize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Three-page pager that always starts on page 1, the scanner. The back button returns to page 1
 * from either side page.
 */
public class Main extends FragmentActivity{
    static ViewPager vpPager;
    FragmentPagerAdapter adapterViewPager;

@Override
public void onNewIntent(Intent intent){
    Bundle data= intent.getExtras();
    // Comparing from the literal side means a missing "info" extra is simply not a match. Only
    // link-change intents trigger a scan here.
    if(data != null && "linkChange".equals(data.getString("info"))){
            HttpRequest httpRequest= new HttpRequest(getApplicationContext());
            httpRequest.Scan(data.getString("username"),getApplicationContext());
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scanner);
        vpPager = (ViewPager) findViewById(R.id.vpPager);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        vpPager.setCurrentItem(1);

        //get settings as early as possible
        //also instantly check if there's a scan to be uploaded
        HttpRequest httpRequest= new HttpRequest(getApplicationContext());
        httpRequest.GetSettings();
        httpRequest.DownloadScansNumber(getApplicationContext());
        // The same check for the intent that launched the activity, once the pager has laid out the
        // scanner that shows the answer. A missing "info" or "username" throws inside the try, and
        // the scan is skipped.
        vpPager.post(new Runnable() { @Override public void run() {
        if(getIntent().getExtras() != null) {
            try {
                if (getIntent().getExtras().getString("info").equals("linkChange"))
                    httpRequest.Scan(getIntent().getExtras().getString("username"), getApplicationContext());
            }catch (Exception e){}
        }
        }});
    }

    /**
     * Order matters. Back from a side page goes to the scanner, but only when no overlay is open.
     * Otherwise back closes the overlay first. The activity finishes only on the scanner page with
     * no overlay open.
     */
    @Override
    public void onBackPressed() {
        //check if any overlay is opened or finish if we're at the scanner screen
        if(StateClass.overlay_scanner_already_opened==false && vpPager.getCurrentItem()!=1)
            vpPager.setCurrentItem(1);
        else if (StateClass.overlay_scanner_already_opened==true) Fragment_links_overlay.CloseOverlay();
        else if (vpPager.getCurrentItem()==1) finish();
    }

    public void BackpackClicked(View v){
        vpPager.setCurrentItem(0);
    }
    public void MagnifierClicked(View v){
        vpPager.setCurrentItem(2);
    }
    /**
     * Static so other classes can jump back to the scanner. It works only after onCreate has
     * assigned vpPager.
     */
    public static void ShowScannerView(){
        vpPager.setCurrentItem(1);
    }
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 3;
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 must line up with NUM_ITEMS. Any other position yields null.
            switch (position) {
                case 0:
                    return Backpack_fragment.newInstance();
                case 1:
                    return Scanner_fragment.newInstance();
                case 2:
                    return Fragment_places.newInstance();
                default:
                    return null;
            }
        }
        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }
}
