/*
 * Drives the Collect page's upload flow against the simulated device held by Collect. pick answers
 * the system file picker and returns the naming dialog, and tapping OK starts a transcode.
 * transcoded then writes seeded random bytes where FFmpegUtils expects the transcode's output and
 * posts the transcode-over event, so the upload goes on. The tests read the page title, the rows
 * and the device's recorded state (uploads, loseBytes, resumes) to check success, failure, the
 * name checks and resuming after a timed-out send. FFmpegUtils' static fields are shared between
 * the tests and the app, so the upload name must be set before transcoded builds its path from it.
 */
package com.priletro.lab.collect;

import static com.priletro.lab.collect.Collect.device;
import static com.priletro.lab.collect.Collect.rows;
import static com.priletro.lab.collect.Collect.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.socket.Client;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.collect.util.socket.helper.SocketClientSendingDelegate;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

/**
 * Upload a video to the device (file port). The library's ffmpeg is an Android binary that can't run on this host,
 * so the transcode reports failure here; the upload then runs with a file put in place as the transcode's output.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void anUploadedVideoShowsProgressThenItsRow() throws Exception {
        CollectFragment page = Collect.refreshed();
        Dialog dialog = pick(page, "Summer-Sale!.mp4");
        // The picked name loses its extension and its exclamation mark: "Summer-Sale!.mp4" gives
        // "Summer-Sale", with the dash kept.
        assertEquals("the suggested name", "Summer-Sale", text(dialog));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Transcoding…", title(page));
        // Waits up to 10 s for the transcode to end. Only after that does transcoded supply the
        // output, so the upload starts from a known point.
        assertTrue(TestApp.waitFor(() -> "Transcode failed".equals(title(page)), 10000));

        // The next assert has no wait, so posting the transcode-over event must already have set
        // the title to Uploading by the time transcoded returns.
        byte[] video = transcoded(20000);
        assertEquals("Uploading", title(page));
        DonutProgress progress = page.getView().findViewById(R.id.dp_progress);
        assertTrue(TestApp.waitFor(() -> "Upload succeeded".equals(title(page)), 5000));
        // A finished upload leaves the donut at 100.
        assertEquals(100, progress.getProgress());
        // The reloaded list gains a seventh row, at index 6, after the six the device starts with,
        // and the row shows its play count.
        assertEquals("7 Summer-Sale.mp4 Plays: 1", rows(page).get(6));
        // What the device stored must match the bytes transcoded wrote, byte for byte.
        assertArrayEquals(video, device.state.uploads.get("Summer-Sale.mp4"));
    }

    @Test
    public void anUploadTheDeviceGetsShortOfFails() throws Exception {
        CollectFragment page = Collect.refreshed();
        pick(page, "Short.mp4").findViewById(R.id.btn_ok).performClick();
        assertTrue(TestApp.waitFor(() -> "Transcode failed".equals(title(page)), 10000));
        // Set before the output is in place, so the device is 1000 bytes short for the whole send.
        // The page must then report failure and add no row.
        device.state.loseBytes = 1000;
        transcoded(20000);
        assertTrue(TestApp.waitFor(() -> "Upload failed".equals(title(page)), 8000));
        // Only the six starting rows remain, and nothing is stored on the device.
        assertEquals(6, rows(page).size());
        assertTrue(device.state.uploads.isEmpty());
    }

    @Test
    public void theNameIsChecked() throws Exception {
        CollectFragment page = Collect.refreshed();
        Dialog dialog = pick(page, "clip.mp4");
        EditText name = dialog.findViewById(R.id.filename);
        // Typed input is filtered as it is set: "a b#c" loses the space and the hash and becomes
        // "abc".
        name.setText("a b#c");
        assertEquals("spaces and special characters are kept out", "abc", name.getText().toString());
        name.setText("");
        // With an empty name, OK is refused with a toast.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("File name is empty", ShadowToast.getTextOfLatestToast());

        // The suggested name matches a row the device already lists, so OK is refused.
        dialog = pick(page, "Store_Logo_Hologram_Welcome.mov");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("That file name exists", ShadowToast.getTextOfLatestToast());

        // A .txt pick gets through the dialog but fails the format check. isSendingFile staying
        // false shows that no send was started.
        pick(page, "notes.txt").findViewById(R.id.btn_ok).performClick();
        assertEquals("Unsupported file format", ShadowToast.getTextOfLatestToast());
        assertFalse(FFmpegUtils.isSendingFile);
    }

    @Test
    public void aTimedOutUploadResumesFromTheOffsetTheDeviceAnswers() throws Exception {
        CollectFragment page = Collect.refreshed();
        // as after a transcode: its output in place, the upload under way
        FFmpegUtils.Util_UploadFileName = "Long-Clip";
        // Setting these statics by hand stands in for the dialog and the transcode. transcoded
        // builds the output path from Util_UploadFileName, so the name must be set first.
        FFmpegUtils.isSendingFile = true;
        // 256 KiB takes many packets, so the loop below can stop partway: with 192 KiB left, 64
        // KiB has been sent.
        byte[] video = transcoded(256 * 1024);
        // one main-thread task at a time (each sends the next packet), till a quarter is sent
        long end = System.currentTimeMillis() + 5000;
        // Loops until the total equals this file's length and at most 192 KiB remain, failing once
        // the 5 s deadline passes.
        while (FFmpegUtils.Util_UploadFileTotalLength != video.length
                || FFmpegUtils.Util_UploadFileLeftlength > 192 * 1024) {
            assertTrue(System.currentTimeMillis() < end);
            // When the looper is idle, a short sleep lets the socket threads post the next task
            // instead of the loop spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(1);
            } else {
                // Running one task at a time keeps the sender from running far past the quarter
                // mark.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // no main-thread task runs meanwhile, so no further packet goes till what was sent reaches the device
        while (device.received("Long-Clip.mp4") < video.length - FFmpegUtils.Util_UploadFileLeftlength) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
        // the file link's send times out (what SocketClient reports after 5 s without progress)
        Client files = ReflectionHelpers.getField(SocketHelper.getInstance(), "fileClient");
        // Every delegate registered on the file client gets the cancel, as it would on a real
        // timeout; the packet argument is null.
        for (SocketClientSendingDelegate d : ReflectionHelpers.<List<SocketClientSendingDelegate>>getField(files,
                "sendingDelegates")) {
            d.onSendPacketCancel(files, null);
        }
        // Recovery asks the device for its offset and sends the rest from there. The resume count
        // of 1 and the full byte match together show one resume with no gap and no overlap.
        assertTrue(TestApp.waitFor(() -> "Upload succeeded".equals(title(page)), 5000));
        assertEquals(1, device.state.resumes);
        assertArrayEquals(video, device.state.uploads.get("Long-Clip.mp4"));
        assertEquals("7 Long-Clip.mp4 Plays: 1", rows(page).get(6));
    }

    /** Upload (the floating menu's third item), the system picker answers with a new file of that name. */
    private static Dialog pick(CollectFragment page, String name) throws Exception {
        // Writes a three-byte file under the exact picked name in the app's files directory, so
        // the picker result points at a real file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Index 2 is the floating menu's third item, Upload.
        Collect.floatingMenu(page, 2);
        Activity home = page.getActivity();
        // The page must have asked for content with GET_CONTENT. The result is then delivered to
        // that same request.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Returns the naming dialog the result opened. For refused input, the callers read the
        // latest toast instead.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return ((EditText) dialog.findViewById(R.id.filename)).getText().toString();
    }

    /** Puts random bytes in place as the transcode's output and reports the transcode over (RxBus 311). */
    private static byte[] transcoded(int size) throws Exception {
        byte[] video = new byte[size];
        // Seeding with the size gives the same bytes on every run. The array is returned so
        // callers can compare it with what the device stored.
        new Random(size).nextBytes(video);
        // The path sits in the cache directory under the current upload name plus .mp4. For
        // example, Long-Clip gives Long-Clip.mp4, the key the device stores it under.
        FFmpegUtils.Util_UploadFilePath = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                FFmpegUtils.Util_UploadFileName + ".mp4").getPath();
        Files.write(new File(FFmpegUtils.Util_UploadFilePath).toPath(), video);
        // TRANS_CODE_OVER tells the page the output is ready, and that starts the upload.
        RxBus.getInstance().post(new Event(RxBusConstant.TRANS_CODE_OVER, null));
        return video;
    }
}
