/*
 * Renders one request note as a LinearLayout: author, time, a private marker, an optional
 * sentiment icon, the note's HTML body in a WebView and a strip of attachment tiles. Construction
 * starts a chain that runs userProfile to resolve the current user id, then getPlanDetails to
 * resolve plan details, then init to inflate and populateData to fill the views. Either lookup
 * comes from the BeldabexCore cache or from an asynchronous fetch, so the children may appear only
 * after network callbacks. Attachment tiles are built by an inner helper that caches them by URL
 * and loads thumbnails on a background task.
 */
package com.beldabex.android.ui.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.PlanDetails;
import com.beldabex.android.core.model.RequestDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.core.webservice.RetrofitHelper;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.AttachmentsFileOpenFragment;
import com.beldabex.android.ui.fragment.BaseFragment;
import com.beldabex.android.ui.interfaces.ContentLoadListener;
import com.beldabex.android.ui.util.CommonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommentLayout extends LinearLayout {

    private final Activity context;
    /**
     * Tiles keyed by attachment URL. A tile is put here at once when it has no thumbnail, or only
     * after its thumbnail decodes. A later pass with the same URL moves the cached tile instead of
     * building a new one.
     */
    private Map<String, AttachmentLayout> attachmentLyouts = new HashMap<>();
    private LinearLayout notesAttachmentLayout;
    private RequestDetails.Note note;
    /**
     * Captured from the note at construction; attachmentViewLoader iterates this list, not a fresh
     * note.getAttachments().
     */
    private List<RequestDetails.Attachment> attachment;
    private TextView note_userName;
    private TextView note_dateAndtime;
    private ImageView private_icon;
    private ImageView sentimentTag;
    /**
     * Set by userProfile on both of its success paths before getPlanDetails runs, so it is
     * assigned by the time populateData compares it.
     */
    private Integer userId;
    private String TAG;
    private WebView webView;
    private PlanDetails planDetails;
    /**
     * May be null; then nobody is told when the body finishes loading.
     */
    private ContentLoadListener listener;

    /**
     * With a null context or a null note nothing is fetched or inflated and the view stays empty.
     * The listener is stored only when the note is present.
     */
    public CommentLayout(Activity context, RequestDetails.Note noteList, ContentLoadListener listener) {
        super(context);
        TAG = CommentLayout.class.getSimpleName();
        if (context != null) {
            Log.i(TAG, "CommentContentsView: context is not null");
            this.context = context;
            if (noteList != null) {
                Log.i(TAG, "CommentContentsView: noteList not Null ");
                this.note = noteList;
                this.listener = listener;
                this.attachment = noteList.getAttachments();
                // Starts the profile, then plan, then inflate chain. Because this constructor
                // neither catches nor declares the exception that userProfile lists,
                // BeldabexException must be unchecked.
                userProfile();
                Log.i(TAG, "CommentContentsView: attachmentDetails is null");
            } else {
                Log.i(TAG, "CommentContentsView: noteList is Null");
            }
        } else {
            this.context = null;
            Log.i(TAG, "CommentContentsView: context is Null");
        }
    }

    /**
     * Plan details are fetched once and stored in BeldabexCore. Later comment views take the cached
     * copy and inflate immediately.
     */
    private void getPlanDetails() {
        if (BeldabexCore.isPlanDetailsNull()) {
            Log.i(TAG, "getPlanDetails: plan details is null");
            // Asynchronous fetch; init runs from the callback, and only if the result is non-null.
            BeldabexCore.getInstance().getTicketService().getPlanDetails(context, new Callback<PlanDetails>() {
                @Override
                public void onSuccess(Result<PlanDetails> result) {
                    // Only the wrapper is checked, so result.data can still be null; populateData
                    // treats a null planDetails by hiding the sentiment icon.
                    if (result != null) {
                        planDetails = result.data;
                        BeldabexCore.setPlanDetails(result.data);
                        init();
                    } else {
                        Log.i(TAG, "onSuccess: plan details is null , server not response");
                        CommonUtils.displayDialog(getResources().getString(R.string.loading_error), context);
                        context.finish();
                    }
                }

                @Override
                public void onFailed(BeldabexException exception) {
                    // Error code 497 becomes the activity's result code with no dialog; every
                    // other failure shows the loading-error dialog. Both paths finish the
                    // activity.
                    if(exception.getErrorCode()==497){
                        context.setResult(497);
                    }else {
                        Log.e(TAG, "onFailed:Plan Details Fetch Failed " + exception.getMessage());
                        CommonUtils.displayDialog(getResources().getString(R.string.loading_error), context);
                    }
                    context.finish();
                }
            });
        } else {
            Log.i(TAG, "getPlanDetails: plan details is not null");
            planDetails = BeldabexCore.getPlanDetails();
            init();
        }
    }

    /**
     * Must run before populateData, which reads every view field assigned here.
     */
    private void init() {
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.comment_view_layout, this,true);
        note_userName = findViewById(R.id.note_username);
        note_dateAndtime = findViewById(R.id.note_crt_time);
        private_icon = findViewById(R.id.private_cmt);
        sentimentTag = findViewById(R.id.sentiment_tag);
        notesAttachmentLayout = findViewById(R.id.notes_atatchmentLayout);
        webView = findViewById(R.id.webView_content);
        populateData();
    }

    private void populateData() {
        Log.i(TAG, "populateData: note Subject : " + note.getSubject());
        // Replaces whatever layout params the time label had from XML, so only the rules added
        // below apply to it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon shows only when the plan enables sentiment and the note carries a tag. The time
        // then sits left of the icon; otherwise it hugs the parent's right edge. Both cases align
        // its bottom with the user name.
        if (planDetails != null && planDetails.isSentiment() && note.getSentimentTag() != null) {
            Log.i(TAG, "populateData: plan not null and sentiment tag not null : sentimentTag >> " + note.getSentimentTag());
            sentimentTag.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.LEFT_OF, sentimentTag.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, note_userName.getId());
            sentimentTag.setImageResource(CommonUtils.getCommentSentimentTagIcon(note.getSentimentTag()));
        } else {
            Log.i(TAG, "populateData: plan details is null or sentiment tag null");
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, note_userName.getId());
            sentimentTag.setVisibility(View.GONE);
        }
        note_dateAndtime.setLayoutParams(params);

        // Attached in both cases; while the icon is GONE it cannot be clicked, so the popup only
        // opens for a shown tag.
        sentimentTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showStatePopup(context, sentimentTag, CommonUtils.getSentimentType(note.getSentimentTag()), ContextCompat.getColor(context, R.color.black_overlay));
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // The note subject is the HTML body of the comment, loaded as a string rather than from a
        // URL.
        webView.loadDataWithBaseURL(null, note.getSubject(), "text/html; charset=UTF-8", "UTF-8", null);
        WebViewClient mWebClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    // onPageFinished runs on the UI thread, so this Handler posts back to that
                    // thread. The listener hears 100 ms after the page reports finished, not at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onContentLoaded();
                            Log.i(TAG, "onPageFinished: webView Data Load Finished..!");
                        }
                    }, 100);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: this function is running..");
                // Web links open in an external app; anything else is not loaded
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // Uses the WebView's own context to start the external viewer.
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return true;
                }
            }
        };

        webView.setWebViewClient(mWebClient);
        // getIsPrivate is unboxed here if it returns a Boolean.
        if (note.getIsPrivate()) {
            private_icon.setVisibility(VISIBLE);
        } else {
            private_icon.setVisibility(GONE);
        }
        // createTime is a numeric string of epoch milliseconds for getDayDateAndTime; a null or
        // non-numeric value throws NumberFormatException.
        note_dateAndtime.setText(CommonUtils.getDayDateAndTime(Long.parseLong(note.getCreateTime())));
        Log.i(TAG, "populateData: userId: " + userId + ", notesUserId :" + note.getUserId());
        Log.i(TAG, "populateData: technician : " + note.getTechnicianId());
        int notesUserId = note.getUserId();
        // The int operand forces userId to unbox, so this is a numeric comparison. Notes by the
        // current user read "You" on my_chat_bg; all others show the technician id on
        // agnt_chat_bg.
        if (userId == notesUserId) {
            note_userName.setTextColor(getResources().getColor(R.color.dark_blue));
            note_userName.setText("You");
            webView.setBackgroundColor(getResources().getColor(R.color.my_chat_bg));
        } else {
            note_userName.setTextColor(getResources().getColor(R.color.dark_green));
            note_userName.setText(note.getTechnicianId());
            webView.setBackgroundColor(getResources().getColor(R.color.agnt_chat_bg));
        }
        Log.i(TAG, "onBindViewHolder: note.getAttachments().size()=" + " " + (note.getAttachments() == null ? 0 : note.getAttachments().size()));
        // The strip is cleared in both branches, so a reused view never keeps tiles from an
        // earlier note.
        if (!CommonUtils.checkIsEmpty(note.getAttachments()) && note.getAttachments().size() > 0) {
            notesAttachmentLayout.removeAllViews();
            notesAttachmentLayout.setVisibility(VISIBLE);
            Log.i(TAG, "onBindViewHolder: note.getAttachments().size()=" + " " + note.getAttachments().size());
            // A throwaway instance of the inner class, used only so its loader can reach this
            // view's fields.
            new AttachementLayout().attachmentViewLoader();
        } else {
            Log.i(TAG, "onBindViewHolder:note attachment list is empty for comment: " + note.getSubject());
            notesAttachmentLayout.removeAllViews();
            notesAttachmentLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Resolves userId from the cached profile or a fetch, writes current_user_id and
     * currentTimezoneOffset to shared preferences, then calls getPlanDetails. The profile is
     * therefore always settled before plan details are requested. Fetch failures follow the same
     * 497 and dialog handling as getPlanDetails.
     */
    private void userProfile () throws BeldabexException {
        if (BeldabexCore.isUserProfileNull()) {
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(context, new Callback<UserProfile>() {
                @Override
                public void onSuccess (Result<UserProfile> result){
                    // Unlike the plan fetch, a null data field counts as failure here and finishes
                    // the activity.
                    if (result != null && result.data != null) {
                        BeldabexCore.setUserProfile(result.data);
                        userId = result.data.getUserId();
                        CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", result.data.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", result.data.getTimezoneOfset()).apply();
                        getPlanDetails();
                    } else {
                        CommonUtils.displayDialog(getResources().getString(R.string.loading_error), context);
                        context.finish();
                        Log.i(TAG, "onSuccess: UserDetials Is Null");
                    }
                }

                @Override
                public void onFailed (BeldabexException exception){
                    if(exception.getErrorCode()==497){
                        context.setResult(497);
                    }else {
                        Log.e(TAG, "onFailed:User Details Fetch Failed " + exception.getMessage());
                        CommonUtils.displayDialog(getResources().getString(R.string.loading_error), context);
                    }
                    context.finish();
                }
            });
        } else {
            UserProfile userProfile = BeldabexCore.getUserProfile();
            userId = userProfile.getUserId();
            CommonUtils.getSharedPreferencesEditor(context).putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(context).putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            getPlanDetails();
        }

    }
    /**
     * Inner (non-static) class so its loader and task can use the enclosing view's strip, cache
     * and attachment list.
     */
    private class AttachementLayout extends BaseFragment {

        /**
         * Each attachment with a URL yields one tile, new or taken from the cache. Attachments
         * with a null URL are skipped.
         */
        private void attachmentViewLoader() {
            Log.i(TAG, "addCommentAttachment: adding attachments... ");
            if (notesAttachmentLayout != null) {
                notesAttachmentLayout.removeAllViews();
            }
            // Duplicate URLs in one list: if the first has no thumbnail it is cached immediately,
            // so the second occurrence detaches and re-adds that same tile and only one shows. If
            // the first has a thumbnail still loading, the second builds its own tile.
            for (RequestDetails.Attachment attchmnt : attachment) {
                Log.i(TAG, "addCommentAttachments: attchmt url= " + attchmnt.getUrl());
                if (attchmnt.getUrl() != null) {
                    if (attachmentLyouts.get(attchmnt.getUrl()) == null) {
                        // The tile's type comes from the URL path, and its label from the file
                        // name.
                        String fileMime_Type = CommonUtils.getFileTypeFromPath(attchmnt.getUrl());
                        Log.i(TAG, "loadAttachmentURL:fileMimeType...  " + fileMime_Type + " " + "url= " + attchmnt.getUrl());
                        AttachmentLayout attachmentLayout = new AttachmentLayout(context, fileMime_Type, attchmnt.getFileName());
                        notesAttachmentLayout.addView(attachmentLayout);
                        Log.i(TAG, "attachmentViewLoader: attachemnt size" + attachmentLyouts.size());
                        attachmentLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i(TAG, "onClick: lyout clicked... ");
                                // Only encoded spaces are decoded; for example
                                // "/files/my%20doc.pdf" becomes "/files/my doc.pdf", while other
                                // escapes are left as they are.
                                String finalUrl = attchmnt.getUrl().replace("%20"," ");
                                if (finalUrl != null && !finalUrl.isEmpty()) {
                                    Log.i(TAG, "onClick: finalUrl" + finalUrl);
                                    AttachmentsFileOpenFragment attachmentFileFragment = new AttachmentsFileOpenFragment();
                                    // Requires the hosting activity to be a FragmentActivity whose
                                    // layout has fragment_place_holder. Added to the back stack so
                                    // Back returns to the comments.
                                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                                    FragmentTransaction ft = fragmentManager.beginTransaction();
                                    ft.replace(R.id.fragment_place_holder, attachmentFileFragment, "fragment");
                                    ft.addToBackStack(null);
                                    Bundle bundle = new Bundle();
                                    Log.i(TAG, "onClick: passed url= " + BeldabexCore.getTenantUrl() + finalUrl);
                                    // Relative paths are resolved against the tenant URL
                                    bundle.putString("fileurl", finalUrl.startsWith("https://") || finalUrl.startsWith("http://") ? finalUrl : BeldabexCore.getTenantUrl() + finalUrl);
                                    attachmentFileFragment.setArguments(bundle);
                                    ft.commit();
                                } else {
                                    Log.e(TAG, "onClick: download failed...");
                                }
                            }
                        });

                        if (!CommonUtils.checkIsEmpty(attchmnt.getThumbnailUrl())) {
                            Log.i(TAG, "addCommentAttachments: attachment thumbnail: " + attchmnt.getThumbnailUrl() + ", " + (attchmnt.getThumbnailUrl() == null));
                            // The tile is added to the strip now and gets its image later; it
                            // enters the cache only if the download decodes.
                            new LoadThumbnailsTask(attchmnt, attachmentLayout, context).execute();
                        } else {
                            Log.i(TAG, "addCommentAttachments: thumbnail unavailable for attachment");
                            attachmentLyouts.put(attchmnt.getUrl(), attachmentLayout);
                        }
                    } else {
                        Log.i(TAG, "addCommentAttachments: adding existing attachment layout");
                        AttachmentLayout attachmentLayout = attachmentLyouts.get(attchmnt.getUrl());
                        if (attachmentLayout != null) {
                            // A view can have only one parent, so a cached tile still held by an
                            // earlier strip is detached before being re-added.
                            if(attachmentLayout.getParent()!=null){
                                ((ViewGroup)attachmentLayout.getParent()).removeView(attachmentLayout);
                            }
                            notesAttachmentLayout.addView(attachmentLayout);
                        } else {
                            Log.i(TAG, "addCommentAttachments: notesAttachmentLayout is null");
                        }
                    }
                } else {
                    Log.e(TAG, "addCommentAttachments: attachment url is null");
                }
            }
        }

        /**
         * Downloads one thumbnail with a blocking OkHttp call off the main thread, then posts the
         * bitmap back. Both the tile update and the cache write happen on the UI thread, so the
         * HashMap is only touched from that thread.
         */
        class LoadThumbnailsTask extends AsyncTask<Void, Void, Void> {

            private final RequestDetails.Attachment attachment;
            private final AttachmentLayout attachmentLayout;
            private final Activity context;

            LoadThumbnailsTask(RequestDetails.Attachment attachment, AttachmentLayout attachmentLayout, Activity context) {
                this.attachment = attachment;
                this.attachmentLayout = attachmentLayout;
                this.context = context;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Log.i(TAG, "doInBackground: loading thumbnail: " + attachment.getThumbnailUrl());
                    // The client comes from RetrofitHelper, so this request goes through the same
                    // OkHttp setup as the app's other web calls.
                    OkHttpClient okHttpClient = RetrofitHelper.getHeaderIntercepter();
                    Request request = new Request.Builder()
                            .url(attachment.getThumbnailUrl())
                            .build();
                    final Bitmap bm;
                    Response response = okHttpClient.newCall(request).execute();
                    Log.i(TAG, "fileFetchAndDownload: inside try..." + response.code());
                    if (response.isSuccessful()) {
                        Log.i(TAG, "doInBackground: success response: " + response.body());
                        InputStream inputStream = response.body().byteStream();
                        // decodeStream returns null when the bytes are not a decodable image; the
                        // UI step then leaves the tile without a thumbnail and uncached.
                        bm = BitmapFactory.decodeStream(inputStream);
                        response.close();
                        // Views may only be changed on the UI thread, hence the post instead of
                        // setting the bitmap here.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bm == null) {
                                    Log.e(TAG, "run: thumbnail bitmap is null");
                                } else {
                                    attachmentLayout.setThumbnail(bm);
                                    attachmentLyouts.put(attachment.getUrl(), attachmentLayout);
                                    Log.i(TAG, "run: attachmentLyouts: " + attachmentLyouts);
                                }
                            }
                        });
                    } else {
                        // Non-2xx responses are only logged; the tile keeps its default look and
                        // is not cached, so a later pass builds a new one.
                        Log.d(TAG, "File Download failed->" + response.code() + "\n" +
                                "response body =>" + response.body().string() + "\n" +
                                "response message:" + response.message());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: error fetching thumbnail...");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.i(TAG, "onPostExecute: thumbnails loaded");
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.i(TAG, "onPreExecute: loading thumbnails... ");
            }
        }
    }
}
