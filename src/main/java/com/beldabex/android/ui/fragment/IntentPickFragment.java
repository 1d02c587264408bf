/*
 * Lets the user attach one file by taking a photo, picking a gallery image or opening a PDF, then
 * hands its local path to a listener. Each option goes through a permission check. If the
 * permission is already held, the option's intent launches at once. Otherwise it launches from
 * onRequestPermissionsResult under the same request code. Results come back through
 * onActivityResult, are turned into file paths and are passed to setPaths, which notifies the
 * listener and calls dismiss. The camera flow depends on mPhotoFile, which openCamera sets before
 * launching and the 225 result reads back.
 */
package com.beldabex.android.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.beldabex.android.core.util.ImageCompressor;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.interfaces.AttachmentPickListener;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.FileCompressor;
import com.beldabex.android.ui.util.ImageFilePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class IntentPickFragment extends BaseFragment implements View.OnClickListener {


    private ImageView cameraImgView, galleryImgView, documentImgView;
    private static final String TAG = IntentPickFragment.class.getSimpleName();
    private LinearLayout cameraLayout, galleryLayout, documentLayout;
    private TextView cameraTxtView, galleryTxtView, documentTxtView;

    private View rootView;
    /**
     * Target file of the camera capture currently in progress; the camera app writes into it, so
     * the result intent carries no path of its own.
     */
    private File mPhotoFile;
    /**
     * Built in onCreateView, so it exists before any camera result can arrive.
     */
    private FileCompressor mCompressor;

    /**
     * Each pick result replaces these lists with a fresh one, so only the one path just picked is
     * delivered.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();
    private ArrayList<String> docPaths = new ArrayList<String>();
    /**
     * Receives the picked paths; while null, setPaths only logs and still dismisses.
     */
    private AttachmentPickListener attachmentListener;

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH:mm-a", Locale.getDefault()).format(new java.util.Date());
        String imageFileName = "JPEG_" + timeStamp;

        File myFile;
        String myPathsTemp;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            // From API 30 the photo goes to app-specific external storage, which needs no storage
            // permission.
            File myFolder = getActivity().getExternalFilesDir("/Beldabex/Attachments");
            if (!myFolder.exists())
                myFolder.mkdirs();
            myPathsTemp = myFolder + "/" + imageFileName + ".jpg";
            myFile = new File(myPathsTemp);
            // createNewFile returns false when a file of that name already exists; the existing
            // file is then reused and overwritten by the capture.
            boolean isTrue = myFile.createNewFile();
            Log.i(TAG, "createImageFile: file created >> "+isTrue+" myFilePath >> "+ myFile.getAbsolutePath());
        }
        else{
            // Below API 30, the image goes to shared external storage, which needs the storage
            // permissions. This branch creates the folder if absent.
            myFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Beldabex/Attachments/", imageFileName + ".jpg");
            myFile.getParentFile().mkdirs();
            myFile.createNewFile();
            Log.i(TAG, "createImageFile: below 30 file created path >> "+ myFile.getAbsolutePath());
        }
        return myFile;
    }

    /**
     * Launches only when some activity can handle ACTION_IMAGE_CAPTURE; otherwise it only logs,
     * and nothing is shown to the user.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority has to match the FileProvider declared for this package. The
                // content URI lets the camera app write into this app's file without having a raw
                // path.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".fileProvider", photoFile);
                Log.i(TAG, "openCamera: mPhoto file >> " + photoFile);
                // Stored before launching, because the 225 branch of onActivityResult reads this
                // field to find the captured image.
                mPhotoFile = photoFile;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 225 is shared with the camera permission request and the camera
                // result branch.
                startActivityForResult(takePictureIntent, 225);

            }
        } else {
            Log.i(TAG, "openCamera: package manager value is null");
        }
    }

    /**
     * Opens the system document picker restricted to PDFs; CATEGORY_OPENABLE limits it to
     * documents that can be opened as streams. The result comes back under 223.
     */
    private void openDocs() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 223);
    }

    /**
     * Opens the gallery over external images, and the chosen item comes back under 224.
     */
    private void openPhotos() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(galleryIntent, 224);
    }

    /**
     * Binds the three options and wires click handling; it is called from onCreateView and again
     * when a permission result has an unknown code.
     */
    private void populateCategories() {

        Log.i(TAG, "populateCategories: inside... root view = "+ rootView);

        cameraImgView = rootView.findViewById(R.id.intent_pick_fragment_camera_img_view);
        cameraTxtView = rootView.findViewById(R.id.intent_pick_fragment_camera_txt_view);
        cameraLayout  = rootView.findViewById(R.id.intent_pick_fragment_camera_layout);

        galleryImgView = rootView.findViewById(R.id.intent_pick_fragment_gallery_img_view);
        galleryTxtView =  rootView.findViewById(R.id.intent_pick_fragment_gallery_txt_view);
        galleryLayout  = rootView.findViewById(R.id.intent_pick_fragment_gallery_layout);

        documentImgView = rootView.findViewById(R.id.intent_pick_fragment_doc_img_view);
        documentTxtView =  rootView.findViewById(R.id.intent_pick_fragment_doc_txt_view);
        documentLayout  = rootView.findViewById(R.id.intent_pick_fragment_doc_layout);

        int version = Build.VERSION.SDK_INT;
        Log.i(TAG, "populateCategories: current android version >> "+ version);
        // The camera option shows on KitKat and above. onClick and onRequestPermissionsResult
        // check the same level before opening the camera.
        if (version >= Build.VERSION_CODES.KITKAT) {
            cameraLayout.setVisibility(View.VISIBLE);
        } else {
            cameraLayout.setVisibility(View.GONE);
        }

        // Below API 30 the document option is made visible; from API 30 it keeps whatever
        // visibility the layout gives it.
        if (version < Build.VERSION_CODES.R) {
            documentLayout.setVisibility(View.VISIBLE);
        }

        //creating Folder
        try {

            File folder;

            folder = getActivity().getExternalFilesDir("/Beldabex/Attachments");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            folder = getActivity().getExternalFilesDir("/Beldabex/Attachments");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // The image, the text and the enclosing layout of each option all route to onClick, so
            // tapping any of the three starts the same flow.
            cameraImgView.setOnClickListener(this);
            cameraLayout.setOnClickListener(this);
            cameraTxtView.setOnClickListener(this);

            galleryImgView.setOnClickListener(this);
            galleryLayout.setOnClickListener(this);
            galleryTxtView.setOnClickListener(this);

            documentImgView.setOnClickListener(this);
            documentLayout.setOnClickListener(this);
            documentTxtView.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true only when no request is needed; on false the caller stops, and the flow resumes
     * in onRequestPermissionsResult under requestCode. Below API 23 these permissions are granted
     * at install, so it returns true.
     */
    public boolean checkCameraPermission(int requestCode) {
        if (Build.VERSION. SDK_INT >= Build.VERSION_CODES.M)
        {
            int readPermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA);
            int writePermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readGallery = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE);
            // GRANTED is 0 and DENIED is -1, so the sum is nonzero as soon as one is denied. For
            // example, granted, denied, granted gives -1, and only WRITE_EXTERNAL_STORAGE is
            // requested.
            if ((readPermission+writePermission+readGallery) != PackageManager.PERMISSION_GRANTED) {
                boolean permissionRequested = false;
                ArrayList<String> permReqList = new ArrayList<String>();
                if (readPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionRequested = true;
                    permReqList.add(Manifest.permission.CAMERA);
                }
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    permissionRequested = true;
                    permReqList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (readGallery != PackageManager.PERMISSION_GRANTED) {
                    permissionRequested = true;
                    permReqList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (permissionRequested) {
                    String[] passing = permReqList.toArray(new String[permReqList.size()]);
                    // Only the missing permissions are requested; the answer arrives in
                    // onRequestPermissionsResult with this same code.
                    requestPermissions(passing,requestCode);
                }
                return false;
            } else {
                return true;
            }
        }
        else
        {
            return true;
        }
    }
    /**
     * Same scheme as checkCameraPermission without CAMERA, always under request code 221, which
     * onRequestPermissionsResult maps back to openDocs.
     */
    public boolean checkDocumentPermission()
    {
        if (Build.VERSION. SDK_INT >= Build.VERSION_CODES.M)
        {
            int writePermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE);
            if ((writePermission+readPermission) != PackageManager.PERMISSION_GRANTED) {

                boolean permissionRequested = false;
                ArrayList<String> permReqList = new ArrayList<String>();
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    permissionRequested = true;
                    permReqList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (readPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionRequested = true;
                    permReqList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (permissionRequested) {
                    String[] passing = permReqList.toArray(new String[permReqList.size()]);
                    requestPermissions(passing, 221);
                }

                return false;
            } else {
                return true;
            }
        }
        else
        {
            return true;
        }
    }

    /**
     * Copies src to dst byte for byte, then runs ImageCompressor on dst. If src does not exist it
     * only logs, and dst is neither created nor changed.
     */
    public void copyFile(String src, String dst) throws IOException
    {
        Log.i(TAG, "copyFile: srcPath= "+src+", dstPath= "+dst);
        File srcFile = new File(src);
        File dstFile = new File(dst);
        if(srcFile.exists())
        {
            if(!dstFile.exists())
                dstFile.createNewFile();
            Log.i(TAG, "copyFile: dst file created");
            try (FileInputStream inStream = new FileInputStream(srcFile);
                 FileOutputStream outStream = new FileOutputStream(dstFile)) {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                // Transfers the whole source length starting at offset 0 into dst. The
                // try-with-resources closes both streams before compression reads dst.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }
            // Runs after the streams close, so the compressor works on the fully written copy.
            new ImageCompressor().compress(dst);
        }else
        {
            Log.i(TAG, "copyFile: src file doesn't exist ->"+srcFile);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "onActivityResult: requestCode: "+requestCode+", resultCode: "+resultCode);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored and nothing is
        // delivered.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 223:
                    if (data != null) {
                        Uri content_describer = data.getData();
                        // ImageFilePath turns the content URI into a file path, and that path is
                        // what the listener gets.
                        String filePaths =ImageFilePath.getPath(getActivity(), content_describer);
                        docPaths = new ArrayList<>();
                        Log.i(TAG, "onActivityResult: document path >> " + content_describer.getPath() + " , uri value >> " + content_describer.toString());
                        Log.i(TAG, "onActivityResult: document file path >> " + filePaths);

                        docPaths.add(filePaths);
                        // setPaths also dismisses, so the loop below only logs after delivery.
                        setPaths(docPaths);
                        Log.i(TAG, "onActivityResult: ticket!!!");
                        for (String s : docPaths) {
                            Log.i(TAG, "onActivityResult:doc path-> " + s+ ", exists ? :"+new File(s).exists());
                        }
                    }
                    break;
                case 224:
                    if (data != null) {
                        Uri content_describer = data.getData();
                        String filePaths = ImageFilePath.getPath(getActivity(), content_describer);
                        photoPaths = new ArrayList<>();
                        Log.i(TAG, "onActivityResult: image path >> " + content_describer.getPath() + " , uri value >> " + content_describer.toString());
                        Log.i(TAG, "onActivityResult: image file path >> " + filePaths);
                        photoPaths.add(filePaths);
                        setPaths(photoPaths);
                        for (String s : photoPaths) {
                            Log.i(TAG, "onActivityResult:photo path-> " + s+ ", exists ? :"+new File(s).exists());
                        }
                    }
                    break;
                case 225:
                    Log.i(TAG, "onActivityResult: take picture data initialised..");
                    try {
                        photoPaths = new ArrayList<>();
                        // compressToFile returns the file that is then delivered, and mPhotoFile
                        // is replaced by it. On IOException nothing is delivered, the user sees a
                        // dialog and the picker stays open.
                        mPhotoFile = mCompressor.compressToFile(mPhotoFile);
                        String photoPathHere = mPhotoFile.getPath();
                        photoPaths.add(photoPathHere);
                        setPaths(photoPaths);
                        Log.i(TAG, "onActivityResult: mPhoto path >> "+ mPhotoFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonUtils.displayDialog(
                                "Unable to process the captured photo",
                                getActivity());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The gallery branch below also goes through checkCameraPermission, so it may ask for
        // CAMERA. neededGranted ignores CAMERA for code 222, so a CAMERA denial there does not
        // block the gallery.
        if (view == cameraImgView || view == cameraTxtView || view == cameraLayout) {
            Log.i(TAG, "onClick: this is camera option request..");
            if(checkCameraPermission(225) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                openCamera();
            }
        } else if (view == galleryImgView || view == galleryTxtView || view == galleryLayout) {
            Log.i(TAG, "onClick: this is gallery option request..");
            if(checkCameraPermission(222)){
                openPhotos();
            }
        } else if (view == documentImgView || view == documentTxtView || view == documentLayout) {
            Log.i(TAG, "onClick: this is document option request..");
            if(checkDocumentPermission()){
                openDocs();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater v, ViewGroup container, Bundle savedInstanceState) {
        rootView = v.inflate(R.layout.fragment_uploadfile, container, false);

        Log.i(TAG, "onCreateView: IntentPickFragment is Running...");


        mCompressor = new FileCompressor(getActivity());
        setFileProperties();
        populateCategories();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult)
    {
        Log.i(TAG, "onRequestPermissionsResult: requestCode" +
                ""+requestCode+"grantResult"+grantResult);
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);

        // Codes 221, 222 and 225 map back to the option that asked; the final else handles any
        // other code by warning and rebinding the views.
        if (!neededGranted(requestCode, permissions, grantResult)) {
            CommonUtils.displayDialog(
                    "Please allow Needed Permission",
                    getActivity());
        } else if (requestCode == 225) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                openCamera();
            }
        }else if(requestCode == 222){
            openPhotos();
        }else if(requestCode == 221){
            openDocs();
        }
        else {
            CommonUtils.displayDialog(
                    "Please allow Needed Permission",
                    getActivity());
            populateCategories();
        }
    }

    /**
     * Only the camera needs CAMERA, since the gallery and document pickers work without it. From
     * API 33 the storage permissions are never granted and no picker needs them.
     */
    private static boolean neededGranted(int requestCode, String[] permissions, int[] grantResult) {
        // An empty result, which happens when the permission request is interrupted, counts as not
        // granted.
        if (grantResult == null || grantResult.length == 0) return false;
        for (int i = 0; i < grantResult.length; i++) {
            // Permissions and results are matched by index; storage entries count only below API
            // 33, and any other entry counts only for the camera code 225.
            boolean needed = permissions[i].endsWith("_EXTERNAL_STORAGE")
                    ? Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU : requestCode == 225;
            if (needed && grantResult[i] != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG, "onStart: inside..");

        // Styles the window only when a dialog is present: full width, height wrapped to content,
        // anchored at the bottom and dimming what lies behind.
        Dialog dialog = getDialog();

        if(dialog!=null){

            dialog.setCancelable(true);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);


            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.BOTTOM;
            wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
        }
    }

    /**
     * Shows the allowed formats and size limit from the file_properties preferences; it needs
     * rootView, so onCreateView calls it after inflating.
     */
    public void setFileProperties(){

        SharedPreferences prefs = getActivity().getSharedPreferences("file_properties", Context.MODE_PRIVATE);
        String fileTypes="";
        // Stored in bytes and later multiplied by 0.000001 to give MB. For example, 5242880 bytes
        // shows as 5.24, and 500000 shows as .50 because the pattern gives no leading zero.
        double file_size = prefs.getInt("supported_file_size", 0); // bytes
        Set<String> myStringSet = prefs.getStringSet("supported_file_type_set",null);
        Iterator<String> iterator = myStringSet.iterator();
        while(iterator.hasNext()) {
            fileTypes += iterator.next() + ", ";
        }

        if (fileTypes.trim().endsWith(",")) {
            // Drops the trailing comma and space; for example "pdf, jpg, " becomes "pdf, jpg". An
            // empty set leaves "" untouched.
            fileTypes = fileTypes.substring(0, fileTypes.length() - 2);
        }

        // The text holds a literal backslash followed by n, and the replaceAll below turns that
        // pair into a real line break.
        String fileInfoText = "Upload supported Formats ("+fileTypes+"), \\nUpload supported file size= "+new DecimalFormat("#.00").format(file_size * 0.000001)+" MB.";
        TextView fileSizeTypeTextView = rootView.findViewById(R.id.file_property_tv);
        fileSizeTypeTextView.setText(fileInfoText.replaceAll("\\\\n","\n"));
    }

    /**
     * "CMT" takes the fragment as UploadFileFragment and "TKT" as AttachmentPickListener. Either
     * cast throws ClassCastException if the type does not match, and any other value leaves the
     * listener unchanged.
     */
    public void setInstance(Fragment context, String uploadFrom){
        if("CMT".equals(uploadFrom)){
            this.attachmentListener = (UploadFileFragment) context;
            Log.i(TAG, "setInstance: CMT instance created");
        }else if("TKT".equals(uploadFrom)){
            this.attachmentListener = (AttachmentPickListener) context;
            Log.i(TAG, "setInstance: TKT instance created");
        }else{
            return;
        }
    }

    public void setInstance(AttachmentPickListener mContext){
        this.attachmentListener= mContext;
    }

    /**
     * Delivers the paths to the listener if one is set, then always calls dismiss, even when no
     * listener receives them.
     */
    public void setPaths(ArrayList<String> paths){
        Log.i(TAG, "setPaths: items size==> "+paths.size());

        if(attachmentListener!=null){
            attachmentListener.onAttachmentSelected(paths);
        }
        else {
            Log.e(TAG, "setPaths: attachmentListener is null");
        }

        dismiss();

    }
}
