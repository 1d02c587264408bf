/*
 * Shows one knowledge-base article. onCreate reads a non-negative article id from the "bundle"
 * extra, and loadArticleDesc asks the KB service for the article's content asynchronously. On
 * success the subject goes into a TextView. The HTML body goes through checkHtmlContent, which
 * puts the tenant URL in front of relative hrefs and renders the result in a WebView. Attachments
 * become tappable spans that open AttachmentsFileOpenFragment. A fetch failure with error code 497
 * returns result 497 to the caller and finishes; other failures show a reload button that repeats
 * the fetch.
 */
package com.beldabex.android.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.ArticleContent;
import com.beldabex.android.core.util.CustomTagHandler;
import com.beldabex.android.ui.BeldabexUi;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.AttachmentsFileOpenFragment;
import com.beldabex.android.ui.util.CommonUtils;

import java.util.List;

public class KbArticleContentActivity extends AppCompatActivity {

    private static final String TAG = KbArticleContentActivity.class.getSimpleName();
    /**
     * Holds this activity so anonymous callbacks and lambdas can use it as a Context and call
     * setResult and finish on it.
     */
    private KbArticleContentActivity context = this;
    /**
     * Kept after onCreate so reload() can fetch the same article again.
     */
    private int articleId;
    private WebView webView;
    private View reloadLayout;
    private TextView topicTv;
    private LinearLayout descLayout;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kbarticle_content);
        Log.i(TAG, "onCreate: KbArticleContentActivity is Running");

        // The footer keeps its layout-default visibility unless the footer config enables it, and
        // its label comes from the same config.
        if (BeldabexUi.getPageFooterConfig().isKbFooterEnabled()) {
            findViewById(R.id.kb_desc_footer).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.kb_desc_footer).findViewById(R.id.footer_tv))
                    .setText(BeldabexUi.getPageFooterConfig().getKbFooterLabel());
        }

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // finish() only schedules closing, so the throw that follows is what stops onCreate before
        // any view or fetch is set up. A negative id ends the same way; an id of 0 passes the
        // check and is fetched like any other.
        if (bundle == null) {
            finish();
            throw new NullDataFoundException("passed bundle value is null");
        }
        articleId = bundle.getInt(KbArticlesActivity.ARTICLE_ID);
        if (articleId < 0) {
            finish();
            throw new NullDataFoundException("value 'ArticleId' is missing in the bundle");
        }
        progressBar = findViewById(R.id.kb_article_prgsbar);
        reloadLayout = findViewById(R.id.article_empty_view);
        webView = findViewById(R.id.desc_webView);
        topicTv = findViewById(R.id.topic);
        descLayout = findViewById(R.id.kb_desc_content_lyout);
        progressBar = findViewById(R.id.kb_article_prgsbar);
        emptyView = findViewById(R.id.no_content_tv);

        setToolBar();
        // loadArticleDesc takes the id as a String, so it is converted here by concatenation.
        loadArticleDesc(articleId + "");
    }

    private void finishActivity(View view) {
        this.finish();
    }

    private void checkHtmlContent(String htmlContent) throws BeldabexException {
        if (htmlContent == null || BeldabexCore.getTenantUrl() == null) {
            Log.i(TAG, "setTextViewHTML: html Content/Tenant Url is Null" + " : html : " + htmlContent + " , tenantUrl : " + BeldabexCore.getTenantUrl());
            return;
        }
        Log.i(TAG, "setTextViewHTML: is not null" + " : tenantUrl : " + BeldabexCore.getTenantUrl() + " , desc : " + htmlContent);
        Spanned spanned = Html.fromHtml(htmlContent, null, new CustomTagHandler());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        // Spans are searched over the whole parsed text, so every link in the article is visited
        // once, in document order.
        URLSpan[] urls = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan url : urls) {
            Log.i(TAG, "setTextViewHTML: url : " + url.getURL());
            if (CommonUtils.checkIsEmpty(url.getURL())) {
                Log.i(TAG, "setTextViewHTML: span url is null");
                continue;
            }
            // Absolute links are left unchanged; the page is still reloaded with the current
            // content.
            if (url.getURL().startsWith("https://") || url.getURL().startsWith("http://")) {
                loadWebviewContent(htmlContent);
                Log.i(TAG, "setTextViewHTML: " + url.getURL() + " , in this url contains with http/https");
            } else {
                // Only a whole quoted href value equal to this URL is changed. Once it has been
                // rewritten it no longer matches, so a repeated link gets the tenant URL once.
                htmlContent = htmlContent
                        .replace("href=\"" + url.getURL() + "\"", "href=\"" + BeldabexCore.getTenantUrl() + url.getURL() + "\"")
                        .replace("href='" + url.getURL() + "'", "href='" + BeldabexCore.getTenantUrl() + url.getURL() + "'");
                loadWebviewContent(htmlContent);
                Log.i(TAG, "setTextViewHTML: html content" + htmlContent);
            }
        }
        // Also covers content with no links, which never enters the loop.
        loadWebviewContent(htmlContent);
    }

    private void fetchAttachment(String url) throws BeldabexException {
        Log.i(TAG, "fetchAttachment: url: " + url);
        Fragment fragment = new AttachmentsFileOpenFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_place_holder, fragment, "fragment");
        ft.addToBackStack(null);
        Bundle bundle = new Bundle();
        Log.i(TAG, "addAttchments: attachment url: " + url);
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = BeldabexCore.getTenantUrl() + url;
        }
        bundle.putString("fileurl", url);
        // The arguments are attached before commit() so they are in place when the fragment is
        // added.
        fragment.setArguments(bundle);
        ft.commit();
    }

    /**
     * Resets the screen to a loading state (progress bar and WebView shown; reload, empty and
     * content layouts hidden), then requests the article. The callbacks decide what becomes
     * visible next.
     */
    private void loadArticleDesc(String articleId) throws BeldabexException {
        Log.i(TAG, "loadArticleDesc: id: " + articleId);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);
        findViewById(R.id.no_content_tv).setVisibility(View.GONE);
        BeldabexCore.getInstance().getKbService().fetchArticleContent(context, articleId, new Callback<ArticleContent>() {
            @Override
            public void onFailed(BeldabexException assistoException) {
                progressBar.setVisibility(View.GONE);
                // Error code 497 passes result 497 back to the caller and closes this screen
                // instead of offering a reload.
                if (assistoException.getErrorCode() == 497) {
                    context.setResult(497);
                    context.finish();
                } else {
                    Log.e(TAG, "onFailed: Error Occured" + assistoException.getMessage());
                    descLayout.setVisibility(View.GONE);
                    assistoException.printStackTrace();
                    reload();
                }
            }

            @Override
            public void onSuccess(Result<ArticleContent> fetchResult) {
                Log.i(TAG, "onSuccess: KB Article fecth successful");
                progressBar.setVisibility(View.GONE);
                // A null result shows the empty view but leaves descLayout hidden. A result with
                // null data shows descLayout with the empty view and hides the WebView.
                if (fetchResult != null) {
                    ArticleContent articleContent = fetchResult.data;
                    Log.i(TAG, "onSuccess: kd content is not null");
                    descLayout.setVisibility(View.VISIBLE);
                    if (articleContent == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    } else {
                        topicTv.setText(articleContent.getSubject());
                        checkHtmlContent(articleContent.getContent());
                        // The attachment TextView is made visible only here; with a null or empty
                        // list it keeps its layout visibility.
                        if (articleContent.getAttachment() != null && articleContent.getAttachment().size() > 0) {
                            findViewById(R.id.attachment).setVisibility(View.VISIBLE);
                            loadAttachments((TextView) findViewById(R.id.attachment), articleContent.getAttachment());
                        }
                    }
                } else {
                    Log.i(TAG, "onSuccess: kb article content is null");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds one anchor per attachment, labelled by its position and separated by &nbsp;. Two
     * attachments give "Attachment1" and "Attachment2". Each URL is placed as-is inside a
     * single-quoted href.
     */
    private void loadAttachments(TextView attachment, List<ArticleContent.Attachment> attachmentList) {
        String html = "";
        int count = 1;
        for (ArticleContent.Attachment attachments : attachmentList) {
            Log.i(TAG, "loadAttachments: attachmentUrl : " + attachments.getUrl());
            html = html + "<a href='" + attachments.getUrl() + "'>" + "Attachment" + count + "</a>&nbsp;";
            Log.i(TAG, "loadAttachments: html for attachement : " + html);
            count++;
        }
        // The anchors are turned into spans that open the attachment in-app, not shown as ordinary
        // links.
        setAttachmentHTML(attachment, html);
    }

    /**
     * Puts a ClickableSpan over the same range and with the same flags as the URLSpan, so a tap
     * calls fetchAttachment with that URL. Removing the URLSpan leaves only the new span to handle
     * the tap, since URLSpan is itself a ClickableSpan.
     */
    private void makeAttachmentClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                if (span != null && span.getURL() != null) {
                    try {
                        fetchAttachment(span.getURL());
                    } catch (BeldabexException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onClick: kb article attachment url is null");
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Shows the reload layout. Its button hides the layout again and repeats loadArticleDesc with
     * the stored articleId. setOnClickListener replaces the listener on each failure, so listeners
     * do not pile up.
     */
    private void reload() {
        //show reload btn when onfailed
        reloadLayout.setVisibility(View.VISIBLE);
        reloadLayout.findViewById(R.id.reload_button).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reloadLayout.setVisibility(View.GONE);
                        loadArticleDesc(articleId + "");
                    }
                });
    }

    /**
     * Each URLSpan is swapped through makeAttachmentClickable. LinkMovementMethod is what makes
     * the TextView pass taps on to those spans.
     */
    private void setAttachmentHTML(TextView tv, String html) {
        Spanned sequence = Html.fromHtml(html, null, new CustomTagHandler());
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeAttachmentClickable(strBuilder, span);
        }
        tv.setText(strBuilder);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The close icon is tinted with toolbar_nvctn_icon_color, and tapping it finishes the
     * activity.
     */
    private void setToolBar() {
        toolbar = findViewById(R.id.article_toolbar);
        toolbar.setTitle(getResources().getString(R.string.kb_article_title));
        Drawable navIcon = getResources().getDrawable(R.drawable.ic_close);
        navIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_nvctn_icon_color), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(navIcon);
        toolbar.setNavigationOnClickListener(view -> {
            finishActivity(view);
        });
    }

    /**
     * Applies the WebView settings, then loads desc as an HTML string with a null base URL.
     * Relative links in it have nothing to resolve against, which is why checkHtmlContent makes
     * them absolute first.
     */
    public void loadWebviewContent(String desc) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(14);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.loadDataWithBaseURL(null, desc, "text/html; charset=UTF-8", "UTF-8", null);
        // Taps on http or https links open an ACTION_VIEW intent outside the WebView and return
        // true, so the WebView itself does not navigate. Other schemes return false and load
        // inside the WebView. A new client is created and set on every call, replacing the
        // previous one.
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: url" + url);
            if(url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
                return true;
            } else {
                return false;
            }
            }
        };
        webView.setWebViewClient(wvc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode);
        // A 497 result from a started activity is passed on to this activity's caller, and this
        // screen closes too.
        if (resultCode == 497) {
            context.setResult(497);
            context.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of running the default handling, so an
        // attachment fragment on the back stack closes along with the activity.
        finish();
    }
}
