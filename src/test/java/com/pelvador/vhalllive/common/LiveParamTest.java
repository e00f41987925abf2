/*
 * Exercises the PushParam from LiveParam.getPushParam, whose setters clamp or replace out-of-range
 * values. Each test ends by setting back the fields it changed.
 */
package com.pelvador.vhalllive.common;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The broadcast parameters the engine is given: frame-rate bounds, picture size, orientation. */
@RunWith(RobolectricTestRunner.class)
public class LiveParamTest {

    @Test
    public void frameRateIsKeptBetweenTenAndTwentyFive() {
        LiveParam.PushParam param = LiveParam.getPushParam();
        // 5 is below the floor and reads back as 10, and 30 is above the ceiling and reads back as
        // 25.
        param.setFrame_rate(5);
        assertEquals(10, param.getFrame_rate());
        param.setFrame_rate(30);
        assertEquals(25, param.getFrame_rate());
        param.setFrame_rate(15);
    }

    @Test
    public void unknownPixelTypeFallsBackTo480pAndPortraitSwapsTheSides() throws Exception {
        LiveParam.PushParam param = LiveParam.getPushParam();
        // 7 is not an accepted pixel type, so the getter reports 1 afterwards.
        param.setPixel_type(7);
        assertEquals(1, param.getPixel_type());
        param.setPixel_type(2);
        // With pixel type 2 and orientation 1, the JSON gives width 720 and height 1280, with the
        // sides swapped for portrait.
        param.orientation = 1;
        JSONObject json = new JSONObject(param.getParamStr());
        // The JSON was captured before this reset, so the assertions below still see the portrait
        // values.
        param.orientation = 0;
        param.setPixel_type(1);

        assertEquals(720, json.getInt("width"));
        assertEquals(1280, json.getInt("height"));
        assertEquals(0, param.getParamState());
    }
}
