/*
 * Copies an asset folder tree into a directory on disk, keeping the same layout. Each entry is
 * listed again: an entry that has children is copied as a folder by recursion, and any other entry
 * is copied as a file only when no file exists at the target. When a folder cannot be listed, its
 * branch is skipped without any report.
 */
package com.galmetra.lib.svideo.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.galmetra.lib.base.constant.CommonConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 短视频SDK公共方法：首次使用前把 assets/svideo 下的资源（滤镜、音乐等）拷到短视频目录
 */
public class Common {

    /** The assets folder the short video resources ship in. */
    public static final String ASSETS_DIR = "svideo";

    private Common() {
    }

    /** Copies assets/svideo (with its sub folders) to CommonConstant.TBC_SVIDEO_DIR; files already there are kept. */
    public static void copyAll(Context context) {
        copyDir(context.getAssets(), ASSETS_DIR, new File(CommonConstant.INSTANCE.getTBC_SVIDEO_DIR()));
    }

    private static void copyDir(AssetManager assets, String assetPath, File target) {
        String[] names;
        try {
            names = assets.list(assetPath);
        } catch (IOException e) {
            return;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            String child = assetPath + "/" + name;
            File out = new File(target, name);
            String[] grandChildren;
            try {
                grandChildren = assets.list(child);
            } catch (IOException e) {
                grandChildren = null;
            }
            // An entry that lists children is a folder; for any other entry the file is written
            // only if missing, so files already on disk are never overwritten.
            if (grandChildren != null && grandChildren.length > 0) {
                copyDir(assets, child, out);
            } else if (!out.exists()) {
                copyFile(assets, child, out);
            }
        }
    }

    private static void copyFile(AssetManager assets, String assetPath, File out) {
        // Parent folders are created here because copyDir never creates target folders itself.
        out.getParentFile().mkdirs();
        try (InputStream in = assets.open(assetPath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A partly written file is removed, so the exists check in copyDir lets a later
            // copyAll try that file again.
            out.delete();
        }
    }
}
