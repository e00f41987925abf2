/*
 * Single callback through which a presenter hands this view the list of video info objects to
 * display.
 */
package com.galmetra.android.defaults.res.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;

import java.util.List;

public interface EndlessView extends BaseMVPView {
    /**
     * 显示视频信息列表
     * @param videoInfoVOs
     */
    void showVideoInfoVOs(List<VideoInfoVO> videoInfoVOs);
}
