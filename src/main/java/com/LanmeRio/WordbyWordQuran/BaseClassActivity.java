/*
 * Hosts a navigation drawer whose menu sends the user to the bookmark screen, a web page, a share
 * chooser, two app-store pages, or back to the last saved reading page. onCreate must run first,
 * because it sets the context, database helper, drawer and preferences fields that the item
 * handler reads. The resume page number is read from the "resume" key of the preferences file
 * named by mypreference. Back presses close an open drawer before leaving the screen.
 */
package com.LanmeRio.WordbyWordQuran;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.LanmeRio.WordbyWordQuran.DataBase.SqliteHelper;
import com.google.android.material.navigation.NavigationView;

public class BaseClassActivity extends FragmentActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Name of the preferences file opened in onCreate; any code that writes the resume page must
     * use this same name for the drawer's resume item to see it.
     */
    public static final String mypreference = "my pref";
    protected DrawerLayout drawerLayout;
    SharedPreferences preferences;
    private Context mcontext;
    SqliteHelper dbHelper;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Builds a plain-text send intent whose text is the given link followed by a line naming the
     * app from its string resource. It is wrapped in a chooser so the user picks the target app
     * each time.
     */
    private void shareMsg(String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url + "\nDihantar Dari :\n" + getResources().getString(R.string.app_name) + " Oleh ExampleStudio");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void onBackPressed() {
        // The drawer is looked up again by id here, but it is the same view that onCreate stores
        // in drawerLayout.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it; a second press reaches the default
        // behaviour and leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_class);
        this.mcontext = this;
        this.dbHelper = new SqliteHelper(this);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.setDrawerListener(drawerToggle);
        // syncState runs after the listener is attached, so the toggle's indicator matches the
        // drawer's current open or closed state.
        drawerToggle.syncState();
        // The "resume" page read in the drawer handler comes from this file.
        this.preferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        NavigationView navigation = (NavigationView) findViewById(R.id.naviga);
        navigation.setNavigationItemSelectedListener(this);
        // Forces right-to-left layout on the navigation view, so its items are mirrored whatever
        // the device locale is.
        ViewCompat.setLayoutDirection(navigation, ViewCompat.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmark:
                // The database is queried on every tap, and the bookmark screen opens only when at
                // least one bookmark exists; otherwise a long toast is shown and nothing opens.
                if (this.dbHelper.getBookmarklist().size() > 0) {
                    startActivity(new Intent(this.mcontext, BookMarkActivity.class));
                    break;
                } else {
                    Toast.makeText(this.mcontext, "tiada penanda buku di kesan", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio/")));
                break;
            case R.id.invite:
                shareMsg("https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.moreapp:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:ExampleStudio")));
                break;
            case R.id.rate_app:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName())));
                break;
            case R.id.resume:
                Intent intent = new Intent(this, View_pages.class);
                // If no page was ever saved, getInt falls back to 0. The "intentfrom" value
                // matches what the bookmark screen sends when it opens a page.
                intent.putExtra("PageNo", this.preferences.getInt("resume", 0));
                intent.putExtra("intentfrom", "surahlist");
                startActivity(intent);
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled. This happens for every id, including ids the
        // switch does not match.
        return true;
    }
}
