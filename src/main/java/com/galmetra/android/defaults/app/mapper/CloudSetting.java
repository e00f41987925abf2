/*
 * Holds platform settings as a plain bean: feature switches, a help URL, two modification times
 * and a list of PopularizeInfo entries. Values are read and written only through getters and
 * setters, with no checks.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.home.domain.PopularizeInfo;

import java.util.List;

/**
 * 云点平台配置参数bean
 */
public class CloudSetting {
    private String settingId;
    /**
     * Boolean fields are wrapper objects, so each can be null when unset; unboxing a null one in a
     * boolean condition throws NullPointerException.
     */
    private Boolean autoCarousel;
    private Boolean enabledConcurrency;
    private Boolean enabledDown;
    /**
     * Named enableChat without the d used by most switches, and its accessors follow that spelling
     * as getEnableChat and setEnableChat.
     */
    private Boolean enableChat;
    private Boolean enabledProjection;
    private String helpUrl;
    /**
     * Kept as a String, while homePageModifyTime is a Long, so the two times cannot be compared
     * without conversion.
     */
    private String lastModifyTime;
    private Boolean sign;
    private Boolean enableCreditLevel;
    private String uuid;
    private Boolean enabledAR;
    private Boolean enabledMicroListen;
    private Boolean enabledColleague;
    private Boolean hideHomePage;
    private Long homePageModifyTime;
    /**
     * This field, enabledCommunicate and popularizeList are set by no constructor, only by their
     * setters, so they stay null after any constructor.
     */
    private Boolean enabledCustomRank;
    private Boolean enabledCommunicate;
    /**
     * Null until set; the getter returns this same list reference, so changes made through it show
     * up in the bean.
     */
    private List<PopularizeInfo> popularizeList;

    /**
     * Leaves every field null for filling in later through setters.
     */
    public CloudSetting() {

    }

    /**
     * Sets only the id; everything else starts null.
     */
    public CloudSetting(String settingId) {
        this.settingId = settingId;
    }

    /**
     * Takes the sixteen earlier fields in declaration order from settingId to homePageModifyTime;
     * passing null for any Boolean keeps that switch unset rather than false.
     */
    public CloudSetting(String settingId, Boolean autoCarousel, Boolean enabledConcurrency, Boolean enabledDown, Boolean enableChat, Boolean enabledProjection, String helpUrl, String lastModifyTime, Boolean sign, Boolean enableCreditLevel, String uuid, Boolean enabledAR, Boolean enabledMicroListen, Boolean enabledColleague, Boolean hideHomePage, Long homePageModifyTime) {
        this.settingId = settingId;
        this.autoCarousel = autoCarousel;
        this.enabledConcurrency = enabledConcurrency;
        this.enabledDown = enabledDown;
        this.enableChat = enableChat;
        this.enabledProjection = enabledProjection;
        this.helpUrl = helpUrl;
        this.lastModifyTime = lastModifyTime;
        this.sign = sign;
        this.enableCreditLevel = enableCreditLevel;
        this.uuid = uuid;
        this.enabledAR = enabledAR;
        this.enabledMicroListen = enabledMicroListen;
        this.enabledColleague = enabledColleague;
        this.hideHomePage = hideHomePage;
        this.homePageModifyTime = homePageModifyTime;
    }

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public Boolean getAutoCarousel() {
        return autoCarousel;
    }

    public void setAutoCarousel(Boolean autoCarousel) {
        this.autoCarousel = autoCarousel;
    }

    public Boolean getEnabledConcurrency() {
        return enabledConcurrency;
    }

    public void setEnabledConcurrency(Boolean enabledConcurrency) {
        this.enabledConcurrency = enabledConcurrency;
    }

    public Boolean getEnabledDown() {
        return enabledDown;
    }

    public void setEnabledDown(Boolean enabledDown) {
        this.enabledDown = enabledDown;
    }

    public Boolean getEnableChat() {
        return enableChat;
    }

    public void setEnableChat(Boolean enableChat) {
        this.enableChat = enableChat;
    }

    public Boolean getEnabledProjection() {
        return enabledProjection;
    }

    public void setEnabledProjection(Boolean enabledProjection) {
        this.enabledProjection = enabledProjection;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * Returns the wrapper as stored, possibly null, so callers needing a plain boolean must check
     * for null first.
     */
    public Boolean getSign() {
        return sign;
    }

    public void setSign(Boolean sign) {
        this.sign = sign;
    }

    public Boolean getEnableCreditLevel() {
        return enableCreditLevel;
    }

    public void setEnableCreditLevel(Boolean enableCreditLevel) {
        this.enableCreditLevel = enableCreditLevel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Boolean getEnabledAR() {
        return enabledAR;
    }

    public void setEnabledAR(Boolean enabledAR) {
        this.enabledAR = enabledAR;
    }

    public Boolean getEnabledMicroListen() {
        return enabledMicroListen;
    }

    public void setEnabledMicroListen(Boolean enabledMicroListen) {
        this.enabledMicroListen = enabledMicroListen;
    }

    public Boolean getEnabledColleague() {
        return enabledColleague;
    }

    public void setEnabledColleague(Boolean enabledColleague) {
        this.enabledColleague = enabledColleague;
    }

    public Boolean getHideHomePage() {
        return hideHomePage;
    }

    public void setHideHomePage(Boolean hideHomePage) {
        this.hideHomePage = hideHomePage;
    }

    /**
     * Null when never set, and unboxing it to long without a check throws.
     */
    public Long getHomePageModifyTime() {
        return homePageModifyTime;
    }

    public void setHomePageModifyTime(Long homePageModifyTime) {
        this.homePageModifyTime = homePageModifyTime;
    }

    /**
     * Returns null for beans built by any constructor until setEnabledCustomRank is called.
     */
    public Boolean getEnabledCustomRank() {
        return enabledCustomRank;
    }

    public void setEnabledCustomRank(Boolean enabledCustomRank) {
        this.enabledCustomRank = enabledCustomRank;
    }

    public List<PopularizeInfo> getPopularizeList() {
        return popularizeList;
    }

    public void setPopularizeList(List<PopularizeInfo> popularizeList) {
        this.popularizeList = popularizeList;
    }

    /**
     * Like enabledCustomRank, stays null unless this setter is called.
     */
    public Boolean getEnabledCommunicate() {
        return enabledCommunicate;
    }

    public void setEnabledCommunicate(Boolean enabledCommunicate) {
        this.enabledCommunicate = enabledCommunicate;
    }
}
