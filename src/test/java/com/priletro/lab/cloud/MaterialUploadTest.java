/*
 * Robolectric tests upload images and videos through the material upload screen, then check the
 * seventh cloudMaterials record, the stored bytes and how the screen reacts to refusals. upload
 * opens the screen, picks picture or video in the popup, answers the content picker with the given
 * file and confirms. video writes a file and registers its size, duration and a frame with the
 * media metadata shadow, so a thumbnail can be made; a file without that metadata gets no
 * thumbnail. Tests that swap the session token or the back-end address restore them in finally.
 * Tests that start a local HttpServer also stop it and reset the state there.
 */
package com.priletro.lab.cloud;

import static com.priletro.lab.TestApp.popup;
import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.cloud.CloudKit.function;
import static com.priletro.lab.cloud.CloudKit.row;
import static com.priletro.lab.cloud.CloudKit.rows;
import static com.priletro.lab.cloud.CloudKit.string;
import static com.priletro.lab.cloud.CloudKit.toast;
import static com.priletro.lab.cloud.CloudKit.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.fragment.impl.MaterialFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Uploads: an image (v2/upload/image), a video (thumbnail, sign, direct upload to the storage host, registration). */
@RunWith(RobolectricTestRunner.class)
public class MaterialUploadTest {

    /**
     * Holds the picked files, and JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private MaterialFragment materials;
    private RecyclerView list;

    @Before
    public void openTheMaterialList() throws Exception {
        materials = CloudKit.materials();
        list = materials.getView().findViewById(R.id.materialRecyclerView);
    }

    /** Opens the upload screen, picks the file as the picker would answer, and confirms. */
    private Activity upload(int kind, File picked) throws Exception {
        function(materials.getView().findViewById(R.id.iv_function), 1);
        Activity upload = TestApp.openNext();
        upload.findViewById(R.id.select_material).performClick();
        popup().getContentView().findViewById(kind).performClick();
        // The picker must be started for a result with ACTION_GET_CONTENT, and its answer is
        // delivered back with the file's URI as data.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Confirm starts the upload, and callers wait for its outcome themselves.
        upload.findViewById(R.id.btn_confirm).performClick();
        return upload;
    }

    @Test
    public void anUploadedImageIsListedFirstPendingReview() throws Exception {
        File image = files.newFile("shelf.jpg");
        // An 8 by 8 JPEG is written so the file is a real, non-empty image, which makes
        // contentLength positive.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", image);
        Activity upload = upload(R.id.btn_picture, image);
        until(upload::isFinishing);
        assertEquals(string(R.string.tip_upload_material_success), toast());
        // The new material is record 7, after the six stored ones, and it is listed first as
        // pending review.
        until(() -> rows(list) == 7);
        assertEquals("shelf.jpg", text(row(list, 0), R.id.name));
        assertEquals("Pending", text(row(list, 0), R.id.status));
        JsonObject added = CloudKit.record("cloudMaterials", 7);
        assertEquals("image", added.get("type").getAsString());
        assertTrue(added.get("contentLength").getAsLong() > 0);
    }

    @Test
    public void aVideoGoesToTheStorageHostAndIsRegistered() throws Exception {
        // These are the bytes the video helper writes. The storage keeps them Base64-encoded under
        // videos/1/clip.mp4, so decoding must give them back.
        byte[] content = "not really an mp4".getBytes();
        Activity upload = upload(R.id.btn_video, video("clip.mp4"));
        until(upload::isFinishing);
        until(() -> rows(list) == 7);
        assertEquals("clip.mp4", text(row(list, 0), R.id.name));
        JsonObject uploads = TestApp.backEnd.state.getAsJsonObject("uploads");
        assertArrayEquals(content, Base64.getDecoder().decode(uploads.get("videos/1/clip.mp4").getAsString()));
        JsonObject added = CloudKit.record("cloudMaterials", 7);
        assertEquals("video", added.get("type").getAsString());
        assertEquals(content.length, added.get("contentLength").getAsInt());
        // The thumbnail is stored under files/images on the back end, and imageUrl points there.
        assertTrue(added.get("imageUrl").getAsString().startsWith(TestApp.backEnd.address + "/files/images/"));
    }

    /** A video the host's media probe knows: its size, length and middle frame, for the thumbnail. */
    private File video(String name) throws Exception {
        File video = files.newFile(name);
        Files.write(video.toPath(), "not really an mp4".getBytes());
        // Width 64, height 48 and duration 2000 ms are registered. The frame at 1,000,000
        // microseconds is the middle of the two-second clip.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1_000_000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return video;
    }

