/*
 * Holds one circle post together with what the list needs to draw it: its like and comment lists,
 * topics, share, micro-course or video, and reward totals. The has* methods are null-safe tests
 * over those fields. getCurUserFavortId returns the id of the signed-in user's like, which is the
 * kind of value CirclePresenter.deleteFavort takes as favortId. Setters on the lists, myAgree,
 * persons and tipAmount let a loaded post be changed in place.
 */
package com.galmetra.android.defaults.dis.domain;

import com.galmetra.android.defaults.ugc.domain.MicroCourse;
import com.galmetra.android.defaults.ugc.domain.MicroVideo;

import java.io.Serializable;
import java.util.List;

/**
 * One colleague-circle post: text, pictures (storefileId when published) or a shared resource,
 * an audio micro-course (referId) or a short video, with its likes, comments, topics and rewards.
 */
public class WorkmateCircleItem implements Serializable {

    private String messageId;
    private String createBy;
    private String nickName;
    private String faceUrl;
    private String content;
    private Long createTime;
    private String publishType;
    private String referId;
    private String storefileId;
    private String topicId;
    private List<String> pictures;
    /**
     * Likes and comments share the ColleagueComment type; likes are looked up by nickName and
     * answered with commentId in getCurUserFavortId.
     */
    private List<ColleagueComment> imColleagueAgreeList;
    private List<ColleagueComment> imColleagueCommentList;
    private List<Topic> colleagueTopics;
    private ColleagueShare imColleagueShare;
    private MicroCourse microCourse;
    private MicroVideo microVideo;
    /**
     * Boxed Boolean that is null when not sent, and unboxing a null throws.
     */
    private Boolean myAgree;
    /**
     * hasReward reads this count: a null or non-positive value means the post has no reward.
     */
    private Integer persons;
    private Integer tipAmount;
    /** Kept on the client only: whether the post's long text is shown expanded. */
    private transient boolean expanded;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getPublishType() {
        return publishType;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getStorefileId() {
        return storefileId;
    }

    public void setStorefileId(String storefileId) {
        this.storefileId = storefileId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public List<ColleagueComment> getImColleagueAgreeList() {
        return imColleagueAgreeList;
    }

    public void setImColleagueAgreeList(List<ColleagueComment> imColleagueAgreeList) {
        this.imColleagueAgreeList = imColleagueAgreeList;
    }

    public List<ColleagueComment> getImColleagueCommentList() {
        return imColleagueCommentList;
    }

    public void setImColleagueCommentList(List<ColleagueComment> imColleagueCommentList) {
        this.imColleagueCommentList = imColleagueCommentList;
    }

    public List<Topic> getColleagueTopics() {
        return colleagueTopics;
    }

    public ColleagueShare getImColleagueShare() {
        return imColleagueShare;
    }

    public void setImColleagueShare(ColleagueShare imColleagueShare) {
        this.imColleagueShare = imColleagueShare;
    }

    public MicroCourse getMicroCourse() {
        return microCourse;
    }

    public MicroVideo getMicroVideo() {
        return microVideo;
    }

    public Boolean getMyAgree() {
        return myAgree;
    }

    public void setMyAgree(Boolean myAgree) {
        this.myAgree = myAgree;
    }

    public Integer getPersons() {
        return persons;
    }

    public void setPersons(Integer persons) {
        this.persons = persons;
    }

    public Integer getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(Integer tipAmount) {
        this.tipAmount = tipAmount;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Because the field is transient, Java serialization drops it, so a deserialized copy reads
     * false (collapsed) until this is set again.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * A null list and an empty list both count as no likes, so callers need not null-check the
     * list first.
     */
    public boolean hasFavort() {
        return imColleagueAgreeList != null && !imColleagueAgreeList.isEmpty();
    }

    public boolean hasComment() {
        return imColleagueCommentList != null && !imColleagueCommentList.isEmpty();
    }

    /**
     * A persons value of null, 0 or -1 gives false; only 1 or more gives true.
     */
    public boolean hasReward() {
        return persons != null && persons > 0;
    }

    /**
     * Tests topicId, not colleagueTopics, so a post whose colleagueTopics list is filled but whose
     * topicId is empty reports false.
     */
    public boolean hasTopic() {
        return topicId != null && !topicId.isEmpty();
    }

    /** The id of the like the user of this nick name gave, or "" when there is none. */
    public String getCurUserFavortId(String curUserNickName) {
        // A null nick name, or a null or empty like list, skips the loop and yields "".
        if (curUserNickName != null && hasFavort()) {
            // Returns on the first match: with likes by nick names X (id a1) and Y (id b2), asking
            // for Y gives b2, and a nick name missing from the list gives "".
            for (ColleagueComment agree : imColleagueAgreeList) {
                if (curUserNickName.equals(agree.getNickName())) {
                    return agree.getCommentId();
                }
            }
        }
        return "";
    }
}
