package net.dalvelia.affordablehousingresources;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import feedserver.FeedServer;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the feed stand-in once and holds the steps the tests share. Conscrypt is off: as the
 * first security provider it breaks the JDK's own TLS, which the stand-in serves with.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {
    static Path feeds;

    @BeforeClass
    public static synchronized void startFeedServer() throws Exception {
        if (feeds != null) return;
        feeds = Paths.get(AppTestCase.class.getResource("/feeds").toURI());
        FeedServer.start(443, feeds, Paths.get(System.getProperty("javax.net.ssl.trustStore")),
                System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
    }

    /** Runs the main looper until done holds, as Volley delivers there. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the list has its rows or a toast came. */
    static void awaitFeed(ListView list) throws InterruptedException {
        await(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String label(ListView list, int position) {
        return ((TextView) row(list, position)).getText().toString();
    }

    /** Taps the row showing the given text, as a user's tap reaches the list. */
    static void tap(ListView list, String shown) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            TextView first = row instanceof TextView ? (TextView) row : row.findViewById(R.id.titleText);
            if (first.getText().toString().equals(shown)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + shown);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Chooses an options menu item and lets the fragment change go through. */
    static void choose(Activity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    static String title(Activity activity) {
        return toolbar(activity).getTitle().toString();
    }

    static void tapBackIcon(Activity activity) {
        Toolbar toolbar = toolbar(activity);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }
}
