/*
 * Shows a picture and, on confirm, cuts out its centre square, scales it down when large and
 * writes it as a JPEG in the cache directory. onCreate only previews the file; the click handler
 * calls crop and either returns the new path with RESULT_OK or shows a toast and stays open.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 裁剪头像：shows the photo at extra "PHOTO_PATH" ("RETURN_TYPE" is "CAMERA" or "SYSTEM_ALBUM")
 * and on confirm returns its centre square, at most {@link #MAX_SIZE} pixels wide, as a JPEG file:
 * result RESULT_OK with extra {@link #CROP_PATH}.
 */
public class MeCropImageActivity extends BaseAppCompatActivity {

    public static final String CROP_PATH = "CROP_PATH";
    /**
     * Longest side of the saved square; larger crops are scaled down to exactly this size.
     */
    static final int MAX_SIZE = 300;

    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_crop_image_activity);
        mPhotoPath = getIntent().getStringExtra("PHOTO_PATH");
        initFinishBtn(R.id.return_btn);
        ImageView imageView = findViewById(R.id.me_crop_image_iv);
        // An unreadable file leaves the preview empty; the failure surfaces only when crop returns
        // null.
        Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp in the name gives each confirm its own file.
                String cropPath = crop(mPhotoPath, new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
                if (cropPath == null) {
                    ActivityUtils.showShortToast(MeCropImageActivity.this, R.string.me_crop_failed);
                    return;
                }
                Intent data = new Intent();
                data.putExtra(CROP_PATH, cropPath);
                // Passed back unchanged so the caller can tell which source the picture came from.
                data.putExtra("RETURN_TYPE", getIntent().getStringExtra("RETURN_TYPE"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** The centre square of the picture at photoPath, written to target; null when unreadable. */
    static String crop(String photoPath, File target) {
        Bitmap source = photoPath == null ? null : BitmapFactory.decodeFile(photoPath);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square, e.g. 4000x3000 gives side 3000 taken from x=500, y=0, and
        // 200x250 gives side 200 taken from y=25.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            // Only shrinks: the 3000 square becomes 300x300, while the 200 square is kept as is.
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // The stream is closed by try-with-resources; any write failure is logged and reported as
        // null.
        try (OutputStream out = new FileOutputStream(target)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.error("MeCropImageActivity", e);
            return null;
        }
    }
}
