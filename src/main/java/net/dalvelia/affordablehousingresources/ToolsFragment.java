/*
 * Shows a fixed list of four tools and, when a row is tapped, starts the activity that serves it.
 * onCreateView inflates the layout into myView before populateListView and registerClickCallback
 * look up the list through it. The click listener dispatches on the tapped row's text, so each
 * label in the array must equal one tested in the handler. Every branch uses the same
 * slide-from-right, slide-to-left animation pair.
 */
package net.dalvelia.affordablehousingresources;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ToolsFragment extends Fragment {
    /**
     * Root view set in onCreateView; both helper methods read it.
     */
    View myView;
    Animation animSlideIn;
    private static String TAG = MainActivity.class.getSimpleName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.tools_layout, container, false);
        populateListView();
        registerClickCallback();
        // Loaded with the application context, so the animation keeps no reference to the
        // activity.
        animSlideIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_from_left);
        getActivity().setTitle("Tools");
        return myView;
    }

    private void populateListView(){
        // Order here is display order; the handler matches these exact strings with equals.
        String[] toolsItems = {"Income Limits","Dictionary","Qualified Census Tracts","Difficult Development Areas"};

        // toolsitem's root must be a TextView, since ArrayAdapter binds each string into it and
        // the handler casts the row to one.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.toolsitem,toolsItems);
        ListView list = myView.findViewById(R.id.toolsList);
        list.setAdapter(adapter);
    }

    private void registerClickCallback(){
        ListView list = myView.findViewById(R.id.toolsList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // The row's text is the label, so dispatch goes by label rather than by position.
                TextView textView = (TextView) viewClicked;
                String selectedItem = textView.getText().toString();
                if (selectedItem.equals("Income Limits")){
                    // The only branch that sends no extras; StateDisplayList starts without a
                    // label or feed address.
                    Intent i = new Intent(getActivity(), StateDisplayList.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Dictionary")){
                    // BasicDictionaryList gets the same "selection" and "selectedLink" keys that
                    // BasicDetailList gets.
                    Intent i = new Intent(getActivity(), BasicDictionaryList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/dictionary/androiddictionaryfeed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Qualified Census Tracts")){
                    // The last two branches differ only in label and feed address.
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/qctfeed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Difficult Development Areas")){
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/ddafeed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }
            }
        });
    }
}
