/*
 * Shows a course's ordered study steps (pretest, chapter-based course study, evaluation and
 * post-test), locks or marks each step row from its finish status, and opens the screen for
 * whichever step the user taps or the next unfinished one. onCreateView binds the views, initData
 * derives the id, selection flag and standard from the ElsCourseInfo argument, initComponents
 * wires the chapter adapter and row clicks, and loadData asks the presenter for chapter data. The
 * ElsDetailStudyView callbacks it implements, such as showChapterList and showStepLayouts, fill
 * the shared mStepList and mChapterItemList that later drive startCurrentStep and
 * checkIfAllCompleted. The hosting context must implement StudyFragmentListener, which receives
 * sco clicks and course-completion results.
 */
package com.galmetra.android.defaults.els.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.adapter.ElsChapterExpandableListAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseStep;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.presenter.ElsDetailStudyPresenter;
import com.galmetra.android.defaults.els.ui.detail.ElsAfterCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsBeforeCourseActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsExamResultActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity;
import com.galmetra.android.defaults.els.ui.detail.index.ElsMicroActivity;
import com.galmetra.android.defaults.els.view.ElsDetailStudyView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.List;

public class ElsDetailStudyFragment extends BaseMVPFragment<ElsDetailStudyPresenter> implements ElsDetailStudyView {
    /**
     * Intent extra keys for the micro-course screen started by showMicroCourse.
     */
    public static String COURSE_ID = "courseId";
    public static String CREATE_CORPCODE = "createCorpCode";
    public static String LAUNCHFILE_ID = "launchFileId";
    public static String RESOURCE_TITLE = "resourceTitle";
    public static String RESOURCE_TYPE = "resourceType";
    public static String SCO_ID = "scoId";

    /**
     * Each step has a row layout, a status image and an arrow; setStepsLockAndFinishStatus looks
     * up the status image and layout again through reflected R.id names of the form
     * "els_detail_study_<type>_status_img" and "els_detail_study_<type>_layout", so renaming these
     * ids silently stops locking and finish marks.
     */
    @BindView(R.id.els_detail_study_pretest_status_img)
    ImageView mPretestStatusImg;
    @BindView(R.id.els_detail_study_pretest_arrow)
    ImageView mPretestArrow;
    @BindView(R.id.els_detail_study_pretest_layout)
    LinearLayout mPretestLayout;
    @BindView(R.id.els_detail_study_course_study_chapter_expandable_list)
    CustomExpandableListView mChapterExpandableLv;
    @BindView(R.id.els_detail_study_course_study_status_img)
    ImageView mCourseStudyStatusImg;
    @BindView(R.id.els_detail_study_course_study_arrow)
    ImageView mCourseStudyArrow;
    @BindView(R.id.els_detail_study_course_study_layout)
    LinearLayout mCourseStudyLayout;
    @BindView(R.id.els_detail_study_course_evaluate_status_img)
    ImageView mCourseEvaluateStatusImg;
    @BindView(R.id.els_detail_study_course_evaluate_arrow)
    ImageView mCourseEvaluateArrow;
    @BindView(R.id.els_detail_study_course_evaluate_layout)
    LinearLayout mCourseEvaluateLayout;
    @BindView(R.id.els_detail_study_posttest_status_img)
    ImageView mPosttestStatusImg;
    @BindView(R.id.els_detail_study_posttest_arrow)
    ImageView mPosttestArrow;
    @BindView(R.id.els_detail_study_posttest_layout)
    LinearLayout mPosttestLayout;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private View mFragmentView;
    /**
     * Set in onAttach by casting the context; a host that does not implement the interface makes
     * that cast throw ClassCastException.
     */
    private StudyFragmentListener mStudyFragmentListener;
    /**
     * True only when the course status is non-empty and not "UNCHECKED"; while false, every shown
     * step is drawn locked and made unclickable.
     */
    private boolean mIsCourseSelected;
    private ElsCourseInfo mCourseInfo;
    private ElsChapterExpandableListAdapter mChapterListAdapter;
    private String mCourseStandard;
    private String mCourseId;
    private List<ElsCourseStep> mStepList;
    private List<ElsCourseChapterItem> mChapterItemList;
    /**
     * Both flags are derived from the COURSE_COURSE_STUDY step in showStepLayouts and keep their
     * previous values when the step list has no such step.
     */
    private boolean mIsCourstudyFinished;
    private boolean mIsCourstudyOpened;
    /**
     * Group and child index of the first unfinished item, written by checkUnCompleteSco and used
     * to select it in the adapter.
     */
    private int mUncompleteScoGroupPosition;
    private int mUncompleteScoChildPosition;
    private int groupChapterPosition = -1;
    private int childChapterPosition = -1;
    /**
     * Set by saveCurrentSelectChapterPosition; -1 in both means nothing is selected.
     */
    private int mCurrentSelectChildPosition;
    private int mCurrentSelectGroupPosition;
    /**
     * Captured from the most recently chosen sco, either by tap or by startCurrentStep, and
     * forwarded by showMicroCourse, so that screen always reflects the last selection.
     */
    private String launchFileId;
    private String resourceType;
    private String resourceTitle;

