/*
 * Presents a bottom-anchored picker that lets the user attach gallery images or documents, each
 * opened through an IntentPickFragment once the needed runtime permissions are held. Picked paths
 * come back through onAttachmentSelected into setPaths, and each path is checked by
 * checkAttachment against the size limit and type set stored in the "file_properties" preferences.
 * Accepted paths go to the listener's uploadFile together with this fragment. fileUploadStatus
 * takes an upload outcome and a URI, checks the format and size again from the URI, then hands the
 * path to listener.onDismisClick and dismisses the dialog. setListener must be called before any
 * pick, because both hand-offs go through listener.
 */
package com.beldabex.android.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.interfaces.UploadListener;
import com.beldabex.android.ui.util.ImageFilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class UploadFileFragment extends BaseFragment implements View.OnClickListener, AttachmentPickListener {

    /**
     * Set in onCreateView. populateCategories looks up every option view inside it, so it must be
     * assigned before that call.
     */
    private View rootView;
    private TextView galleryTxtView, documentTxtView;
    private ImageView galleryImgView, documentImgView;
    private LinearLayout galleryLayout, documentLayout, cameraLayout;
    /**
     * Receives accepted files in two ways: setPaths casts it to AddCommentsFragment for
     * uploadFile, and fileUploadStatus calls onDismisClick on it. It is null until setListener
     * runs.
     */
    private UploadListener listener;
    /**
     * Static, so the value is shared by every instance of this fragment. It is set back to null
     * after a file is forwarded successfully.
     */
    private static Uri fileUri;
    private String TAG=UploadFileFragment.class.getSimpleName();
    /**
     * True means the upload failed. fileUploadStatus sets it from its argument and clears it again
     * after showing the failure toast.
     */
    private boolean IS_FILE_UPLOAD_FAILED;

    public Uri selectedImageUri = null;

    /**
     *
     * @param filePath
     * @return int fileStatus
     *
     *
     * This method check if attachment can be uploaded
     * based on file size and type
     */
    private int checkAttachment(String filePath) {
        // Status codes are 1 = accepted, 2 = type not allowed, 3 = size rejected, 4 = not found. A
        // null path never enters the if, so it also returns 4.
        int fileStatus = 4;
        File attachmentFile;
        double fileSize;
        if (filePath != null) {
            attachmentFile = new File(filePath);
            if (attachmentFile.exists()) {
                // The length is in bytes, and a file that exists but is empty gives 0, which leads
                // to status 3 below.
                fileSize = attachmentFile.length();
                String fileType = getFileExtension(filePath);
                Log.i(TAG, "checkAttachment: fileSize =>" + fileSize + ", fileType =>" + fileType);

                SharedPreferences beldabexFileSharedPreferences = getActivity().getSharedPreferences("file_properties", Context.MODE_PRIVATE);
                // If no limit has been stored, the default of 0 makes every file fail with status
                // 3.
                int supportedFileSize = beldabexFileSharedPreferences.getInt("supported_file_size", 0);
                // Requires the type set to have been stored already, because the next line and the
                // contains check use it without testing for null.
                Set<String> supportedFiletypeList = beldabexFileSharedPreferences.getStringSet("supported_file_type_set", null);
                Log.i(TAG, "checkAttachment: supportedFileSize =>" + supportedFileSize + ", supportedFiletypeList =>" + supportedFiletypeList.toString());

                // The limit is compared in raw bytes. For example, a limit of 10000 with a
                // 5000-byte file passes this check, while a 12000-byte file gets status 3.
                if (supportedFileSize == 0 || fileSize == 0 || fileSize > supportedFileSize) {
                    fileStatus = 3; //file size greater than supported size, or a size is zero
                } else {
                    // The match is exact and case-sensitive, so "PDF" does not match a stored
                    // "pdf". An empty extension matches only if "" is in the set.
                    if (fileType != null && supportedFiletypeList.contains(fileType)) {
                        fileStatus = 1; //file type supported
                    } else {
                        fileStatus = 2; //file type not supported
                    }
                }
            } else {
                fileStatus = 4; //file not found
            }
        }
        return fileStatus;
    }

    private static String getFileExtension(String path) {
        // Takes the text after the last dot, so "/x/report.pdf" gives "pdf". A path with no dot,
        // or one whose only dot is at index 0, gives "".
        if (path.lastIndexOf(".") != -1 && path.lastIndexOf(".") != 0) {
            return path.substring(path.lastIndexOf(".") + 1);
        } else {
            return "";
        }
    }

    /**
     * get actual path of the image selected by user
     */

    public static String getRealPathFromUri(final Context context, final Uri uri) {
        // Only non-file URIs are looked up in the content resolver. A file URI skips the query and
        // its whole string is returned below.
        if (!uri.toString().contains("file:///")) {
            Cursor cursor = null;
            final String column = "_data";
            final String[] projection = {column};
            try {
                // Asks for the legacy "_data" column. A null cursor, a missing column or an empty
                // result throws, and the catch then falls through to returning the URI string.
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int index = cursor.getColumnIndexOrThrow(column);
                cursor.moveToFirst();
                return cursor.getString(index);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on both the success path and the exception path. The
                // finally block runs even after the return inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.toString().trim();
    }


    /**
     * open document access
     */

    private void openDocs() {
        Log.i(TAG, "openDocs: inside ");
        IntentPickFragment intentPickFragment;
        Bundle arguments = new Bundle();
        // The "type" argument is what separates this document picker from the image picker, which
        // passes "images". The two also show under different fragment tags.
        arguments.putString("type", "file");

        intentPickFragment = new IntentPickFragment();
        // Passes this fragment, which implements AttachmentPickListener, as the target the picker
        // reports back to.
        intentPickFragment.setInstance(this, "CMT");
        intentPickFragment.setArguments(arguments);
        intentPickFragment.show(getActivity().getSupportFragmentManager(), "attachIntentFile");
    }


    /**
     * access multiple photos from gallery
     */

    private void openPhotos() {
        Log.i(TAG, "openCamera: inside...");
        IntentPickFragment intentPickFragment;
        Bundle arguments = new Bundle();
        arguments.putString("type", "images");
        intentPickFragment = new IntentPickFragment();
        intentPickFragment.setInstance(this, "CMT");
        intentPickFragment.setArguments(arguments);
        intentPickFragment.show(getActivity().getSupportFragmentManager(), "attachIntentImages");
    }


    /**
     * create the attachment directories and bind the option views
     */

    private void populateCategories() {

        Log.i(TAG, "populateCategories: inside...");
        // The outer folder is created first, so the single-level mkdir below has a parent to
        // create "Attachments" in. The boolean results of both calls are ignored.
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Beldabex");
        if (!sdCardDirectory.exists()) {
            sdCardDirectory.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex", "Attachments");
        if (!file.exists()) {
            file.mkdir();
        }
        // The camera option is hidden, which leaves only the gallery and document options active.
        cameraLayout = rootView.findViewById(R.id.intent_pick_fragment_camera_layout);
        cameraLayout.setVisibility(View.GONE);

        galleryImgView = rootView.findViewById(R.id.intent_pick_fragment_gallery_img_view);
        galleryTxtView = rootView.findViewById(R.id.intent_pick_fragment_gallery_txt_view);
        galleryLayout = rootView.findViewById(R.id.intent_pick_fragment_gallery_layout);

        documentImgView = rootView.findViewById(R.id.intent_pick_fragment_doc_img_view);
        documentTxtView = rootView.findViewById(R.id.intent_pick_fragment_doc_txt_view);
        documentLayout = rootView.findViewById(R.id.intent_pick_fragment_doc_layout);

        // The icon, the label and the row of each option all send clicks to onClick, so a tap
        // anywhere on the row opens the same picker.
        galleryImgView.setOnClickListener(this);
        galleryTxtView.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        documentImgView.setOnClickListener(this);
        documentTxtView.setOnClickListener(this);
        documentLayout.setOnClickListener(this);
    }


    public boolean checkFileFormat(Activity activity, Uri uri, Set<String> supportedFiletypeList) {
        String type;
        // A file URI takes its extension from the URL text. A content URI asks the resolver for
        // its MIME type and maps that back to an extension, so "image/jpeg" becomes "jpg".
        if(uri.toString().contains("file:///")){
            type = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            Log.i(TAG, "checkFileFormat:type= " + type);
        }else{
            ContentResolver cr = activity.getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getExtensionFromMimeType(cr.getType(uri));
            Log.i(TAG, "checkFileFormat: file mime type:: type= " +type);
        }
        boolean IS_FORMAT_SUPPORTED = false;
        // A null type never equals a stored entry, so an unknown MIME type gives false. The loop
        // does not stop early, but the result is the same.
        for (String fileType : supportedFiletypeList) {
            if (fileType.equals(type))
                IS_FORMAT_SUPPORTED = true;
        }
        return IS_FORMAT_SUPPORTED;
    }

    /**
     * get all the selected values of user
     * and update to parent view for next action
     *
     * @param result
     */
    public void fileUploadStatus(boolean result, Uri selectedImageUri) {
        Log.i(TAG, "fileUploadStatus: result= " + result);
        // The flag means failure, so passing true goes straight to the "upload failed" toast
        // branch below.
        IS_FILE_UPLOAD_FAILED = result;
        Log.i(TAG, "fileUploadStatus: IS_FILE_UPLOAD_FAILED= " + IS_FILE_UPLOAD_FAILED);
        boolean IS_FILE_FORMAT_SUPPORTED;

        SharedPreferences beldabexFileSharedPreferences = getActivity().getSharedPreferences("file_properties", Context.MODE_PRIVATE);
        int supportedFileSize = beldabexFileSharedPreferences.getInt("supported_file_size", 0);
        Set<String> supportedFiletypeList = beldabexFileSharedPreferences.getStringSet("supported_file_type_set", null);
        Log.i(TAG, "onActivityResult: supportedFileSize= " + supportedFileSize);

        // The type set is dereferenced here, so it must already be stored, as checkAttachment also
        // requires.
        for (String fileType : supportedFiletypeList) {
            Log.i(TAG, "onSuccess: supported file type = " + fileType);
        }

        Log.i(TAG, "onActivityResult: IS_FILE_UPLOAD_FAILED = " + IS_FILE_UPLOAD_FAILED);
        if (!IS_FILE_UPLOAD_FAILED) {
            File file;
            String realPath = null;
            IS_FILE_FORMAT_SUPPORTED = checkFileFormat(getActivity(), selectedImageUri, supportedFiletypeList);
            Log.i(TAG, "onActivityResult:IS_FILE_FORMAT_SUPPORTED= " + IS_FILE_FORMAT_SUPPORTED);
            // Non-file URIs are resolved through the "_data" query. When that query fails, this
            // still returns the URI string, so realPath is rarely null.
            realPath = getRealPathFromUri(getActivity(), selectedImageUri);

            if (realPath != null) {
                if (!selectedImageUri.toString().contains("file:///")) {
                    Log.i(TAG, "onActivityResult: inside if... selectedImageUri= "+selectedImageUri+" selectedImageUri.getPath()= "+selectedImageUri.getPath());
                    // Repeats the lookup from just above instead of reusing realPath. The File is
                    // built from the queried path so that its length can be read.
                    file = new File(getRealPathFromUri(getActivity(), selectedImageUri));
                } else {
                    Log.i(TAG, "onActivityResult: inside else...  selectedImageUri= "+selectedImageUri);
                    // For file URIs the decoded path part of the URI is used directly.
                    file = new File(selectedImageUri.getPath());
                }

                // The byte count is converted to kilobytes and then multiplied by 1000 below. For
                // example, 2048 bytes becomes 2.0 and is compared as 2000 against
                // supportedFileSize.
                double fileSize = file.length() / (double) 1024;
                // Turning the double into a string and parsing it back gives the same value, boxed
                // as a Double.
                Double fileLength = Double.parseDouble(String.valueOf(fileSize));
                Log.i(TAG, "onActivityResult: new file size=== " + fileLength+" file length= "+file.length());
                Log.i(TAG, "c" + (fileLength * 1000) + " supportedFileSize= " + supportedFileSize);
                // Three conditions must all hold: within the limit, a non-empty file (a missing
                // file also has length 0) and an allowed format.
                if (fileLength * 1000 <= supportedFileSize && fileLength > 0 && IS_FILE_FORMAT_SUPPORTED) {
                    Log.i(TAG, "onActivityResult: inside if of .. try of if... ");
                    // The final path comes from ImageFilePath rather than from the "_data" lookup.
                    // Encoded spaces are then turned back into real spaces.
                    realPath = ImageFilePath.getPath(getActivity(), selectedImageUri);
                    realPath = realPath.replace("%20", " ");
                    Log.i(TAG, "onActivityResult: realPath= " + realPath);
                    Log.i(TAG, "onActivityResult: inside if of try.. selectedImageUri.tostring()= " + selectedImageUri.toString());
                    // The flag is already known to be false in this branch, so the listener is
                    // always called here. It must have been set through setListener.
                    if (!IS_FILE_UPLOAD_FAILED)
                        listener.onDismisClick(getArguments(), realPath, selectedImageUri);
                    // The dialog is dismissed right after the listener gets the path, and the
                    // shared static URI is then cleared.
                    dismiss();
                    fileUri = null;
                } else {
                    Log.i(TAG, "onActivityResult: inside else ...");
                    // The size message appears only when the limit is exceeded. An empty file or a
                    // disallowed format gets "File not supported".
                    Toast.makeText(getActivity(), fileLength * 1000 > supportedFileSize ? "File size exeeds the limit" : "File not supported", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(getActivity(), "file upload failed... unsupported file", Toast.LENGTH_LONG).show();
            // Resets the flag so that the next call starts from a clean state.
            IS_FILE_UPLOAD_FAILED = false;
        }

    }

    /**
     * Request code 1 needs CAMERA and read access, and code 2 needs read and write access. Missing
     * permissions are requested under the same code, and the answer arrives in
     * onRequestPermissionsResult. Below Android M the method always returns true.
     */
    public boolean isStoragePermissionGranted(int requestCode) {
        try {
            Log.i(TAG, "isStoragePermissionGranted: inside try... ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i(TAG, "isStoragePermissionGranted: inside if 1");

                if (requestCode == 2) {
                    Log.i(TAG, "isStoragePermissionGranted:inside if 2 ");
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "isStoragePermissionGranted:inside if 3 ");
                        return true;
                    } else {
                        Log.i(TAG, "isStoragePermissionGranted: inside else 3");
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return false;
                    }
                } else if (requestCode == 1) {
                    Log.i(TAG, "isStoragePermissionGranted: inside elseif ...");
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "isStoragePermissionGranted: inside else 1");
                        return true;
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
                // Reached when code 1 is denied, or when the code is neither 1 nor 2, in which
                // case nothing is requested.
                return false;
            } else {
                Log.i(TAG, "isStoragePermissionGranted: inside else 2");
                return true;
            }
        } catch (Exception e) {
            Log.i(TAG, "isStoragePermissionGranted: inside catch...");
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // The gallery uses request code 1 and documents use code 2. The same codes select which
        // picker reopens after the permission dialog.
        if (view == galleryImgView || view == galleryTxtView || view == galleryLayout) {
            Log.i(TAG, "onClick: this is gallery option request..");
            if (isStoragePermissionGranted(1)) {
                openPhotos();
            }
        } else if (view == documentImgView || view == documentTxtView || view == documentLayout) {
            Log.i(TAG, "onClick: this is document option request..");
            if (isStoragePermissionGranted(2)) {
                openDocs();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_uploadfile, container, false);
        Log.i(TAG, "onCreateView: UploadFileFragment is Running...");
        // Must run after the inflate above, since it looks up views inside rootView.
        populateCategories();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: inside... requestCode= "+requestCode+"permissions= "+Arrays.toString(permissions)+"grantResults= "+Arrays.toString(grantResults));
        if (requestCode == 1) {
            Log.i(TAG, "onRequestPermissionsResult: inside if");
            // Only the first result decides. For code 1 that is CAMERA, and for code 2 it is
            // READ_EXTERNAL_STORAGE, following the order of the arrays requested earlier.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult: inside if of if");
                openPhotos();
            }
        } else if (requestCode == 2) {
            Log.i(TAG, "onRequestPermissionsResult: inside else of if");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult: inside if of else");
                openDocs();
            }
        } else {
            Log.i(TAG, "onRequestPermissionsResult: inside else");
            // Codes other than 1 and 2 are passed to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: inside..");
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, and
        // then the window is left as it is.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Makes the dialog full width and only as tall as its content, pinned to the bottom of
            // the screen.
            dialog.getWindow().setLayout(width, height);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            // Sets FLAG_DIM_BEHIND and keeps every other window flag.
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }


    @Override
    public void onAttachmentSelected(List<String> attachmentFiles) {
        // Copies the list into a new ArrayList because setPaths takes that concrete type.
        setPaths(new ArrayList<>(attachmentFiles));
    }

    public void setListener(UploadListener listener) {
        Log.i(TAG, "setListener: inside...");
        this.listener = listener;
    }


    /**
     * get all the selected values of user and update to parent view for next action
     *
     * @param items
     */
    public void setPaths(ArrayList<String> items) throws BeldabexException {
        Log.i(TAG, "setPaths: items==>  "+items.size());
        for(String item: items) {
            Log.i(TAG, "setPaths: recieved path = ==> " + item);
            int fileStatus = 0;
            String message = null;
            fileStatus = checkAttachment(item);
            switch (fileStatus) {
                case 1:
                    ((AddCommentsFragment) listener).uploadFile(item, this);
                    Log.i(TAG, "setPaths > case 1");
                    break;
                case 2:
                    Log.i(TAG, "setPaths > case 2");
                    message = "File type not supported";
                    break;
                case 3:
                    Log.i(TAG, "setPaths > case 3");
                    message = "File size greater than supported size";
                    break;
                case 4:
                    Log.i(TAG, "setPaths > case 4");
                    message = "File not found";
                    break;
                default:
                    Log.i(TAG, "setPaths > default case");
                    message = "Unable to upload file";
                    break;
            }
            // A message is set only for rejected files, so accepted files show no toast here.
            if (message != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
