package com.pelvador.vhalllive.common;

/**
 * Constants shared by the push and play views: how a picture is drawn into its view.
 */
public interface Constants {

    /** 0 draws at the view's own size, 1 fits the whole picture in, 2 fills the view and crops. */
    enum DrawMode {
        /**
         * Each value equals its ordinal. getValue keeps the number explicit, so reordering the
         * constants does not change it.
         */
        kPelvaDorDrawModeNone(0),
        kPelvaDorDrawModeAspectFit(1),
        kPelvaDorDrawModeAspectFill(2);

        private int _value;

        DrawMode(int value) {
            this._value = value;
        }

        public int getValue() {
            return _value;
        }
    }
}
