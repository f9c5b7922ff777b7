package net.dalvelia.affordablehousingresources;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * This class displays a selected link in a WebView through the Google Docs viewer.
 * This is a basic web manager activity.
 */
public class WebDisplayActivity extends AppCompatActivity {

    private static String TAG = MainActivity.class.getSimpleName();

    private ProgressDialog pDialog;

    Animation animSlideIn;

    boolean loadingFinished = true;
    boolean redirect = false;

    private String urlString;

    private WebView wV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_display);

        //Custom Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Obtain the values passed in the intent.
        String selectedTitle = getIntent().getStringExtra("selectedTitle");
        String selectedSubtitle = getIntent().getStringExtra("selectedSubtitle");
        String selectedLink = getIntent().getStringExtra("selectedLink");

        // The intent must carry "selectedTitle", or this call fails; underscores become spaces, so
        // "Rent_Help" shows as "Rent Help".
        String cleanTitle = selectedTitle.replaceAll("_", " ");

        getSupportActionBar().setTitle(cleanTitle + " - " + selectedSubtitle);

        //Back button on toolbar
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        animSlideIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_from_left);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so only hidepDialog() closes it once a page finishes or the screen goes.
        pDialog.setCancelable(false);

        wV = findViewById(R.id.webView);
        wV.setWebViewClient(new MyWebViewClient());

        //Load the link through the Google Docs viewer.
        String googDocsURL = "https://docs.google.com/viewer?url=";
        urlString = googDocsURL + selectedLink;

        //Enable JavaScript and App Caching
        wV.getSettings().setJavaScriptEnabled(true);
        wV.getSettings().setAppCacheEnabled(true);
        wV.loadUrl(urlString);


    }

    public void setValue(int progress) {
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Keeps us in the App view.
         * @param view          The WebView which is used to display the WebPage
         * @param url           A String representing the web address
         * @return              true, since the loading is handled here
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The requested url loads in this WebView; true keeps the system browser from opening.
            view.loadUrl(url);
            Log.i(TAG, "override url run");

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onPageStarted can fire more than once per load; showpDialog() skips showing when the
            // dialog is already up.
            showpDialog();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hidepDialog();
            super.onPageFinished(view, url);
        }

        /**
         * Shows a network error page when loading the page itself fails.
         * @param view              The view w/ the error.
         * @param request           The request object that got modified by error.
         * @param error             The error
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // A failed image or script leaves the page that did load.
            if (!request.isForMainFrame()) return;
            Toast.makeText(getApplicationContext(),
                    "Network Connection Error Encountered", Toast.LENGTH_LONG).show();
            // Replaces the failed page with a local HTML message; the empty encoding argument is
            // passed as is.
            view.loadData("<html><center><h3>Network Connection Error</h3></center><br />We were unable" +
                    " to load this information.  Please check your internet connection, or try again shortly" +
                    ".<br /><br />Please visit support.example for support or more information.</html>", "text/html", "");
        }

    }

    private void showpDialog() {
        // Guard so a repeated start does not show the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Guard so a finish without a matching start does not dismiss a hidden dialog.
        if (pDialog.isShowing())
            pDialog.dismiss();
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
        super.onBackPressed();
        // Called after super so the closing transition uses these slide animations.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

}
