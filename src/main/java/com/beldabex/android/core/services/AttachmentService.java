/*
 * Downloads attachments to external storage on a worker thread, and uploads files or fetches
 * upload properties through the Retrofit endpoint interfaces declared at the end.
 * downloadAttachment creates the folders and returns a file already saved under the URL's last
 * path segment. Otherwise it creates an empty file and hands it to downloadFile, which fills it
 * from an OkHttp call and reports the path or an error through the listener. The upload and
 * properties calls throw on a null callback and otherwise pass the built Retrofit call to the
 * inherited executeWebservice.
 */
package com.beldabex.android.core.services;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.core.Result;
import com.beldabex.android.core.exceptions.BeldabexException;
import com.beldabex.android.core.exceptions.NullDataFoundException;
import com.beldabex.android.core.interfaces.Callback;
import com.beldabex.android.core.model.Attachment;
import com.beldabex.android.core.model.FileProperties;
import com.beldabex.android.core.util.CommonCodes;
import com.beldabex.android.core.util.CommonUtils;
import com.beldabex.android.core.webservice.RetrofitHelper;
import com.beldabex.android.core.webservice.WebserviceHelper;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Attachment upload, download and properties calls against the service desk. Downloaded files are
 * kept under Beldabex/Attachments in external storage and are reused by name.
 */
public class AttachmentService extends WebserviceHelper {
    private static final String TAG = AttachmentService.class.getSimpleName();
    private NullDataFoundException nullDataFoundException;

