package com.quaveza.gcenter.sdk.model;

import java.util.HashMap;

/**
 * How the game asks for a web page: engine 2 is the X5 group of activities, screenOrientation 2
 * portrait, 1 landscape, anything else follows the sensor.
 */
public class WebPageOption {

    public String url;

    public int mode;

    public boolean translucentStatusBarEnable;

    public int engine;

    public int screenOrientation;

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("mode", mode);
        map.put("translucentStatusBarEnable", translucentStatusBarEnable);
        map.put("engine", engine);
        map.put("screenOrientation", screenOrientation);
        return map;
    }
}
