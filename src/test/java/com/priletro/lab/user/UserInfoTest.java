/*
 * Robolectric tests of the user info screen, opened from the user tab. ib_edit toggles editing. A
 * first click shows camera_layout and lets fields and the avatar change. A second click validates
 * and saves, and a successful save hides camera_layout again. The tests cover saving with a picked
 * picture, refusing a picked file that is no picture, and the order in which the name, mail and
 * mobile checks run. Saved values land in the back end's user data, read through Account.user, so
 * @After restores the users.
 */
package com.priletro.lab.user;

import static com.priletro.lab.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.user.ui.activity.impl.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @After
    public void restore() {
        Account.restoreUsers();
    }

    /**
     * The profile loads asynchronously, and a non-empty email field is the sign it has arrived.
     * Reading the name earlier could see empty text.
     */
    private static Activity openInfo(View page) throws Exception {
        page.findViewById(R.id.info).performClick();
        Activity info = TestApp.openNext();
        assertTrue(info instanceof UserInfoActivity);
        assertTrue(TestApp.waitFor(() -> text(info, R.id.email).length() > 0, 5000));
        return info;
    }

    @Test
    public void editInfoWithAPickedImageSavesAndShowsItAfterReopening() throws Exception {
        View page = Account.userTab(Account.home());
        Activity info = openInfo(page);
        assertEquals("Tester", text(info, R.id.name));
        assertEquals("Shows films in the lobby", text(info, R.id.personal_profile));

        info.findViewById(R.id.ib_edit).performClick();
        info.findViewById(R.id.camera).performClick();
        // The camera button starts an ACTION_GET_CONTENT pick for a result. Answering it with a
        // file URI plays the part of the user's choice.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 40x30 solid red PNG in the cache dir gives the upload a size and a color that can be
        // checked after it is served.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Account.type(info, R.id.name, "Neo");
        Account.type(info, R.id.personal_profile, "Plays the big screen");
        // This second click saves. camera_layout going GONE marks that the save completed and
        // editing ended.
        info.findViewById(R.id.ib_edit).performClick();
        assertTrue(TestApp.waitFor(() -> info.findViewById(R.id.camera_layout).getVisibility() == View.GONE, 5000));

        JsonObject user = Account.user(TestApp.USER);
        assertEquals("Neo", user.get("nickName").getAsString());
        String avatar = user.get("avatar").getAsString();
        // The avatar is stored as a URL under the back end's /files/images/ path.
        assertTrue(avatar, avatar.startsWith(TestApp.backEnd.address + "/files/images/"));
        // what the avatar URL serves is the picked picture, as the JPEG the app made of it
        BufferedImage served = ImageIO.read(new URL(avatar));
        // The served image is read over HTTP. Its centre pixel (20, 15) is tested with loose
        // bounds because JPEG compression shifts colors slightly.
        assertEquals(40, served.getWidth());
        assertEquals(30, served.getHeight());
        int pixel = served.getRGB(20, 15);
        assertTrue("red", Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        // Finishing and reopening fetches the profile again, proving the values were saved rather
        // than left in the old views.
        info.finish();
        Activity again = openInfo(page);
        assertEquals("Neo", text(again, R.id.name));
        assertEquals("Plays the big screen", text(again, R.id.personal_profile));
        ImageView image = again.findViewById(R.id.image);
        // Glide's bitmap from the avatar URL in place of the default head (the host draws no pixels)
        assertTrue(TestApp.waitFor(() -> image.getDrawable() instanceof BitmapDrawable && !shadowOf(
                ((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription().contains("head_square_default"), 5000));
    }

    @Test
    public void aPickedFileThatIsNoPictureIsRefusedAndTheScreenStaysInEditing() throws Exception {
        Activity info = openInfo(Account.userTab(Account.home()));
        info.findViewById(R.id.ib_edit).performClick();
        info.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        Files.write(notes.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        // as on a device, a file that is no picture decodes to null (Robolectric resets this after the test)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // The save is refused with a toast, and editing continues, as camera_layout stays visible.
        info.findViewById(R.id.ib_edit).performClick();
        assertEquals("Unsupported file format", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.camera_layout).getVisibility());
    }

    @Test
    public void savingChecksTheNameThenTheMailThenTheMobileNumber() throws Exception {
        Activity info = openInfo(Account.userTab(Account.home()));
        info.findViewById(R.id.ib_edit).performClick();
        // Each row is a name, mail, mobile and expected toast. The first row fails on the name.
        // The next two fail only on the mail, once with no dot after @ and once with no @. The
        // last two fail only on the mobile: eleven digits starting with 2, and ten digits. Because
        // earlier fields are valid when a later one fails, each toast shows which check runs
        // first.
        String[][] cases = {
                {"", "tester@example.com", "13800000000", "User name cannot be empty"},
                {"Neo", "tester@example", "13800000000", "Incorrect e-mail format"},
                {"Neo", "tester example.com", "13800000000", "Incorrect e-mail format"},
                {"Neo", "neo.one-1@mail.example.com", "23800000000", "Incorrect mobile number format"},
                {"Neo", "neo.one-1@mail.example.com", "1380000000", "Incorrect mobile number format"}};
        for (String[] c : cases) {
            Account.type(info, R.id.name, c[0]);
            Account.type(info, R.id.email, c[1]);
            Account.type(info, R.id.phone, c[2]);
            info.findViewById(R.id.ib_edit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The stored mail is unchanged, so no failing attempt reached the back end.
        assertEquals("nothing was saved", "tester@example.com", Account.user(TestApp.USER).get("mail").getAsString());

        // Only the mobile changes. The name and mail left from the last case are valid, so this
        // save succeeds and stores the new mail too.
        Account.type(info, R.id.phone, "13800000001");
        info.findViewById(R.id.ib_edit).performClick();
        assertTrue(TestApp.waitFor(() -> info.findViewById(R.id.camera_layout).getVisibility() == View.GONE, 5000));
        assertEquals("neo.one-1@mail.example.com", Account.user(TestApp.USER).get("mail").getAsString());
        assertEquals("13800000001", Account.user(TestApp.USER).get("mobile").getAsString());
    }
}
