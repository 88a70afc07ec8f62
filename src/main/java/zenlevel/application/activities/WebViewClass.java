/*
 * Opens a file link passed in the intent inside a WebView, titled with the file's name. Office
 * documents and PDFs are wrapped in a Google Docs viewer URL first. AppWebViewClients performs the
 * first load, keeps later navigation inside the WebView and hides the progress bar when a page
 * finishes.
 */
package zenlevel.application.activities;

import zenlevel.application.helpers.Constant;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlevel.workdek.R;

import java.util.Arrays;
import java.util.List;

public class WebViewClass extends AppCompatActivity {

    Constant constant = null;
    Context context = null;
    WebView webView = null;
    ImageView backBtn = null;
    TextView attachmentName = null;

    AppWebViewClients webclient;
    ProgressBar progressBar;
    String getLink = "";
    String getName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inflate_web_view);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    private void Init() {

        context = this;
        constant = new Constant(context);

        progressBar = findViewById(R.id.progressView);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        attachmentName = (TextView) findViewById(R.id.attachName);
        webView = (WebView) findViewById(R.id.webView);
        getName = getIntent().getStringExtra(constant.fileLinkName);
        getLink = getIntent().getStringExtra(constant.fileUrlLink);
        attachmentName.setText(getName);

        webclient = new AppWebViewClients();
        webView.setWebViewClient(webclient);
        // Uses a hardware layer from KITKAT on and a software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // List.contains matches exactly, so the value constant.getFileType returns must equal one
        // of these lowercase strings for the viewer wrap to apply.
        List<String> fileTypeArray = Arrays.asList("doc", "pdf", "docx", "xls", "xlsx", "ppt", "pptx");
        if (fileTypeArray.contains(constant.getFileType(getName))) {
            constant.ShowSnackBar(findViewById(R.id.mainLayout), "File will open in Google Docs. Please wait for some time");
            // Uri.encode escapes the original link so its own query characters stay inside the url
            // parameter; "&" becomes "%26".
            getLink = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(getLink);
        }

        System.out.println("The Combine Link is : " + getLink);
        // Calls the client's override directly to start the first load, which ends in
        // view.loadUrl.
        webclient.shouldOverrideUrlLoading(webView, getLink);

    }

    private class AppWebViewClients extends WebViewClient {

        /**
         * Loading the URL and returning true keeps every followed link inside this WebView.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Hides the progress bar on the first finished page; nothing here shows it again.
         */
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

    }
}
