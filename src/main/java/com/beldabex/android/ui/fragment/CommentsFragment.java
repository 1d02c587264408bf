/*
 * Shows a ticket's comment thread and lets the user post a new comment with attachments. Before
 * the list is built, the user's profile is taken from BeldabexCore or fetched. Its user id and
 * timezone offset are saved to shared preferences, and only then does initViews build the list,
 * because the adapter compares each note's user id with the profile's to place the note on the
 * right or the left. Picked files pass a size and extension check and are then uploaded. Each
 * upload adds an entry to the shared attachment list and a preview. Posting sends the text as HTML
 * with that list, and a successful post clears all attachment state.
 */
package com.beldabex.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.exceptions.UnauthorisedException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.CommentAttachment;
import com.beldabex.android.core.model.CommentDetail;
import com.beldabex.android.core.model.RequestDetails;
import com.beldabex.android.core.model.UserProfile;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.ContentLoadListener;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;
import com.beldabex.android.ui.views.AttachmentLayout;
import com.beldabex.android.ui.views.CommentLayout;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives picked files through onAttachmentSelected and load notices through onContentLoaded, and
 * is passed to each CommentLayout it builds. setData must supply the notes before the view is
 * created, because onCreateView ends by starting the profile step that builds the list from them.
 */
public class CommentsFragment extends BaseFragment implements AttachmentPickListener, ContentLoadListener {
    /**
     * Content type sent with every posted comment; to match it, newlines in the typed text are
     * replaced with <br /> before posting.
     */
    private static final String TEXT_HTML = "text/html";
    private View rootView;
    private TextView emptyView;
    private RelativeLayout recyclerViewLayout;
    private RecyclerView cmtsRecyclerView;
    private ImageView addAttachment, postComment;
    private LinearLayout attachmentLyout;
    private EditText commentEdittext;
    private ProgressBar cmtAtchmntProgresbar;
    private String ticketId;
    private SwitchCompat isPrivateCmt;
    private UserProfile userProfile;
    private CommentsAdapter commentsAdapter;
    private TicketUpdateListener listener;
    private Map<String, AttachmentLayout> attachmentLyouts = new HashMap<>();
    /**
     * Maps the local path of each uploaded image to its upload URL; when a comment is posted, each
     * entry's file is renamed into the attachments folder under the last segment of that URL.
     */
    private Map<String, String> filenames = new HashMap<>();
    /**
     * Maps each picked path, exactly as passed to uploadFile, to the attachment its upload
     * produced, so addFile can bind that preview's close button to the right list entry.
     */
    private HashMap<String, CommentAttachment> UploadedAttachmentMap =
            new HashMap<>();
    /**
     * Maps a position in commentList to the CommentLayout built for it; filled ahead of time by
     * setCmtContent and reused by onBindViewHolder, so a note's layout is created once per
     * position.
     */
    private Map<Integer, CommentLayout> cmtLyoutMap = new HashMap<>();
    /**
     * Attachment ids and URLs sent with the next comment; each successful upload adds to it, a
     * preview's close button removes from it, and a successful post clears it.
     */
    private List<CommentAttachment> attachmentList = new ArrayList<>();
    /**
     * Set only by setData, and only with a non-empty list.
     */
    private List<RequestDetails.Note> commentList;
    private View reloadLayout;
    /**
     * Replaced by the fragment's arguments in onCreateView; its 'mytickets' flag hides the
     * private-comment option and forces public posts.
     */
    private Bundle bundle = new Bundle();
    private static final String TAG = CommentsFragment.class.getSimpleName();
    /**
     * Created with the fragment, so the delayed scroll in onContentLoaded runs on the looper of
     * the thread that created it.
     */
    private Handler handler = new Handler();
    /**
     * Number of notes given to setData; initViews requests scrolls through positions 1 to this
     * value.
     */
    private int note_Size = 0;
    private int roleId;
    /**
     * Counts onContentLoaded calls; when it reaches the note count, the list scrolls to the last
     * comment.
     */
    private int loadedWebviewCount = 0;

    /**
     * Hides the retry panel and restarts from the profile step, which rebuilds the list on success
     * or shows the panel again on failure.
     */
    private void onReloadClick(View v) {
        reloadLayout.setVisibility(View.GONE);
        userProfile();
    }

