/*
 * Drives the ticket detail screen's attachment picker through a fake camera app, a picked PDF, an
 * oversized file and an unknown file type, then checks which uploads reached the stub server and
 * which produced a refusal toast. A second test feeds permission results straight into the picker
 * fragment and checks that a capture intent starts only after camera permission is granted.
 * openPicker opens the picker afresh for each source, and uploaded reads back the newest two
 * entries of the stub server's "uploads" list.
 */
package com.beldabex.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.beldabex.android.core.BeldabexCore;
import com.beldabex.android.ui.R;
import com.beldabex.android.ui.fragment.IntentPickFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

/** The comment attachment picker's camera and PDF sources, and the size and type checks on a picked file. */
public class TicketAttachmentPickTest extends TicketDetailScreens {

    @Test
    public void aPhotoFromTheCameraAndAPdfAreUploadedATooBigOrUnknownFileIsRefused() throws Exception {
        JsonObject ticket = newTicket("Attachments from every source");
        TicketDetailActivity detail = agentOpens(ticket);
        // The size and type checks on picked files need the file limits loaded in BeldabexCore, so
        // the test waits for them before picking anything.
        waitUntil("the file limits", () -> !BeldabexCore.isFilePropertiesNull());
        grantStorageAndCamera();
        LinearLayout previews = detail.findViewById(R.id.atatchmentLayout);

        // Registering a resolver for ACTION_IMAGE_CAPTURE gives the camera source an app to start
        // in Robolectric's package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Capture";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        openPicker(detail).getView().findViewById(R.id.intent_pick_fragment_camera_layout).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app names the output file itself, so the photo is read from that file, not from the
        // result intent.
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera source should already have created exactly one empty "JPEG_" file in the
        // attachments folder, which is the EXTRA_OUTPUT target.
        File[] shots = detail.getExternalFilesDir("/Beldabex/Attachments").listFiles((d, n) -> n.startsWith("JPEG_"));
        assertEquals(1, shots.length);
        // The fake camera writes nothing, so a real PNG is copied over the empty file
        // (REPLACE_EXISTING, since it already exists) to give the upload image content.
        Files.copy(TicketDetailScreens.class.getResourceAsStream("/files/logo.png"), shots[0].toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result intent is null, as a real camera that wrote to EXTRA_OUTPUT would send.
        shadowOf(detail).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitUntil("the photo upload", () -> previews.getChildCount() == 1);

        openPicker(detail).getView().findViewById(R.id.intent_pick_fragment_doc_layout).performClick();
        File pdf = new File(detail.getFilesDir(), "report.pdf");
        // Just a PDF header and end marker, enough bytes for a file named .pdf to be picked and
        // uploaded.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        pick(detail, pdf);
        waitUntil("the pdf upload", () -> previews.getChildCount() == 2);

        File big = new File(detail.getFilesDir(), "big.pdf");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // The length is 10 × 1024 × 1024 + 1 bytes; the file is sparse, so no data is written.
            f.setLength(10485761);
        }
        openPicker(detail).getView().findViewById(R.id.intent_pick_fragment_doc_layout).performClick();
        pick(detail, big);
        assertEquals("File size greater than supported size", ShadowToast.getTextOfLatestToast());

        File exe = new File(detail.getFilesDir(), "tool.exe");
        Files.write(exe.toPath(), new byte[]{1, 2, 3});
        // The unknown file goes in through the gallery source, so the type check is shown to cover
        // that source as well.
        openPicker(detail).getView().findViewById(R.id.intent_pick_fragment_gallery_layout).performClick();
        pick(detail, exe);
        assertEquals("file type not supported", ShadowToast.getTextOfLatestToast());
        // After idling, the preview count must still be 2, meaning neither refused file started an
        // upload.
        idle();
        assertEquals(2, previews.getChildCount());
        assertEquals(Arrays.asList("JPEG", "report.pdf"), Arrays.asList(uploaded(0).substring(0, 4), uploaded(1)));
    }

    @Test
    public void theCameraOpensOnlyOnceItsPermissionIsGiven() {
        JsonObject ticket = newTicket("Camera permission");
        TicketDetailActivity detail = agentOpens(ticket);
        waitUntil("the file limits", () -> !BeldabexCore.isFilePropertiesNull());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Capture";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        IntentPickFragment picker = openPicker(detail);
        // The result arrays below are read position by position against this order: camera, then
        // write storage, then read storage.
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // the user denies the camera: no capture starts, the prompt says why
        picker.onRequestPermissionsResult(225, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Please allow Needed Permission", alertMessage());
        assertNull(shadowOf(detail).getNextStartedActivityForResult());

        // the user allows it; storage is never given from API 33 and the capture needs none
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.onRequestPermissionsResult(225, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Only the camera entry is granted here, yet the capture starts.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Clicking add_attachment opens a new picker each time, and it is found by its "attachIntent"
     * tag.
     */
    private static IntentPickFragment openPicker(TicketDetailActivity detail) {
        detail.findViewById(R.id.add_attachment).performClick();
        return shown(detail, "attachIntent");
    }

    /**
     * fromLast 0 gives the second-to-last upload and 1 gives the last; with 5 uploads these are
     * indexes 3 and 4. With fewer than two uploads the index is out of range and the call throws.
     */
    private static String uploaded(int fromLast) {
        java.util.List<JsonObject> uploads = store().list("uploads");
        return uploads.get(uploads.size() - 2 + fromLast).get("fileName").getAsString();
    }
}
