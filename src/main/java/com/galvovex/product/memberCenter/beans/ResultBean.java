package com.galvovex.product.memberCenter.beans;

/**
 * A successful server answer; getData().toString() is the JSON object text the server sent.
 */
public class ResultBean {

    private final Object data;

    public ResultBean(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