    /**
     * Adds a preview tile for an uploaded file to attachmentLyout: a thumbnail if the file decodes
     * as a bitmap, otherwise an icon chosen from its extension. It runs after uploadFile has
     * stored the file's attachment under the same path, since the close button removes the
     * attachment looked up here.
     */
    private void addFile(String filePath) {
        if (filePath != null) {
            Uri selectedUri = Uri.fromFile(new File(filePath));
            // Extension taken from the file URI, for example /sdcard/report.pdf gives pdf; it is
            // used only to pick an icon when decoding fails.
            String fileType = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
            try {
                Log.i(TAG, "addFile:fileType==>  " + fileType + ", filepath= " + filePath);
                // Returns null for files that are not images, which selects the icon branch below.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                attachmentLyout.setVisibility(View.VISIBLE);
                final View attachmentView = LayoutInflater.from(getActivity()).
                        inflate(R.layout.attachment_image, null, false);
                attachmentLyout.addView(attachmentView);
                ImageView stateImage = attachmentView.findViewById(R.id.stateImage1);
                ImageView closeImage = attachmentView.findViewById(R.id.close);
                closeImage.setTag(filePath);
                final CommentAttachment uploadedAttachment = UploadedAttachmentMap.get(filePath);
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {
                            attachmentView.setVisibility(View.GONE);
                            Log.i(TAG, "onClick:before: " + attachmentList.size()
                                    + ", remove: " + attachmentList.indexOf(UploadedAttachmentMap.get(view.getTag())));
                            // The attachment uploaded for this preview was captured when the
                            // preview was added, so each preview removes its own entry.
                            attachmentList.remove(uploadedAttachment);
                            Log.i(TAG, "onClick:after: " + attachmentList.size());
                            ((ViewGroup) view.getParent().getParent()).
                                    removeView((ViewGroup) view.getParent());
                        } else {
                            Log.i(TAG, "onClick: tag associated with the comment attachment(imageview) is null.");
                        }
                    }
                });
                if (bitmap != null) {
                    // Scaled to a fixed 150 by 200 pixels regardless of the source aspect ratio,
                    // with filtering on.
                    stateImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 150, 200, true));
                } else {
                    Log.i(TAG, "addFile: filetype:  " + fileType);
                    stateImage.setBackgroundResource(getImageviewBackground(fileType));
                }
            } catch (Exception e) {
                Log.e(TAG, "addFile: error while loading uploaded file: ");
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "addFile:null values found: " + filePath);
        }
    }

    /**
     * Wires the comment input and, when notes exist, builds the list. userProfile must already be
     * set, because the adapter reads its user id; userProfile() calls this only after the profile
     * is known.
     */
    private void initViews() throws BeldabexException {
        cmtsRecyclerView = rootView.findViewById(R.id.cmts_recyclerview);
        cmtAtchmntProgresbar = rootView.findViewById(R.id.cmt_atmnt_prgsbar);
        attachmentLyout = rootView.findViewById(R.id.atatchmentLayout);
        commentEdittext = rootView.findViewById(R.id.comment_edittext);
        isPrivateCmt = rootView.findViewById(R.id.privatecomentCheck);
        rootView.findViewById(R.id.cmttype_tv).setOnClickListener(view ->
                isPrivateCmt.setChecked(!isPrivateCmt.isChecked()));
        if (!bundle.getBoolean("mytickets", false)) {
            // role ids 1 and 4 never get the comment type option
            if (roleId != Constants.ROLE_USER && roleId != Constants.ROLE_MANAGER) {
                commentEdittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        Log.i(TAG, "onTextChanged: .... .");
                        // The comment type row is visible only while the text has non-whitespace
                        // content; typing only spaces keeps it hidden.
                        if (charSequence != null && charSequence.toString().trim().length() > 0) {
                            rootView.findViewById(R.id.cmt_type_lyout).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.cmt_type_lyout).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

            }
        }

        // With notes present, the layouts for every note are built first in setCmtContent, so the
        // adapter can reuse them by position.
        if (!CommonUtils.checkIsEmpty(commentList)) {
            emptyView.setVisibility(View.GONE);
            recyclerViewLayout.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            setCmtContent();
            Log.i(TAG, "initViews: method running..");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            cmtsRecyclerView.setLayoutManager(linearLayoutManager);
            // Adds a 100 pixel bottom offset to the last item only.
            cmtsRecyclerView.addItemDecoration(new recyclerViewDecor(100));
            commentsAdapter = new CommentsAdapter(getActivity(), commentList);
            // View type 1 is the only type the adapter returns, so with a pool size of 0 no
            // holders are kept for reuse.
            cmtsRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
            cmtsRecyclerView.setAdapter(commentsAdapter);
            Log.i(TAG, "initViews: cmtsRecyclerView Size" + cmtsRecyclerView.getLayoutManager().getItemCount());
            // Requests a smooth scroll to each position from 1 to note_Size in turn; the final
            // request aims at position note_Size.
            for (int i = 1; i <= note_Size; i++) {
                Log.i(TAG, "initViews: for method called" + i);
                cmtsRecyclerView.getLayoutManager().smoothScrollToPosition(cmtsRecyclerView, new RecyclerView.State(), i);
            }
            commentsAdapter.notifyDataSetChanged();
            final int widthPixels = CommonUtils.getDisplayMetrics(getActivity()).widthPixels;
            final int heightPixels = CommonUtils.getDisplayMetrics(getActivity()).heightPixels;
            Log.i(TAG, "init: widthPixel : " + widthPixels + ", height : " + heightPixels);
        } else {
            Log.i(TAG, "onSuccess: no notes available");
            emptyView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            recyclerViewLayout.setVisibility(View.GONE);
        }
        addAttachment = rootView.findViewById(R.id.add_attachment);
        postComment = rootView.findViewById(R.id.post_comment);
        addAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker dialog with this fragment as its target; chosen paths come back
                // through onAttachmentSelected.
                IntentPickFragment addIntentFragment =
                        new IntentPickFragment();
                addIntentFragment.setInstance(CommentsFragment.this);
                addIntentFragment.show(getActivity().getSupportFragmentManager(), "attachIntent");
            }
        });
        postComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank comment is refused only when no attachment is pending; with at least one
                // uploaded attachment, empty text is posted. A null Editable skips the check.
                if (commentEdittext.getText() != null &&
                        commentEdittext.getText().toString().trim().length() < 1) {
                    if (attachmentList.size() == 0) {
                        CommonUtils.displayDialog("Enter Comment", getActivity());
                        return;
                    }

                }

                // In the 'mytickets' view the private switch is ignored and the comment is always
                // public.
                if (bundle.getBoolean("mytickets", false)) {
                    Log.i(TAG, "onClick: 22");
                    postComment(commentEdittext.getText().toString().replaceAll("\\n", "<br />"), false);

                } else {
                    Log.i(TAG, "onClick: 33");
                    postComment(commentEdittext.getText().toString().replaceAll("\\n", "<br />"), isPrivateCmt.isChecked());

                }

                // Runs as soon as the post request has been started, since the request itself is
                // asynchronous. Each queued image is renamed into the attachments folder under its
                // upload URL's file name.
                for (Map.Entry<String, String> entry : filenames.entrySet()) {
                    Log.i(TAG, "onClick:cmt key=> " + entry.getKey() + ", value= " + entry.getValue());
                    if (entry.getKey() != null && entry.getValue() != null) {
                        renameFile(entry.getKey().toString(), entry.getValue().toString());
                    } else {
                        Log.e(TAG, "onClick: path or response url is null: " + entry.getKey() + ", " + entry.getValue());
                    }
                }

                for (Map.Entry<String, String> entry : filenames.entrySet()) {
                    Log.i(TAG, "onClick:cmt key=> " + entry.getKey() + ", value= " + entry.getValue());
                    if (entry.getKey() != null && entry.getValue() != null) {
                        renameFile(entry.getKey().toString(), entry.getValue().toString());
                    } else {
                        Log.e(TAG, "onClick: path or response url is null: " + entry.getKey() + ", " + entry.getValue());
                    }
                }

            }
        });
    }

    /**
     * Builds a CommentDetail for ticketId that carries the text as both subject and description,
     * along with the pending attachment list and the private flag, then posts it. The send button
     * is replaced by a progress bar until either callback restores it.
     */
    private void postComment(String cmtStr, boolean isPrivate) throws BeldabexException {
        Log.i(TAG, "updateComment: attachmentlistsize: " + (attachmentList == null ? "null" : attachmentList.size()));
        CommonUtils.hideKeyboard(rootView.findViewById(R.id.post_comment), getActivity());
        CommentDetail commentDetail = new CommentDetail();
        commentDetail.setRequestId(ticketId);
        commentDetail.setSubject(cmtStr);
        commentDetail.setDescription(cmtStr);
        commentDetail.setAttachmentId(attachmentList);
        commentDetail.setIsPrivate(isPrivate);
        commentDetail.setContentType(TEXT_HTML);
        rootView.findViewById(R.id.post_comment).setVisibility(View.GONE);
        rootView.findViewById(R.id.post_cmt_prgsbar).setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getTicketService().postComment(getActivity(), commentDetail, new Callback() {
            @Override
            public void onFailed(BeldabexException e) {
                rootView.findViewById(R.id.post_cmt_prgsbar).setVisibility(View.GONE);
                rootView.findViewById(R.id.post_comment).setVisibility(View.VISIBLE);
                if (e.getErrorCode() == 497) {
                    // error code 497 is handed back to the host activity, which is then closed
                    getActivity().setResult(497);
                    getActivity().finish();

                } else {
                    Log.e(TAG, "onFailed: comment addition failed, response : " + e.getMessage());
                    CommonUtils.displayDialog("Comment Post is Failed :  " + e.getMessage(), getActivity());
                }

            }

            @Override
            public void onSuccess(Result result) {
                rootView.findViewById(R.id.post_cmt_prgsbar).setVisibility(View.GONE);
                rootView.findViewById(R.id.post_comment).setVisibility(View.VISIBLE);
                // A null result counts as no server reply; the attachments and typed text are
                // kept, so the user can post again.
                if (result != null) {
                    Log.i(TAG, "onSuccess: comment added successfully");
                    if (attachmentLyout != null) {
                        attachmentLyout.removeAllViews();

                    }

                    // Clears all three attachment structures together, so no stale id, preview
                    // lookup or rename entry carries over into the next comment.
                    attachmentList.clear();
                    UploadedAttachmentMap.clear();
                    filenames.clear();
                    commentEdittext.setText("");
                    // Reports status 0 to the listener supplied by setData, if one was given.
                    if (listener != null) {
                        listener.updateStatus(0);

                    }

                } else {
                    CommonUtils.displayDialog("Post Comment is Failed , Server Not Response..", getActivity());

                }

            }

        });

    }

    /**
     * Shows only the retry panel and points its button at onReloadClick.
     */
    private void reloadViews() {
        recyclerViewLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        reloadLayout.findViewById(R.id.reload_button).setOnClickListener(view -> {
            onReloadClick(view);
        });
    }

    /**
     * Moves a local file into the attachments folder under the name taken from the last segment of
     * newFilePath, with any query string removed. For example 'x/files/photo.png?v=2' gives
     * 'photo.png'. Does nothing if the old file no longer exists.
     */
    private void renameFile(String oldFilePath, String newFilePath) {
        Log.i(TAG, "onSuccess: oldFile ==>" + oldFilePath + ", newFile ==>" + newFilePath);
        File oldFile = new File(oldFilePath);
        if (oldFile.exists()) {
            String[] newPaths = newFilePath.split("/");
            String newname = newPaths[newPaths.length - 1];
            if (newname.contains("?")) {
                // removing the query strings from filename if it is available
                newname = newname.split("\\?")[0];
            }
            Log.i(TAG, "onsuccess :name of new file " + newname);
            // The file is moved into Beldabex/Attachments under external storage, keeping the
            // server-side name.
            oldFile.renameTo(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex/Attachments", newname));
        }

    }

    /**
     * Builds a CommentLayout for each non-null note, keyed by its index. A null note leaves no
     * entry, and onBindViewHolder also skips null notes.
     */
    private void setCmtContent() {
        for (int i = 0; i < commentList.size(); i++) {
            RequestDetails.Note note = commentList.get(i);
            if (note != null) {
                CommentLayout commentLayout = new CommentLayout(getActivity(), note, this);
                cmtLyoutMap.put(i, commentLayout);

            }

        }

        Log.i(TAG, "setCmtContent: mapsize: " + cmtLyoutMap.size());
    }

    private void uploadFile(String filepath) throws BeldabexException {
        Log.i(TAG, "uploadFile: selected comment file: realPath>>>>>>>>>><= " + filepath);
        String updatedPath = filepath.replace("file://", "").replace("%20", " ");
        CommonUtils.disableTouch(getActivity());
        cmtAtchmntProgresbar.setVisibility(View.VISIBLE);
        BeldabexCore.getInstance().getAttachmentService().uploadAttachment(getActivity(), updatedPath, new Callback<Attachment>() {
            @Override
            public void onFailed(BeldabexException e) {
                CommonUtils.enableTouch(getActivity());
                // In both branches touch is re-enabled first, undoing the disableTouch call made
                // before the upload.
                if (e.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    if (cmtAtchmntProgresbar != null)
                        cmtAtchmntProgresbar.setVisibility(View.GONE);
                    Log.e(TAG, "onFailed: cmt attachment upload failed. response: " + e.getMessage());
                    CommonUtils.displayDialog("Attachment upload failed : " + e.getMessage(), getActivity());

                }

            }

            @Override
            public void onSuccess(Result<Attachment> result) {
                cmtAtchmntProgresbar.setVisibility(View.GONE);
                CommonUtils.enableTouch(getActivity());
                if (result != null && result.data != null) {
                    Log.i(TAG, "onSuccess: Data Is Not Null");
                    Attachment attachment = result.data;
                    Log.i(TAG, "onSuccess: url==>>" + attachment.getUploadUrl());
                    CommentAttachment commentAttachment = new CommentAttachment();
                    commentAttachment.setId(attachment.getId());
                    commentAttachment.setUrl(attachment.getUploadUrl());
                    // The list entry is what gets posted, and the map entry under the same path
                    // lets addFile bind the preview's close button to it, so both are added before
                    // addFile runs.
                    attachmentList.add(commentAttachment);
                    UploadedAttachmentMap.put(filepath, commentAttachment);
                    Log.e(TAG, "onSuccess: attachmentList: " + (attachmentList == null ? "null" : attachmentList.size()));
                    // Only names that map to an image type, such as 'a.jpg' giving image/jpeg, are
                    // queued for renaming after a post; a PDF is uploaded and attached but never
                    // renamed.
                    String type = URLConnection.guessContentTypeFromName(filepath);
                    if (type != null && type.startsWith("image")) {
                        filenames.put(filepath, attachment.getUploadUrl());

                    }

                    addFile(filepath);

                } else {
                    CommonUtils.showToast("Attachment Upload Failed , Server Not responce , retry ", getActivity());
                }

            }
        });

    }

    /**
     * Gets the current user's profile from BeldabexCore if it is already held, otherwise fetches
     * it and stores it there. Both paths save the user id and timezone offset to shared
     * preferences and then call initViews; a failed or empty fetch shows the retry panel instead.
     */
    private void userProfile() throws BeldabexException {
        if (BeldabexCore.isUserProfileNull()) {
            BeldabexCore.getInstance().getUserProfileService().fetchProfile(getActivity(), new Callback<UserProfile>() {
                @Override
                public void onFailed(BeldabexException e) {
                    if (e.getErrorCode() == 497) {
                        // error code 497 is handed back to the host activity, which is then closed
                        getActivity().setResult(497);
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "onFailed:User Details Fetch Failed " + e.getMessage());
                        reloadViews();

                    }

                }

                @Override
                public void onSuccess(Result<UserProfile> result) {
                    if (result != null && result.data != null) {
                        // Storing the profile globally means later calls, such as a reload, take
                        // the else branch without fetching again.
                        BeldabexCore.setUserProfile(result.data);
                        userProfile = result.data;
                        CommonUtils.getSharedPreferencesEditor(getActivity()).
                                putInt("current_user_id", result.data.getUserId()).apply();
                        CommonUtils.getSharedPreferencesEditor(getActivity()).
                                putLong("currentTimezoneOffset", result.data.getTimezoneOfset()).apply();
                        reloadLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        recyclerViewLayout.setVisibility(View.VISIBLE);
                        initViews();

                    } else {
                        reloadViews();
                        Log.i(TAG, "onSuccess: UserDetials Is Null");
                    }

                }

            });

        } else {
            reloadLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerViewLayout.setVisibility(View.VISIBLE);
            userProfile = BeldabexCore.getUserProfile();
            CommonUtils.getSharedPreferencesEditor(getActivity()).
                    putInt("current_user_id", userProfile.getUserId()).apply();
            CommonUtils.getSharedPreferencesEditor(getActivity()).
                    putLong("currentTimezoneOffset", userProfile.getTimezoneOfset()).apply();
            initViews();
        }

    }

    /**
     * Checks a picked file against the size limit and extension set stored in the
     * 'file_properties' preferences, then uploads it. The length in bytes is compared directly
     * with the stored number: a limit of 2048 rejects a 3000-byte file. With no stored limit the
     * value is 0, so any non-empty file is refused, while a missing type set lets every extension
     * pass. Any exception is logged and the file is dropped.
     */
    public void checkAttachment(String altFilepath) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("file_properties",
                getActivity().MODE_PRIVATE);
        long supportedFileSize = sharedPreferences.getInt("supported_file_size", 0);
        Set<String> supportedTypes = sharedPreferences.getStringSet("supported_file_type_set", null);
        Log.i(TAG, "checkAttachment: selected CommentAttachment path => " + altFilepath);
        try {
            double sizeInBytes = 0;
            sizeInBytes = new File(altFilepath).length();
            boolean isFileSupported = checkFileFormat(Uri.fromFile(new File(altFilepath)), supportedTypes);
            Log.i(TAG, "checkAttachment: selected CommentAttachment: fileSize: " + sizeInBytes + ", isFileSupported: "
                    + isFileSupported + ", supportedFileSize: " + (1000 * supportedFileSize) + ",\n supportedFileTypes: " + supportedTypes);
            if (sizeInBytes > supportedFileSize) {
                CommonUtils.showToast("File size greater than supported size", getActivity());
            } else {
                if (!isFileSupported) {
                    CommonUtils.showToast("file type not supported", getActivity());
                } else {
                    if (!CommonUtils.checkIsEmpty(altFilepath)) {
                        Log.i(TAG, "checkAttachment: path is not null : path >> " + altFilepath);
                        uploadFile(altFilepath);

                    } else {
                        Log.d(TAG, "checkAttachment: upload attachment failed , upload file Path is null");
                        CommonUtils.showToast("Upload File Path is Null , Retry", getActivity());

                    }

                }

            }

        } catch (Exception e) {
            Log.i(TAG, "checkAttachment: error while checking selected comment attachment: ");
            e.printStackTrace();
        }

    }

    /**
     * Returns true when either argument is null, so an unset type list accepts every file.
     * Otherwise the extension must equal a set entry exactly, and the match is case-sensitive, so
     * 'PDF' does not match 'pdf'.
     */
    public boolean checkFileFormat(Uri selectedUri, Set<String> supportedTypes) {
        if (supportedTypes != null && selectedUri != null) {
            String type = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
            Log.i(TAG, "checkFileFormat:type= " + type);
            for (String supportedType : supportedTypes) {
                if (supportedType.equals(type)) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Picks a preview icon from an extension; some branches also accept MIME subtypes such as
     * 'msword' or 'plain'. Matching is exact and case-sensitive, and anything unmatched, such as
     * 'rar', gets the generic add_file icon.
     */
    public int getImageviewBackground(String type) {
        Log.i(TAG, "getImageviewBackground:fileType " + type);
        if (type.equals("jpeg") || type.equals("png") || type.equals("jpg")) {
            return R.mipmap.img;
        } else if (type.equals("xlsx") || type.equals("xls") || type.equals("vnd.openxmlformats-officedocument.spreadsheetml.sheet") || type.equals("vnd.ms-excel")) {
            return R.mipmap.exl;
        } else if (type.equals("plain") || type.equals("txt")) {
            return R.mipmap.txt;
        } else if (type.equals("docx") || type.equals("doc") || type.equals("msword") || type.equals("vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            return R.mipmap.doc_att;
        } else if (type.equals("pdf")) {
            return R.mipmap.pdf_att;
        } else if (type.equals("csv")) {
            return R.mipmap.csv;
        } else if (type.equals("m4a") || type.equals("mp3") || type.equals("3gpp")) {
            return R.mipmap.aud;
        } else if (type.equals("pptx") || type.equals("ppt") || type.equals("vnd.openxmlformats-officedocument.presentationml.presentation")) {
            return R.mipmap.ppt;
        } else if (type.equals("zip")) {
            return R.mipmap.zip;
        } else if (type.equals("mp4")) {
            return R.mipmap.vid;
        }

        return R.mipmap.add_file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: CommentsFragment , resultCode :" + resultCode + ",  requestCode :" + requestCode);
        if (resultCode == 497) {
            // error code 497 is handed back to the host activity, which is then closed
            getActivity().setResult(497);
            getActivity().finish();

        }

    }

    @Override
    public void onAttachmentSelected(List<String> attachments) {
        // Each path is checked and uploaded on its own, so several uploads can be in flight, and
        // each adds its own preview when it returns.
        for (String altfilepath : attachments) {
            checkAttachment(altfilepath);
        }

    }

    /**
     * Counts content-load notices; once as many have arrived as there are notes, it scrolls to the
     * last note after 200 ms. The equality test fires the scroll once, since later notices push
     * the count past the size.
     */
    @Override
    public void onContentLoaded() {
        ++loadedWebviewCount;
        Log.i(TAG, "onContentLoaded: " + loadedWebviewCount);
        if (loadedWebviewCount == commentList.size()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "run: runnable method called >> " + loadedWebviewCount);
                    cmtsRecyclerView.smoothScrollToPosition(commentList.size() - 1);

                }

            }, 200);
        }
    }

    /**
     * Reads the ticket id and role id from the arguments and throws if the arguments or ticket id
     * are missing or if the role is not authorised. Otherwise it starts the profile step, which
     * builds the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        reloadLayout = rootView.findViewById(R.id.cmt_reloadView);
        recyclerViewLayout = rootView.findViewById(R.id.recyclerView_relativeLayout);
        emptyView = rootView.findViewById(R.id.cmts_emptyview);
        Log.i(TAG, "onCreateView: CommentsFragment is Running ");
        bundle = getArguments();
        if (bundle != null) {
            Log.i(TAG, "onCreateView: Bundle is Not Null");
        } else {
            dismiss();
            throw new NullDataFoundException("passed bundle value is null");

        }

        ticketId = bundle.getString("ticket_id");
        roleId = bundle.getInt("roleId");
        Log.i(TAG, "onCreateView: roleId : " + roleId);
        if (ticketId == null || ticketId.trim().length() <= 0) {
            dismiss();
            throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
        }

        if (!CommonUtils.isAuthorisedRoleId(roleId)) {
            throw new UnauthorisedException("unAuthorised user in this operation");

        }

        userProfile();
        return rootView;
    }

    /**
     * Must run before the view is created, because initViews, the adapter and onContentLoaded all
     * read commentList. A null or empty list leaves commentList and note_Size as they were, though
     * the listener is still replaced.
     */
    public void setData(TicketUpdateListener listener, List<RequestDetails.Note> commentList) {
        this.listener = listener;
        if (commentList != null && commentList.size() > 0) {
            this.commentList = commentList;
            note_Size = this.commentList.size();
            Log.i(TAG, "setData: comment list is not null .commentList size: " + this.commentList.size());
        } else {
            Log.i(TAG, "setData: comment list is null");
        }

    }

    /**
     * Binds each note into a holder, placing the current user's notes on the right with a 150 px
     * left margin and other notes on the left with a 150 px right margin. The layouts come from
     * cmtLyoutMap instead of being built on every bind.
     */
    private class CommentsAdapter extends RecyclerView.Adapter {
        List<RequestDetails.Note> notes;
        Activity context;
        private Integer userId;
        private LinearLayout.LayoutParams leftLyout;
        private int noteUserId;
        private LinearLayout.LayoutParams rightLyout;

        public CommentsAdapter(Activity context, List<RequestDetails.Note> notes) throws BeldabexException {
            Log.i(TAG, "CommentsAdapter: notes.size: " + notes.size());
            this.notes = notes;
            this.context = context;
            // The profile's user id is read once here and compared with each note's user id on
            // bind.
            userId = userProfile.getUserId();
            leftLyout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftLyout.setMargins(10, 10, 150, 10);
            rightLyout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightLyout.setMargins(150, 10, 10, 10);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            return new CommentsAdapter.NotesViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NotesViewHolder viewHolder = ((NotesViewHolder) holder);
            // Holders are excluded from recycling, matching the empty pool set in initViews.
            viewHolder.setIsRecyclable(false);
            RequestDetails.Note note = notes.get(position);
            if (note != null) {
                Log.i(TAG, "onBindViewHolder: userId's: " + userId + ",noteUserId " + note.getUserId() + ", position :" + position);

                noteUserId = note.getUserId();
                // Comparing the Integer with an int unboxes userId, so this is a value comparison
                // and not a reference comparison.
                if (userId == noteUserId) {
                    viewHolder.note_layout.setGravity(Gravity.RIGHT);
                    viewHolder.note_layout.setLayoutParams(rightLyout);
                    viewHolder.note_layout.setBackgroundResource(R.drawable.my_cmt_bg);

                } else {
                    viewHolder.note_layout.setGravity(Gravity.LEFT);
                    viewHolder.note_layout.setLayoutParams(leftLyout);
                    viewHolder.note_layout.setBackgroundResource(R.drawable.others_cmt_bg);

                }

                // Clears whatever an earlier bind left in the holder before adding this note's
                // layout.
                viewHolder.note_layout.removeAllViews();
                CommentLayout noteLayout = cmtLyoutMap.get(position);
                if (noteLayout == null) {
                    Log.i(TAG, "onBindViewHolder: notelayout is null");
                    CommentLayout commentLayout = new CommentLayout(getActivity(), note, CommentsFragment.this);
                    viewHolder.note_layout.addView(commentLayout);
                    cmtLyoutMap.put(position, commentLayout);

                } else {
                    Log.i(TAG, "onBindViewHolder: setting notelayout from map");
                    // A view can have only one parent, so the cached layout is detached from
                    // wherever it was shown before it is added here.
                    if (noteLayout.getParent() != null) {
                        ((ViewGroup) noteLayout.getParent()).removeView(noteLayout);

                    }

                    viewHolder.note_layout.addView(noteLayout);
                }

                Log.i(TAG, "onBindViewHolder: method called for onBind");

            } else {
                Log.e(TAG, "onBindViewHolder:note obj is null ");
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Always 1, the type whose pool size initViews sets to 0.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            Log.i(TAG, "getItemCount: called");
            if (notes != null) {
                return notes.size();

            }

            return 0;
        }

        private class NotesViewHolder extends RecyclerView.ViewHolder {
            LinearLayout note_layout;

            private NotesViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comment_item, parent, false));

                note_layout = itemView.findViewById(R.id.note_layout);
            }

        }

    }

    /**
     * Gives the last item a bottom offset of lastItemPadding pixels; other items keep the offsets
     * set by the superclass call.
     */
    private class recyclerViewDecor extends RecyclerView.ItemDecoration {
        private final int lastItemPadding;

        // bottom padding applied to the last item of the recyclerview
        private recyclerViewDecor(int paddingBottomInPixels) {
            this.lastItemPadding = paddingBottomInPixels;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            Log.i(TAG, "getItemOffsets: triggered");
            int itemCount = state.getItemCount();
            int itemPosition = parent.getChildAdapterPosition(view);
            // Without this guard an empty state would give itemCount - 1 = -1, which equals the -1
            // that getChildAdapterPosition returns for a view with no adapter position.
            if (itemCount > 0) {
                if (itemPosition == itemCount - 1) {
                    // The left, top and right offsets copy the view's own padding values.
                    outRect.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), lastItemPadding);

                }

            }

        }

    }

}
