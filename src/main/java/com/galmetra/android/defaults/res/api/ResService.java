/*
 * Declares Retrofit GET endpoints for the home page lists and the featured-video features. Each
 * returns an RxJava Observable of ResponseModel wrapping its payload. Home list calls take a
 * number of items to return, while video and comment lists are paged by pageNo and pageSize. The
 * remaining calls send views, likes, collections, shares, deletions and new comments as query
 * parameters, returning Void or Object when no typed payload is read. Every argument, including
 * comment text, travels in the URL query string.
 */
package com.galmetra.android.defaults.res.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.res.domain.CommentInfoBean;
import com.galmetra.android.defaults.res.domain.CourseDemo;
import com.galmetra.android.defaults.res.domain.GeneralResource;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit generates the implementation from these annotations. The relative paths are resolved
 * against the base URL of whichever Retrofit instance creates the service, so no host appears
 * here. Boxed Integer, Double and String arguments may be null, and Retrofit then leaves that
 * query parameter out; int arguments are always sent. For example, getVideoInfoVOList(1, 20)
 * requests video/listVideoInfo.do?pageNo=1&pageSize=20. The request is made only when the returned
 * Observable is subscribed.
 */
public interface ResService {

	/**
	 * 首页我学的课程查询
	 */
	@GET("course/listSpecifiedNumberCourse.do")
	Observable<ResponseModel<List<LatestCourseInfo>>> getRecommendCourseInfo(
			@Query("number") Integer number);

	/**
	 * 首页浏览的知识查询
	 */
	@GET("km/lisSpecifiedNumLatestKm.do")
	Observable<ResponseModel<List<KmKnowledgeDetail>>> getLatesKmKDatainfo(
			@Query("number") Integer number);

	/**
	 * 首页浏览的直播查询
	 */
	@GET("live/listSpecifiedNumLatestLive.do")
	Observable<ResponseModel<List<PelvaDorActivityInfo>>> getLatesLiveinfo(
			@Query("number") Integer number);

	/**
	 * 敏捷广告查询列表
	 */
	@GET("csm/listResourcePromotion.do")
	Observable<ResponseModel<List<GeneralResource>>> getListResPromotion();

	/**
	 * 查询所有开放移动App 列表
	 */
	@GET("tam/discoveryMobileApps.do")
	Observable<ResponseModel<List<MobileApp>>> getListOpenMobileApps();

	/**
	 * 课程介绍
	 */
	@GET("course/courseDemoList")
	Observable<ResponseModel<List<CourseDemo>>> getCourseDemoList();

	/**
	 * 课程精选 获取课程精选列表list
	 */
	@GET("video/listVideoInfo.do")
	Observable<ResponseModel<List<VideoInfoVO>>> getVideoInfoVOList(
			@Query("pageNo") Integer pageNo,
			@Query("pageSize") Integer pageSize);

	/**
	 * 获取课程精看视频播放地址
	 */
	@GET("video/getVideoInfo.do")
	Observable<ResponseModel<VideoInfoVO>> getVideoInfo(
			@Query("videoId") String videoId);

	/**
	 * 课程精选 循环记录播放
	 */
	@GET("video/saveOneRecordViewAndTime.do")
	Observable<ResponseModel<Void>> saveVideoViewedAndTime(
			@Query("time") Double time,
			@Query("videoId") String videoId);

	/**
	 * 课程精选 评论分页查询
	 * 获取评论列表 （分页）
	 * @param contentId 评论内容id， 课程id，精品课，知识id等
	 */
	@GET("video/getCommentList.do")
	Observable<ResponseModel<CommentInfoBean>> getCommentList(
			@Query("pageNo") int pageNo,
			@Query("pageSize") int pageSize,
			@Query("contentId") String contentId
	);

	/**
	 * 课程精选 子评论分页查询
	 * @param commentId 主评论id，评论内容id， 课程id，精品课，知识id等
	 */
	@GET("video/getMoreReplyCommentList.do")
	Observable<ResponseModel<CommentInfoBean.CommentListBean.AllReplyListBean>> getMoreReplyCommentList(
			@Query("pageNo") int pageNo,
			@Query("pageSize") int pageSize,
			@Query("commentId") String commentId
	);

	/**
	 * 课程精选 删除评论
	 * @param commentId 评论id
	 * @param commentType 评论类型1主评论2次评论
	 */
	@GET("video/deleteComment.do")
	Observable<ResponseModel<Void>> deleteComment(
			@Query("commentId") String commentId,
			@Query("commentType") String commentType
	);

	/**
	 * 课程精选 点赞, 收藏, 分享统计
	 * @param type 点赞类型1评论点赞（取消评论点赞为11）2视频点赞（取消视频点赞为22）3视频收藏（取消视频收藏为33）4视频分享5评论内容 6点赞评论（取消点赞评论为66）
	 * @param videoId 视频id类型（1评论点赞（取消评论点赞为11）用评论id，2视频点赞（取消视频点赞为22），3视频收藏（取消视频收藏为33），4视频分享用视频id）
	 */
	@GET("video/collectionOrAgree.do")
	Observable<ResponseModel<Void>> countAgreeCollectionShare(
			@Query("type") int type,
			@Query("videoId") String videoId
	);


	/**
	 * 课程精选 取消点赞收藏
	 * @param type 取消点赞6、取消收藏3
	 * @param videoId 6=commentId 3=videoId
	 */
	@GET("video/cancelCollectionOrAgree.do")
	Observable<ResponseModel<Void>> cancelAgreeCollection(
			@Query("type") int type,
			@Query("videoId") String videoId
	);

	/**
	 * 课程精选 保存评论
	 * @param contentId 视频id
	 * @param comment 评论或回复内容
	 * @param commentType 评论类型1主评论其他类型传空
	 * @param commentId 2次评论id commentId + replyUserId
	 * @param replyUserId 2二级评论被评论人的userId
	 * @param replyCommentId 2次评论id commentId + replyUserId
	 */
	@GET("video/saveComment.do")
	Observable<ResponseModel<Object>> saveComment(
			@Query("contentId") String contentId,
			@Query("comment") String comment,
			@Query("commentType") String commentType,
			@Query("commentId") String commentId,
			@Query("replyUserId") String replyUserId,
			@Query("replyCommentId") String replyCommentId
	);

}
