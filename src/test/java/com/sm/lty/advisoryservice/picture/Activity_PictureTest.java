/*
 * Checks that Activity_Picture, started through its startPicture helper with a server image URL
 * and "net", shows that image and saves it. The first test waits for the ImageView's drawable and
 * compares its proportions. With external storage mounted, it then taps download and inspects the
 * JPEG written under BarcodeBitmap, the MediaStore insert and the media-scan broadcast. The second
 * test recreates the screen and waits for the picture to load again.
 */
package com.sm.lty.advisoryservice.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.utily.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)   // MediaStore.insertImage decodes the saved JPEG
public class Activity_PictureTest extends AppTest {

    @Test
    public void showsTheServerPictureAndSavesItToTheGallery() throws Exception {
        String url = Constant.getImageUrl("/upload/vip_month.png");   // a 300x180 picture the server always has
        // A plain Activity acts as the caller so the intent startPicture sends can be read back
        // with getNextStartedActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Activity_Picture.startPicture(caller, url, "net");
        Intent start = shadowOf(caller).getNextStartedActivity();
        Activity_Picture viewer = open(Activity_Picture.class, start);
        ImageView image = viewer.findViewById(R.id.show_big_image);
        idleUntil(() -> image.getDrawable() != null);
        Drawable shown = image.getDrawable();
        // Ratios are compared by cross-multiplying: for 300x180, 300·3 = 180·5 = 900, so the check
        // holds under any density scaling that treats both sides alike.
        assertEquals(shown.getIntrinsicWidth() * 3, shown.getIntrinsicHeight() * 5);

        // External storage is marked mounted only now, just before the download is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(viewer, R.id.picture_download_btn);
        assertToast("已保存到相册");
        // listFiles gives null when the folder is missing, so saved.length would throw rather than
        // fail the assertion.
        File[] saved = new File(viewer.getExternalFilesDir(null), "BarcodeBitmap").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file must be a JPEG even though the
        // server image is a PNG.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Decoding back to 300x180 shows the file was saved at full size.
        assertEquals(300, picture.getWidth());
        assertEquals(180, picture.getHeight());

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(viewer.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        // The MediaStore entry must carry the name of the file written to disk.
        assertEquals(saved[0].getName(), inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Only the first broadcast is taken, so the scan request must be the first one the app
        // sends.
        Intent scan = shadowOf(viewer.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void theServerPictureIsShownAgainWhenTheScreenIsRecreated() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Activity_Picture.startPicture(caller, Constant.getImageUrl("/upload/vip_month.png"), "net");
        ActivityController<Activity_Picture> viewer = Robolectric.buildActivity(Activity_Picture.class, shadowOf(caller).getNextStartedActivity()).setup();
        // recreate returns the same controller, and get() then gives the new instance, whose
        // ImageView is the one waited on.
        ImageView image = viewer.recreate().get().findViewById(R.id.show_big_image);   // e.g. the device turned
        idleUntil(() -> image.getDrawable() != null);
    }
}
