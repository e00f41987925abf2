/*
 * Maps a file type to a cover drawable for the knowledge download screen.
 */
package com.galmetra.android.defaults.km.util;

import com.galmetra.android.defaults.R;

/**
 * 知识库工具
 */
public class KmUtil {

    /** 按文件类型（扩展名，不分大小写）给出封面图 */
    public static int getFileTypeCover(String fileType) {
        // Lowercasing makes the match ignore case, so "PDF" and "pdf" both give km_cover_pdf. A
        // null type falls through to km_cover_other.
        String type = fileType == null ? "" : fileType.toLowerCase();
        switch (type) {
            case "doc":
            case "docx":
            case "txt":
                return R.drawable.km_cover_doc;
            case "pdf":
                return R.drawable.km_cover_pdf;
            case "ppt":
            case "pptx":
                return R.drawable.km_cover_ppt;
            case "xls":
            case "xlsx":
                return R.drawable.km_cover_xls;
            case "mp4":
            case "mp3":
            case "flv":
            case "avi":
                return R.drawable.km_cover_media;
            // Any type not listed above, such as "zip", gets the generic cover.
            default:
                return R.drawable.km_cover_other;
        }
    }
}
