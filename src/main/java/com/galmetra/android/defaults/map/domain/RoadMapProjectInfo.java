/*
 * Serializable row of a learning-map project as shown in the map list: name, stage count, total
 * hours and credits, completion and mobile template. It has only getters, so the shown code reads
 * an instance but never changes it.
 */
package com.galmetra.android.defaults.map.domain;

import java.io.Serializable;

/**
 * 学习地图项目：任务首页列出的地图任务（名称、阶段数、总学时、总学分、完成进度、移动端模板）
 */
public class RoadMapProjectInfo implements Serializable {

    private String projectId;
    private String projectName;
    private int totalStage;
    /**
     * Boxed, so it can be null when absent, unlike totalStage, which then stays 0.
     */
    private Double totalCoursePeriod;
    private Double totalCourseScore;
    /** 完成进度，百分数的字符串，如 "40" 或 "100" */
    private String complete;
    private String mobileMapTemplate;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getTotalStage() {
        return totalStage;
    }

    public Double getTotalCoursePeriod() {
        return totalCoursePeriod;
    }

    public Double getTotalCourseScore() {
        return totalCourseScore;
    }

    public String getComplete() {
        return complete;
    }

    public String getMobileMapTemplate() {
        return mobileMapTemplate;
    }
}
