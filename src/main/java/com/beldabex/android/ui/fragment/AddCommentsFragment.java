/*
 * Shows a dialog, anchored to the bottom of the screen, where the user writes a comment on a
 * ticket, attaches uploaded files and posts the comment. onCreateView inflates the layout, and
 * initViews reads ticket_id from the arguments, loads the upload limits and wires the buttons. The
 * attach button opens UploadFileFragment with this fragment as its UploadListener. uploadFile
 * sends a file to the attachment service, records the returned CommentAttachment and adds a
 * preview row through onDismisClick. The post button sends the text and attachmentList through
 * postComment and updateComment, then moves uploaded images into local storage. The path_ and
 * uploadFailed fields are static, so every instance shares them.
 */
package com.beldabex.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.CommentAttachment;
import com.beldabex.android.core.model.CommentDetail;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.TicketUpdateListener;
import com.beldabex.android.ui.interfaces.UploadListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.views.CustomProgressDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddCommentsFragment extends BaseFragment implements UploadListener {
    private static String TAG = AddCommentsFragment.class.getSimpleName();
    /**
     * Paths added by onDismisClick, one per preview row. postComment empties the list when no
     * upload has failed.
     */
    private static ArrayList<String> path_ = new ArrayList<>();
    private static String path = "";
    private LinearLayout atatchmentLayout;
    private View rootView;
    private TicketUpdateListener listener;
    private String ticketId;
    private Bundle bundle;
    /**
     * Holds the most recent successful upload response. It is overwritten on each success in
     * uploadFile.
     */
    private com.beldabex.android.core.model.Attachment imageResponse;
    private CustomProgressDialog pd;
    /**
     * Maps the path an upload was started with to its CommentAttachment, so a preview row's close
     * button can remove the matching entry from attachmentList.
     */
    private HashMap<String, CommentAttachment> hashMap = new HashMap();
    /**
     * Holds the attachments that are sent with the comment. uploadFile appends to it on success,
     * and close buttons remove from it.
     */
    private List<CommentAttachment> attachmentList = new ArrayList();
    /**
     * Set to true when an upload fails. It is reset to false by the next successful upload, or
     * once postComment has shown the failure toast.
     */
    private static boolean uploadFailed = false;
    /**
     * Maps each uploaded file's path to the upload URL the server returned. The post button uses
     * it to move image files to a new local name.
     */
    private Map<String, String> filenames = new HashMap();
    /**
     * Read from preferences as a whole byte count, then scaled to megabytes in initViews before it
     * is displayed.
     */
    private double supportedFileSize;
    private Set<String> supportedFiletypeList;
    /**
     * A comma-separated list of the allowed file types, built by uploadFileProperties and shown in
     * the info text.
     */
    private String supportedFileTypes = "";

    public AddCommentsFragment() {
    }

    /**
     * Must run after rootView is inflated, because every view lookup here goes through it. The
     * arguments must contain a "ticket_id" string.
     */
    private void initViews() {
        this.bundle = this.getArguments();
        if (this.bundle == null) {
            this.dismiss();
            // The dialog is dismissed first and then the exception is thrown, so onCreateView
            // never returns a view when there are no arguments.
            throw new NullDataFoundException("passed bundle value is null");
        } else if ((this.ticketId = this.bundle.getString("ticket_id")) == null) {
            this.getActivity().finish();
            throw new NullDataFoundException("value 'ticketId' is missing in the passed bundle");
        } else {
            // Must run before the conversion below, which scales the byte count this call loads.
            this.uploadFileProperties();
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            // Converts bytes to megabytes. For example, 5000000 becomes 5.0 and is shown as
            // "5.00". With the "#.00" pattern, 500000 becomes 0.5 and is shown as ".50", because
            // the integer digit is optional.
            this.supportedFileSize = this.supportedFileSize * 1.0E-6D;
            TextView infoMsg = this.rootView.findViewById(R.id.text);
            // The literal holds a backslash followed by n. The regex in replaceAll matches that
            // pair and turns it into a real newline, so the size note starts on its own line.
            infoMsg.setText(("Upload supported Formats (" + this.supportedFileTypes + "), \\nUpload supported file size= " + decimalFormat.format(this.supportedFileSize) + " MB.").replaceAll("\\\\n", "\n"));
            this.pd = new CustomProgressDialog(this.getActivity());
            this.atatchmentLayout = this.rootView.findViewById(R.id.atatchmentLayout);
            ImageView file = this.rootView.findViewById(R.id.commentFile);
            this.rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AddCommentsFragment.this.dismiss();
                }
            });
            // The picker gets this fragment's own arguments and this fragment as its listener. A
            // chosen file therefore comes back through uploadFile and onDismisClick.
            file.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    UploadFileFragment uploadFile = new UploadFileFragment();
                    uploadFile.setArguments(AddCommentsFragment.this.bundle);
                    uploadFile.setListener(AddCommentsFragment.this);
                    uploadFile.show(AddCommentsFragment.this.getActivity().getSupportFragmentManager(), "upload");
                }
            });
            this.populateCategories(this.rootView);
        }
    }

    /**
     * Despite its name, this method only sets up the public-comment controls and the post button.
     * With "mytickets" set, the checkbox and its label are hidden and every post is sent with
     * false.
     */
    private void populateCategories(final View rootView) {
        if (this.bundle.getBoolean("mytickets", false)) {
            rootView.findViewById(R.id.publiccomentCheck).setVisibility(View.GONE);
            rootView.findViewById(R.id.publiccoment).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.postcomment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.i(AddCommentsFragment.TAG, "onClick: path= " + AddCommentsFragment.path + ", path_ =" + AddCommentsFragment.path_);
                // The comment is sent only when the text is non-empty. Otherwise a dialog asks for
                // a comment.
                if (TextUtils.isEmpty(((TextInputEditText) rootView.findViewById(R.id.commentedit)).getText())) {
                    Log.i(AddCommentsFragment.TAG, "onClick: 11");
                    CommonUtils.displayDialog("Enter Comment", AddCommentsFragment.this.getActivity());
                } else if (AddCommentsFragment.this.bundle.getBoolean("mytickets", false)) {
                    Log.i(AddCommentsFragment.TAG, "onClick: 22");
                    AddCommentsFragment.this.postComment(((TextInputEditText) rootView.findViewById(R.id.commentedit)).getText().toString(), false);
                } else {
                    Log.i(AddCommentsFragment.TAG, "onClick: 33");
                    // The checkbox state is passed straight through as postComment's second
                    // argument.
                    AddCommentsFragment.this.postComment(((TextInputEditText) rootView.findViewById(R.id.commentedit)).getText().toString(), ((CheckBox) rootView.findViewById(R.id.publiccomentCheck)).isChecked());
                }
                // This loop sits outside the if/else, so it runs on every click, including one
                // rejected for empty text. It also runs right after postComment returns rather
                // than from its callback.
                for (Map.Entry<String, String> entry : AddCommentsFragment.this.filenames.entrySet()) {
                    Log.i(AddCommentsFragment.TAG, "onClick:cmt key=> " + entry.getKey().toString() + ", value= " + entry.getValue().toString());
                    // The MIME type is guessed from the file name alone. For example,
                    // "/sdcard/a.jpg" gives "image/jpeg" and is moved, while "a.pdf" is not an
                    // image type and is skipped. A null guess is skipped too.
                    String type = URLConnection.guessContentTypeFromName(entry.getKey().toString());
                    if (type != null && type.startsWith("image"))
                        AddCommentsFragment.this.renameFile(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        });
    }

    /**
     * Settles the shared upload state before sending. If paths were recorded and no upload failed,
     * they are cleared. If an upload failed, a toast is shown and the flag is reset. In both
     * cases, and when neither applies, the comment is still sent.
     */
    private void postComment(String comment, boolean isPrivate) throws BeldabexException {

        Log.i(TAG, "postComment: path_ =" + path_ + ", SlaEnable= " + uploadFailed);
        if (AddCommentsFragment.path_ != null && path_.size() > 0 && !uploadFailed) {
            path_.clear();
        } else if (AddCommentsFragment.path_ != null && uploadFailed) {
            Toast.makeText(getActivity(), "An error occured while uploading the file ", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "postComment:inside else..... An error occured while uploading the file ");
            uploadFailed = false;
        }
        updateComment(comment, isPrivate);
    }


    /**
     * Moves an existing local file under a name taken from the last "/" segment of newfile. For
     * example, an upload URL ending in "/files/abc.png" gives "abc.png". Nothing happens if
     * oldfile does not exist.
     */
    private void renameFile(String oldfile, String newfile) {
        Log.i(TAG, "onSuccess: oldFile ==>" + oldfile + ", newFile ==>" + newfile);
        File file = new File(oldfile);
        if (file.exists()) {
            String[] spltName = newfile.split("/");
            String name = spltName[spltName.length - 1];
            Log.i(TAG, "onsuccess :name of new file " + name);
            // The file is moved into Beldabex/Attachments under external storage, not just renamed
            // in place.
            File movedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex/Attachments", name);
            file.renameTo(movedFile);
        }
    }

    /**
     * Builds the request: the ticket id, the comment text as both subject and description, the
     * current attachmentList and the privacy flag, with content type "text/html".
     */
    private void updateComment(String comment, boolean isPrivate) throws BeldabexException {
        Log.i(TAG, "updateComment: path_ :" + path_);
        Log.i(TAG, "updateComment: attachmentlistsize: " + (attachmentList == null ? "null" : attachmentList.size()));

        CommentDetail commentDetail = new CommentDetail();
        commentDetail.setRequestId(ticketId);
        commentDetail.setSubject(comment);
        commentDetail.setDescription(comment);

        commentDetail.setAttachmentId(attachmentList);

        commentDetail.setIsPrivate(isPrivate);
        commentDetail.setContentType("text/html");
        // The result comes back through the callback. On success the listener is notified and the
        // dialog closes. On failure with error code 497, that code is set as the activity's result
        // and the activity finishes. Any other failure restores the post button and shows the
        // error message.
        BeldabexCore.getInstance().getTicketService().postComment(getActivity(), commentDetail, new Callback() {
            @Override
            public void onFailed(BeldabexException exception) {
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    // Hides the progress bar and shows the post button again, so the user can
                    // retry.
                    rootView.findViewById(R.id.cmt_post_prgsbar).setVisibility(View.GONE);
                    rootView.findViewById(R.id.postcomment).setVisibility(View.VISIBLE);
                    Log.e(TAG, "onFailed: comment addition failed, response : " + exception.getMessage());
                    CommonUtils.displayDialog("Post Comment is Failed :  " + exception.getMessage(), AddCommentsFragment.this.getActivity());
                }
            }

            @Override
            public void onSuccess(Result result) {
                rootView.findViewById(R.id.cmt_post_prgsbar).setVisibility(View.GONE);
                rootView.findViewById(R.id.postcomment).setVisibility(View.VISIBLE);
                // Reports status 0 to whoever registered through setListener. With no listener,
                // the dialog just closes.
                if (listener != null) {
                    listener.updateStatus(0);
                }
                dismiss();
            }
        });
    }

    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: AddCommentsFragment , resultCode :" + resultCode + ", requestCode :" + requestCode);
        if (resultCode == 497) {
            getActivity().setResult(497);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        Log.i(TAG, "onCreateView: AddCommentsFragment is Running");
        this.initViews();
        return this.rootView;
    }


    @Override
    public void onDismisClick(Bundle bundle, String path, Uri selectedImageUri) {
        Log.i(TAG, "onDismisClick: inside.. ... .... path: " + path);
        // decodeFile returns null for files it cannot decode, such as non-images. The image branch
        // checks for this before scaling.
        Bitmap myBitmap = BitmapFactory.decodeFile(path);

        View view = null;
        ImageView stateImage = null;
        // The image test lowercases the path first, so "PHOTO.JPG" is matched. The document tests
        // below are case-sensitive.
        if (path.toLowerCase().contains(".jpg") || path.toLowerCase().contains(".png") || path.toLowerCase().contains(".jpeg")) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_image, null, false);

            atatchmentLayout.addView(view);
            stateImage = view.findViewById(R.id.stateImage1);
            if (myBitmap != null) {
                // The bitmap is forced to 150x200 pixels, whatever its aspect ratio.
                stateImage.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 150, 200, true));
            }
            ImageView image_close = view.findViewById(R.id.close);
            final View view_final = view;
            image_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CommentAttachment is found through hashMap using the same path that
                    // uploadFile stored it under, then removed from the list that will be posted.
                    attachmentList.remove(hashMap.get(path));
                    atatchmentLayout.removeView(view_final);
                }
            });
            try {
                Log.i(TAG, "onDismisClick: attqchliiii: " + attachmentList.size());
            } catch (Exception exception) {
                Log.e(TAG, "onDismisClick: exxxccceeeeppp");
                exception.printStackTrace();
            }
        } else {
            // The first matching test picks the icon. Because the tests use contains, ".docx" is
            // caught by ".doc" and ".xlsx" by ".xls". A path such as "a.pdf.zip" shows the PDF
            // icon, since ".pdf" is tested first.
            int fileType = 0;

            if (path.contains(".pdf")) {
                fileType = R.mipmap.pdf_att;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else if (path.contains(".doc") || path.contains(".docx")) {
                fileType = R.mipmap.doc_att;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else if (path.contains(".txt") || path.contains(".plain")) {
                fileType = R.mipmap.txt;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else if (path.contains(".csv")) {
                fileType = R.mipmap.csv;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else if (path.contains(".mp3") || path.contains(".3gpp") || path.contains(".m4a")) {
                fileType = R.mipmap.aud;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else if (path.contains(".mp4")) {
                fileType = R.mipmap.vid;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else if (path.contains(".xls") || path.contains(".xlsx")) {
                fileType = R.mipmap.exl;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else if (path.contains(".ppt") || path.contains(".pptx")) {
                fileType = R.mipmap.ppt;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else if (path.contains(".zip")) {
                fileType = R.mipmap.zip;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            } else {
                Log.i(TAG, "onDismisClick: inside else>>>...");
                fileType = R.mipmap.file;
                view = LayoutInflater.from(getActivity()).inflate(R.layout.attachment_item, null, false);
                atatchmentLayout.addView(view);
                stateImage = view.findViewById(R.id.stateImage1);
                ImageView image_close = view.findViewById(R.id.close);
                final View view_final = view;
                image_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachmentList.remove(hashMap.get(path));
                        attachmentList.remove(hashMap.get(path));
                        atatchmentLayout.removeView(view_final);
                    }
                });
            }
            // stateImage is assigned in every branch above, so the icon chosen for fileType is
            // always applied to the new row.
            stateImage.setImageResource(fileType);

        }

        // Recorded in the static list, so the record outlives this instance until postComment
        // clears it.
        this.path_.add(path);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (this.pd != null) {
            this.pd.dismiss();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: inside ....");
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.BOTTOM;
            // Sets only the dim-behind bit, so the screen behind stays dimmed; every other window
            // flag is kept.
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }

    }

    /**
     * The listener receives updateStatus(0) after a comment is posted successfully. It may be left
     * null.
     */
    public void setListener(TicketUpdateListener listener) {
        this.listener = listener;
    }

    public boolean uploadFile(String realPath, UploadFileFragment up) throws BeldabexException {
        Activity context = up != null ? (Activity) up.getContext() : getActivity();
        Log.i(TAG, "uploadFile: realPath>>>>>>>>>><= " + realPath + ", path_=" + this.path_);
        String path = realPath.replace("file://", "").replace("%20", " ");
        Log.i(TAG, "uploadFile: path ,,>>,,>> " + path);

        BeldabexCore.getInstance().getAttachmentService().uploadAttachment(context, path, new com.beldabex.android.core.interfaces.Callback<com.beldabex.android.core.model.Attachment>() {
            @Override
            public void onSuccess(Result<com.beldabex.android.core.model.Attachment> response) {

                // A success callback with no data is treated as a failed upload, but uploadFailed
                // is left unchanged.
                if (response != null && response.data != null){
                    uploadFailed = false;
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    imageResponse = response.data;
                    Log.i(TAG, "onSuccess: url==> " + imageResponse.getUploadUrl());
                    CommentAttachment commentAttachment = new CommentAttachment();
                    commentAttachment.setId(imageResponse.getId());
                    commentAttachment.setUrl(imageResponse.getUploadUrl());
                    attachmentList.add(commentAttachment);
                    // The map is keyed by the path exactly as it was passed in, not the rewritten
                    // one. This is the same string onDismisClick receives, so that method's close
                    // buttons can find the entry.
                    hashMap.put(realPath, commentAttachment);
                    Log.e(TAG, "onSuccess: attachmentList size: " + (attachmentList == null ? "null" : attachmentList.size()));
                    Log.d(TAG, "realPath=> " + realPath + ", getUrl =>" + imageResponse.getUploadUrl());
                    if (null != up) {
                        Log.i(TAG, "onSuccess: call to fileUploadStatus()...");

                        // If the upload dialog already holds a URI, that URI is used. Otherwise
                        // one is built from the file path, and the upload dialog is dismissed
                        // here.
                        Uri selectedImageUri = up.selectedImageUri;
                        if (selectedImageUri != null){
                            Log.i(TAG, "onSuccess:selected image uri== " +selectedImageUri);
                        }else {
                            selectedImageUri = Uri.fromFile(new File(realPath));
                            Log.i(TAG, "onSuccess:selected image path== " +selectedImageUri);
                            up.dismiss();
                        }
                        // The preview row is only added when an upload dialog was passed in.
                        // Without one, the attachment is still recorded and posted, but no row is
                        // shown.
                        onDismisClick(bundle, realPath, selectedImageUri);
                    }
                    // Recorded for every successful upload. Only image entries are acted on when
                    // the comment is posted.
                    filenames.put(realPath, imageResponse.getUploadUrl());
                }else {
                    CommonUtils.displayDialog("Attachment Upload Failed : Server Not Response , Retry..", getActivity());
                }
            }

            @Override
            public void onFailed(BeldabexException exception) {
                // Error code 497 is passed up as the activity's result and the activity finishes,
                // as in the other callbacks. Any other failure sets uploadFailed, so the next post
                // shows a failure toast.
                if (exception.getErrorCode() == 497) {
                    getActivity().setResult(497);
                    getActivity().finish();
                } else {
                    CommonUtils.displayDialog("File Upload Failed : " + exception.getMessage(), getActivity());
                    uploadFailed = true;
                    Log.e(TAG, "ERROR CODE FOR FILE UPLOAD =>" + exception.getMessage());
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    if (up != null) {
                        // Reports the failure back to the upload dialog, with the URI it was
                        // holding.
                        up.fileUploadStatus(true, up.selectedImageUri);
                    }
                }
            }
        });
        return false;
    }

    /**
     * Reads the upload limits from the private "file_properties" preferences. A missing size
     * defaults to 0. The type set is expected to have been stored already, because the loop goes
     * over it directly.
     */
    public void uploadFileProperties() {

        SharedPreferences pref = getActivity().getSharedPreferences("file_properties", 0);

        supportedFileSize = pref.getInt("supported_file_size", 0);
        supportedFiletypeList = pref.getStringSet("supported_file_type_set", null);
        // Joins the types with ", " and then cuts the trailing separator. For example, a set
        // holding "pdf" and "png" gives "pdf, png, " and then "pdf, png". The order follows the
        // set's iteration order.
        for (String type : supportedFiletypeList){
            supportedFileTypes += type + ", ";
        }
        if ( supportedFileTypes.trim().endsWith(",")){
            supportedFileTypes = supportedFileTypes.substring(0, supportedFileTypes.length() - 2);
        }
    }

}
