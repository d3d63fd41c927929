package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * A live broadcast handed to the live detail screen; fileId is the live's own id (linkID).
 */
public class SeeLiving implements Serializable {
    public int countPraise;
    public String fileId;
    public String title;
    public String publishtime;
    public String content;
    public String url;
    public String multimediaLink;
}
