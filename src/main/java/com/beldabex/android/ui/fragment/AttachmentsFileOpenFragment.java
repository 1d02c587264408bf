/*
 * Downloads the attachment whose URL comes in the fragment arguments under "fileurl", saves it to
 * external storage and opens it in a viewer app. onCreate starts BackgroundTask at once when read
 * and write storage access are both held; otherwise it asks for one permission, and
 * onRequestPermissionsResult either asks for the next one or starts the task. The task runs in the
 * order onPreExecute, then doInBackground, then onPostExecute: it shows a progress dialog, fetches
 * the URL, makes the Beldabex/Attachments folder, writes the body to a file named after the last
 * URL segment and fires a view intent. createFile stores the saved path in filePath, and
 * downloadFile reads it to open the file.
 */
package com.beldabex.android.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.beldabex.android.core.webservice.RetrofitHelper;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.util.CommonUtils;
import com.beldabex.android.ui.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.Arrays;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * A fragment with no layout of its own: all its work happens in its lifecycle and permission
 * callbacks and in the inner task.
 */
public class AttachmentsFileOpenFragment extends Fragment {
    /**
     * Belongs to the outer fragment, so every BackgroundTask shares it; onPreExecute resets it to
     * 0, and onPostExecute shows the retry dialog only when it is 1.
     */
    private int flag;
    private static String TAG = AttachmentsFileOpenFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: AttachmentsFileOpenFragment is Running...");