    private static boolean progressHidden() {
        // Reads the most recent dialog, which here is the upload's progress dialog.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void aVideoWithNoThumbnailIsNotSentAndTheScreenStays() throws Exception {
        // No metadata is registered for this file, so no thumbnail can be made. The upload fails
        // at once with a toast and the screen stays open.
        File video = files.newFile("blank.mp4");
        Files.write(video.toPath(), "not really an mp4".getBytes());
        Activity upload = upload(R.id.btn_video, video);
        assertEquals(string(R.string.upload_failed), toast());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void aBmpImageIsUploadedAsAnImage() throws Exception {
        File image = files.newFile("sign.bmp");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "bmp", image);
        Activity upload = upload(R.id.btn_picture, image);
        until(upload::isFinishing);
        assertEquals("image", CloudKit.record("cloudMaterials", 7).get("type").getAsString());
    }

    @Test
    public void aVideoWhoseNameHasASpaceIsRegisteredWithItsStoredFile() throws Exception {
        Activity upload = upload(R.id.btn_video, video("my clip.mp4"));
        until(upload::isFinishing);
        assertEquals("my clip.mp4", CloudKit.record("cloudMaterials", 7).get("name").getAsString());
    }

    @Test
    public void theProgressIsHiddenWhenTheUploadOrItsSignatureIsRefused() throws Exception {
        // The real token is kept so that finally puts it back whatever fails.
        JsonObject user = TestApp.backEnd.findUser(TestApp.USER);
        String token = user.get("token").getAsString();
        try {
            File image = files.newFile("shelf.jpg");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", image);
            // With an expired token the image upload is refused, and the progress dialog must
            // close.
            user.addProperty("token", "expired");
            upload(R.id.btn_picture, image);
            until(MaterialUploadTest::progressHidden);

            user.addProperty("token", token);
            upload(R.id.btn_video, video("clip.mp4"));
            // the thumbnail is stored; the session expires before its answer is handled and the signature asked
            JsonObject uploads = TestApp.backEnd.state.getAsJsonObject("uploads");
            // Waits at most five seconds, 20 ms at a time, for the first stored upload.
            for (long end = System.currentTimeMillis() + 5000; uploads.size() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            user.addProperty("token", "expired");
            until(MaterialUploadTest::progressHidden);
        } finally {
            user.addProperty("token", token);
        }
    }

    @Test
    public void aVideoStoredAfterItsScreenIsClosedIsStillRegistered() throws Exception {
        // asked opens when the server receives the request. closed holds that answer until the
        // screen has been destroyed.
        CountDownLatch asked = new CountDownLatch(1), closed = new CountDownLatch(1);
        // The local server answers 200 after waiting up to five seconds on closed. An interrupt is
        // passed on by setting the flag again.
        HttpServer late = TestApp.answering(200, null, path -> {
            asked.countDown();
            try {
                closed.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        String address = TestApp.backEnd.address;
        try {
            // the storage host keeps the file and answers once the user has left the screen
            TestApp.backEnd.state.getAsJsonObject("uploads").addProperty("videos/1/clip.mp4", "AAAA");
            // Only the port of the local server is used, so requests to the back-end address now
            // reach the server that holds its answer.
            TestApp.backEnd.address = "http://127.0.0.1:" + late.getAddress().getPort();
            Activity upload = upload(R.id.btn_video, video("clip.mp4"));
            until(() -> asked.getCount() == 0);
            // The screen is destroyed while the answer is held, then the answer is released. The
            // material must still be registered as record 7.
            new Instrumentation().callActivityOnDestroy(upload);
            closed.countDown();
            until(() -> CloudKit.record("cloudMaterials", 7) != null);
        } finally {
            TestApp.backEnd.address = address;
            late.stop(0);
            CloudKit.reset();
        }
    }

    @Test
    public void aVideoTheStorageHostRefusesIsNotRegistered() throws Exception {
        // This server answers 403 to every request.
        HttpServer refusing = TestApp.answering(403, null, path -> { });
        String address = TestApp.backEnd.address;
        try {
            // an earlier clip.mp4 is stored; the sign now names a storage host that refuses the new one
            TestApp.backEnd.state.getAsJsonObject("uploads").addProperty("videos/1/clip.mp4", "AAAA");
            TestApp.backEnd.address = "http://127.0.0.1:" + refusing.getAddress().getPort();
            Activity upload = upload(R.id.btn_video, video("clip.mp4"));
            // After the refusal the progress closes, the screen stays open and no record 7 exists.
            until(MaterialUploadTest::progressHidden);
            assertFalse(upload.isFinishing());
            assertNull(CloudKit.record("cloudMaterials", 7));
        } finally {
            TestApp.backEnd.address = address;
            refusing.stop(0);
            CloudKit.reset();
        }
    }
}
