package com.sm.lty.advisoryservice.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sm.lty.advisoryservice.R;
import com.sm.lty.advisoryservice.utily.CommonUtil;
import com.sm.lty.advisoryservice.utily.LogUtil;
import com.sm.lty.advisoryservice.view.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
* 图片查看界面
* */
public class Activity_Picture extends AppCompatActivity implements View.OnClickListener {

    private PhotoView image;
    private ImageView imageDonwnloadBtn;
    /**
     * Location of the shown image; also the source the download button loads and the value written
     * to saved state.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        image = findViewById(R.id.show_big_image);
        imageDonwnloadBtn = findViewById(R.id.picture_download_btn);
        imageDonwnloadBtn.setOnClickListener(this);
        image.setOnClickListener(view -> {
            finish();
        });

        // Runs only on a fresh start; after recreation, onRestoreInstanceState reloads the image
        // from the bundle instead.
        if (savedInstanceState==null) {
            url = getIntent().getStringExtra("url");

            if (!TextUtils.isEmpty(url)) {
                String type = getIntent().getStringExtra("type");
                if (type!=null&&type.equals("net")){
                    Glide.with(this)
                            .load(url)
                            .into(image);
                }else{
                    LogUtil.i("\u56fe\u7247\u8def\u5f84\u8f93\u51fa",url);
                    Glide.with(this)
                            .load("file://"+url)
                            .into(image);
                }

            }
        }

    }



    public static void startPicture(Context context,String url,String type) {
        Intent intent = new Intent(context, Activity_Picture.class);
        intent.putExtra("url", url);
        // Any non-null type, whatever its value, is stored as net, so a caller passes null to show
        // a local file.
        if (type!=null){
            intent.putExtra("type","net");
        }

        context.startActivity(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored url is loaded as onCreate loads it: by the type passed at start, which the
        // intent keeps.
        url = savedInstanceState.getString("url");
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load("net".equals(getIntent().getStringExtra("type")) ? url : "file://" + url)
                    .into(image);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // May store null when no url was passed, in which case onRestoreInstanceState loads
        // nothing.
        outState.putString("url",url);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.picture_download_btn:
                // Glide decodes the url into a Bitmap and calls onResourceReady once it is ready;
                // only that callback is overridden, so a failed load saves nothing.
                Glide.with(this)
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                saveImageToGallery(Activity_Picture.this,resource);
                            }
                        });
                break;
             default:
                 break;
        }
    }

    /**
     * Runs only when external storage is mounted. It writes the JPEG first, then inserts it into
     * MediaStore, then broadcasts a scan. Insertion needs the file to already exist. A failed write
     * or insertion stops there with 保存失败.
     */
    public void saveImageToGallery(Context context, Bitmap bitmap) {
        // 首先保存图片
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // Files go into a BarcodeBitmap folder under the app's external files directory; mkdir
            // creates only that last folder.
            File appDir = new File(context.getExternalFilesDir(null), "BarcodeBitmap");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // A millisecond timestamp gives each save its own name, e.g. a time of 1234 gives
            // 1234.jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting, so the image is written with the least
                // compression loss.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                CommonUtil.showToast("保存失败");
                return;
            } catch (IOException e) {
                e.printStackTrace();
                CommonUtil.showToast("保存失败");
                return;
            }

            // 其次把文件插入到系统图库
            try {
                // Reads the file from its absolute path and adds a copy titled fileName to the
                // system image store.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                CommonUtil.showToast("保存失败");
                return;
            }
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            CommonUtil.showToast("\u5df2\u4fdd\u5b58\u5230\u76f8\u518c");
        }else{
            // Shown when external storage is not mounted; nothing is written in that case.
            Toast.makeText(this,"\u8bf7\u81f3\u6743\u9650\u4e2d\u5fc3\u6253\u5f00\u5e94\u7528\u6743\u9650",Toast.LENGTH_SHORT).show();
        }

    }

}