    /**
     * Runs synchronously on the caller's thread, which for downloadAttachment is its new worker
     * thread, so the listener is called off the main thread. The request goes through the client
     * from RetrofitHelper.getHeaderIntercepter, not a Retrofit endpoint, so fileUrl is used as
     * given.
     */
    private void downloadFile(File outputFile, String fileUrl, Callback<String> listener) throws BeldabexException {
        try {
            Request request = new Request.Builder()
                    .url(fileUrl)
                    .build();
            Response response = RetrofitHelper.getHeaderIntercepter().newCall(request).execute();
            Log.i(TAG, "downloadFile: response ::: " + response.code() + ", " + response.body());

            BeldabexException beldabexException = null;

            if (200 == response.code()) {
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                Log.i(TAG, "downloadFile");
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(fileOutputStream));
                // The finally closes the response and the sink, and with the sink the file stream,
                // even when writeAll throws; that exception then reaches the outer catch, which
                // deletes the partial file.
                try {
                    bufferedSink.writeAll(response.body().source());
                } finally {
                    response.close();
                    bufferedSink.close();
                }
                // The reported path is the file's path on disk, with percent escapes kept as they
                // are.
                String outputFilePath = outputFile.getPath();
                if (outputFilePath != null) {
                    listener.onSuccess(new Result<>(outputFilePath));
                } else {
                    beldabexException = new BeldabexException("Created Output file path is null");
                }
            } else {
                // Any code other than 200, including other 2xx codes, is a failure. The body text
                // becomes the message, with a fixed fallback when it is empty, and the HTTP code
                // becomes the error code: a 404 with an empty body fails with the fallback message
                // and error code 404.
                String msg = response.body().string();
                msg = CommonUtils.checkIsEmpty(msg) ? "Attachment file download failed, please try again" : msg;
                beldabexException = new BeldabexException(msg);
                beldabexException.setErrorCode(response.code());
            }

            // The file must go on failure because downloadAttachment returns any existing file of
            // the same name as already downloaded, so a leftover empty file would be reported as a
            // success next time.
            if (beldabexException != null) {
                outputFile.delete();
                listener.onFailed(beldabexException);
            }
        } catch (Exception e) {
            outputFile.delete();
            listener.onFailed(new BeldabexException("Error while downloading file, cause: " + e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Returns at once: a new thread is started on each call, and the result arrives only through
     * the listener.
     */
    public void downloadAttachment(String fileUrl, Callback<String> listener) {
        Log.i(TAG, "fileFetchAndDownload: fileUrl==>  " + fileUrl);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                File attachmentsDir = null;
                File attachmentFile = null;
                try {
                    //Here check whether the app folder exists or not
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Beldabex");
                    // The parent folder is made first because the mkdir below creates only the
                    // last level.
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    attachmentsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex", "Attachments");
                    if (!attachmentsDir.exists()) {
                        attachmentsDir.mkdir();
                    }

                    // The name is the text after the last slash of fileUrl, query string included.
                    // For example a URL ending in /files/report.pdf maps to
                    // Beldabex/Attachments/report.pdf, so two URLs ending in the same name share
                    // one file.
                    attachmentFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beldabex/Attachments/", fileUrl.split("/")[fileUrl.split("/").length - 1]);
                    if (attachmentFile.exists()) {
                        String outputFilePath = attachmentFile.getPath();
                        listener.onSuccess(new Result<>(outputFilePath));
                    } else {
                        // The empty file is created before the request so downloadFile has a
                        // target; downloadFile deletes it again on any failure.
                        attachmentFile.createNewFile();
                        downloadFile(attachmentFile, fileUrl, listener);
                    }
                } catch (Exception e) {
                    listener.onFailed(new BeldabexException("Error while downloading file, cause: " + e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Without an access token, the plain header endpoint and the executeWebservice overload that
     * takes no Activity are used. With one, the auth token header is used and the Activity is
     * passed.
     */
    public void fetchAttachmentProperties(Activity activity, Callback<FileProperties> callback) throws BeldabexException {
        Log.i(TAG, "fetchAttachmentProperties': fetching file properties...");

        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }
        if (BeldabexCore.getAuthToken() == null || CommonUtils.checkIsEmpty(BeldabexCore.getAuthToken().getAccessToken())) {
            FileProperty fileprop = createEndPointWithHeader(FileProperty.class);
            Call<FileProperties> call = fileprop.getFileProperties();
            executeWebservice(call, callback);

        } else {
            FileProperty fileprop = createEndPointWithAuthTokenHeader(FileProperty.class);
            Call<FileProperties> call = fileprop.getFileProperties();
            executeWebservice(activity, call, callback);

        }
    }


    public void uploadAttachment(Activity activity, String filepath, Callback<Attachment> callback) throws BeldabexException {
        Log.i(TAG, "uploadAttachment: uploading attachment... " + " path of file to be uploaded: " + filepath);
        if (callback == null) {
            nullDataFoundException = new NullDataFoundException("callback listener is null");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_CALLBACK_LISTENER_NULL);
            throw nullDataFoundException;
        }

        // An empty path is reported through the callback rather than thrown, unlike a null
        // callback.
        if (CommonUtils.checkIsEmpty(filepath)) {
            nullDataFoundException = new NullDataFoundException("attachment file path is null/empty");
            nullDataFoundException.setErrorCode(CommonCodes.ERRORCODE_ATTACHMENT_UPLOAD_FILEPATH_EMPTY);
            callback.onFailed(nullDataFoundException);
        } else {
            File file = new File(filepath);
            Log.i(AttachmentService.class.getSimpleName(), "uploadFile: path= " + filepath + ", file= " + file + ", file.gettPath()=="+file.getPath() );
            // A missing file is only logged; the request is still built from this path.
            if (!file.exists()) {
                Log.e(AttachmentService.class.getSimpleName(), "File to be uploaded Doesn't Exists");
            }
            // The whole file becomes one multipart part named file, sent under its on-disk name.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            UploadFilepoints uploadFile = createEndPointWithImageHeader(UploadFilepoints.class);
            Call<Attachment> call = uploadFile.postFile(body, true);
            executeWebservice(activity, call, callback);
        }
    }

    private interface UploadFilepoints {
        @POST("servicedesk/api/v1/static/upload")
        @Multipart
        Call<Attachment> postFile(@Part MultipartBody.Part file, @Query("v2") boolean v2);

    }

    private interface FileProperty {
        /**
         * The leading slash makes Retrofit resolve this path from the host root rather than under
         * the base URL's path, unlike the upload path.
         */
        @GET("/servicedesk/api/v1/static/properties")
        Call<FileProperties> getFileProperties();
    }
}
