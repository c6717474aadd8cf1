/*
 * Tests posting a picture consultation from PictureFragment, taken from page 1 of the main screen.
 * take acts as the camera or gallery: it clicks the button and answers the started request with a
 * generated JPEG. It then checks that a thumbnail is shown and that exactly one new, square file
 * appears under Constant.PICTURE_ADVISORY_PATH. One test submits, confirms, and compares the
 * server's record with that file. The other checks the missing-title, missing-picture and balance
 * refusals.
 */
package com.sm.lty.advisoryservice.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.main.MainActivity;
import com.sm.lty.advisoryservice.utily.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PictureFragmentTest extends PostTestBase {

    /** A 600 x 400 picture, as the camera or gallery would give. */
    private static void picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        img.setRGB(300, 200, 0xff0000);
        ImageIO.write(img, "jpg", file);
    }

    /** Plays the camera or gallery the button opened with a picture made here; returns the cropped file shown. */
    private static File take(MainActivity main, PictureFragment f, int button) throws IOException {
        File dir = new File(Constant.PICTURE_ADVISORY_PATH);
        // Remembers the files already in the folder, so the single new file can be told apart from
        // those left by earlier runs.
        List<String> before = dir.exists() ? Arrays.asList(dir.list()) : Collections.emptyList();
        f.getView().findViewById(button).performClick();
        IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        Intent data = null;
        if (button == R.id.camera_add_btn) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
            // The camera request carries its output Uri. The picture is written to the file of the
            // same name under takephoto in the cache directory.
            Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            picture(new File(main.getCacheDir(), "takephoto/" + out.getLastPathSegment()));
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, req.intent.getAction());
            // For the gallery, the result carries the picked file's Uri as its data instead.
            File picked = new File(main.getFilesDir(), "picked.jpg");
            picture(picked);
            data = new Intent().setData(Uri.fromFile(picked));
        }
        // Delivers RESULT_OK for the started request, which makes the fragment store the picture
        // and show it as a thumbnail.
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, data);
        ImageView thumb = f.getView().findViewById(R.id.picture_fragment_thumbnail);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertNotNull(thumb.getDrawable());
        File[] files = dir.listFiles((d, name) -> !before.contains(name));
        assertEquals(1, files.length);
        BufferedImage cropped = ImageIO.read(files[0]);
        // The stored picture must be square even though the source is 600 x 400.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        return files[0];
    }

    @Test
    public void postsAPictureTakenWithTheCamera() throws Exception {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, true);
        MainActivity main = login(phone, PASSWORD);
        PictureFragment f = page(main, 1, PictureFragment.class);
        type(f.getView(), R.id.picture_fragment_title, "图片广告");
        File cropped = take(main, f, R.id.camera_add_btn);
        assertRefusalKeepsTheForm(main, f.getView().findViewById(R.id.main_picture_submit_button));
        f.getView().findViewById(R.id.main_picture_submit_button).performClick();
        confirm();
        assertToast("发布成功");
        assertDetailsShown(main, 1);
        // Compares the server's type "2" record with the title and the cropped file.
        assertPosted(user, "2", "图片广告", cropped);
    }

    @Test
    public void pictureNeedsTitlePictureAndBalance() throws IOException {
        String phone = newPhone();
        // This user is created with false. The submit clicks are refused first for the missing
        // title, then for the missing picture, and finally with a top-up request; no type "2"
        // record is made.
        ServerSetup user = ServerSetup.newUser(phone, false);
        MainActivity main = login(phone, PASSWORD);
        PictureFragment f = page(main, 1, PictureFragment.class);
        f.getView().findViewById(R.id.main_picture_submit_button).performClick();
        assertToast("提交的图片标题内容不可为空");
        type(f.getView(), R.id.picture_fragment_title, "图片广告");
        f.getView().findViewById(R.id.main_picture_submit_button).performClick();
        assertToast("提交的图片内容不可为空");
        // Uses the gallery button, so the two tests between them cover both branches of take.
        take(main, f, R.id.photo_add_btn);
        f.getView().findViewById(R.id.main_picture_submit_button).performClick();
        assertTopUpAsked(main);
        assertEquals(0, user.records("2").size());
    }
}
