/*
 * Carries the outcome of a reward as a plain value object. The web page's tag and its script
 * callback name are fixed by the constructor. Every other field starts at zero or null and holds
 * what its setter last stored. Nothing here checks or derives a value, so whoever builds the event
 * must fill in what the receiver reads.
 */
package com.fentavex.net.forum.detail;

import com.fentavex.net.forum.entity.pai.PaiDetailsEntity;

public class RewardResultEvent {

    /**
     * No setters exist for these two, so an event always answers the page and callback it was made
     * for.
     */
    private String webviewTag;
    private String callbackName;
    private int targetType;
    private int result;
    private int rewardKind;
    private int cashId;
    /**
     * Null unless setReplies is called.
     */
    private PaiDetailsEntity.DataEntity.RepliesEntity replies;
    private float amount;
    private String rewardContent;
    private String failureReason;

    /**
     * webviewTag is the tag of the web page that asked for the reward and callbackName its script
     * callback.
     */
    public RewardResultEvent(String webviewTag, String callbackName) {
        this.webviewTag = webviewTag;
        this.callbackName = callbackName;
    }

    public String getWebviewTag() {
        return webviewTag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRewardKind() {
        return rewardKind;
    }

    public void setRewardKind(int rewardKind) {
        this.rewardKind = rewardKind;
    }

    public int getCashId() {
        return cashId;
    }

    public void setCashId(int cashId) {
        this.cashId = cashId;
    }

    public PaiDetailsEntity.DataEntity.RepliesEntity getReplies() {
        return replies;
    }

    public void setReplies(PaiDetailsEntity.DataEntity.RepliesEntity replies) {
        this.replies = replies;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getRewardContent() {
        return rewardContent;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }
}
