/*
 * Checks screens one at a time without following a feed path: the document screen's link handling
 * and load errors, the back icon with its slide-out animation on every inner screen, the toolbar
 * of GuidanceDetailList and the rows CustomAdapter makes from strings.
 */
package net.dalvelia.affordablehousingresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ScreensTest extends AppTestCase {

    /**
     * One PDF intent, reused by the back icon test as a template for every screen class.
     */
    private static Intent document() {
        return new Intent(RuntimeEnvironment.getApplication(), WebDisplayActivity.class)
                .putExtra("selectedTitle", "HUD Income Exclusions").putExtra("selectedSubtitle", "(2014)")
                .putExtra("selectedLink", "https://www.housing-feeds.example/Assets/HUDIncomeExclusions/HUD_Income_Exclusions.pdf");
    }

    @Test
    public void documentFollowsTheLinksItIsHanded() throws Exception {
        WebView webView = launch(document()).findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // A link tapped inside the page is to be loaded by the same WebView, the client returning
        // true to say it handled the link itself.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.housing-feeds.example/Assets/IRC42/section42g.pdf"));
        assertEquals("https://www.housing-feeds.example/Assets/IRC42/section42g.pdf", shadow.getLastLoadedUrl());
    }

    /** A failed request for the page itself or, with mainFrame false, for one of its images or scripts. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy returns mainFrame, so only boolean methods such as
        // isForMainFrame give a usable answer.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void documentLoadErrorShowsTheErrorPage() throws Exception {
        WebView webView = launch(document()).findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), null);
        // A failed image or script must leave the page as it is: nothing loaded in its place and
        // no toast.
        assertNull(shadowOf(webView).getLastLoadData());
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), null);
        assertEquals("Network Connection Error Encountered", ShadowToast.getTextOfLatestToast());
        // A main-frame failure replaces the page with loaded error HTML as well as showing a
        // toast.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("Network Connection Error"));
    }

    @Test
    public void backIconClosesEveryInnerScreen() throws Exception {
        Class<?>[] screens = {BasicDetailList.class, BasicYearList.class, BasicDictionaryList.class,
                StateDisplayList.class, ContentViewActivity.class, WebDisplayActivity.class};
        for (Class<?> screen : screens) {
            // Copies the document extras onto each class in turn; screens that read other extras
            // get none of theirs, and the list screens fetch the PDF link as their feed.
            Intent intent = new Intent(document()).setClass(RuntimeEnvironment.getApplication(), screen);
            Activity activity = launch(intent);
            ListView list = activity.findViewById(R.id.basicList);
            if (list != null) awaitFeed(list); // no request outlives the test
            // Any toast from the load is cleared, as a leftover would end a later awaitFeed at
            // once.
            ShadowToast.reset();
            tapBackIcon(activity);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
            // The back icon must also set the slide-out animation, not only finish the activity.
            assertEquals(R.anim.slide_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_to_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void guidanceDetailListUsesItsToolbar() {
        AppCompatActivity activity = Robolectric.buildActivity(GuidanceDetailList.class,
                new Intent(RuntimeEnvironment.getApplication(), GuidanceDetailList.class)).setup().get();
        // The support action bar exists only if the activity called setSupportActionBar with its
        // toolbar; the title set on it must then show in that toolbar.
        assertNotNull(activity.getSupportActionBar());
        activity.getSupportActionBar().setTitle("Guidance");
        assertEquals("Guidance", title(activity));
    }

    @Test
    public void customAdapterShowsOneRowPerString() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new CustomAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("Rent Help", "Tax Credits"))));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Tax Credits", text(row(list, 1), R.id.titleText));
        // Rows are expected to include a linkText view even though the adapter is given only
        // titles.
        assertNotNull(row(list, 0).findViewById(R.id.linkText));
    }
}
