/*
 * Sets up the toolbar, the status colour and the right-to-left layout through Methods. It then
 * fills the pager with three fragments: FragmentHome, then FragmentLatestGIF built with argument 0
 * and with argument 1.
 */
package com.apps.SmileyPicVideoGIF;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.apps.utils.Methods;

/**
 * The main window: Home, Latest GIFs and Popular GIFs in a pager.
 */
public class MainActivity extends AppCompatActivity {

    Methods methods;
    Toolbar toolbar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        methods = new Methods(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        methods.setStatusColor(getWindow(), toolbar);
        // Must run after setContentView, because it changes the decor view that the layout has
        // just populated.
        methods.forceRTLIfSupported(getWindow());

        viewPager = (ViewPager) findViewById(R.id.vp_main);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * A title's index is its page position; getCount and getPageTitle both read this array, so
         * adding a page means adding both a title and a case in getItem.
         */
        int[] titles = {R.string.home, R.string.latest_gif, R.string.popular_gif};

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentHome();
                case 1:
                    return new FragmentLatestGIF().newInstance(0);
                default:
                    // Every position past 1 falls here; with three titles only position 2 reaches
                    // it, the popular_gif page, built with argument 1.
                    return new FragmentLatestGIF().newInstance(1);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
