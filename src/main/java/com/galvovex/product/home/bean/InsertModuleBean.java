package com.galvovex.product.home.bean;

import com.google.gson.JsonArray;

/**
 * A module inserted into a list. type 0 columns, 1 subscribe, 2 special, 3 global articles
 * (style 1 makes it the rolling banner), 4 live. markType 0 text badge, 1 colour block, 2 no title.
 */
public class InsertModuleBean {
    public int type;
    public int style;
    public String icon;
    public JsonArray columns;
    public JsonArray articles;
    public int showType;
    public int markType;
    public boolean markColor;
    public String markTag;
    public String moduleName;
    public int module;
}
