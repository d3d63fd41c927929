package com.galvovex.product.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Carries a video list between screens as an extra, or as an EventBus event.
 */
public class VideoBundle implements Serializable {

    private final ArrayList<HashMap<String, String>> list;

    public VideoBundle(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    public List<HashMap<String, String>> getList() {
        return list;
    }
}
