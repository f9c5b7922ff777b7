/*
 * Shows the title and text handed in the starting intent, with a toolbar back icon that leaves the
 * same way as the system Back key, sliding the screen out to the right.
 */
package net.dalvelia.affordablehousingresources;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one news item or dictionary term: the "selectedTitle" extra as the toolbar title and the
 * "selectedContent" extra as scrollable text.
 */
public class ContentViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String selectedTitle = getIntent().getStringExtra("selectedTitle");
        String selectedContent = getIntent().getStringExtra("selectedContent");

        // getSupportActionBar is not null here because setSupportActionBar ran just above; the
        // toolbar must be set before the title can be set on it.
        getSupportActionBar().setTitle(selectedTitle);
        TextView contentText = findViewById(R.id.contentText);
        contentText.setText(selectedContent);

        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set after super.onBackPressed has finished the activity, which is
        // when a pending transition takes effect.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
