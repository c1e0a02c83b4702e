/*
 * Hosts the main navigation drawer. onCreate wires the toolbar to the drawer, hides the executives
 * entry unless the stored admin flag is "1", and shows the home screen. Each drawer selection
 * builds a fresh fragment and swaps it into the single nav_host_fragment container through
 * loadFragment, which also puts the item's title on the toolbar. Logout clears the session through
 * PreferenceSettings and closes the activity.
 */
package com.example.mecool;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.example.mecool.Util.PreferenceSettings;
import com.example.mecool.ui.Executives.ExecutiveFragment;
import com.example.mecool.ui.Report.Report_frag;
import com.example.mecool.ui.home.HomeFragment;
import com.example.mecool.ui.slideshow.SlideshowFragment;
import com.example.mecool.ui.tools.ToolsFragment;
import com.google.android.material.navigation.NavigationView;

public class Dashboard extends AppCompatActivity {
    DrawerLayout drawer;
    NavigationView navigationView;
    Toolbar toolbar;
    PreferenceSettings preferenceSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before loadFragment first runs, because
        // loadFragment sets the title through getSupportActionBar.
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        preferenceSettings = new PreferenceSettings(getApplicationContext());

        // The toggle draws the drawer icon on the toolbar, and app_name serves as both its open
        // and its close accessibility text. syncState then matches the icon to whether the drawer
        // is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(Dashboard.this, drawer, toolbar,
                R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Executives are listed for admins only
        navigationView.getMenu().findItem(R.id.nav_executives).setVisible(preferenceSettings.getIs_admin().equals("1"));

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        loadFragment(new HomeFragment(), item.getTitle());
                        break;
                    case R.id.nav_slideshow:
                        loadFragment(new SlideshowFragment(), item.getTitle());
                        break;
                    case R.id.nav_tools:
                        loadFragment(new ToolsFragment(), item.getTitle());
                        break;
                    case R.id.nav_report:
                        loadFragment(new Report_frag(), item.getTitle());
                        break;
                    case R.id.nav_executives:
                        loadFragment(new ExecutiveFragment(), item.getTitle());
                        break;
                    // Logout finishes this activity, yet the drawer is still closed below and the
                    // listener returns true, as for every other item.
                    case R.id.nav_logout:
                        preferenceSettings.logoutUser();
                        finish();
                        break;
                }
                drawer.closeDrawer(GravityCompat.START);
                // Returning true lets NavigationView show the tapped item as selected.
                return true;
            }
        });

        // Home is loaded on every onCreate and titled with the home menu item's own text, so the
        // toolbar and the menu agree.
        loadFragment(new HomeFragment(), navigationView.getMenu().findItem(R.id.nav_home).getTitle());
    }

    private void loadFragment(Fragment fragment, CharSequence title) {
        // replace removes whatever fragment the container held, so only one screen shows at a
        // time; commit schedules the swap rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
        getSupportActionBar().setTitle(title);
    }
}
