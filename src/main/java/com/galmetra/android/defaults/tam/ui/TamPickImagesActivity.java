/*
 * Works as a screen with no UI of its own. onCreate opens the system picker once, and
 * onActivityResult copies each chosen item through copyToFile. The new paths are appended to those
 * passed in EXTRA_PATHS, and the screen finishes with the combined list under RESULT_PATHS.
 */
package com.galmetra.android.defaults.tam.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galmetra.android.defaults.app.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 相册多选：打开系统图片选择，把选中的图片存为本地文件，结果 "grid_img_path_list" 为已选加新选的路径。
 * 取消时不带结果返回。
 */
public class TamPickImagesActivity extends Activity {

    public static final String EXTRA_PATHS = "chosen_img_path_list";
    public static final String RESULT_PATHS = "grid_img_path_list";
    private static final int PICK_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is opened only on first creation: after a restore it is already open and its
        // result still arrives, so opening it again would show a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            try {
                startActivityForResult(pick, PICK_REQUEST);
            } catch (RuntimeException e) {
                LogUtil.error("打开系统相册失败", e);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData, while a single one may arrive only through
        // getData, so the clip is checked first and getData second.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Items that fail to copy are skipped; for example, three picks with one unreadable
            // return the old paths plus two.
            String path = copyToFile(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(RESULT_PATHS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private String copyToFile(Uri uri) {
        // file: uris already point at a local file, so their path is returned as it is, without a
        // copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "album");
        dir.mkdirs();
        // The nanoTime name keeps picks copied in one loop apart; the extension is .jpg whatever
        // the real format is.
        File file = new File(dir, System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.error("读取相册图片失败", e);
            return null;
        }
    }
}
