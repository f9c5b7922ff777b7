/*
 * Lists title-and-content entries loaded as a JSON array from the URL in the "selectedLink" extra,
 * under the "selection" extra as the toolbar title. It reuses the detail-list screen layout and
 * its basicList view. onCreate builds the toolbar, the progress dialog and the tap listener, then
 * sends a Volley request. The response callback turns each object's title and content into list
 * rows, the error callback shows a toast, and both close the dialog. Tapping a row sends its title
 * and content texts to ContentViewActivity with a slide animation, and back plays the reverse.
 */
package net.dalvelia.affordablehousingresources;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicDictionaryList extends AppCompatActivity {
    private String urlJsonArray = "";
    private String jsonResponse;
    private static String TAG = MainActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    ListView listView;
    Animation animSlideIn;
    private String selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_detail_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The selection is kept in a field, but only the toolbar title below reads it.
        selectedView = getIntent().getStringExtra("selection");
        String selectedLink = getIntent().getStringExtra("selectedLink");
        urlJsonArray = selectedLink;

        getSupportActionBar().setTitle(selectedView);

        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        // The toolbar arrow reuses onBackPressed, so it gets the same exit slide as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        animSlideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_left);
        // The dialog is not cancelable, so only the two request callbacks or onDestroy close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The listener goes on basicList now and stays there when the response callback sets the
        // adapter on that same view.
        registerClickCallback();

        // Calls request method
        makeJsonArrayRequest();
    }


    private void makeJsonArrayRequest() {

        showpDialog();

        // Volley delivers both listeners on the main thread, so views and the dialog can be
        // changed inside them.
        JsonArrayRequest req = new JsonArrayRequest(urlJsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ArrayList<String> titleArray = new ArrayList<>();
                        ArrayList<String> contentArray = new ArrayList<>();

                        try {
                            // Parse JSON
                            jsonResponse = "";
                            // Every element must be an object holding "title" and "content". A
                            // missing key throws JSONException before the adapter is built, so the
                            // list gets nothing from that response.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry = (JSONObject) response.get(i);

                                String title = entry.getString("title");
                                String content = entry.getString("content");

                                jsonResponse += "Title: " + title + "\n\n";
                                jsonResponse += "Content: " + content + "\n\n";
                                jsonResponse += "--" + "\n\n";

                                titleArray.add(title);
                                contentArray.add(content);
                            }

                            // Each row becomes a map keyed "title" and "content", in array order,
                            // matching the keys the adapter binds.
                            List<Map<String, String>> printAll = new ArrayList<>();

                            int linksToPrint = titleArray.size();
                            for (int i = 0; i < linksToPrint; i++) {
                                Map<String, String> print = new HashMap<>();

                                print.put("title", titleArray.get(i));
                                print.put("content", contentArray.get(i));

                                printAll.add(print);
                            }

                            // Content is bound to the view with id linkText. The tap handler reads
                            // content back from that same id, so the two places must change
                            // together.
                            SimpleAdapter itemAdapter = new SimpleAdapter(getApplicationContext(), printAll,
                                    R.layout.basicdictionaryitemlayout, new String[]{"title", "content"},
                                    new int[]{R.id.titleText, R.id.linkText});

                            ListView titleList = findViewById(R.id.basicList);
                            titleList.setAdapter(itemAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Parsing Error Encountered", Toast.LENGTH_LONG).show();
                        }

                        // This is reached after success and after a parse failure alike, so the
                        // dialog closes either way.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        "Network Connection Error", Toast.LENGTH_LONG).show();
                // No adapter is set on a network error; the list keeps whatever it showed before.
                hidepDialog();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * Each helper checks isShowing first, so repeated show or hide calls have no further effect.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void registerClickCallback() {
        listView = findViewById(R.id.basicList);
        listView.setOnItemClickListener((new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // Get selected title and content
                LinearLayout linear = (LinearLayout) viewClicked;
                // This works only while basicdictionaryitemlayout's root is a LinearLayout holding
                // both ids, because the row view was cast to one above.
                TextView titleText = linear.findViewById(R.id.titleText);
                TextView linkText = linear.findViewById(R.id.linkText);

                String selectedTitle = titleText.getText().toString();
                // The content text is whatever the adapter put into linkText for this row, so it
                // equals the entry's "content" string.
                String selectedContent = linkText.getText().toString();

                // Starts ContentViewActivity, which shows the selected entry.
                Intent i = new Intent(getApplicationContext(), ContentViewActivity.class);
                i.putExtra("selectedTitle", selectedTitle);
                i.putExtra("selectedContent", selectedContent);
                // Slides the new screen in from the right and this one out to the left.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                        R.anim.slide_from_right, R.anim.slide_to_left);
                startActivity(i, options.toBundle());
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // A load still on its way when the screen goes would otherwise leave the dialog's window
        // behind.
        hidepDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The transition must be set after super finishes the activity, so that it replaces the
        // default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
