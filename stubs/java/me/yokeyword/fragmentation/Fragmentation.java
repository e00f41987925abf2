// Stand-in for Fragmentation 1.3: the global settings object, installed once through builder().
package me.yokeyword.fragmentation;

public class Fragmentation {

    /** No floating stack view is shown. */
    public static final int NONE = 0;

    private static volatile Fragmentation sInstance;

    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        this.debug = builder.debug;
    }

    /** The installed settings; no debug when install() was never called. */
    public static Fragmentation getDefault() {
        if (sInstance == null) {
            synchronized (Fragmentation.class) {
                if (sInstance == null) {
                    sInstance = new FragmentationBuilder().build();
                }
            }
        }
        return sInstance;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public boolean isDebug() {
        return debug;
    }

    public static class FragmentationBuilder {
        private boolean debug;

        FragmentationBuilder() {
        }

        /** This stand-in never shows a fragment stack view, so every mode acts as NONE. */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        private Fragmentation build() {
            return new Fragmentation(this);
        }

        /** Makes these settings the ones getDefault() returns from now on. */
        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                sInstance = build();
                return sInstance;
            }
        }
    }
}
