/*
 * Drives each feed-backed screen against the local feed server from AppTestCase: a test launches a
 * screen from an intent, waits for its list or error toast, checks rows, taps one and launches the
 * intent that tap started, following a user's path from list to document. Error tests swap or
 * remove feed files and check the toast, the empty list and the closed loading dialog; another
 * destroys screens before their answer arrives.
 */
package net.dalvelia.affordablehousingresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class FeedListTest extends AppTestCase {
    /**
     * Prefix of every feed address on the feeds host; the tests append a path such as
     * "irc42feed.json".
     */
    private static final String FEED = "https://www.housing-feeds.example/Assets/feed/";
    /** The screens that load a feed into basicList. */
    private static final Class<?>[] FEED_LISTS = {BasicDetailList.class, BasicYearList.class, BasicDictionaryList.class};

    /**
     * Carries the two extras each feed list reads: "selection", which becomes its title, and
     * "selectedLink", the feed to fetch.
     */
    private static Intent feedIntent(Class<?> screen, String selection, String link) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("selection", selection).putExtra("selectedLink", link);
    }

    private static ListView loadedList(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.basicList);
        awaitFeed(list);
        return list;
    }

    @Test
    public void flatFeedRowsOpenTheirDocument() throws Exception {
        Activity detail = launch(feedIntent(BasicDetailList.class, "IRC §42", FEED + "irc42feed.json"));
        ListView list = loadedList(detail);
        assertEquals("IRC §42", title(detail));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Section_42(g)", text(row(list, 1), R.id.titleText));
        assertEquals("Qualified low-income housing project", text(row(list, 1), R.id.subtitleText));
        assertEquals("https://www.housing-feeds.example/Assets/IRC42/section42g.pdf", text(row(list, 1), R.id.linkText));
        // After a good load the loading dialog must have been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(list, "Section_42(g)");
        Activity web = launch(nextStarted());
        // The document title is expected to join the row's title, its underscore shown as a space,
        // and its subtitle with " - ".
        assertEquals("Section 42(g) - Qualified low-income housing project", title(web));
        ShadowWebView webView = shadowOf((WebView) web.findViewById(R.id.webView));
        // The PDF is expected to open through the Google Docs viewer URL with the document link
        // appended.
        assertEquals("https://docs.google.com/viewer?url=https://www.housing-feeds.example/Assets/IRC42/section42g.pdf",
                webView.getLastLoadedUrl());
    }

    @Test
    public void yearArchiveOpensTheYearsFeed() throws Exception {
        // The year list also needs "selectedPrecursor" and contentType "guidance", from which the
        // tapped year's selection "PLR - 2015" and its per-year feed link are expected to follow.
        Intent intent = feedIntent(BasicYearList.class, "Private Letter Rulings", FEED + "plr/plryearfeed.json")
                .putExtra("selectedPrecursor", "plr").putExtra("contentType", "guidance");
        Activity years = launch(intent);
        ListView list = loadedList(years);
        assertEquals("2015", label(list, 0));
        assertEquals("2014", label(list, 1));

        tap(list, "2015");
        Intent started = nextStarted();
        assertEquals("PLR - 2015", started.getStringExtra("selection"));
        // The year feed points at the other host, which the hosts file maps to the same local
        // server.
        assertEquals("https://www.housing-resources.example/Assets/feed/plr/plr2015feed.json",
                started.getStringExtra("selectedLink"));
        Activity detail = launch(started);
        assertEquals("PLR 201501001", text(row(loadedList(detail), 0), R.id.titleText));
    }

    @Test
    public void incomeLimitsOpenAStatesPdf() throws Exception {
        // No extras are needed, as the state list is built in code and fetches nothing.
        Activity states = Robolectric.buildActivity(StateDisplayList.class).setup().get();
        ListView stateList = states.findViewById(R.id.basicList);
        assertEquals("Income Limits", title(states));
        // 50 states plus the District of Columbia.
        assertEquals(51, stateList.getAdapter().getCount());

        tap(stateList, "New York");
        Intent started = nextStarted();
        assertEquals("New York", started.getStringExtra("selection"));
        assertEquals(FEED + "incomelimits/incomelimitsyearfeed.json", started.getStringExtra("selectedLink"));
        assertEquals("state", started.getStringExtra("contentType"));

        ListView years = loadedList(launch(started));
        tap(years, "2016");
        Intent pdf = nextStarted();
        // The link is expected to put the year in the folder name and the state in the file name,
        // "New York" becoming "New_York".
        assertEquals("https://www.housing-resources.example/Assets/IncomeLimits/2016/New_York.pdf",
                pdf.getStringExtra("selectedLink"));
        assertEquals("New York - 2016", title(launch(pdf)));
    }

    @Test
    public void dictionaryTermOpensItsContent() throws Exception {
        ListView list = loadedList(launch(feedIntent(BasicDictionaryList.class, "Dictionary",
                FEED + "dictionary/androiddictionaryfeed.json")));
        assertEquals(2, list.getAdapter().getCount());

        tap(list, "Compliance Period");
        assertShowsContent(launch(nextStarted()), "Compliance Period",
                "The fifteen taxable years beginning with the first year of the credit period.");
    }

    @Test
    public void newsRowOpensItsContent() throws Exception {
        // The news list lives in NewsFragment inside MainActivity rather than in its own activity.
        ListView news = newsScreen().findViewById(R.id.newsList);
        awaitFeed(news);
        assertEquals("2015-01-12", text(row(news, 1), R.id.subtitleText));

        tap(news, "Audit guide updated");
        assertShowsContent(launch(nextStarted()), "Audit guide updated",
                "The audit guide has a new chapter on compliance monitoring.");
    }

    private static void assertShowsContent(Activity content, String title, String text) {
        assertEquals(title, title(content));
        assertEquals(text, ((TextView) content.findViewById(R.id.contentText)).getText().toString());
    }

    /** Each list's own error branches: toast, no rows, and the loading dialog closed. */
    private static void assertFeedFails(Activity activity, int listId, String toast) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        awaitFeed(list);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // No rows: the adapter must still be unset after the error.
        assertNull(list.getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clears the toast so the next awaitFeed does not end at once on this one.
        ShadowToast.reset();
    }

    @Test
    public void brokenOrMissingFeedsShowAnError() throws Exception {
        for (Class<?> screen : FEED_LISTS) {
            assertFeedFails(launch(feedIntent(screen, "Broken", FEED + "badfeed.json")),
                    R.id.basicList, "Parsing Error Encountered");
            assertFeedFails(launch(feedIntent(screen, "Missing", FEED + "nosuchfeed.json")),
                    R.id.basicList, "Network Connection Error");
        }

        // The news screen takes no link from the test, so its feed file on disk is swapped for the
        // broken one and then deleted.
        Path newsFeed = feeds.resolve("Assets/feed/newsfeed.json");
        byte[] news = Files.readAllBytes(newsFeed);
        try {
            Files.copy(feeds.resolve("Assets/feed/badfeed.json"), newsFeed, StandardCopyOption.REPLACE_EXISTING);
            assertFeedFails(newsScreen(), R.id.newsList, "Parsing Error Encountered");
            Files.delete(newsFeed);
            assertFeedFails(newsScreen(), R.id.newsList, "Network Connection Error");
        } finally {
            // Puts the real news feed back whatever fails, as other tests read it and test order
            // is not fixed.
            Files.write(newsFeed, news);
        }
    }

    /** Closes or turns each screen while its feed is on its way: no looper turn comes in between. */
    @Test
    @SuppressWarnings("unchecked")
    public void leavingWhileLoadingClosesTheDialog() throws Exception {
        for (Class<?> screen : FEED_LISTS) {
            // create only: the request is queued and its dialog shown, but no looper turn delivers
            // the answer before destroy.
            ActivityController<Activity> loading = Robolectric.buildActivity((Class<Activity>) screen,
                    feedIntent(screen, "IRC §42", FEED + "irc42feed.json")).create();
            Dialog dialog = ShadowDialog.getLatestDialog();
            loading.destroy();
            assertFalse(dialog.isShowing());
        }

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.nav_news);
        // The menu click commits the fragment change for later; running it now makes NewsFragment
        // start its request, so the latest dialog is its own and not one left from the loop above.
        main.get().getFragmentManager().executePendingTransactions();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Re-creating tears down the first fragment with its request still pending; MainActivity
        // then keeps the restored NewsFragment, which loads again.
        main.recreate();
        assertFalse(dialog.isShowing());
        // The first fragment's answer comes after it has gone, and is dropped.
        ListView news = main.get().findViewById(R.id.newsList);
        awaitFeed(news);
        assertEquals("Income limits published", text(row(news, 0), R.id.titleText));
    }

    private static Activity newsScreen() {
        // setupActivity runs create, start and resume, so the menu is in place before choose picks
        // News.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        choose(main, R.id.nav_news);
        return main;
    }
}
