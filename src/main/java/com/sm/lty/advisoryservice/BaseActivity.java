package com.sm.lty.advisoryservice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.blankj.utilcode.util.ImageUtils;
import com.sm.lty.advisoryservice.utily.ActivityCollector;

import java.io.File;

/**
 * Base of the login, register and certificate screens: registers with ActivityCollector.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    public void Show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 添加文字水印: draws content with its baseline starting at (x, y), turned by degrees around
     * that point, on a copy of src. recycle frees src.
     */
    public Bitmap addTextWatermark(Bitmap src, String content, int textSize, int color, float x, float y,
                                   boolean recycle, float degrees) {
        Bitmap ret = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Canvas canvas = new Canvas(ret);
        canvas.save();
        canvas.rotate(degrees, x, y);
        canvas.drawText(content, x, y, paint);
        canvas.restore();
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return ret;
    }

    /**
     * 保存图片: writes src at quality 100 as fileName into the folder dirPath (made if missing). recycle frees src.
     */
    public boolean save(Bitmap src, String fileName, Bitmap.CompressFormat format, boolean recycle, String dirPath) {
        return ImageUtils.save(src, new File(dirPath, fileName), format, recycle);
    }
}
