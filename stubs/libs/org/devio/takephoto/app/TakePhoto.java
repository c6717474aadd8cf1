// Replaces TakePhoto (org.devio.takephoto): takes a picture with the system camera
// (MediaStore.ACTION_IMAGE_CAPTURE into a temp file in the cache folder "takephoto/", handed to the
// camera as a content Uri of the support FileProvider with authority <package>.takephoto.fileprovider,
// which the manifest declares) or picks one from the gallery
// (ACTION_GET_CONTENT image/*), crops it centred to the CropOptions' aspect, scales it to
// CompressConfig.maxPixel on the long side, compresses it (JPEG, or PNG for a ".png" output) within
// maxSize bytes, writes it to the output Uri and reports to the TakeResultListener.
// The work runs on the main thread, so no progress dialog is shown (showDialog is not used).
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A concrete class here, built only through TakePhotoActivity or TakePhotoFragment, whereas in the
 * library TakePhoto is an interface implemented by TakePhotoImpl.
 */
public class TakePhoto {
    private static final int REQUEST_CAPTURE = 0x3A01;
    private static final int REQUEST_GALLERY = 0x3A02;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    /**
     * outUri, cropOptions, captureFile and compressConfig live only in memory, unlike the
     * library's TakePhotoImpl, which saves and restores them through onSaveInstanceState and
     * onCreate.
     */
    private Uri outUri;
    private CropOptions cropOptions;
    private File captureFile;

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    TakePhoto(Activity activity, Fragment fragment, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    public void onEnableCompress(CompressConfig config, boolean showDialog) {
        compressConfig = config;
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        Uri captureUri;
        try {
            File dir = new File(context().getCacheDir(), "takephoto");
            dir.mkdirs();
            captureFile = File.createTempFile("capture", ".jpg", dir);
            captureUri = FileProvider.getUriForFile(context(), context().getPackageName() + ".takephoto.fileprovider", captureFile);
        } catch (IOException | IllegalArgumentException e) {
            deleteCapture();
            listener.takeFail(new TResult(), e.toString());
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    /** Forwarded from the hosting activity or fragment. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        TResult result = new TResult();
        if (resultCode != Activity.RESULT_OK) {
            deleteCapture();
            listener.takeCancel();
            return;
        }
        try {
            Uri source = requestCode == REQUEST_CAPTURE ? Uri.fromFile(captureFile) : data == null ? null : data.getData();
            if (source == null) {
                throw new IOException("no picture returned");
            }
            process(source);
        } catch (Exception e) {
            listener.takeFail(result, e.toString());
            return;
        } finally {
            deleteCapture();
        }
        listener.takeSuccess(result);
    }

    private void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private Context context() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    private void deleteCapture() {
        if (captureFile != null) {
            captureFile.delete();
            captureFile = null;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : context().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    // The largest centred part of w x h with the crop aspect.
    private int[] cropSize(int w, int h) {
        int cw = w, ch = h;
        if (cropOptions != null && cropOptions.aspectX > 0 && cropOptions.aspectY > 0) {
            if ((long) w * cropOptions.aspectY > (long) h * cropOptions.aspectX) {
                cw = (int) Math.max(1, (long) h * cropOptions.aspectX / cropOptions.aspectY);
            } else {
                ch = (int) Math.max(1, (long) w * cropOptions.aspectY / cropOptions.aspectX);
            }
        }
        return new int[]{cw, ch};
    }

    private void process(Uri source) throws IOException {
        int maxPixel = compressConfig != null ? compressConfig.maxPixel : 0;
        int maxSize = compressConfig != null ? compressConfig.maxSize : 0;
        // Read the size first, then decode at the smallest power-of-two step that keeps maxPixel.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int[] crop = cropSize(options.outWidth, options.outHeight);
        int longSide = Math.max(crop[0], crop[1]);
        int sample = 1;
        while (maxPixel > 0 && longSide / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        // Crop centred to aspectX:aspectY.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        crop = cropSize(w, h);
        if (crop[0] != w || crop[1] != h) {
            bitmap = Bitmap.createBitmap(bitmap, (w - crop[0]) / 2, (h - crop[1]) / 2, crop[0], crop[1]);
        }
        // Scale to maxPixel on the long side.
        longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longSide > maxPixel) {
            float f = (float) maxPixel / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * f)),
                    Math.max(1, Math.round(bitmap.getHeight() * f)), true);
        }
        // Compress within maxSize: lower the JPEG quality, then shrink the picture.
        Bitmap.CompressFormat format = outUri.getPath().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(format, quality, bytes);
        while (maxSize > 0 && bytes.size() > maxSize && Math.max(bitmap.getWidth(), bitmap.getHeight()) > 16) {
            if (format == Bitmap.CompressFormat.JPEG && quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 4 / 5),
                        Math.max(1, bitmap.getHeight() * 4 / 5), true);
            }
            bytes.reset();
            bitmap.compress(format, quality, bytes);
        }
        try (OutputStream out = "file".equals(outUri.getScheme()) ? new FileOutputStream(outUri.getPath())
                : context().getContentResolver().openOutputStream(outUri)) {
            bytes.writeTo(out);
        }
    }
}
