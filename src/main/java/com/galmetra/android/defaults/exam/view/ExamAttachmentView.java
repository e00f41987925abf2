package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 考试附件界面
 */
public interface ExamAttachmentView extends BaseMVPView {
}
