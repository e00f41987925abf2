/*
 * Fetches video records, either as a paged feed or as one video by id, and hands both to
 * EndlessPresenter through the same list callback so the view has a single display path. Each
 * request is stored in the inherited mSubscription field, so starting a second request overwrites
 * the reference to the first one.
 */
package com.galmetra.android.defaults.res.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.res.api.ResService;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.presenter.EndlessPresenter;

import java.util.Collections;
import java.util.List;

import rx.Observer;

public class EndlessModel extends BaseMVPModel {

	private EndlessPresenter mEndlessPresenter;

	public EndlessModel(EndlessPresenter endlessPresenter) {
		this.mEndlessPresenter = endlessPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

	/**
	 * 获取更多视频信息数据
	 * @param pageNumber 页码
	 */
	public void getVideoInfoVOList(int pageNumber){
		// Page size is fixed at 15 videos. Errors and results both go back through the presenter.
		mSubscription =  ServiceManager.getService(ResService.class).getVideoInfoVOList(pageNumber, 15)
				.compose(RxJavaUtil.<List<VideoInfoVO>>applySchedulersAndHandleError())
				.subscribe(new Observer<List<VideoInfoVO>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mEndlessPresenter.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
					}

					@Override
					public void onNext(List<VideoInfoVO> videoInfoVOList) {
						mEndlessPresenter.getVideoInfoVOListSuccess(videoInfoVOList);
					}
				});
	}


	/**
	 * 通过视频id获取视频信息
	 * @param resourceId 资源编号
	 */

	public void getVideoInfo(String resourceId) {
		 // Loads one video by its resource id, using the same error route as the feed.
		 mSubscription = ServiceManager.getService(ResService.class).getVideoInfo(resourceId)
				.compose(RxJavaUtil.<VideoInfoVO>applySchedulersAndHandleError())
				.subscribe(new Observer<VideoInfoVO>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						mEndlessPresenter.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
					}

					@Override
					public void onNext(VideoInfoVO videoInfoVO) {
						// Wrapping the single result in Collections.singletonList lets it reuse
						// getVideoInfoVOListSuccess. That list has exactly one element and cannot
						// be changed, so the view must copy it before adding items.
						mEndlessPresenter.getVideoInfoVOListSuccess(Collections.singletonList(videoInfoVO));
					}
				});
	}
}