    @Override
    protected ElsDetailStudyPresenter initPresenter() {
        return new ElsDetailStudyPresenter(this);
    }

    /**
     * Stores the course as a Serializable fragment argument under "courseInfo"; onCreate reads it
     * back, and arguments survive fragment recreation.
     */
    public static ElsDetailStudyFragment newInstance(ElsCourseInfo courseInfo) {
        Bundle args = new Bundle();
        args.putSerializable("courseInfo", courseInfo);
        ElsDetailStudyFragment fragment = new ElsDetailStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance, since otherwise getArguments() returns null and
        // this line throws.
        mCourseInfo = (ElsCourseInfo) getArguments().getSerializable("courseInfo");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mStudyFragmentListener = (StudyFragmentListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views must be bound before initComponents uses them, initData must run
        // first because the adapter needs mCourseStandard, and loadData runs last with the fully
        // set up state.
        mFragmentView = inflater.inflate(R.layout.els_detail_study_fragment, container, false);
        unbinder = ButterKnife.bind(this, mFragmentView);
        initData();
        initComponents();
        loadData(false);
        return mFragmentView;
    }

    private void initData() {
        // A null course yields an empty id and standard and an unselected course; for example,
        // status "UNCHECKED" gives mIsCourseSelected false, so every step is locked. mStepList is
        // reset to empty, so startCurrentStep opens nothing until showStepLayouts supplies the
        // steps again.
        mCourseId = mCourseInfo != null ? mCourseInfo.getId() : "";
        mIsCourseSelected = mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getCourseStatus()) && !mCourseInfo.getCourseStatus().equals("UNCHECKED");
        mCourseStandard = mCourseInfo != null ? mCourseInfo.getCourseStandard() : "";
        mStepList = new ArrayList<>();
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // The adapter receives the course standard and this fragment, and selection is later
        // driven through setSelected and notifyDataSetChanged.
        mChapterListAdapter = new ElsChapterExpandableListAdapter(mCourseStandard, this);
        mChapterExpandableLv.setAdapter(mChapterListAdapter);

        //pretest layout click listener
        mPretestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.setHasVideoClicked(false);
                        mStudyFragmentListener.setHasAudioClicked(false);
                    }
                    mPresenter.loadPretestData(mCourseId);
                }
            }
        });

        //course study layout click listener
        mCourseStudyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles the chapter list between visible and gone, so no double-click guard
                // is used here.
                mChapterExpandableLv.setVisibility(mChapterExpandableLv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        //course evaluate listener
        mCourseEvaluateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.setHasVideoClicked(false);
                        mStudyFragmentListener.setHasAudioClicked(false);
                    }
                    Intent intent = new Intent(getActivity(), ElsEvaluateActivity.class);
                    intent.putExtra("courseId", mCourseId);
                    // The whole course info is attached as the "COURSE_EVALUATE" extra only when
                    // evaluation is the step that earns the score.
                    if(mCourseInfo.getStepToGetScore().equals("COURSE_EVALUATE")){
                        intent.putExtra("COURSE_EVALUATE",mCourseInfo);
                    }
                    // Request code OTHERACTIVITY is shared by every step screen opened here.
                    // Request code H5ACTIVITY is used only for the micro course.
                    startActivityForResult(intent, ElsDetailNewActivity.OTHERACTIVITY);
                }
            }
        });

        //posttest layout click listener
        mPosttestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TbcFastClickUtil.isFastDoubleClick()) {
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.setHasVideoClicked(false);
                        mStudyFragmentListener.setHasAudioClicked(false);
                    }
                    mPresenter.loadPosttestData(mCourseId);
                }
            }
        });
    }

    /**
     * 加载数据
     *
     * @param isRefresh isRefresh
     */
    private void loadData(boolean isRefresh) {
        // Nothing is loaded while there is no presenter.
        if (mPresenter == null) {
            return;
        }

        //拉取章节列表数据
        mPresenter.getChapterListData(mCourseInfo, isRefresh);
    }

    /**
     * 更新步骤列表和课程item
     */
    public void updateStepsAndItems(ElsCourseInfo courseInfo,boolean isRefresh) {
        // Replaces the course, re-derives every field from it (which empties mStepList) and
        // reloads the chapter data.
        this.mCourseInfo = courseInfo;
        initData();
        loadData(isRefresh);
    }

    /**
     * 课程学习是否完成
     *
     * @return course study status
     */
    public boolean isChapterFinished() {
        return mIsCourstudyFinished;
    }

    /**
     * 课程是否开始学习
     *
     * @return is course has opened study
     */
    public boolean isChapterOpened() {
        return mIsCourstudyOpened;
    }

    /**
     * 展示章列表
     *
     * @param chapterList chapterList
     */
    @Override
    public void showChapterList(List<ElsCourseChapterItem> chapterList) {
        // Stores the list for checkUnCompleteSco and expands every group; a null list leaves all
        // groups as they are.
        mChapterItemList = chapterList;
        mChapterListAdapter.updateData(chapterList);

        if (chapterList != null) {
            for (int i = 0; i < chapterList.size(); i++) {
                mChapterExpandableLv.expandGroup(i);
            }
        }

        // Returning true consumes each group click, so tapping a chapter header never collapses
        // it.
        mChapterExpandableLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mChapterListAdapter.setOnScoItemClickListener(new ElsChapterExpandableListAdapter.OnScoItemClickListener() {
            @Override
            public void onScoClick(ElsCourseChapterItem chapterItem) {
                // Double taps are dropped; the resource type, launch file and title are saved for
                // showMicroCourse before the host gets the resource id and launch value.
                if (TbcFastClickUtil.isFastDoubleClick()){
                    return;
                }
                resourceType = chapterItem.getResourceType();
                launchFileId = chapterItem.getLaunchFileId();
                resourceTitle = chapterItem.getResourceTitle();
                if (mStudyFragmentListener != null) {
                    mStudyFragmentListener.onScoClick(chapterItem.getResourceId(), chapterItem.getLaunch());
                }
            }
        });
    }

    /**
     * 展示步骤列表
     *
     * @param stepList stepList
     */
    @Override
    public void showStepLayouts(List<ElsCourseStep> stepList) {
        // Each recognised step type reveals its row; the chapter list is open only while the study
        // step is "DOING". For example, study "NOT_START" hides the list and leaves both study
        // flags false, while "COMPLETE" sets finished and opened. Only index 0 counts as the first
        // step, which is never locked by a missing start.
        mStepList = stepList;

        for (int i = 0; i < mStepList.size(); i++) {
            ElsCourseStep checkCourseStep = mStepList.get(i);
            String appType = checkCourseStep.getAppType();
            String finishStatus = checkCourseStep.getFinishStatus();

            if ("COURSE_PRETEST".equals(appType)) {
                mPretestLayout.setVisibility(View.VISIBLE);
            } else if ("COURSE_COURSE_STUDY".equals(appType)) {
                mCourseStudyLayout.setVisibility(View.VISIBLE);
                if ("DOING".equals(finishStatus)) {
                    mChapterExpandableLv.setVisibility(View.VISIBLE);
                } else {
                    mChapterExpandableLv.setVisibility(View.GONE);
                }
                mIsCourstudyFinished = "COMPLETE".equals(finishStatus);
                mIsCourstudyOpened = !"NOT_START".equals(finishStatus);
            } else if ("COURSE_EVALUATE".equals(appType)) {
                mCourseEvaluateLayout.setVisibility(View.VISIBLE);
            } else if ("COURSE_EXAM".equals(appType)) {
                mPosttestLayout.setVisibility(View.VISIBLE);
            }

            // An unrecognised type maps to an empty view name, the reflected lookup throws and the
            // catch leaves that row unchanged.
            setStepsLockAndFinishStatus(appType, finishStatus, i == 0);
        }
    }

    /**
     * 检查是否全部完成
     *
     * @param stepList       stepList
     * @param showNextDialog showNextDialog
     */
    @Override
    public void checkIfAllCompleted(List<ElsCourseStep> stepList, boolean showNextDialog) {
        //得分步骤已完成时，通知课程完成
        String stepToGetScore = mCourseInfo.getStepToGetScore();

        boolean isCompleted = false;

        for (ElsCourseStep mStep : mStepList) {
            String appType = mStep.getAppType();
            String finishStatus = mStep.getFinishStatus();
            if (stepToGetScore.equals(appType) && "COMPLETE".equals(finishStatus)) {
                isCompleted = true;
                break;
            }
        }

        // Complete reports true to the host; otherwise showNextDialog decides between opening the
        // next unfinished step and reporting false.
        if (isCompleted) {
            if (mStudyFragmentListener != null) {
                mStudyFragmentListener.onCourseCompleted(true, mCourseInfo.getNeedApproval(), mCourseInfo.getApplyStatus());
            }
        } else {
            //未全部完成，进行下一步骤
            if (showNextDialog) {
                startCurrentStep();
            } else {
                if (mStudyFragmentListener != null) {
                    mStudyFragmentListener.onCourseCompleted(false, mCourseInfo.getNeedApproval(), mCourseInfo.getApplyStatus());
                }
            }

        }
    }

    /**
     * 开始当前步骤
     */
    public void startCurrentStep() {
        // Walks the steps in list order, acts on the first one whose status is not "COMPLETE",
        // then stops; steps of other types are skipped, and when every step is complete nothing
        // happens.
        if(mStepList == null){
            return;
        }

        for (ElsCourseStep courseStep : mStepList) {
            String appType = courseStep.getAppType();
            String finishStatus = courseStep.getFinishStatus();

            if ("COURSE_PRETEST".equals(appType) && !"COMPLETE".equals(finishStatus)) {
                //未完成课前测验，直接进入
                mPresenter.loadPretestData(mCourseId);
                break;
            } else if ("COURSE_COURSE_STUDY".equals(appType) && !"COMPLETE".equals(finishStatus)) {
                // 定位到第一个未完成的sco
                ElsCourseChapterItem courseChapterItem = checkUnCompleteSco();

                if (courseChapterItem != null) {
                    // 选中第一个未完成的sco
                    mChapterListAdapter.setSelected(mUncompleteScoChildPosition, mUncompleteScoGroupPosition);
                    mChapterListAdapter.notifyDataSetChanged();
                    saveCurrentSelectChapterPosition(mUncompleteScoChildPosition, mUncompleteScoGroupPosition);
                    resourceType = courseChapterItem.getResourceType();
                    launchFileId = courseChapterItem.getLaunchFileId();
                    resourceTitle = courseChapterItem.getResourceTitle();
                    if (mStudyFragmentListener != null) {
                        mStudyFragmentListener.onScoClick(courseChapterItem.getResourceId(), courseChapterItem.getLaunch());
                    }
                }
                break;
            } else if ("COURSE_EVALUATE".equals(appType) && !"COMPLETE".equals(finishStatus)) {
                //跳转到评估页面
                Intent intent = new Intent(getActivity(), ElsEvaluateActivity.class);
                intent.putExtra("courseId", mCourseId);
                if(mCourseInfo.getStepToGetScore().equals("COURSE_EVALUATE")){
                    intent.putExtra("COURSE_EVALUATE",mCourseInfo);
                }
                // Opened with the same OTHERACTIVITY request code as the evaluate row tap, so the
                // result is handled the same way.
                startActivityForResult(intent, ElsDetailNewActivity.OTHERACTIVITY);
                break;
            } else if ("COURSE_EXAM".equals(appType) && !"COMPLETE".equals(finishStatus)) {
                mPresenter.loadPosttestData(mCourseId);
                break;
            }
        }
    }

    /**
     * 返回第一个未完成的sco,并记录其位置
     *
     * @return ElsCourseChapterItem
     */
    private ElsCourseChapterItem checkUnCompleteSco(){
        // Scans groups, then children, in order, skipping groups with null children; an item
        // counts as unfinished when its status is not "COMPLETED". For example, group 0 all
        // "COMPLETED" and group 1 child 0 "DOING" records positions (1, 0). Returns null when the
        // list is null or everything is finished, and the stored positions then keep their old
        // values.
        if(mChapterItemList != null){
            for (int j = 0; j < mChapterItemList.size(); j++) {
                List<ElsCourseChapterItem> items = mChapterItemList.get(j).getChildren();
                if(items == null){
                    continue;
                }

                for (int i = 0; i < items.size(); i++) {
                    ElsCourseChapterItem item = items.get(i);
                    if(!"COMPLETED".equals(item.getFinishStatus())){
                        mUncompleteScoGroupPosition = j;
                        mUncompleteScoChildPosition = i;
                        return item;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 保存当前选中的位置
     *
     * @param childPosition childPosition
     * @param groupPosition groupPosition
     */
    private void saveCurrentSelectChapterPosition(int childPosition, int groupPosition) {
        mCurrentSelectChildPosition = childPosition;
        mCurrentSelectGroupPosition = groupPosition;
    }

    /**
     * 清空已选择的章节
     */
    public void clearSelectChapterPostion(){
        // Resets both positions to -1; the adapter only exists after onCreateView, hence the null
        // check before pushing the cleared selection.
        mCurrentSelectChildPosition = -1;
        mCurrentSelectGroupPosition = -1;

        if(mChapterListAdapter != null){
            mChapterListAdapter.setSelected(mCurrentSelectChildPosition, mCurrentSelectGroupPosition);
            mChapterListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 课前测验数据加载返回后
     *
     * @param coursePaper coursePaper
     */
    @Override
    public void loadPretestData(OpenCoursePaper coursePaper) {
        // A paper with answers opens the result screen with isBefore and lookExamResult both true;
        // otherwise the answering screen opens. Both use OTHERACTIVITY.
        if (coursePaper.getHasAnswers()) {
            //已经答过题，打开结果页面
            Intent intent = new Intent(getActivity(), ElsExamResultActivity.class);
            intent.putExtra("openCoursePaper", coursePaper);
            intent.putExtra("isBefore", true);
            intent.putExtra("lookExamResult", true);
            intent.putExtra("courseId", mCourseId);
            startActivityForResult(intent, ElsDetailNewActivity.OTHERACTIVITY);
        } else {
            //没有答过题,进入答题页面
            Intent intent = new Intent(getActivity(), ElsBeforeCourseActivity.class);
            intent.putExtra("openCoursePaper", coursePaper);
            intent.putExtra("courseId", mCourseId);
            startActivityForResult(intent, ElsDetailNewActivity.OTHERACTIVITY);
        }
    }

    /**
     * 当前不能考试
     */
    @Override
    public void showNoExamDialog() {
        // 刷新当前页面
        updateStepsAndItems(mCourseInfo,false);

        new TbcDialog.Builder()
                .context(getActivity())
                .setContent(R.string.els_no_pretest_hint)
                .setBtnList(new String[]{getString(R.string.ok)})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int position, Dialog dialog) {
                        // Only the single button at position 0 dismisses the dialog and moves on
                        // to the next unfinished step.
                        if (position == 0) {
                            dialog.dismiss();
                            startCurrentStep();
                        }
                    }
                }).build().show();
    }

    /**
     * 课后测验数据加载返回后
     *
     * @param coursePaper coursePaper
     */
    @Override
    public void loadPosttestData(OpenCoursePaper coursePaper) {
        // Unlike the pretest, lookExamResult comes from the paper itself. The "COURSE_EXAM" extra
        // carries the scoring step name only when the exam earns the score, while the score is
        // always passed.
        if (coursePaper.getHasAnswers()) {
            //已经答过题，打开结果页面
            Intent intent = new Intent(getActivity(), ElsExamResultActivity.class);
            intent.putExtra("openCoursePaper", coursePaper);
            intent.putExtra("isBefore", false);
            intent.putExtra("lookExamResult", coursePaper.getLookExamResult());
            intent.putExtra("courseId", mCourseId);
            if(mCourseInfo.getStepToGetScore().equals("COURSE_EXAM")){
                intent.putExtra("COURSE_EXAM", mCourseInfo.getStepToGetScore());
            }
            intent.putExtra("score",mCourseInfo.getScore());
            startActivityForResult(intent, ElsDetailNewActivity.OTHERACTIVITY);
        } else {
            //未答过题，进入答题页面
            Intent intent = new Intent(getActivity(), ElsAfterCourseActivity.class);
            intent.putExtra("courseId", mCourseId);
            if(mCourseInfo.getStepToGetScore().equals("COURSE_EXAM")){
                intent.putExtra("COURSE_EXAM", mCourseInfo.getStepToGetScore());
            }
            intent.putExtra("score",mCourseInfo.getScore());
            intent.putExtra("openCoursePaper", coursePaper);
            startActivityForResult(intent, ElsDetailNewActivity.OTHERACTIVITY);
        }
    }

    /**
     * 展示微课
     */
    public void showMicroCourse(ElsPlayerResult playerResult) {
        // Course id and sco id come from the player result, whereas the title, type and launch
        // file come from the last selected sco; H5ACTIVITY keeps this result apart from the other
        // step screens.
        Intent intent = new Intent(getActivity(), ElsMicroActivity.class);
        intent.putExtra(RESOURCE_TITLE, resourceTitle);
        intent.putExtra(COURSE_ID,playerResult.getElsCourseInfo().getId());
        intent.putExtra(SCO_ID,playerResult.getElsScoInfo().getScoId());
        intent.putExtra(CREATE_CORPCODE,playerResult.getElsCourseInfo().getCreateCorpCode());
        intent.putExtra(RESOURCE_TYPE,resourceType);
        intent.putExtra(LAUNCHFILE_ID,launchFileId);
        startActivityForResult(intent,ElsDetailNewActivity.H5ACTIVITY);
    }

    /**
     * 开始学习sco
     *
     * @param record         record
     * @param chapterItem    chapterItem
     */
    @Override
    public void startStudy(ElsCourseStudyRecord record, ElsCourseChapterItem chapterItem) {
            //文章
        if ("ONLINEDOC".equals(mCourseStandard) || "OLINEURL".equals(mCourseStandard) ||
                "ONLINEPACKAGE".equals(mCourseStandard)) {
            playNoVideoUrlCourse(record);
                //视频
        } else if (StringUtils.isNotEmpty(chapterItem.getScoInfo().getVideoUrl())) {
            playVideoSco(record, chapterItem);
                //微课
        } else if ("MOBILEMICROCOURSE".equals(mCourseStandard)) {
            playMicroCourse(record);
        } else {
            playNoVideoUrlScoCourse(record);
        }
    }

    /**
     * 播放微课程
     *
     * @param record        record
     */
    private void playMicroCourse(ElsCourseStudyRecord record) {

    }

    /**
     * 无视频url的course播放（文章，链接，交换包）
     *
     * @param record         record
     */
    private void playNoVideoUrlCourse(ElsCourseStudyRecord record) {
    }

    /**
     * 无Url的sco Course播放
     *
     * @param record         record
     */
    private void playNoVideoUrlScoCourse(ElsCourseStudyRecord record) {
    }

    private void playVideoSco(ElsCourseStudyRecord record, ElsCourseChapterItem chapterItem) {
        // The host receives the course, chapter item and study record to play the video.
        if (mStudyFragmentListener != null) {
            mStudyFragmentListener.onVideoScoClick(mCourseInfo, chapterItem, record);
        }
    }

    /**
     * 设置步骤的加锁和完成状态
     *
     * @param appType       appType
     * @param finishStatus  finishStatus
     * @param isFirstStep   isFirstStep
     */
    private void setStepsLockAndFinishStatus(String appType, String finishStatus, boolean isFirstStep) {
        // Resolves view ids by reflection from the display name; for example, "COURSE_EXAM"
        // becomes "posttest" and then R.id.els_detail_study_posttest_status_img. Any failure,
        // including a null or unknown type, is caught and printed, and the row keeps its state.
        try {
            // 视图id按步骤类型通过反射查找
            String displayAppType = getViewType(appType);
            int statusImgID = R.id.class.getField("els_detail_study_" + displayAppType + "_status_img").getInt(null);
            ImageView statusImg = (ImageView) mFragmentView.findViewById(statusImgID);
            int layoutID = R.id.class.getField("els_detail_study_" + displayAppType + "_layout").getInt(null);
            LinearLayout layout = (LinearLayout) mFragmentView.findViewById(layoutID);

            // An unselected course locks every step regardless of its status.
            if (!mIsCourseSelected) {
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setBackground(getResources().getDrawable(R.drawable.els_lock));
                layout.setClickable(false);
            } else {
                //完成状态显示完成标记，未开始且非第一步时加锁
                if ("COMPLETE".equals(finishStatus)) {
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setBackground(getResources().getDrawable(R.drawable.els_ok));
                    layout.setClickable(true);
                } else if ("DOING".equals(finishStatus)) {
                    statusImg.setVisibility(View.GONE);
                    layout.setClickable(true);
                } else if ("NOT_START".equals(finishStatus) || finishStatus == null) {
                    if (!isFirstStep) {
                        statusImg.setVisibility(View.VISIBLE);
                        statusImg.setBackground(getResources().getDrawable(R.drawable.els_lock));
                        layout.setClickable(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps step types to the name fragment used in view ids. Unknown types yield "", and a null
     * type throws inside the caller's try block.
     */
    private String getViewType(String appType) {
        switch (appType) {
            case "COURSE_PRETEST":
                return "pretest";
            case "COURSE_EVALUATE":
                return "course_evaluate";
            case "COURSE_EXAM":
                return "posttest";
            case "COURSE_COURSE_STUDY":
                return "course_study";
            default:
                return "";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so that the destroyed view is no longer referenced.
        unbinder.unbind();
    }

    /**
     * Implemented by the hosting context. The pretest, evaluate and posttest rows call
     * setHasVideoClicked(false) and setHasAudioClicked(false) before opening their screens, while
     * sco selection goes through onScoClick.
     */
    public interface StudyFragmentListener {
        void onScoClick(String resourceId, String launch);
        void onVideoScoClick(ElsCourseInfo courseInfo, ElsCourseChapterItem chapterItem, ElsCourseStudyRecord record);
        void onCourseCompleted(boolean isCompleteAll, boolean needApproval, String applyStatus);

        void setHasVideoClicked(boolean hasVideoClicked);
        void setHasAudioClicked(boolean hasAudioClicked);
    }

}
