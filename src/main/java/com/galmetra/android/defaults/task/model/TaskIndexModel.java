/*
 * Builds the requests behind the task index screen. Each getter fetches a service interface from
 * ServiceManager and returns that service's Observable to the caller, which does the subscribing.
 * The five task getters each ask for page 1 with a page size of 3, so each category supplies at
 * most its top three entries. The headline getter passes no paging.
 */
package com.galmetra.android.defaults.task.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.exam.api.ExamService;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.headline.api.HeadlineService;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.api.OemService;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.api.QsmService;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.task.presenter.TaskIndexPresenter;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import rx.Observable;

public class TaskIndexModel extends BaseMVPModel{
    private TaskIndexPresenter mTaskIndexPresenter;

    public TaskIndexModel(TaskIndexPresenter presenter) {
        mTaskIndexPresenter=presenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    public Observable<ResponseModel<List<SurveyInfo>>> getSurveyTaskList(){
        QsmService qsmService=ServiceManager.getService(QsmService.class);
        // Pages are numbered from 1 here. A size of 3 caps this section at three surveys, the same
        // as the other task getters.
        Page<SurveyInfo> page=new Page<>();
        page.setPageNo(1);
        page.setPageSize(3);
        // The Observable is returned unsubscribed; scheduling and error handling are added by the
        // presenter.
        return qsmService.getTopSurveyTaskList(page);
    }

    public Observable<ResponseModel<List<OemInfo>>> getOemTaskList(){
        OemService oemService=ServiceManager.getService(OemService.class);
        // Same first-page, three-item request as the survey list, sent to the OEM service.
        Page<OemInfo> page=new Page<>();
        page.setPageNo(1);
        page.setPageSize(3);
        return oemService.getTopOemTaskList(page);
    }

    public Observable<ResponseModel<List<RoadMapProjectInfo>>> getMapTaskList(){
        MapService mapService=ServiceManager.getService(MapService.class);
        // Same first-page, three-item request, sent to the road-map service.
        Page<RoadMapProjectInfo> page=new Page<>();
        page.setPageNo(1);
        page.setPageSize(3);
        return mapService.getTopMapTaskList(page);
    }

    public Observable<ResponseModel<List<MyCourseStudy>>> getCourseTaskList(){
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // Same first-page, three-item request, sent to the course service.
        Page<MyCourseStudy> page=new Page<>();
        page.setPageNo(1);
        page.setPageSize(3);
        return elsService.getTopCourseTaskList(page);
    }

    public Observable<ResponseModel<List<ExamInfo>>> getExamTaskList(){
        ExamService examService=ServiceManager.getService(ExamService.class);
        // Same first-page, three-item request, sent to the exam service.
        Page<ExamInfo> page=new Page<>();
        page.setPageNo(1);
        page.setPageSize(3);
        return examService.getTopExamTaskList(page);
    }

    /**
     * Takes no Page argument, so the size of the headline list is set by the service call alone.
     */
    public Observable<ResponseModel<List<DailyHeadline>>> getDailyHeadlineList(){
        HeadlineService headlineService=ServiceManager.getService(HeadlineService.class);
        return headlineService.getDailyHeadlineList();
    }

}
