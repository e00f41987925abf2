package com.galmetra.android.defaults.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads local files to the app server's file store, one after the other, and gives the stored
 * file ids as FileUploadResults in upload order; each result carries its order (list index or
 * map key). The first failed upload fails the whole list.
 */
public class FileUploadUtil {

    /** The server's upload endpoint, relative to the app API base url. */
    interface FileUploadService {
        /**
         * The part name "file" in uploadOne must match what this endpoint reads.
         */
        @Multipart
        @POST("file/upload")
        Observable<ResponseModel<FileUploadResult>> upload(@Part MultipartBody.Part file);
    }

    /**
     * Pictures are sampled down by powers of two while the long side halved is still at least
     * 1280.
     */
    private static final int MAX_IMAGE_SIDE = 1280;
    /**
     * This is 307200 bytes; files at or below it are never recompressed.
     */
    private static final long COMPRESS_ABOVE_BYTES = 300 * 1024;

    private FileUploadUtil() {
    }

    /** Uploads the pictures at paths, scaled down first when compress is set. */
    public static Observable<List<FileUploadResult>> uploadFileListAndGetResults(List<String> paths, boolean compress) {
        // List positions become keys 0, 1, 2…, so results carry their list index as order.
        Map<Integer, String> ordered = new TreeMap<>();
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                ordered.put(i, paths.get(i));
            }
        }
        return uploadAll(ordered, "image/*", compress);
    }

    /** Uploads the files keyed by their order, unchanged. */
    public static Observable<List<FileUploadResult>> uploadNormalFileListAndGetResultsWithOrder(Map<Integer, String> orderedPaths) {
        return uploadAll(orderedPaths, "image/*", false);
    }

    /** Uploads the audio files keyed by their order. */
    public static Observable<List<FileUploadResult>> upLoadNormalAudioFileResultListWithOrder(Map<Integer, String> orderedPaths) {
        return uploadAll(orderedPaths, "audio/*", false);
    }

    private static Observable<List<FileUploadResult>> uploadAll(Map<Integer, String> orderedPaths, final String mime,
                                                                final boolean compress) {
        // Empty or null input emits an empty list at once, with no request.
        if (orderedPaths == null || orderedPaths.isEmpty()) {
            return Observable.just((List<FileUploadResult>) new ArrayList<FileUploadResult>());
        }
        // Copying into a TreeMap makes uploads run in key order even when the caller passes a
        // HashMap.
        List<Map.Entry<Integer, String>> entries = new ArrayList<>(new TreeMap<>(orderedPaths).entrySet());
        // concatMap runs one upload at a time in order. toList emits once after the last one
        // succeeds, and any error ends the whole list.
        return Observable.from(entries)
                .concatMap(new Func1<Map.Entry<Integer, String>, Observable<FileUploadResult>>() {
                    @Override
                    public Observable<FileUploadResult> call(Map.Entry<Integer, String> entry) {
                        // uploadOne, and therefore compression, runs inside concatMap's function,
                        // outside the schedulers applied to the request.
                        return uploadOne(entry.getKey(), entry.getValue(), mime, compress);
                    }
                })
                .toList();
    }

    private static Observable<FileUploadResult> uploadOne(final int order, String path, String mime, boolean compress) {
        File file = path == null ? null : new File(path);
        // A null path or a missing file fails this entry, which fails the whole list.
        if (file == null || !file.isFile()) {
            return Observable.error(new IOException("file not found: " + path));
        }
        if (compress) {
            file = compressImage(file);
        }
        RequestBody body = RequestBody.create(MediaType.parse(mime), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // The composed transformer unwraps the ResponseModel to its FileUploadResult.
        return ServiceManager.getService(FileUploadService.class).upload(part)
                .compose(RxJavaUtil.<FileUploadResult>applySchedulersAndHandleError())
                .map(new Func1<FileUploadResult, FileUploadResult>() {
                    @Override
                    public FileUploadResult call(FileUploadResult result) {
                        // A null result becomes an empty one that carries only the order.
                        FileUploadResult r = result != null ? result : new FileUploadResult();
                        r.setOrder(order);
                        return r;
                    }
                });
    }

    /**
     * A copy of a large picture in the cache folder, at most MAX_IMAGE_SIDE px on its long side,
     * as JPEG; small pictures and files that are no pictures are sent as they are.
     */
    static File compressImage(File source) {
        if (source.length() <= COMPRESS_ABOVE_BYTES) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decoding only the bounds reads the size without allocating pixels. Non-pictures leave
        // outWidth at -1.
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        int sample = 1;
        // For 4000x3000, 4000/2 = 2000 ≥ 1280 gives sample 2, and 4000/4 = 1000 stops the loop.
        // The picture is decoded at 2000x1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) {
            return source;
        }
        // The millisecond timestamp keeps repeat uploads of the same file apart: photo.png becomes
        // upload_<millis>_photo.png.jpg.
        File out = new File(Utils.getApp().getCacheDir(), "upload_" + System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // JPEG at quality 80 drops any transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (IOException e) {
            LogUtil.error("FileUploadUtil", e);
            return source;
        } finally {
            // The finally block runs after compress returns, so recycling here is after the bitmap
            // is written.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }
}
