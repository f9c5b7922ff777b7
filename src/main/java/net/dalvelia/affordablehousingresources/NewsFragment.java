/*
 * Loads a JSON array of news entries over the network and lists them, opening a detail screen when
 * a row is tapped. onCreateView inflates the layout, prepares a loading dialog, attaches the click
 * listener and then queues a Volley request through the AppController queue. The response callback
 * turns each entry's title, date and content into a row, and both callbacks close the dialog.
 * onDestroy closes it too, so a request that outlives the fragment leaves no dialog showing. The
 * row's third text view carries the entry's content, which the click handler reads back to pass
 * on.
 */
package net.dalvelia.affordablehousingresources;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NewsFragment extends Fragment {
    /**
     * Feed address, assigned in onCreateView just before the request is made.
     */
    private String urlJsonArray = "";
    View myView;
    Animation animSlideIn;
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Created anew on each view creation and shown while the request is pending.
     */
    private ProgressDialog pDialog;
    /**
     * Plain-text dump of the entries, reset to empty at the start of each response.
     */
    private String jsonResponse;
    ListView listView;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.news_layout, container, false);
        animSlideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_left);
        urlJsonArray = "https://www.housing-feeds.example/Assets/feed/newsfeed.json";

        // setCancelable(false) means back cannot dismiss it; only hidepDialog, reached from either
        // callback or from onDestroy, closes it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Registered before the request, since the listener needs only the ListView and not its
        // data.
        registerClickCallback();
        makeJsonArrayRequest();
        getActivity().setTitle("News");

        return myView;
    }

    private void makeJsonArrayRequest(){

        // Shown before queueing, so it covers the whole time the request is pending.
        showpDialog();
        JsonArrayRequest req = new JsonArrayRequest(urlJsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A fragment that has left its activity, e.g. on rotation, drops the late
                        // answer; onDestroy has already closed its dialog.
                        if (getActivity() == null) return;
                        // Parallel lists: each pass adds to all three only after all three
                        // getString calls succeed, so they always end the same length.
                        final ArrayList<String> titleArray = new ArrayList<>();
                        final ArrayList<String> dateArray = new ArrayList<>();
                        final ArrayList<String> contentArray = new ArrayList<>();

                        try {
                            jsonResponse = "";
                            // An empty array gives zero rows and an empty adapter.
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject object = (JSONObject) response
                                        .get(i);

                                // getString throws JSONException on a missing key, which aborts
                                // the whole list: entries read before the bad one are not shown
                                // either.
                                String title = object.getString("title");
                                String date = object.getString("date");
                                String content = object.getString("content");

                                jsonResponse += "Title: " + title + "\n\n";
                                jsonResponse += "Date: " + date + "\n\n";
                                jsonResponse += "Content: " + content + "\n\n";
                                jsonResponse += "--\n\n";

                                titleArray.add(title);
                                dateArray.add(date);
                                contentArray.add(content);
                            }

                            // Each map becomes one row; for an entry with title "A", date "B" and
                            // content "C", the row shows A in titleText, B in subtitleText and C
                            // in linkText.
                            List<Map<String,String>> data = new ArrayList<Map<String, String>>();
                            int itemCount = titleArray.size();
                            for (int i=0;i<itemCount;i++){
                                Map<String,String > datum = new HashMap<String, String>();
                                datum.put("title",titleArray.get(i));
                                datum.put("date",dateArray.get(i));
                                datum.put("content",contentArray.get(i));
                                data.add(datum);
                            }
                            // The key array and the view-id array pair by index, so their order
                            // decides which text lands in which view.
                            SimpleAdapter itemAdapter = new SimpleAdapter(getActivity(), data, R.layout.basicdetailitemlayout,
                                    new String[]{"title", "date", "content"},new int[]{R.id.titleText,R.id.subtitleText,R.id.linkText});

                            ListView newsList = myView.findViewById(R.id.newsList);
                            newsList.setAdapter(itemAdapter);


                        } catch (JSONException e) {
                            // On a parse error no adapter is set, and the list stays empty.
                            e.printStackTrace();
                            Toast.makeText(getActivity(),
                                    "Parsing Error Encountered", Toast.LENGTH_LONG).show();
                        }

                        // Reached on both the success and the parse-error paths, so the dialog
                        // closes either way.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detach check as the success callback; the toast needs an attached activity
                // as its context.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),
                        "Network Connection Error", Toast.LENGTH_LONG).show();
                // hide the progress dialog
                hidepDialog();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }

    private void showpDialog() {
        // The isShowing checks make show and hide harmless to repeat across both callbacks and
        // onDestroy.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // A request still on its way when the fragment goes would otherwise leave the dialog's
        // window behind.
        hidepDialog();
        super.onDestroy();
    }

    private void registerClickCallback(){
        // Kept in a field; the response callback looks the list up again by the same id and gets
        // this same view.
        listView = myView.findViewById(R.id.newsList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // Rows come from basicdetailitemlayout, whose root must be a LinearLayout for this
                // cast to hold.
                LinearLayout linear = (LinearLayout) viewClicked;
                TextView titleText = linear.findViewById(R.id.titleText);
                TextView linkText = linear.findViewById(R.id.linkText);

                String selectedTitle = titleText.getText().toString();
                // Because of the adapter's mapping, linkText holds the entry's content, so for the
                // entry with content "C" this is "C".
                String selectedContent = linkText.getText().toString();
                Intent i = new Intent(getActivity(),ContentViewActivity.class);
                i.putExtra("selectedTitle",selectedTitle);
                i.putExtra("selectedContent",selectedContent);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                startActivity(i,options.toBundle());
            }
        });
    }
}
