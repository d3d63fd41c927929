package com.galvovex.product.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A news column as the server sends it. columnStyleIndex -1 means no column style, 225 a
 * live-style column; the click and publish-time configs are 0 default, 1 hide, 2 show.
 */
public class Column implements Serializable {

    public int columnId;
    public int specialColumn;
    private String columnName;
    private int columnStyleIndex;
    private String fullNodeName;
    private String casNames;
    private int countClickConfig;
    private int publishTimeConfig;
    private String padIcon;
    private String columnImage;
    private int isSubscribe;

    /**
     * Builds one column from one JSON object; null when the text is not a column object.
     */
    public static Column objectFromData(String json) {
        try {
            return new Gson().fromJson(json, Column.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnStyleIndex() {
        return columnStyleIndex;
    }

    public String getFullNodeName() {
        return fullNodeName;
    }

    public String getCasNames() {
        return casNames;
    }

    public int getCountClickConfig() {
        return countClickConfig;
    }

    public void setCountClickConfig(int countClickConfig) {
        this.countClickConfig = countClickConfig;
    }

    public int getPublishTimeConfig() {
        return publishTimeConfig;
    }

    public void setPublishTimeConfig(int publishTimeConfig) {
        this.publishTimeConfig = publishTimeConfig;
    }

    public String getPadIcon() {
        return padIcon;
    }

    public String getColumnImage() {
        return columnImage;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
