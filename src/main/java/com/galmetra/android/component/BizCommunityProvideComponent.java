/*
 * Serves the biz_community module through CC calls. It uploads a short video's cover and video
 * file and answers with their stored ids, sends the user back to the colleague circle after
 * posting, and opens the topic picker. onCall routes by action name. The two screen actions answer
 * before returning, while the upload answers later from its Rx observer, which holds the CC object
 * until it sends the result. Unknown actions get the unsupported-action error.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.dis.ui.DisSearchTopicActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean;
import com.galmetra.lib.base.utils.CCUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observer;

/**
 * BizCommunityProvideComponent
 * 同事圈模块向 biz_community 提供的能力：上传短视频（封面与视频）、打开同事圈、选择话题
 */
public class BizCommunityProvideComponent implements IComponent {

	/** The request code CommunitySendActivity reads the chosen topic under. */
	public static final int TOPIC_REQUEST_CODE = 1011;

	@Override
	public String getName() {
		return "biz_community_provide";
	}

	@Override
	public boolean onCall(CC cc) {
		// The upload answers later from its Rx callback, so only it returns true.
		switch (cc.getActionName()) {
			case "community_upload_short_video_provide":
				uploadShortVideo(cc);
				return true;
			case "community_intent_community_activity_provide":
				intentCommunityActivity(cc, cc.getContext());
				break;
			case "community_add_topic_provide":
				addTopic(cc, cc.getContext());
				break;
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
				break;
		}
		return false;
	}

	/**
	 * Uploads the cover, then the video; the result (no key) is the ShortVideoBean JSON with both
	 * stored file ids.
	 */
	private void uploadShortVideo(final CC cc) {
		// The TreeMap keeps its keys in order, so the cover (0) is listed before the video (1).
		// Each key comes back as a result's order, which onNext uses to tell the two ids apart.
		Map<Integer, String> files = new TreeMap<>();
		files.put(0, cc.<String>getParamItem("COMMUNITY_SEND_INTENT_DATA_COVER_PATH"));
		files.put(1, cc.<String>getParamItem("COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH"));
		FileUploadUtil.uploadNormalFileListAndGetResultsWithOrder(files)
				.subscribe(new Observer<List<FileUploadResult>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// The error text is the cause taken from the app's error info for the
						// throwable.
						CC.sendCCResult(cc.getCallId(), CCResult.error(ThrowableUtil.throwableToAppErrorInfo(e).getCause()));
					}

					@Override
					public void onNext(List<FileUploadResult> results) {
						String cover = null;
						String video = null;
						// Results are matched by order, not by list position. For results [order 1
						// → id B, order 0 → id A], cover is A and video is B. Any other order is
						// ignored.
						for (FileUploadResult result : results) {
							if (result.getOrder() == 0) {
								cover = result.getStoredFileId();
							} else if (result.getOrder() == 1) {
								video = result.getStoredFileId();
							}
						}
						// If either upload has no stored id, the whole call fails and no partial
						// bean is sent.
						if (cover == null || video == null) {
							CC.sendCCResult(cc.getCallId(), CCResult.error("upload failed"));
						} else {
							// The bean's constructor takes the video id first and the cover id
							// second.
							CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(new ShortVideoBean(video, cover))));
						}
					}
				});
	}

	/** Back to the colleague circle, which shows the new post. */
	private void intentCommunityActivity(CC cc, Context context) {
		// When the check returns true, the method returns without sending a result here. Past it,
		// the context is cast to Activity to finish it.
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		Intent intent = new Intent(context, DisWorkCircleActivity.class);
		intent.putExtra("TASK_SEND_COLLEAGUE_CIRCLE", true);
		// CLEAR_TOP closes any screens above an existing circle screen in the task. The extra is
		// set to true for the circle screen to read.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity) context).finish();
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	/** Opens the topic picker for a result to the calling screen. */
	private void addTopic(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		((Activity) context).startActivityForResult(new Intent(context, DisSearchTopicActivity.class), TOPIC_REQUEST_CODE);
		// Success is sent as soon as the picker starts. The picked topic reaches the calling
		// activity's onActivityResult under TOPIC_REQUEST_CODE, not through this CC result.
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}
}
