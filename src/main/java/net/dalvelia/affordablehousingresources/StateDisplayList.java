/*
 * Builds its list from an in-code array, so this screen makes no request; only the year screen it
 * starts loads a feed, and both that start and Back use sliding animations.
 */
package net.dalvelia.affordablehousingresources;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the states for Income Limits. Tapping a state opens BasicYearList on the income limits
 * year feed with contentType "state", so a year then opens that state's PDF.
 */
public class StateDisplayList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_detail_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Income Limits");

        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        populateListView();
        registerClickCallback();
    }

    private void populateListView() {
        // Order here is display order; each string is both the row label and the "selection"
        // handed on, and the 51 entries are the 50 states plus the District of Columbia.
        String[] stateItems = {"Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado",
                "Connecticut", "Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii",
                "Idaho", "Illinois", "Indiana", "Iowa", "Kansas", "Kentucky", "Louisiana", "Maine",
                "Maryland", "Massachusetts", "Michigan", "Minnesota", "Mississippi", "Missouri",
                "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey", "New Mexico",
                "New York", "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon",
                "Pennsylvania", "Rhode Island", "South Carolina", "South Dakota", "Tennessee",
                "Texas", "Utah", "Vermont", "Virginia", "Washington", "West Virginia", "Wisconsin",
                "Wyoming"};

        // The click handler casts each row to TextView, so the root of singleitem must be a
        // TextView; a compound row layout would make that cast fail.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.singleitem, stateItems);
        ListView list = findViewById(R.id.basicList);
        list.setAdapter(adapter);
    }

    private void registerClickCallback() {
        ListView list = findViewById(R.id.basicList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                TextView textView = (TextView) viewClicked;
                // The state is read from the row's text rather than from its position, so renaming
                // an entry changes what the next screen receives.
                String selectedItem = textView.getText().toString();

                Intent i = new Intent(getApplicationContext(), BasicYearList.class);
                i.putExtra("selection", selectedItem);
                // The feed link is the same for every state; only "selection" tells the year
                // screen which state's files to open.
                i.putExtra("selectedLink", "https://www.housing-feeds.example/Assets/feed/incomelimits/incomelimitsyearfeed.json");
                i.putExtra("contentType", "state");
                // makeCustomAnimation applies through options.toBundle at start, so no
                // overridePendingTransition call is needed on this side.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                        R.anim.slide_from_right, R.anim.slide_to_left);
                startActivity(i, options.toBundle());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the entry animation: the screen came in from the right, so it leaves to the
        // right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
