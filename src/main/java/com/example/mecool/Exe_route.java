/*
 * Shows an executive's route as two swipeable tabs, one for visited and one for not-visited
 * customers. onCreate gives the ViewPager its adapter first and then links the TabLayout to it,
 * and the TabLayout takes its labels from getPageTitle.
 */
package com.example.mecool;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class Exe_route extends AppCompatActivity {
    TabLayout tabs;
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exe_route);

        tabs = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.viewpager);

        viewpager.setAdapter(new RoutePagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(viewpager);
    }

    class RoutePagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length fixes the page count, and its order must match getItem, with index 0 as
         * Visited and index 1 as Not Visited.
         */
        String[] titles = { "Visited", "Not Visited" };

        RoutePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new VisitedFragment();
            } else {
                return new NotVisitedFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
