/*
 * Serializable, read-only record of one exam, used both by the exam list rows and by the detail
 * screen. The detail screen decides its buttons from these fields. An examStatus of UNDERWAY or
 * MAKEUP allows entering the exam. A non-empty resultId with answerViewRight other than "no"
 * allows viewing the paper. needConfirmCode decides whether a code is asked for before entering.
 */
package com.galmetra.android.defaults.exam.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 考试信息（我的考试列表与考试详情）
 */
public class ExamInfoNew implements Serializable {

    private String examId;
    private String examName;
    /** NOT_START, UNDERWAY, PASS, NOT_PASS, END, JUDGING, MAKEUP */
    private String examStatus;
    /**
     * Boxed times; both screens format them as yyyy-MM-dd HH:mm.
     */
    private Long startTime;
    private Long endTime;
    /** 考试时长（分钟） */
    private int examDuration;
    /**
     * credit, totalMark and passScore print on the detail screen without a trailing fraction when
     * they are whole; for example, 60.0 shows as 60.
     */
    private double credit;
    private double totalMark;
    private double passScore;
    /** 成绩，未出成绩时为空 */
    private Double examScore;
    /** 排名，未出成绩时为空 */
    private Integer rank;
    /** 剩余补考次数 */
    private int makeupLimit;
    /**
     * Null or empty means no certificate: the list hides its tag and the detail screen shows "--".
     */
    private String certName;
    private String sponsor;
    private String studentNotice;
    private String examRule;
    /** 进入考试需要确认码 */
    private boolean needConfirmCode;
    /** 需要人脸识别 */
    private boolean enableFace;
    /** 统一交卷 */
    private boolean unifiedSubmit;
    /**
     * These three values are copied into the web exam page's config bundle when the user enters
     * the exam.
     */
    private boolean allowBack;
    private boolean openCutScreen;
    private int cutNumbers;
    /** 查看答卷权限：allowAll, allowSome, noRight, showRight, no */
    private String answerViewRight;
    /** 已交答卷的ID，没有时为空 */
    private String resultId;
    /**
     * A null or empty list hides the attachment button on the detail screen.
     */
    private List<Attachment> attachments;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public int getExamDuration() {
        return examDuration;
    }

    public double getCredit() {
        return credit;
    }

    public double getTotalMark() {
        return totalMark;
    }

    public double getPassScore() {
        return passScore;
    }

    public Double getExamScore() {
        return examScore;
    }

    public Integer getRank() {
        return rank;
    }

    public int getMakeupLimit() {
        return makeupLimit;
    }

    public String getCertName() {
        return certName;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getStudentNotice() {
        return studentNotice;
    }

    public String getExamRule() {
        return examRule;
    }

    public boolean isNeedConfirmCode() {
        return needConfirmCode;
    }

    public boolean isEnableFace() {
        return enableFace;
    }

    public boolean isUnifiedSubmit() {
        return unifiedSubmit;
    }

    public boolean isAllowBack() {
        return allowBack;
    }

    public boolean isOpenCutScreen() {
        return openCutScreen;
    }

    public int getCutNumbers() {
        return cutNumbers;
    }

    public String getAnswerViewRight() {
        return answerViewRight;
    }

    public String getResultId() {
        return resultId;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
