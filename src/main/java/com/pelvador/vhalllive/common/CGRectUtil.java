package com.pelvador.vhalllive.common;

/**
 * Rectangle arithmetic for drawing a picture into a view: fit (letterbox) or fill (crop), centred.
 */
public class CGRectUtil {

    public static class CGRect {
        public float x;
        public float y;
        public float width;
        public float height;

        public CGRect(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The largest rectangle with the video's aspect ratio that fits inside the screen, centred;
     * x and y are its offsets from the screen's origin.
     */
    public static CGRect adjustFitScreenFrame(CGRect screen, CGRect video) {
        // A zero or negative video size has no aspect ratio, so a new rectangle equal to the
        // screen is returned.
        if (video.width <= 0 || video.height <= 0) {
            return new CGRect(screen.x, screen.y, screen.width, screen.height);
        }
        // min makes both sides fit. A 1280×720 video on a 1080×1920 screen scales by 0.84375 to
        // 1080×607.5, at y = (1920 − 607.5) / 2 = 656.25.
        float scale = Math.min(screen.width / video.width, screen.height / video.height);
        return centred(screen, video.width * scale, video.height * scale);
    }

    /**
     * The smallest rectangle with the video's aspect ratio that covers the screen, centred; the
     * offsets are negative on the side that overflows.
     */
    public static CGRect adjustFullScreenFrame(CGRect screen, CGRect video) {
        if (video.width <= 0 || video.height <= 0) {
            return new CGRect(screen.x, screen.y, screen.width, screen.height);
        }
        // max makes both sides cover. The same video scales by 1920/720 ≈ 2.667 to about
        // 3413×1920, at x ≈ −1166.7.
        float scale = Math.max(screen.width / video.width, screen.height / video.height);
        return centred(screen, video.width * scale, video.height * scale);
    }

    /**
     * The screen's own x and y are added, so the result is in the same coordinates as screen.
     */
    private static CGRect centred(CGRect screen, float width, float height) {
        return new CGRect(screen.x + (screen.width - width) / 2, screen.y + (screen.height - height) / 2, width, height);
    }
}
