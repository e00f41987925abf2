/*
 * Keeps collection events as one JSON array in a single shared preference. Every change reads the
 * whole list, edits it and writes it back. The methods are static synchronized, so a save and a
 * removal cannot interleave their read and write. New events go at the end, and uploads remove
 * from the front.
 */
package com.galmetra.android.defaults.ck.repository;

import com.galmetra.android.defaults.app.mapper.EventCollection;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 采集事件的本地存储：上传（CkJobIntentService）前保存在本地，上传成功后删除
 */
public class EventCollectionDataSource {

    private static final String KEY_EVENTS = "ck_event_collections";
    private static final Gson GSON = new Gson();

    public static synchronized void saveEventCollection(EventCollection eventCollection) {
        List<EventCollection> all = getAllEventCollection();
        all.add(eventCollection);
        TbcSharedpreferences.save(KEY_EVENTS, GSON.toJson(all));
    }

    public static synchronized List<EventCollection> getAllEventCollection() {
        String json = TbcSharedpreferences.get(KEY_EVENTS, "");
        // A missing or empty stored value, or JSON that parses to null, gives an empty list
        // instead of null.
        List<EventCollection> all = json == null || json.isEmpty() ? null
                : GSON.<List<EventCollection>>fromJson(json, new TypeToken<List<EventCollection>>() {
                }.getType());
        return all == null ? new ArrayList<EventCollection>() : all;
    }

    /** 删除已上传的最早 count 条事件（新事件只追加在后面） */
    public static synchronized void removeUploaded(int count) {
        List<EventCollection> all = getAllEventCollection();
        // Keeps everything after the first count events; a count above the size removes all.
        // Example: 5 stored and count 3 keeps the events at indexes 3 and 4. Events saved during
        // an upload sit after those and stay.
        List<EventCollection> rest = new ArrayList<>(all.subList(Math.min(count, all.size()), all.size()));
        TbcSharedpreferences.save(KEY_EVENTS, GSON.toJson(rest));
    }
}
