package com.galvovex.product.newsdetail.bean;

/**
 * A questionnaire as the server sends it. rewardType 1 earns rewardScore points, 2 costs them;
 * mScore is the user's remaining score.
 */
public class WenJuanScoreBean {

    private int status;
    private int rewardType;
    private int rewardScore;
    private int mScore;
    private String url;

    public int getStatus() {
        return status;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardScore() {
        return rewardScore;
    }

    public int getmScore() {
        return mScore;
    }

    public String getUrl() {
        return url;
    }
}
