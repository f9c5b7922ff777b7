/*
 * Shows a list of entries loaded as a JSON array from the URL in the "selectedLink" extra, with
 * the "selection" extra as the toolbar title. onCreate sets up the toolbar, the progress dialog
 * and the tap listener, then sends a Volley request. The response callback turns each object's
 * title, subtitle and link into rows for a SimpleAdapter on the list. The error callback only
 * shows a toast, and both callbacks close the dialog that was opened before the request. A tapped
 * row's three texts are read back from its views and passed to WebDisplayActivity, with slide
 * animations on the way in and on the way back.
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

public class BasicDetailList extends AppCompatActivity {
    private String urlJsonArray = "";
    private String jsonResponse;
    private static String TAG = MainActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    ListView listView;
    Animation animSlideIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_detail_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The starting screen supplies both extras: "selection" becomes the title and
        // "selectedLink" is the address fetched below, so it must hold a URL.
        String selectedView = getIntent().getStringExtra("selection");
        String selectedLink = getIntent().getStringExtra("selectedLink");
        urlJsonArray = selectedLink;

        getSupportActionBar().setTitle(selectedView);

        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        // The toolbar's back arrow goes through onBackPressed, so it plays the same slide-out
        // animation as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        animSlideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_left);
        // The dialog needs the activity as its context. It is not cancelable, so only the response
        // and error callbacks below, or onDestroy, can close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The listener is attached before any data arrives. It stays on the ListView when the
        // response callback later finds the same view by id and sets its adapter.
        registerClickCallback();

        // Calls request method
        makeJsonArrayRequest();
    }


    private void makeJsonArrayRequest() {

        showpDialog();

        // Volley calls both listeners on the main thread, so they can touch views and the dialog
        // directly.
        JsonArrayRequest req = new JsonArrayRequest(urlJsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ArrayList<String> titleArray = new ArrayList<>();
                        ArrayList<String> subtitleArray = new ArrayList<>();
                        ArrayList<String> linkArray = new ArrayList<>();

                        try {
                            // Parse JSON
                            jsonResponse = "";
                            // Each element must be an object with all three keys. A missing key
                            // throws JSONException, which abandons the whole response before any
                            // adapter is set, so no partial list is ever shown.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry = (JSONObject) response.get(i);

                                String title = entry.getString("title");
                                String subtitle = entry.getString("subtitle");
                                String link = entry.getString("link");

                                jsonResponse += "Title: " + title + "\n\n";
                                jsonResponse += "Subtitle: " + subtitle + "\n\n";
                                jsonResponse += "Link: " + link + "\n\n";
                                jsonResponse += "--" + "\n\n";

                                titleArray.add(title);
                                subtitleArray.add(subtitle);
                                linkArray.add(link);
                            }

                            // Rows are rebuilt as maps keyed "title", "subtitle" and "link", the
                            // keys the adapter below binds. Order is kept, so row i matches array
                            // element i.
                            List<Map<String, String>> printAll = new ArrayList<>();

                            int linksToPrint = titleArray.size();
                            for (int i = 0; i < linksToPrint; i++) {
                                Map<String, String> print = new HashMap<>();

                                print.put("title", titleArray.get(i));
                                print.put("subtitle", subtitleArray.get(i));
                                print.put("link", linkArray.get(i));

                                printAll.add(print);
                            }

                            // The key and id arrays pair by position: title goes to titleText,
                            // subtitle to subtitleText and link to linkText in each
                            // basicdetailitemlayout row. An empty array gives an adapter with no
                            // rows.
                            SimpleAdapter itemAdapter = new SimpleAdapter(getApplicationContext(), printAll,
                                    R.layout.basicdetailitemlayout, new String[]{"title", "subtitle", "link"},
                                    new int[]{R.id.titleText, R.id.subtitleText, R.id.linkText});

                            ListView titleList = findViewById(R.id.basicList);
                            titleList.setAdapter(itemAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Parsing Error Encountered", Toast.LENGTH_LONG).show();
                        }

                        // This runs after both a good parse and a parse failure, so the dialog
                        // does not stay up once a response has arrived.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        "Network Connection Error", Toast.LENGTH_LONG).show();
                // The error path sets no adapter, so the list stays as it was and only the toast
                // tells the user.
                hidepDialog();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * The isShowing checks mean that showing or hiding twice does nothing extra.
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
                // Get selected Title, subtitle and URL
                LinearLayout linear = (LinearLayout) viewClicked;
                // The row is read back from its views, not from the data list. The LinearLayout
                // cast above holds only while basicdetailitemlayout's root is a LinearLayout, and
                // these ids must match the ones the adapter filled.
                TextView titleText = linear.findViewById(R.id.titleText);
                TextView subtitleText = linear.findViewById(R.id.subtitleText);
                TextView linkText = linear.findViewById(R.id.linkText);

                String selectedTitle = titleText.getText().toString();
                String selectedSubtitle = subtitleText.getText().toString();
                String selectedLink = linkText.getText().toString();

                // Starts WebDisplayActivity, which loads up a web view with the desired url.
                Intent i = new Intent(getApplicationContext(), WebDisplayActivity.class);
                // The extras carry the row's visible texts, and selectedLink is the link string
                // exactly as it came from the JSON.
                i.putExtra("selectedTitle", selectedTitle);
                i.putExtra("selectedSubtitle", selectedSubtitle);
                i.putExtra("selectedLink", selectedLink);
                // The new screen slides in from the right while this one slides out to the left;
                // onBackPressed below plays the reverse.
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
        // super finishes the activity first, and the transition set right after replaces its
        // default exit animation, so the order matters.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
