/*
 * Shows a fixed list of guidance sources and, when a row is tapped, opens the screen that serves
 * it. onCreateView inflates the layout into myView first, because populateListView and
 * registerClickCallback both find the list through that view. populateListView binds thirteen
 * labels to the list. The click listener matches the tapped row's text against those same labels
 * to pick a target activity and the extras it needs. Every branch launches with the same
 * slide-from-right, slide-to-left animation pair.
 */
package net.dalvelia.affordablehousingresources;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentManager;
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

public class GuidanceFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; both helper methods read it, so it must be set before
     * they run.
     */
    View myView;
    Animation animSlideIn;
    /**
     * Tag string built from MainActivity's simple name, not this class's.
     */
    private static String TAG = MainActivity.class.getSimpleName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here as well would give the view two parents.
        myView = inflater.inflate(R.layout.guidance_layout, container, false);
        populateListView();
        registerClickCallback();
        // Uses the application context, so the loaded animation keeps no reference to the
        // activity.
        animSlideIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_from_left);
        // Runs on every view creation, so returning to this screen restores the title.
        getActivity().setTitle("Guidance");
        return myView;
    }

    private void populateListView(){
        // The order here is the on-screen order, and each string must equal a label tested in the
        // click handler; a label with no matching branch would show but do nothing when tapped.
        String[] guidanceItems = {"IRC §42","HUD 4350.3","IRC §42 Audit Guide", "8823 Guide",
                "IRS LIHC Newsletters","HUD Income Exclusions",
                "Private Letter Rulings","Revenue Rulings","Treasury Regulations","Treasury Decisions",
                "Technical Advice Memos","Revenue Procedures","IRS Notices"};

        // guidanceitem must have a TextView as its root, since ArrayAdapter given only a layout id
        // binds each string to that root and the click handler casts the row to TextView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.guidanceitem,guidanceItems);
        ListView list = myView.findViewById(R.id.guidanceList);
        list.setAdapter(adapter);
    }

    private void registerClickCallback(){
        // Finds the same ListView that populateListView filled; the listener stays on that view
        // whatever the adapter holds.
        ListView list = myView.findViewById(R.id.guidanceList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Fetched once, when the listener object is built during onCreateView.
            FragmentManager fragmentManager = getFragmentManager();
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // The cast holds because each row is the TextView root of guidanceitem; the row's
                // text is the label, so dispatch goes by label rather than by position.
                TextView textView = (TextView) viewClicked;
                String selectedItem = textView.getText().toString();

                // Branches compare whole labels with equals, so tapping "IRC §42" matches only
                // this branch and never the "IRC §42 Audit Guide" one, and renaming a label in
                // populateListView needs the same change here.
                if (selectedItem.equals("IRC §42")){
                    // BasicDetailList receives the label as "selection" and the feed address to
                    // load as "selectedLink".
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/irc42feed.json";
                    i.putExtra("selectedLink",link);
                    // The options bundle carries both the enter animation for the new screen and
                    // the exit animation for this one.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("HUD 4350.3")){
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/hud4350feed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("IRC §42 Audit Guide")){
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/irc42auditguidefeed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("8823 Guide")) {
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/guide8823feed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("IRS LIHC Newsletters")) {
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/lihcnewslettersfeed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("HUD Income Exclusions")){
                    // The only branch that opens WebDisplayActivity, which gets a title, subtitle
                    // and direct document address under selectedTitle, selectedSubtitle and
                    // selectedLink instead of a "selection" key.
                    String selectedTitle = "HUD Income Exclusions";
                    String selectedSubtitle = "(2014)";
                    String selectedLink = "https://www.housing-feeds.example/Assets/HUDIncomeExclusions/HUD_Income_Exclusions.pdf";
                    Intent i = new Intent(getActivity(),WebDisplayActivity.class);
                    i.putExtra("selectedTitle",selectedTitle);
                    i.putExtra("selectedSubtitle",selectedSubtitle);
                    i.putExtra("selectedLink",selectedLink);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Private Letter Rulings")){
                    // BasicYearList gets the label and feed address plus "selectedPrecursor", a
                    // short code equal to the folder in that address (here "plr" and the /plr/
                    // folder).
                    Intent i = new Intent(getActivity(), BasicYearList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/plr/plryearfeed.json";
                    i.putExtra("selectedLink",link);
                    String precursor = "plr";
                    i.putExtra("selectedPrecursor",precursor);
                    // contentType is the same "guidance" value in all four BasicYearList branches
                    // in this file.
                    i.putExtra("contentType","guidance");
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Revenue Rulings")){
                    Intent i = new Intent(getActivity(), BasicYearList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/rr/rryearfeed.json";
                    i.putExtra("selectedLink",link);
                    String precursor = "rr";
                    i.putExtra("selectedPrecursor",precursor);
                    i.putExtra("contentType","guidance");
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Treasury Regulations")){
                    // Treasury Regulations, Treasury Decisions and Technical Advice Memos pass the
                    // same two extras as the first five branches.
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/trfeed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Treasury Decisions")){
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/tdfeed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Technical Advice Memos")){
                    Intent i = new Intent(getActivity(), BasicDetailList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/tamfeed.json";
                    i.putExtra("selectedLink",link);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("Revenue Procedures")){
                    // Same four extras as the other BasicYearList branches, with "rp" as the code
                    // matching the /rp/ folder.
                    Intent i = new Intent(getActivity(), BasicYearList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/rp/rpyearfeed.json";
                    i.putExtra("selectedLink",link);
                    String precursor = "rp";
                    i.putExtra("selectedPrecursor",precursor);
                    i.putExtra("contentType","guidance");
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }else if (selectedItem.equals("IRS Notices")){
                    // Last branch; text matching none of the thirteen labels falls through, and
                    // the tap is ignored.
                    Intent i = new Intent(getActivity(), BasicYearList.class);
                    i.putExtra("selection",selectedItem);
                    String link = "https://www.housing-feeds.example/Assets/feed/irsnotices/irsnoticesyearfeed.json";
                    i.putExtra("selectedLink",link);
                    String precursor = "irsnotices";
                    i.putExtra("selectedPrecursor",precursor);
                    i.putExtra("contentType","guidance");
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(),R.anim.slide_from_right,R.anim.slide_to_left);
                    startActivity(i,options.toBundle());
                }
            }
        });
    }
}
