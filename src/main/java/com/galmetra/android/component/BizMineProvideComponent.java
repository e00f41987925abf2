/*
 * Serves the Mine module through CC calls. Click actions open screens or web pages, and collected
 * items are opened by handing off to other components. Server-backed actions return unread counts,
 * today's sign-in status and an uploaded face picture's id. onCall maps each action name to a
 * handler. Screen actions send their result before returning. Server and upload actions subscribe
 * to an Observable and send the result from its callback, keeping the CC object until then.
 * Unknown actions get the unsupported-action error.
 */
package com.galmetra.android.component;

import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.biz.mine.ui.MineCollectionsIndexActivity;
import com.galmetra.lib.base.utils.CCUtils;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * BizMineProvideComponent
 * 主工程为"我的"模块提供的服务：入口点击的跳转、未读数和签到状态、人脸照片上传
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class BizMineProvideComponent implements IComponent {

	@Override
	public String getName() {
		return "biz_mine_provide";
	}

	@Override
	public boolean onCall(CC cc) {
		// Click actions send their result before returning (false); the server-backed actions
		// answer from an Rx callback (true).
		Context context = cc.getContext();
		switch (cc.getActionName()) {
			// Three function pages share one handler, and the type key picks both the link and the
			// title from MeUtil.
			case "mine_click_learning_files_provide":
				openFunctionWeb(cc, context, "my_learning_file");
				return false;
			case "mine_click_notice_provide":
				openFunctionWeb(cc, context, "sign_center");
				return false;
			case "mine_click_tbc_coin_provide":
				openFunctionWeb(cc, context, "guang_hua_fulishe");
				return false;
			case "mine_click_my_course_provide":
				openScreen(cc, context, MeMyCourseActivity.class);
				return false;
			case "mine_click_my_collection_provide":
				openScreen(cc, context, MineCollectionsIndexActivity.class);
				return false;
			case "mine_click_novice_task_provide":
				openScreen(cc, context, MeMyTaskActivity.class);
				return false;
			case "mine_click_user_info_provide":
				openScreen(cc, context, MeDetailInfoActivity.class);
				return false;
			// Collected courses are opened by the task component, and its result is passed back as
			// this call's result.
			case "mine_open_collected_course_detail_provide":
				openCollectedCourse(cc, context);
				return false;
			case "mine_open_collected_qa_detail_provide":
				openCollectedQuestion(cc, context);
				return false;
			case "provide_action_mine_open_online_service":
				openOnlineService(cc, context);
				return false;
			case "mine_open_collected_sv_detail_provide":
				openCollectedShortVideo(cc, context);
				return false;
			// Each server-backed case builds its request through the MeService from
			// ServiceManager. It hands the request to answer, which sends the emitted value as the
			// result.
			case "mine_unread_app_notice_count_provide":
				answer(cc, ServiceManager.getService(MeService.class).getUnreadCount("APP_NOTICE"));
				return true;
			case "mine_unread_communication_notice_count_provide":
				answer(cc, ServiceManager.getService(MeService.class).getUnreadCount("COMMUNICATION"));
				return true;
			case "mine_have_sign_provide":
				answer(cc, ServiceManager.getService(MeService.class).hasSignedToday());
				return true;
			case "mine_face_info_upload_provide":
				uploadFacePicture(cc);
				return true;
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
				return false;
		}
	}

	/**
	 * 打开"我的"功能网页（学习档案、签到、积分商城）
	 */
	private void openFunctionWeb(CC cc, Context context, String type) {
		// When the check returns true, the handler returns without sending a result here. The same
		// guard starts every screen-opening handler in this class.
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		Intent intent = new Intent(context, MeFunctionWebViewActivity.class);
		// The function link is formatted by LinkUtil with "ME" before the page loads it.
		intent.putExtra("url", LinkUtil.getFormatLink(MeUtil.getFunctionLink(type), "ME"));
		intent.putExtra("title", MeUtil.getFunctionTitle(type));
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	// Opens the given screen with no extras; the four plain click actions use it.
	private void openScreen(CC cc, Context context, Class<?> screen) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		context.startActivity(new Intent(context, screen));
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/**
	 * 收藏的课程：参数为课程id，课程详情由任务模块打开
	 */
	private void openCollectedCourse(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		JsonObject course = new JsonObject();
		// The no-key parameter is the course id, wrapped as {"courseId": id} for the task
		// component.
		course.addProperty("courseId", cc.<String>getParamItemWithNoKey());
		// call() runs synchronously, and its result, whether success or error, becomes this call's
		// result.
		CCResult result = CC.obtainBuilder("biz_task_provide")
				.setActionName("task_click_course_detail_provide")
				.setContext(context)
				.setParamWithNoKey(course.toString())
				.build()
				.call();
		CC.sendCCResult(cc.getCallId(), result);
	}

	/**
	 * 收藏的问答：参数为问题id，打开问答详情页
	 */
	private void openCollectedQuestion(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		String questionId = cc.getParamItemWithNoKey();
		Intent intent = new Intent(context, AppWebViewActivity.class);
		// The URL is protocol, host and the front page path, then the language cookie query, then
		// the route #/qaDetail?questionId=<id>. It passes through MeUtil.getWeiXinLink and
		// LinkUtil before loading.
		intent.putExtra("url", LinkUtil.getFormatLink(MeUtil.getWeiXinLink(GlobalH5UrlDefine.protocol + AppEnvConstants.host
				+ "/wx/html/front/index.do?" + MeUtil.appendLanguageCookie() + "#/qaDetail?questionId=" + questionId), "ME"));
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/**
	 * 在线客服：参数为客服链接
	 */
	private void openOnlineService(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		String link = cc.getParamItemWithNoKey();
		Intent intent = new Intent(context, AppWebViewActivity.class);
		// The link is loaded as given, without LinkUtil formatting, under the title for "my_cos".
		intent.putExtra("url", link);
		intent.putExtra("title", MeUtil.getFunctionTitle("my_cos"));
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/**
	 * 播放收藏的短视频：参数为收藏项的JSON
	 */
	private void openCollectedShortVideo(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) return;
		String json = cc.getParamItemWithNoKey();
		// Only videoUrl is read from the collected item's JSON; any other field is ignored.
		CollectedVideo video = GsonUtils.fromJson(json, CollectedVideo.class);
		// A missing or empty video URL fails the call instead of calling the player.
		if (video == null || video.videoUrl == null || video.videoUrl.isEmpty()) {
			CC.sendCCResult(cc.getCallId(), CCResult.error("no video url"));
			return;
		}
		// The URL goes to the short-video component's play action, and that call's result is
		// passed back.
		CCResult result = CC.obtainBuilder("biz_svideo")
				.setActionName("svideo_intent_to_play")
				.setParamWithNoKey(video.videoUrl)
				.setContext(context)
				.build()
				.call();
		CC.sendCCResult(cc.getCallId(), result);
	}

	/**
	 * 上传人脸照片：参数为照片路径，结果为上传后的文件id
	 */
	private void uploadFacePicture(final CC cc) {
		String path = cc.getParamItemWithNoKey();
		// A null or empty path fails the call before any upload starts.
		if (path == null || path.isEmpty()) {
			CC.sendCCResult(cc.getCallId(), CCResult.error("no face picture"));
			return;
		}
		FileUploadUtil.uploadFileListAndGetResults(Collections.singletonList(path), true)
				.compose(RxJavaUtil.<List<FileUploadResult>>applySchedulers())
				.subscribe(new Subscriber<List<FileUploadResult>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						CC.sendCCResult(cc.getCallId(), CCResult.error(ThrowableUtil.throwableToAppErrorInfo(e).getCause()));
					}

					@Override
					public void onNext(List<FileUploadResult> results) {
						// Only the first result counts. A null or empty list, or a first result
						// without a stored id, fails the call.
						if (results == null || results.isEmpty() || results.get(0).getStoredFileId() == null) {
							CC.sendCCResult(cc.getCallId(), CCResult.error("upload failed"));
						} else {
							// The result is the first file's stored id as the no-key value.
							CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(results.get(0).getStoredFileId()));
						}
					}
				});
	}

	/**
	 * Sends the server's answer (or its error) as the call's result.
	 */
	@SuppressWarnings("unchecked")
	private <T> void answer(final CC cc, Observable<?> request) {
		((Observable<T>) request.compose(RxJavaUtil.applySchedulersAndHandleError()))
				.subscribe(new Subscriber<T>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// The error text is the cause from the app's error info for the throwable.
						CC.sendCCResult(cc.getCallId(), CCResult.error(ThrowableUtil.throwableToAppErrorInfo(e).getCause()));
					}

					@Override
					public void onNext(T value) {
						// Each emitted value is sent as the no-key result, so a count or sign flag
						// reaches the caller as the server returned it.
						CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(value));
					}
				});
	}

	/** The fields of a collected short video this component reads. */
	private static class CollectedVideo {
		/**
		 * Gson fills this field by name from the "videoUrl" key.
		 */
		String videoUrl;
	}
}
