package com.galvovex.product.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a JSON array of articles into the string maps the lists bind.
 */
public class ArticleListParser {

    /**
     * One map per article object. Every value is kept as its string form: nested objects and
     * arrays (such as "info") as their JSON text; JSON null leaves the key out.
     */
    public static ArrayList<HashMap<String, String>> parse(String jsonArray) throws JSONException {
        JSONArray array = new JSONArray(jsonArray);
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            HashMap<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.get(key);
                if (value != JSONObject.NULL) {
                    map.put(key, String.valueOf(value));
                }
            }
            list.add(map);
        }
        return list;
    }
}
