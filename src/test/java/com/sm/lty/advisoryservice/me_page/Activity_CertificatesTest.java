/*
 * Walks a new user through becoming a junior counselor. Choosing the role on PersonalDataActivity
 * opens Activity_Certificates, whose next step opens Activity_ConfirmPersonalFile, which returns
 * to the same PersonalDataActivity for the region and Alipay account before the submit. capture
 * plays the ID-card camera with a photo and, when reading should succeed, a fields file beside it;
 * takeQualificationPhoto plays the system camera. The first test checks what the server stores and
 * a later update, and the second checks the order of the refusals along the chain.
 */
package com.sm.lty.advisoryservice.me_page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sm.lty.advisoryservice.AppTest;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.ServerSetup;
import com.sm.lty.advisoryservice.utily.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PersonalDataActivity role spinner -> Activity_Certificates -> Activity_ConfirmPersonalFile -> PersonalDataActivity. */
public class Activity_CertificatesTest extends AppTest {

    /** A new user, logged in (regions loaded), on his personal data, who picks 初级咨询师: returns that screen's controller. */
    private static ActivityController<PersonalDataActivity> pickJuniorCounselor(String phone) {
        // Login loads the regions in the background; CityAreaState in prefs marks them loaded, and
        // the region choice needs them.
        login(phone, PASSWORD);
        idleUntil(() -> (Boolean) prefs().getSharedPreference("CityAreaState", false));
        // Drops the login toast so the next check sees the data screen's own toast.
        ShadowToast.reset();
        ActivityController<PersonalDataActivity> data = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        assertToast("获取成功");
        ((Spinner) data.get().findViewById(R.id.person_reg_user_type)).setSelection(1);
        // The role choice has started Activity_Certificates; callers pick it up with awaitStarted.
        return data;
    }

