/*
 * Swaps one of three fragments into content_frame as menu items are chosen, starting on the
 * guidance list.
 */
package net.dalvelia.affordablehousingresources;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher screen. Hosts GuidanceFragment, NewsFragment or ToolsFragment, chosen from the
 * options menu; each fragment sets the title itself.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // On re-creation the fragment manager brings back the fragment that was showing, so adding
        // guidance only on a fresh start keeps the chosen screen after a rotation.
        if (savedInstanceState == null)
            showFragment(new GuidanceFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_guidance) {
            showFragment(new GuidanceFragment());
        } else if (id == R.id.nav_news) {
            showFragment(new NewsFragment());
        } else if (id == R.id.nav_tools) {
            showFragment(new ToolsFragment());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * replace leaves one fragment in content_frame, and with no back stack entry Back leaves the
     * activity rather than returning to the previous fragment; commit runs later on the main
     * looper.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
