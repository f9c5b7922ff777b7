/*
 * Shows a single-column list of years loaded as a JSON array from the URL in the "selectedLink"
 * extra, titled by the "selection" extra. The response callback collects each object's "year"
 * string into an ArrayAdapter, the error callback shows a toast, and both close the progress
 * dialog shown before the request. Tapping a year builds a new address from that year, the
 * "selectedPrecursor" or selection extra, and the "contentType" extra. "guidance" opens another
 * BasicDetailList on a JSON feed, and "state" opens WebDisplayActivity on a PDF. Back plays a
 * reverse slide.
 */
package net.dalvelia.affordablehousingresources;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

public class BasicYearList extends AppCompatActivity {
    private String urlJsonArray = "";
    private String jsonResponse;
    /**
     * Log tag taken from MainActivity's simple name, so this screen's log lines appear under that
     * name.
     */
    private static String TAG = MainActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    ListView listView;
    Animation animSlideIn;
    /**
     * These three are fields because the tap handler reads them long after onCreate, and it
     * rewrites selectedView as well.
     */
    private String selectedView;
    private String selectedPrecursor;
    private String contentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_detail_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        selectedView = getIntent().getStringExtra("selection");
        String selectedLink = getIntent().getStringExtra("selectedLink");
        selectedPrecursor = getIntent().getStringExtra("selectedPrecursor");
        // contentType decides what a tap does. Any value other than "guidance" or "state" leaves
        // taps with no effect, and the value must not be null because the handler calls equals on
        // it.
        contentType = getIntent().getStringExtra("contentType");
        urlJsonArray = selectedLink;

        getSupportActionBar().setTitle(selectedView);

        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        animSlideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_left);
        // The dialog is not cancelable, so only the request callbacks or onDestroy close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The listener is set before the adapter exists and stays on basicList after the response
        // callback sets the adapter.
        registerClickCallback();

        // Calls request method
        makeJsonArrayRequest();
    }


    private void makeJsonArrayRequest() {

        showpDialog();

        // Volley delivers both listeners on the main thread, so views can be touched inside them.
        JsonArrayRequest req = new JsonArrayRequest(urlJsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ArrayList<String> titleArray = new ArrayList<>();

                        try {
                            // Parse JSON
                            jsonResponse = "";
                            // Each element must be an object with a "year" key. A missing key
                            // throws JSONException before the adapter is set, so the list stays
                            // empty.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject entry = (JSONObject) response.get(i);

                                String title = entry.getString("year");

                                jsonResponse += "Year: " + title + "\n\n";

                                titleArray.add(title);
                            }

                            List<Map<String, String>> printAll = new ArrayList<>();

                            int linksToPrint = titleArray.size();
                            for (int i = 0; i < linksToPrint; i++) {
                                Map<String, String> print = new HashMap<>();

                                print.put("year", titleArray.get(i));

                                printAll.add(print);
                            }

                            // With only a layout id, ArrayAdapter needs singleitem's root to be a
                            // TextView and shows each string as it is. The tap handler relies on
                            // the same root when it casts the row.
                            ArrayAdapter<String> itemAdapter = new ArrayAdapter<>(getApplicationContext(),
                                    R.layout.singleitem, titleArray);

                            ListView titleList = findViewById(R.id.basicList);
                            titleList.setAdapter(itemAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "Parsing Error Encountered", Toast.LENGTH_LONG).show();
                        }

                        // This runs on both the parsed and the failed path, so the dialog closes
                        // once any response arrives.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        "Network Connection Error", Toast.LENGTH_LONG).show();
                // A network error sets no adapter, so the list stays empty and only the toast
                // explains why.
                hidepDialog();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * Both helpers check isShowing, so a second show or hide call changes nothing.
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
                // Get selected year
                TextView textView = (TextView) viewClicked;

                // The row text is the year string exactly as it came from the JSON.
                String selectedItem = textView.getText().toString();

                if (contentType.equals("guidance")) {
                    // The precursor appears twice, as the folder and as the file-name prefix. For
                    // example, precursor "abc" and year Y give .../feed/abc/abcYfeed.json and the
                    // title "ABC - Y".
                    String url = "https://www.housing-resources.example/Assets/feed/" + selectedPrecursor + "/" +
                            selectedPrecursor + selectedItem + "feed.json";

                    String upCasePrecursor = selectedPrecursor.toUpperCase();

                    // The next BasicDetailList reads "selection" and "selectedLink" just as this
                    // screen did, so it fetches and lists the feed.
                    Intent i = new Intent(getApplicationContext(), BasicDetailList.class);
                    i.putExtra("selection", upCasePrecursor + " - " + selectedItem);
                    i.putExtra("selectedLink", url);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                            R.anim.slide_from_right, R.anim.slide_to_left);
                    startActivity(i, options.toBundle());
                } else if (contentType.equals("state")) {
                    // Spaces become underscores for the file name: "Two Words" becomes
                    // "Two_Words", giving .../IncomeLimits/Y/Two_Words.pdf. The field itself is
                    // overwritten, so the title extra below also carries underscores, and later
                    // taps find no spaces left and build the same name.
                    selectedView = selectedView.replaceAll(" ", "_");
                    String url = "https://www.housing-resources.example/Assets/IncomeLimits/" + selectedItem + "/" +
                            selectedView + ".pdf";

                    Log.i(TAG, "URL Sent: " + url);

                    // The three extras are the link, the title and the subtitle, here the state
                    // name and the year, matching the keys BasicDetailList sends to this activity.
                    Intent i = new Intent(getApplicationContext(), WebDisplayActivity.class);
                    i.putExtra("selectedLink", url);
                    i.putExtra("selectedTitle", selectedView);
                    i.putExtra("selectedSubtitle", selectedItem);
                    // Slides the opened screen in from the right and this one out to the left.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(),
                            R.anim.slide_from_right, R.anim.slide_to_left);
                    startActivity(i, options.toBundle());
                }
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
        // super finishes first, and the transition set after it replaces the default exit
        // animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
