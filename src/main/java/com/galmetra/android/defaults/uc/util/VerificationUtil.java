/*
 * Draws a code string into a fresh 240x80 bitmap. Each character gets its own dark random colour,
 * is spread evenly across the width and is jittered a little vertically. Four random lighter lines
 * are then drawn across the whole image. The one instance from getInstance keeps a single Random
 * for all images.
 */
package com.galmetra.android.defaults.uc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：把服务端给的验证码画成带干扰线的图片
 */
public class VerificationUtil {

    private static final int WIDTH = 240;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;
    private static final int LINE_COUNT = 4;

    private static VerificationUtil instance;

    private final Random random = new Random();

    public static VerificationUtil getInstance() {
        if (instance == null) {
            instance = new VerificationUtil();
        }
        return instance;
    }

    public Bitmap createOpenBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // Splits the width into length+1 slots and starts each character half a slot in. For 4
        // characters, step is 48 and the characters start at x 24, 72, 120 and 168. An empty code
        // draws only the lines; a null code throws.
        int step = WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            // Channels below 120 keep the characters darker than the light grey background.
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            // The baseline is 40 + 16 = 56, shifted by -5..+4, so it falls between 51 and 60 of
            // the 80-pixel height.
            int y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(10) - 5;
            canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }
}