    /** Plays the OCR camera for the button's side: a grey card photo, for the front with its fields file when ocr. */
    private static void capture(Activity certificates, int button, boolean ocr) throws IOException {
        click(certificates, button);
        // The camera is started for a result, and its intent names the file to write in
        // outputFilePath.
        Intent camera = shadowOf(certificates).getNextStartedActivityForResult().intent;
        String path = camera.getStringExtra("outputFilePath");
        // A plain grey card of 640 by 400, written as JPEG where the camera would save it.
        Bitmap card = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.LTGRAY);
        try (OutputStream out = new FileOutputStream(path)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The fields are kept in a file beside the photo, its path plus .txt, as key=value lines.
        File fields = new File(path + ".txt");
        if (ocr) {
            Files.write(fields.toPath(), ("name=李四\ngender=男\nethnic=汉\nbirthday=19900101\naddress=北京市朝阳区某路1号\n"
                    + "idNumber=110105199001011234\n").getBytes(StandardCharsets.UTF_8));
        } else {
            // Deleting it makes the reading fail even when an earlier capture of the same side
            // left one.
            fields.delete();
        }
        // The reply echoes the contentType the camera was started with, which tells the screen
        // which side came back.
        shadowOf(certificates).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("contentType", camera.getStringExtra("contentType")));
        idleUntil(() -> true);
    }

    /** Plays the system camera for TakePhoto's capture (the qualification photo). */
    private static void takeQualificationPhoto(Activity confirm) throws IOException {
        click(confirm, R.id.confirm_camera_add_btn);
        Intent camera = shadowOf(confirm).getNextStartedActivityForResult().intent;
        // This step uses the system camera, not the ID-card camera.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // TakePhoto's FileProvider file (cache-path takephoto/)
        // The photo goes into the cache folder takephoto/ under the output Uri's file name, the
        // file that FileProvider Uri points at.
        try (OutputStream out = new FileOutputStream(new File(confirm.getCacheDir(), "takephoto/" + output.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent comes back: with EXTRA_OUTPUT set, the photo is read from that file.
        shadowOf(confirm).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aUserBecomesACounselorWithHisIdCardAndQualificationAndLaterUpdatesHisAlipay() throws IOException {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, false);
        ActivityController<PersonalDataActivity> data = pickJuniorCounselor(phone);
        // Picks up the Activity_Certificates that the role choice started.
        Activity_Certificates certificates = open(Activity_Certificates.class, awaitStarted(data.get()));
        capture(certificates, R.id.certificates_zm_btn, true);
        capture(certificates, R.id.certificates_bm_btn, false);
        // the (watermarked) copies of the two sides; LEGACY graphics draws no text, so only the pictures are checked
        for (String side : new String[]{"zhengmianzhao.jpg", "beimianzhao.jpg"}) {
            Bitmap copy = BitmapFactory.decodeFile(Constant.PERSONAL_FILE_PATH + side);
            // Both copies keep the captured 640 by 400 size.
            assertEquals(640 + "x" + 400, copy.getWidth() + "x" + copy.getHeight());
        }

        click(certificates, R.id.certificates_next_btn);
        Activity_ConfirmPersonalFile confirm = open(Activity_ConfirmPersonalFile.class, awaitStarted(certificates));
        // Moving on finishes the certificates screen.
        assertTrue(certificates.isFinishing());
        // The confirm screen is filled from the front side's fields file.
        assertEquals("李四 男 19900101 110105199001011234 北京市朝阳区某路1号", String.join(" ",
                text(confirm, R.id.personal_name), text(confirm, R.id.personal_sex), text(confirm, R.id.personal_birthday),
                text(confirm, R.id.personal_numb), text(confirm, R.id.personal_addr)));
        // The edited name, not the read one, is what the server must store.
        type(confirm, R.id.personal_name, "李四四");
        takeQualificationPhoto(confirm);
        click(confirm, R.id.personal_next_btn);
        // The started intent goes to the existing PersonalDataActivity through newIntent instead
        // of building a new screen.
        data.newIntent(shadowOf(confirm).getNextStartedActivity());   // singleTask: back to the same screen

        PersonalDataActivityTest.pickRegion(data.get(), "浙江省", "杭州市", "西湖区");
        type(data.get(), R.id.person_alipayname, "lisi@alipay.com");
        click(data.get(), R.id.personal_data_submit);
        assertToast("提交成功");
        assertTrue(data.get().isFinishing());
        // The account is marked as a counselor, and its tbCounselor record holds the confirmed
        // fields.
        JsonObject saved = user.info(), c = saved.getAsJsonObject("tbCounselor");
        assertEquals("1", saved.get("counselor").getAsString());
        // Expected in order: rank, edited name, sex, birth, ID number, address, Alipay account,
        // then the province, city and district ids of the picked region.
        assertEquals("0|李四四|0|19900101|110105199001011234|北京市朝阳区某路1号|lisi@alipay.com|330000 330100 330106",
                String.join("|", c.get("rank").getAsString(), c.get("name").getAsString(), c.get("sex").getAsString(),
                        c.get("birth").getAsString(), c.get("sfzh").getAsString(), c.get("sfzdz").getAsString(), c.get("alipay").getAsString(),
                        c.get("shengId").getAsString() + " " + c.get("shiId").getAsString() + " " + c.get("quId").getAsString()));
        // The uploaded sides must equal the local copies byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(Constant.PERSONAL_FILE_PATH, "zhengmianzhao.jpg").toPath()), ServerSetup.download(c.get("sfzzm").getAsString()));
        assertArrayEquals(Files.readAllBytes(new File(Constant.PERSONAL_FILE_PATH, "beimianzhao.jpg").toPath()), ServerSetup.download(c.get("sfzfm").getAsString()));
        // The qualification photo is only checked to be non-empty.
        assertTrue(ServerSetup.download(c.get("zzzm").getAsString()).length > 0);

        // logged in again, the counselor updates his data (updateCounselor)
        while (shadowOf(confirm).getNextStartedActivity() != null) ;   // the played cameras' intents: login awaits its own
        login(phone, PASSWORD);
        ShadowToast.reset();
        // A fresh screen, opened without an intent, loads the saved data.
        PersonalDataActivity later = open(PersonalDataActivity.class, null);
        assertToast("获取成功");
        assertEquals("lisi@alipay.com", text(later, R.id.person_alipayname));
        type(later, R.id.person_alipayname, "lisi2@alipay.com");
        click(later, R.id.personal_data_submit);
        assertToast("更新成功");
        assertEquals("lisi2@alipay.com", user.info().getAsJsonObject("tbCounselor").get("alipay").getAsString());
        // The update changes the Alipay account and keeps the region.
        assertEquals("330106", user.info().getAsJsonObject("tbCounselor").get("quId").getAsString());
    }

    @Test
    public void photosOcrQualificationRegionAndAlipayAreRequired() throws IOException {
        String phone = newPhone();
        ServerSetup user = ServerSetup.newUser(phone, false);
        ActivityController<PersonalDataActivity> data = pickJuniorCounselor(phone);
        Activity_Certificates certificates = open(Activity_Certificates.class, awaitStarted(data.get()));
        // The refusals come in order, starting with the front photo.
        click(certificates, R.id.certificates_next_btn);
        assertToast("身份证正面未拍照");
        capture(certificates, R.id.certificates_zm_btn, false);   // the card could not be read
        // A front photo without fields still counts as taken, but a failure toast follows.
        assertTrue(awaitToast().startsWith("身份证识别失败"));
        click(certificates, R.id.certificates_next_btn);
        assertToast("身份证背面未拍照");
        capture(certificates, R.id.certificates_bm_btn, false);
        click(certificates, R.id.certificates_next_btn);
        // Both sides are taken, but the front was never read, so moving on is refused.
        assertToast("身份证识别失败,请重新拍照");

        capture(certificates, R.id.certificates_zm_btn, true);
        // Deleting the front clears it, so it must be taken again.
        click(certificates, R.id.certificates_zm_dele_img);   // the front deleted: it must be taken again
        click(certificates, R.id.certificates_next_btn);
        assertToast("身份证正面未拍照");
        capture(certificates, R.id.certificates_zm_btn, true);
        click(certificates, R.id.certificates_next_btn);
        Activity_ConfirmPersonalFile confirm = open(Activity_ConfirmPersonalFile.class, awaitStarted(certificates));
        click(confirm, R.id.personal_next_btn);
        // The confirm screen refuses to go on without a qualification photo.
        assertToast("资质证明不可为空");

        // back on the personal data (the user left the chain): a counselor needs a region and an Alipay account
        click(data.get(), R.id.personal_data_submit);
        // The chain was left before its end, so the data screen lacks a region, then an Alipay
        // account, then the certificate details.
        assertToast("行政区域不可为空");
        PersonalDataActivityTest.pickRegion(data.get(), "北京市", "北京市", "海淀区");
        click(data.get(), R.id.personal_data_submit);
        assertToast("支付宝账号不可为空");
        type(data.get(), R.id.person_alipayname, "lisi@alipay.com");
        click(data.get(), R.id.personal_data_submit);
        assertToast("证件信息不可为空");
        // No step was accepted, so the account is still not a counselor.
        assertEquals("0", user.info().get("counselor").getAsString());
    }

    /**
     * The text a TextView on the given screen shows.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
