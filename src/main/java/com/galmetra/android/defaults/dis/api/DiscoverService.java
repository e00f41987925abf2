package com.galmetra.android.defaults.dis.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.dis.domain.CircleNews;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.RankUser;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.defaults.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：发现与同事圈API
 */
public interface DiscoverService {

    /**
     * 是否显示无尽短视频入口
     */
    @GET("video/isShowEndless.do")
    Observable<ResponseModel<Boolean>> isShowEndless();

    /**
     * 发表同事圈（文字、图片或分享的资源）
     */
    @GET("im/publishColleagueMsgWithShare.do")
    Observable<ResponseModel<Boolean>> publishColleagueMsgWithShare(@Query("openColleagueMessage") WorkmateCircleItem openColleagueMessage);

    /**
     * 同事圈未读消息数与最新发帖人头像
     */
    @GET("im/getWorkmateCircle.do")
    Observable<ResponseModel<WorkmateCircle>> getWorkmateCircle();

    /**
     * 发现页轮播图
     */
    @GET("csm/getDiscoveryInfos.do")
    Observable<ResponseModel<List<PopularizeInfo>>> getDiscoveryInfos();

    /**
     * 排行榜（前三个）
     */
    @GET("home/getTopThreeRanksByType.do")
    Observable<ResponseModel<List<RankList>>> getTopThreeRanksByType();

    /**
     * 微听力页面地址
     */
    @GET("qtk/getXmlyUrl.do")
    Observable<ResponseModel<String>> getXmlyUrl();

    /**
     * 同事圈帖子分页；createBy 为某人的帖子，topicId 为某话题的帖子，都为空时为全部
     */
    @GET("im/listColleagueMessage.do")
    Observable<ResponseModel<Page<WorkmateCircleItem>>> listColleagueMessage(@Query("openPage") Page<WorkmateCircleItem> openPage,
                                                                             @Query("createBy") String createBy,
                                                                             @Query("topicId") String topicId);

    /**
     * 删除自己的帖子
     */
    @GET("im/deleteColleagueMessage.do")
    Observable<ResponseModel<Boolean>> deleteColleagueMessage(@Query("messageId") String messageId);

    /**
     * 点赞，返回这条赞
     */
    @GET("im/agreeColleagueMessage.do")
    Observable<ResponseModel<ColleagueComment>> agreeColleagueMessage(@Query("messageId") String messageId);

    /**
     * 取消点赞
     */
    @GET("im/cancelAgreeColleagueMessage.do")
    Observable<ResponseModel<Boolean>> cancelAgreeColleagueMessage(@Query("messageId") String messageId,
                                                                   @Query("agreeId") String agreeId);

    /**
     * 评论帖子或回复评论（replyUserId 为被回复人），返回这条评论
     */
    @GET("im/commentColleagueMessage.do")
    Observable<ResponseModel<ColleagueComment>> commentColleagueMessage(@Query("messageId") String messageId,
                                                                        @Query("content") String content,
                                                                        @Query("replyUserId") String replyUserId);

    /**
     * 删除自己的评论
     */
    @GET("im/deleteColleagueComment.do")
    Observable<ResponseModel<Boolean>> deleteColleagueComment(@Query("commentId") String commentId);

    /**
     * 同事圈消息（别人对我的帖子的赞与评论）；isRead=false 为未读消息，取后标为已读
     */
    @GET("im/listColleagueNews.do")
    Observable<ResponseModel<List<CircleNews>>> listColleagueNews(@Query("isRead") String isRead);

    /**
     * 搜索话题
     */
    @GET("im/searchTopic.do")
    Observable<ResponseModel<List<Topic>>> searchTopic(@Query("keyword") String keyword);

    /**
     * 话题详情
     */
    @GET("im/getTopic.do")
    Observable<ResponseModel<Topic>> getTopic(@Query("topicId") String topicId);

    /**
     * 当前用户可用金币
     */
    @GET("mc/getCanUseCoinAmount.do")
    Observable<ResponseModel<Integer>> getCanUseCoinAmount();

    /**
     * 当前用户可用金币（同步调用）
     */
    @GET("mc/getCanUseCoinAmount.do")
    Call<ResponseModel<Integer>> getCanUseCoinAmountCall();

    /**
     * 打赏帖子
     */
    @GET("mc/imReward.do")
    Observable<ResponseModel<Boolean>> imReward(@Query("rewardInfo") RewardInfo rewardInfo);

    /**
     * 帖子的打赏记录
     */
    @GET("mc/listRewardDetail.do")
    Observable<ResponseModel<List<RewardInfo>>> listRewardDetail(@Query("messageId") String messageId);

    /**
     * 排行榜的上榜人
     */
    @GET("rank/listRankUsers.do")
    Observable<ResponseModel<List<RankUser>>> listRankUsers(@Query("rankId") String rankId);
}
