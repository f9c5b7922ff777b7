/*
 * Shows the activity_guidance_detail_list layout with its toolbar set as the action bar; nothing
 * is loaded and nothing else is set up.
 */
package net.dalvelia.affordablehousingresources;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class GuidanceDetailList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance_detail_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

}
