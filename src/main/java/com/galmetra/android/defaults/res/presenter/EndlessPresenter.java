/*
 * Connects the video feed view to EndlessModel. Two request methods forward to the model, and two
 * callbacks pass results or errors to the view unless the view has been detached.
 */
package com.galmetra.android.defaults.res.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.model.EndlessModel;
import com.galmetra.android.defaults.res.view.EndlessView;

import java.util.List;

public class EndlessPresenter extends BaseMVPPresenter<EndlessView,EndlessModel> {

	public EndlessPresenter(EndlessView view) {
		attachView(view);
	}

	@Override
	protected EndlessModel initModel() {
		return new EndlessModel(this);
	}

	public void getVideoInfoVOList(int pageNumber){
		mModel.getVideoInfoVOList(pageNumber);
	}

	public void getVideoInfo(String resource){
		mModel.getVideoInfo(resource);
	}

	public void showErrorMessage(AppErrorInfo info){
		if (mView == null) return;
		mView.showErrorMessage(info);
	}


	/**
	 * Receives both full pages and the one-element list from getVideoInfo, so the view cannot tell
	 * which request produced a call.
	 */
	public void getVideoInfoVOListSuccess(List<VideoInfoVO> info){
		if (mView == null) return;
		mView.showVideoInfoVOs(info);
	}
}
