/*
 * Starts MainActivity through the package's launch intent before each test, then checks the
 * guidance labels in order, the fragment and title for each menu item, and the screen class and
 * extras that each guidance and tools label starts. Taps are checked by the intent they start, not
 * by launching it.
 */
package net.dalvelia.affordablehousingresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestCase {
    private MainActivity activity;

    @Before
    public void launchFromLauncher() throws Exception {
        // Asking the package manager for the launch intent checks that the manifest names
        // MainActivity as the launcher, not only that the class works.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = launch(launcher);
    }

    /**
     * Looks the list up on each call, as each fragment swap puts new views in place.
     */
    private ListView list(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void startShowsTheGuidanceList() {
        assertEquals("Guidance", title(activity));
        ListView guidance = list(R.id.guidanceList);
        List<String> labels = new ArrayList<>();
        // Reads each row's text by position, so the comparison below also checks order.
        for (int i = 0; i < guidance.getAdapter().getCount(); i++) labels.add(label(guidance, i));
        assertEquals(Arrays.asList("IRC §42", "HUD 4350.3", "IRC §42 Audit Guide", "8823 Guide",
                "IRS LIHC Newsletters", "HUD Income Exclusions", "Private Letter Rulings",
                "Revenue Rulings", "Treasury Regulations", "Treasury Decisions",
                "Technical Advice Memos", "Revenue Procedures", "IRS Notices"), labels);
    }

    @Test
    public void menuSwapsTheFragment() throws Exception {
        choose(activity, R.id.nav_news);
        // findFragmentById checks the fragment actually held in content_frame, after choose let
        // the commit run.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsFragment);
        assertEquals("News", title(activity));
        // Lets the news request finish while its fragment is still showing, before the menu
        // replaces it.
        awaitFeed(list(R.id.newsList));

        choose(activity, R.id.nav_tools);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ToolsFragment);
        assertEquals("Tools", title(activity));

        choose(activity, R.id.nav_guidance);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof GuidanceFragment);
        assertEquals("Guidance", title(activity));
    }

    @Test
    public void guidanceLabelsStartTheirScreens() {
        // The three taps cover the three kinds of target: a flat feed list, a year list and a PDF
        // opened directly.
        tap(list(R.id.guidanceList), "IRC §42");
        Intent flat = nextStarted();
        assertEquals(BasicDetailList.class.getName(), flat.getComponent().getClassName());
        assertEquals("IRC §42", flat.getStringExtra("selection"));
        assertEquals("https://www.housing-feeds.example/Assets/feed/irc42feed.json", flat.getStringExtra("selectedLink"));

        tap(list(R.id.guidanceList), "Revenue Procedures");
        Intent years = nextStarted();
        assertEquals(BasicYearList.class.getName(), years.getComponent().getClassName());
        assertEquals("https://www.housing-feeds.example/Assets/feed/rp/rpyearfeed.json", years.getStringExtra("selectedLink"));
        assertEquals("rp", years.getStringExtra("selectedPrecursor"));
        assertEquals("guidance", years.getStringExtra("contentType"));

        tap(list(R.id.guidanceList), "HUD Income Exclusions");
        Intent pdf = nextStarted();
        assertEquals(WebDisplayActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("HUD Income Exclusions", pdf.getStringExtra("selectedTitle"));
        // A PDF row carries a subtitle, here "(2014)", as well as a title and link.
        assertEquals("(2014)", pdf.getStringExtra("selectedSubtitle"));
        assertEquals("https://www.housing-feeds.example/Assets/HUDIncomeExclusions/HUD_Income_Exclusions.pdf",
                pdf.getStringExtra("selectedLink"));
    }

    @Test
    public void toolsLabelsStartTheirScreens() {
        choose(activity, R.id.nav_tools);
        ListView tools = list(R.id.toolsList);

        tap(tools, "Income Limits");
        Intent states = nextStarted();
        assertEquals(StateDisplayList.class.getName(), states.getComponent().getClassName());
        // Income Limits starts the state list with no extras at all, as that list needs none.
        assertNull(states.getExtras());

        // Each row holds the label, the class it should start and the feed path after the shared
        // prefix.
        String[][] screens = {{"Dictionary", BasicDictionaryList.class.getName(), "dictionary/androiddictionaryfeed.json"},
                {"Qualified Census Tracts", BasicDetailList.class.getName(), "qctfeed.json"},
                {"Difficult Development Areas", BasicDetailList.class.getName(), "ddafeed.json"}};
        for (String[] feed : screens) {
            tap(tools, feed[0]);
            Intent started = nextStarted();
            assertEquals(feed[1], started.getComponent().getClassName());
            // Each label is expected to be passed on unchanged as "selection".
            assertEquals(feed[0], started.getStringExtra("selection"));
            assertEquals("https://www.housing-feeds.example/Assets/feed/" + feed[2], started.getStringExtra("selectedLink"));
        }
    }
}