        // Request user permission for storage access
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Read access is asked for alone; if write access is also missing, the callback asks
            // for it next, so the user sees one prompt at a time. Both requests share
            // Constants.ATTACHMENT_OPEN, so the callback tells them apart by the permissions
            // array.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.ATTACHMENT_OPEN);
        } else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.ATTACHMENT_OPEN);
        } else {
            // The arguments must carry a non-null "fileurl" string, because the BackgroundTask
            // constructor calls replace on it.
            Log.i(TAG, "onCreate: inside oncreate... value of fileurl= "+getArguments().getString("fileurl"));
            new BackgroundTask(getArguments().getString("fileurl")).execute();
        }
    }

    // Callback with the request from calling requestPermissions(...)
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: inside..." + grantResults + "size =>" + grantResults.length);
        // grantResults can be empty when the request is interrupted, so the first entry is only
        // read when one exists.
        if (grantResults.length >= 1)
            Log.i(TAG, "result permission data =." + grantResults[0]);
        // READ_EXTERNAL_STORAGE is rechecked here. Below API 30, write access is requested next
        // if it is still missing. Otherwise the download starts once read access is held.
        if (requestCode == Constants.ATTACHMENT_OPEN) {
            Log.i(TAG, "onRequestPermissionsResult: afadsd");
            // Check if the only required permission has been granted
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // Example: on API 29 with read granted and write missing, a callback for the write
                // request means the user refused write, so nothing more happens. A callback for
                // the read request means write has not been asked for yet, so it is requested now.
                // This stops the same prompt from being shown again and again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                        && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The permissions array tells which request this callback answers.
                    if (Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Log.i(TAG, "onRequestPermissionsResult: write permission denied by user...");
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.ATTACHMENT_OPEN);
                    }
                } else {
                    // Start downloading the file
                    new BackgroundTask(getArguments().getString("fileurl")).execute();
                }
            } else {
                // A refusal only logs; the fragment stays on screen with no download and no
                // message.
                Log.i(TAG, "onRequestPermissionsResult: permission denied by user...");
            }
        } else {
            Log.i(TAG, "onRequestPermissionsResult: invalid request code...");
        }
    }

    /**
     * execute() is called with no arguments; the URL comes in through the constructor, and the
     * result string is not used.
     */
    public class BackgroundTask extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is created, so the task must be made while the fragment is
         * attached to an activity.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        private String fileUrl;
        /**
         * Set by createFile to the path of the saved file before downloadFile reads it to open the
         * file.
         */
        private String filePath;
        String TAG = "BackgroundTask";

        public BackgroundTask(String files) {
            this.fileUrl = files;
            Log.i(TAG, "BackgroundTask: ffiilleeUrl:   "+files);
            // Example: ".../My%20Report.pdf" becomes ".../My Report.pdf", so the saved file name
            // has a real space; fileFormat turns it back into %20 for its extension lookup.
            fileUrl = fileUrl.replace("%20", " ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = 0;
            progressDialog.setMessage("loading file...");
            // Not cancelable, so the dialog stays until onPostExecute cancels it after the whole
            // download and open have run.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // doInBackground runs on a worker thread, so the toast is posted to the UI thread.
            if (checkStorage()) {
                fileFetchAndDownload();
            }else {
                getActivity().runOnUiThread(() -> showStorageError());
            }
            // No result is passed on; outcomes show up as toasts, the viewer app or the flag.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (flag == 1) {
                CommonUtils.displayDialog("Please try again.",getActivity());
            }
            // The fetch, write and open all run synchronously inside doInBackground, so the dialog
            // closes only after the viewer intent has been sent or an error shown.
            progressDialog.cancel();
        }

        private boolean checkStorage() {
            // Storage counts as usable only when it is mounted read-write; a read-only mount
            // returns false.
            if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
                Log.i(TAG, "checkStorage: inside else...");
                return false;
            }
            Log.i(TAG, "checkStorage: inside if...");
            return true;
        }

        private void fileFetchAndDownload() {
            Log.i(TAG, "fileFetchAndDownload: fileUrl==>  "+fileUrl);
            try {

                Request request = new Request.Builder().url(fileUrl).build();
                // A blocking call, which is allowed here because this runs on the task's worker
                // thread.
                Response response = RetrofitHelper.getHeaderIntercepter().newCall(request).execute();

                Log.i(TAG, "fileFetchAndDownload: inside try..." + response.code());
                // Only exactly 200 counts as success; any other code, such as 206 or a redirect
                // the client did not follow, takes the error branch.
                if (200 == response.code()) {
                    // From API 30 the file goes under the app's own external files folder, which
                    // getExternalFilesDir returns. Below that it goes under the shared storage
                    // root and needs the storage permissions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        File file = getActivity().getExternalFilesDir("/Beldabex/Attachments");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File attachmentsDir = getActivity().getExternalFilesDir("/Beldabex/Attachments");
                        if (!attachmentsDir.exists()){
                            attachmentsDir.mkdirs();
                        }

                    }else {
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Beldabex");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The "Beldabex" parent is created first because mkdir makes only the last
                        // path level.
                        File attachmentsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex", "Attachments");
                        if (!attachmentsDir.exists()){
                            attachmentsDir.mkdir();
                        }
                    }

                    createFile(response.body());
                } else {
                    CommonUtils.showToast(getActivity().getResources().getString(R.string.please_try_again), getActivity());

                    // string() reads the whole error body into memory so it can be logged.
                    Log.e(TAG, "File Download has problem ->" + response.code() + ", response body =>" + response.body().string());
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(getActivity().getResources().getString(R.string.loading_error), getActivity());

            }
        }

        private void createFile(ResponseBody body){
            try {
                String filename = fileUrl.split("/")[fileUrl.split("/").length-1];
                if (filename.contains("?")){
                    // split takes a regular expression, so '?' is escaped.
                    filename = filename.split("\\?")[0];
                }
                Log.i(TAG, "createFile: fileUrl: "+fileUrl+"\n fileName: "+filename);
                File output_file;
                File filePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    Log.i(TAG, "createFile: check file path above 30");

                    File file = getActivity().getExternalFilesDir("/Beldabex/Attachments");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The same folder as above plus the file name, joined as a string.
                    filePath = new File(getActivity().getExternalFilesDir("/Beldabex/Attachments") + "/" + filename);
                    Log.i(TAG, "createFile: out file dir >> "+filePath.getAbsolutePath()+" filename >> "+filename+" , storage dir >> "+file.getAbsolutePath());


                    // A file with the same name is overwritten with this response body and then
                    // opened, so another attachment with that name does not open the old copy.
                    if (filePath.exists()) {
                        this.filePath = filePath.getPath();
                        this.filePath = this.filePath.replace("%20", " ");
                        Log.i(TAG, "createFile: file is available : filePath= " + this.filePath);
                        // FileOutputStream truncates by default, so an existing file with this
                        // name is replaced by the new body.
                        downloadFile(body, filePath);
                        return;
                    }

                    output_file = new File(filePath.getAbsolutePath());
                    // createNewFile runs inside the log call, and its result (true when a new file
                    // was made) is only logged; FileOutputStream in downloadFile would also create
                    // the file.
                    Log.i(TAG, "createFile: file is not available : file is created >> "+output_file.createNewFile()+" >> file path >> "+output_file.getAbsolutePath());
                    this.filePath = output_file.getPath();
                    this.filePath = this.filePath.replace("%20", " ");
                    Log.i(TAG, "File Created");
                    downloadFile(body, output_file);

                }else {
                    Log.i(TAG, "createFile: check file path below 30");
                    // Relies on fileFetchAndDownload having made Beldabex/Attachments under the
                    // storage root.
                    output_file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Beldabex/Attachments/", filename);
                    if (output_file.exists()) {
                        this.filePath = output_file.getPath();
                        this.filePath = this.filePath.replace("%20", " ");
                        Log.i(TAG, "createFile: file path is available : filePath= " + this.filePath);
                        downloadFile(body, output_file);
                        return;
                    }

                    // Throws IOException if the Attachments folder does not exist; the catch below
                    // then shows the loading error.
                    output_file.createNewFile();
                    Log.i(TAG, "createFile: file path is not available : output file path >> " + output_file.getAbsolutePath());
                    this.filePath = output_file.getPath();
                    this.filePath = this.filePath.replace("%20", " ");
                    Log.i(TAG, "File Created");
                    downloadFile(body, output_file);

                }

            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(getResources().getString(R.string.loading_error), getActivity());

            }
        }


        private boolean isExternalStorageAvailable() {
            Log.i(TAG, "isExternalStorageAvailable: inside...");
            // Any state other than MEDIA_MOUNTED, such as removed, unmounted or read-only, counts
            // as unavailable.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return true;
            } else {
                return false;
            }
        }

        private boolean isExternalStorageReadOnly() {
            Log.i(TAG, "isExternalStorageReadOnly: inside...");
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
                return true;
            } else {
                return false;
            }
        }


        /**
         * writeAll copies the whole response source into the file; the finally block closes the
         * sink, and with it the file stream, even when the copy fails. Opening happens only after
         * a complete write.
         */
        public void downloadFile(ResponseBody body, File f_name) {
            try {
                FileOutputStream outputStream = new FileOutputStream(f_name);
                Log.i(TAG, "downloadFile");
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(outputStream));
                try {
                    bufferedSink.writeAll(body.source());
                } finally {
                    bufferedSink.close();
                }
                Log.i(TAG, "downloadFile: filepath= " + filePath);
                // filePath stays null only if createFile never set it, which does not happen on
                // any path that reaches here.
                if (filePath != null) {
                    openFile(filePath);
                } else {
                    Log.e(TAG, "downloadFile: null file path...");
                }
            } catch (Exception e) {
                Log.e(TAG, "downloadFile: inside catch block ...");
                CommonUtils.showToast(getResources().getString(R.string.loading_error), getActivity());

                e.printStackTrace();
            }
        }

        /**
         * Returns the MIME subtype for the URL's extension. Example: "My Report.pdf" becomes
         * "My%20Report.pdf", then extension "pdf", then type "application/pdf", then "pdf". If the
         * extension is unknown, or the lookup finds none and returns an empty string, the type is
         * null and so is the result.
         */
        public String fileFormat(String url) {
            final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url.replace(" ", "%20"));
            Log.i(TAG, "fileFormat: file extension >> "+fileExtension);
            if (fileExtension != null) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getMimeTypeFromExtension(fileExtension);
                Log.i(TAG, "onPreExecute: type= " + type);
                if (type == null) {
                    return null;
                }
                String[] format = type.split("/");
                Log.i(TAG, "onPreExecute: format[1] " + format[1]);
                // The part after '/' in the MIME type.
                return format[1];

            } else
                return null;
        }

        private void openFile(String file_path) {
            try {
                File file = new File(file_path);
                // The content type is guessed from the file name and may be null, in which case
                // the intent carries only the URI.
                String guess_content_type = URLConnection.guessContentTypeFromName(file_path);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri uri;
                Log.i(TAG, "openFile: sdk provider :  "+ (getActivity().getPackageName()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Log.i(TAG, "openFile:if =>sdk ver =>" + Build.VERSION.SDK_INT);
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName()+".fileProvider", file);
                }else {
                    Log.i(TAG, "openFile:else =>sdk ver =>" + Build.VERSION.SDK_INT);
                    uri = Uri.fromFile(file);
                }
                Log.i(TAG, "openFile: uri=> " + uri + ", type=> " + guess_content_type);
                intent.setDataAndType(uri, guess_content_type);
                // The subtype only decides whether to launch; the intent keeps the type guessed
                // from the file name.
                String fileType = fileFormat(fileUrl);
                if (fileType != null) {
                    // With no app that handles this URI and type, this throws
                    // ActivityNotFoundException, which the first catch handles.
                    startActivity(intent);
                } else {
                    getActivity().runOnUiThread(() -> showInvalidFormatError());
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                getActivity().runOnUiThread(() -> showNoAppFound());
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().runOnUiThread(() -> showOpenFailure());
            }
        }

        private void showNoAppFound() {
            Toast.makeText(getActivity(), "No application found to open the file...", Toast.LENGTH_SHORT).show();
        }

        private void showInvalidFormatError() {
            Toast.makeText(getActivity(), "Invalid file format...", Toast.LENGTH_SHORT).show();
        }

        private void showStorageError() {
            Toast.makeText(getActivity(), "unable to dectect storage...", Toast.LENGTH_SHORT).show();
        }

        /**
         * Covers any failure other than a missing viewer, such as a path FileProvider does not
         * serve; its text is the same as showNoAppFound.
         */
        private void showOpenFailure() {
            Toast.makeText(getActivity(), "No application found to open the file...", Toast.LENGTH_SHORT).show();
        }

    }

}
