package com.galvovex.product.memberCenter.event.model;

/**
 * Posted on EventBus when a list must reload: code names the change, fileId the article.
 */
public class RefreshEvent {

    public final int code;
    public final int arg;
    public final int fileId;

    public RefreshEvent(int code, int arg, int fileId) {
        this.code = code;
        this.arg = arg;
        this.fileId = fileId;
    }
}
