/*
 * Builds analytics event records for app actions and hands each one to EventCollectionDataSource
 * for storage. Each public method calls setBaseInfo for a fresh EventCollection holding id,
 * creation time, app, corp, version, OS, terminal and device fields. It then fills in
 * event-specific fields such as event id, channel, string parameters and an int or float value,
 * and ends with saveEventCollection. From pushWorkCircleData onward, every method also copies the
 * current user id and session id from MainApplication, so records reflect login state at call
 * time. The class holds no fields; collectEvent is a separate path that posts one record to
 * CkService through an Rx stream.
 */
package com.galmetra.android.defaults.ck.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EventCollection;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ck.api.CkService;
import com.galmetra.android.defaults.ck.repository.EventCollectionDataSource;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observer;

/**
 * Holds no fields and declares no constructor, so instance methods behave the same on any
 * instance; the static methods can be called on the class directly, and setBaseInfo, collectEvent
 * and saveEventCollection are static so both kinds can share them.
 */
public class CkEventColectionUtil {
    
    /**
     * Posts one record through the ck call of the CkService object that ServiceManager returns,
     * passing the String response through RxJavaUtil's applySchedulersAndHandleError transformer
     * before subscribing. The call returns at once and any response arrives later on the observer
     * below. Unlike saveEventCollection, nothing here writes the record to
     * EventCollectionDataSource.
     */
    private static void collectEvent(EventCollection eventCollection) {
        // The explicit String type argument on the transformer lets compose match the element type
        // of the stream that ck returns, which is also the type the Observer below is declared
        // with.
        ServiceManager.getService(CkService.class).ck(eventCollection)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    // Completion needs no action because any reply is already handled in onNext.
                    @Override
                    public void onCompleted() {
                    
                    }

                    // The observer takes no action on error, and collectEvent returns void, so a
                    // caller cannot learn whether the post succeeded.
                    @Override
                    public void onError(Throwable e) {
                    
                    }

                    @Override
                    public void onNext(String s) {
                        // Each reply string is only written to the debug log under a dash-only
                        // tag; it is neither parsed nor passed back to a caller.
                        LogUtil.debug("-------------", "--------------------------->>>>>>" + s);
                    }
                });
    }

    /**
     * Every public method ends here, making this wrapper the one point through which all built
     * records reach EventCollectionDataSource; altering how every event type is stored means
     * changing only this call.
     */
    private static void saveEventCollection(EventCollection eventCollection) {
        EventCollectionDataSource.saveEventCollection(eventCollection);
    }
    
    /**
     * Creates a new EventCollection on each call, so no two events share an object, and fills the
     * fields common to every event. Callers overwrite or add the rest afterwards, and anything a
     * caller leaves unset keeps the EventCollection default.
     */
    private static EventCollection setBaseInfo() {
        // 设置基本信息
        EventCollection eventCollection = new EventCollection();
        // The id is the current epoch time in milliseconds as a decimal string, e.g. a clock
        // reading of 1234 gives "1234".
        eventCollection.setId(String.valueOf(System.currentTimeMillis()));// 数据库主键
        // The clock is read a second time here, so createTime can be one millisecond later than
        // the value used for the id when the tick changes between the two reads.
        eventCollection.setCreateTime(System.currentTimeMillis());// 数据产生时间
        eventCollection.setAppId("YOUR_APP_ID");// 应用ID
        // Corp code is fetched from MainApplication on every call rather than cached, so a change
        // there shows up in the next record built.
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setVersion(AppInfoUtil.getVersionName());// 产品版本
        eventCollection.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());// 操作系统版本
        // Terminal type is a fixed literal, so every record built here reports the Android app
        // terminal.
        eventCollection.setTerminal("APP_ANDROID");// 终端类型
        // Device details come from DeviceInfoUtil at build time rather than being stored in this
        // class.
        eventCollection.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
        return eventCollection;
    }

    /**
     * Entrance events (push, banner, start, scan, shake) set no user or session id, so they carry
     * only the base fields, the event id and the values passed in; param1 holds the push id here.
     */
    public void pushEntrancePushData(String pushId) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_push");// 事件ID
        eventCollection.setParam1(pushId);
        saveEventCollection(eventCollection);
    }

    /**
     * Same shape as pushEntrancePushData with the banner id in param1; ResBannerEntrance reuses
     * this event id but adds user, session, channel and a name.
     */
    public void pushEntranceBannerData(String bannerId) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_banner");// 事件ID
        eventCollection.setParam1(bannerId);
        saveEventCollection(eventCollection);
    }

    /**
     * Records an app start with the channel argument stored in param1, not in the channel field
     * that later methods use.
     */
    public void pushEntranceStartData(String channel) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_start");// 事件ID
        eventCollection.setParam1(channel);
        saveEventCollection(eventCollection);
    }

    /**
     * Scan entrance uses two parameters: the channel in param1 and the scanned code in param2.
     */
    public void pushEntranceScanData(String channel, String code) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_scan");// 事件ID
        eventCollection.setParam1(channel);
        eventCollection.setParam2(code);
        saveEventCollection(eventCollection);
    }

    /**
     * Shake entrance mirrors the scan layout, with the from argument taking param2.
     */
    public void pushEntranceShakeData(String channel, String from) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_shake");// 事件ID
        eventCollection.setParam1(channel);
        eventCollection.setParam2(from);
        saveEventCollection(eventCollection);
    }

    /**
     * Unlike the entrance methods, the channel argument goes into the channel field itself and no
     * params are set; pushSeeResultData shares the AR event id, so the presence of param1 and
     * param2 is what separates the two kinds of record.
     */
    public void pushEntranceSeeData(String channel) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("AR");// 事件ID
        eventCollection.setChannel(channel);// 通信机制
        saveEventCollection(eventCollection);
    }

    /**
     * Stores resultId in param1 and needId in param2 alongside the channel field, under the same
     * AR event id as pushEntranceSeeData.
     */
    public void pushSeeResultData(String resultId, String needId, String channel) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("AR");// 事件ID
        eventCollection.setParam1(resultId);
        eventCollection.setParam2(needId);
        eventCollection.setChannel(channel);
        saveEventCollection(eventCollection);
    }

    /**
     * Generic module_enter record without user or session id; here the caller's channel lands in
     * param1 and the module name in param2, whereas the later module_enter methods put a fixed
     * page name in the channel field and the module code in param1.
     */
    public void pushModuleEnterData(String channel, String moduleName) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("module_enter");
        eventCollection.setParam1(channel);
        eventCollection.setParam2(moduleName);
        saveEventCollection(eventCollection);
    }

    /**
     * Only the base fields and the event id are set, so every other field keeps its
     * EventCollection default.
     */
    public void pushMyCardsEnterData() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("my_cards");
        saveEventCollection(eventCollection);
    }

    /**
     * First method in the class that stamps the current user id and session id; it logs a
     * module_enter from the FIND channel with the literal collegue as param1, the same param1 that
     * pushFindColleguePoint uses under a different channel.
     */
    public void pushWorkCircleData() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("FIND");
        eventCollection.setParam1("collegue");
        saveEventCollection(eventCollection);
    }

    /**
     * Account-label taps on the ME page share the event id me_top_label_account and channel ME and
     * differ only by the param1 key, here finish_period; pushScoreDetail, pushAvailablePoint,
     * pushTotalPoint, pushLearningPeriod and pushMeCoins follow the same layout.
     */
    public void pushFinishPeriod() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("finish_period");
        saveEventCollection(eventCollection);
    }

    /**
     * Account-label record whose param1 key is credit.
     */
    public void pushScoreDetail() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("credit");
        saveEventCollection(eventCollection);
    }

    /**
     * Account-label record keyed available_point in param1.
     */
    public void pushAvailablePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("available_point");
        saveEventCollection(eventCollection);
    }

    /**
     * Account-label record keyed total_point in param1.
     */
    public void pushTotalPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("total_point");
        saveEventCollection(eventCollection);
    }

    /**
     * Account-label record keyed learning_period in param1.
     */
    public void pushLearningPeriod() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("learning_period");
        saveEventCollection(eventCollection);
    }

    /**
     * Reward records place the target id in param1, the fixed source label COLLEAGUE in param2,
     * the amount in the float field and the convert code in param3; the three reward methods
     * differ only in event id and in what their first argument names.
     */
    public void pushReward(String rewardUserId, Float money, String convertCode) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward");
        eventCollection.setChannel("COLLEAGUE_LIST");
        eventCollection.setParam1(rewardUserId);
        eventCollection.setParam2("COLLEAGUE");
        // The amount is stored as given, with no rounding or conversion in this class.
        eventCollection.setParamFloat(money);
        eventCollection.setParam3(convertCode);
        saveEventCollection(eventCollection);
    }

    /**
     * Same layout as pushReward under event id reward_other_amount, with a reward code instead of
     * a user id in param1.
     */
    public void pushAnotherCoinReward(String rewardCode, Float money, String convertCode) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward_other_amount");
        eventCollection.setChannel("COLLEAGUE_LIST");
        eventCollection.setParam1(rewardCode);
        eventCollection.setParam2("COLLEAGUE");
        eventCollection.setParamFloat(money);
        eventCollection.setParam3(convertCode);
        saveEventCollection(eventCollection);
    }

    /**
     * Same layout as pushReward under event id reward_confirm, again with a reward code in param1.
     */
    public void pushRewardConfirm(String rewardCode, Float money, String convertCode) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward_confirm");
        eventCollection.setChannel("COLLEAGUE_LIST");
        eventCollection.setParam1(rewardCode);
        eventCollection.setParam2("COLLEAGUE");
        eventCollection.setParamFloat(money);
        eventCollection.setParam3(convertCode);
        saveEventCollection(eventCollection);
    }

    /**
     * Sets event id coins_rules and the lower-case channel me_coin_detail, with no parameters.
     */
    public void pushCoinRule() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("coins_rules");
        eventCollection.setChannel("me_coin_detail");
        saveEventCollection(eventCollection);
    }

    /**
     * Stores the search keyword in param1, the caller's channel string in param2 and the count in
     * the int field; searchLoading uses the opposite order and puts the keyword in param2.
     */
    public void qtkSearchKeyWordData(String keyWord, String channel, long number) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        // Corp code is read again after setBaseInfo already set it, so the stored value is the one
        // returned by this second call.
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setParam1(keyWord);
        eventCollection.setParam2(channel);
        // Narrowing long to int keeps only the low 32 bits: 5000000000 becomes 705032704, while
        // counts up to 2147483647 pass through unchanged.
        eventCollection.setParamInt((int) number);
        saveEventCollection(eventCollection);
    }

    /**
     * Category selection uses event id selection_sort and the fixed channel selection_sort_page,
     * with the caller's value in param1.
     */
    public void qtkSelectCategoryData(String channel) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setEventId("selection_sort");
        eventCollection.setChannel("selection_sort_page");
        eventCollection.setParam1(channel);
        saveEventCollection(eventCollection);
    }

    /**
     * Records entering the listening module from FIND; it matches pushFindListenPoint in param1
     * but uses channel FIND instead of app_find_page and sets no param2.
     */
    public void qtkModuleEnterData() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("FIND");
        eventCollection.setParam1("time_light_listen");
        saveEventCollection(eventCollection);
    }

    /**
     * Bottom-menu tab records share event id module_enter and channel app_bottom_menu; param1
     * holds the tab code and param2 its Chinese display label, here for TASK.
     */
    public void pushTastFragmentTab() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_bottom_menu");
        eventCollection.setParam1("TASK");
        eventCollection.setParam2("任务");
        saveEventCollection(eventCollection);
    }

    /**
     * Bottom-menu record for the RESOURCE tab.
     */
    public void pushResFragmentTab() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_bottom_menu");
        eventCollection.setParam1("RESOURCE");
        eventCollection.setParam2("资源");
        saveEventCollection(eventCollection);
    }

    /**
     * Bottom-menu record for the FIND tab.
     */
    public void pushFindFragmentTab() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_bottom_menu");
        eventCollection.setParam1("FIND");
        eventCollection.setParam2("发现");
        saveEventCollection(eventCollection);
    }

    /**
     * Bottom-menu record for the ME tab.
     */
    public void pushMyFragmentTab() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_bottom_menu");
        eventCollection.setParam1("ME");
        eventCollection.setParam2("我的");
        saveEventCollection(eventCollection);
    }

    /**
     * Task-page entries use channel app_task_page with the module code in param1 and its label in
     * param2; this one records the exam code ems_my_exam.
     */
    public void pushTaskExamPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("ems_my_exam");
        eventCollection.setParam2("考试中心");
        saveEventCollection(eventCollection);
    }


    /**
     * Task-page entry for the module code els_my_road_map.
     */
    public void pushTaskMapPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("els_my_road_map");
        eventCollection.setParam2("学习地图");
        saveEventCollection(eventCollection);
    }

    /**
     * Task-page entry for els_mobile_my_course, the same code that pushMeMyCoursePoint records
     * from the me page.
     */
    public void pushTaskMyCoursePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("els_mobile_my_course");
        eventCollection.setParam2("我的课程");
        saveEventCollection(eventCollection);
    }

    /**
     * Task-page entry for the oem_user module code.
     */
    public void pushTaskOemPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("oem_user");
        eventCollection.setParam2("我的评估");
        saveEventCollection(eventCollection);
    }

    /**
     * Task-page entry for the qsm_user module code.
     */
    public void pushTaskQsmPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("qsm_user");
        eventCollection.setParam2("我的调查");
        saveEventCollection(eventCollection);
    }

    /**
     * Mirrors pushTaskExamPoint except for channel app_task_page_more, which is the only field
     * telling the two records apart.
     */
    public void pushTaskExamMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("ems_my_exam");
        eventCollection.setParam2("考试中心");
        saveEventCollection(eventCollection);
    }

    /**
     * More-list counterpart of pushTaskMapPoint; only the channel differs.
     */
    public void pushTaskMapMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("els_my_road_map");
        eventCollection.setParam2("学习地图");
        saveEventCollection(eventCollection);
    }

    /**
     * More-list counterpart of pushTaskMyCoursePoint; only the channel differs.
     */
    public void pushTaskMyCourseMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("els_mobile_my_course");
        eventCollection.setParam2("我的课程");
        saveEventCollection(eventCollection);
    }

    /**
     * More-list counterpart of pushTaskOemPoint; only the channel differs.
     */
    public void pushTaskOemMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("oem_user");
        eventCollection.setParam2("我的评估");
        saveEventCollection(eventCollection);
    }

    /**
     * More-list counterpart of pushTaskQsmPoint; only the channel differs.
     */
    public void pushTaskQsmMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("qsm_user");
        eventCollection.setParam2("我的调查");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entries use channel app_find_page with a module code in param1 and a label in
     * param2; this one records opening the full application list.
     */
    public void pushFindAllAppPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("ALL_APPLICATION");
        eventCollection.setParam2("全部应用");
        saveEventCollection(eventCollection);
    }

    /**
     * Static variant for entries inside the full application list: the caller supplies both the
     * module type for param1 and the display name for param2, so only the event id and channel are
     * fixed here.
     */
    public static void pushSQAllAppPoint(String type, String Name) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_all_application_page");
        eventCollection.setParam1(type);
        eventCollection.setParam2(Name);
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry coded collegue, matching the param1 of pushWorkCircleData.
     */
    public void pushFindColleguePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("collegue");
        eventCollection.setParam2("同事圈");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry for tam_activity_manage.
     */
    public void pushFindTamPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("tam_activity_manage");
        eventCollection.setParam2("活动");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry with param1 AR, the same string that pushEntranceSeeData and
     * pushSeeResultData use as their event id.
     */
    public void pushFindARPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("AR");
        eventCollection.setParam2("看见");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry for live_user, a code that pushResLiveMorePoint also records from the
     * resource page's more list.
     */
    public void pushFindLivePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("live_user");
        eventCollection.setParam2("直播");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry for link_link.
     */
    public void pushFindLinkPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("link_link");
        eventCollection.setParam2("易见");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry for time_light_listen; qtkModuleEnterData logs the same code under channel
     * FIND.
     */
    public void pushFindListenPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("time_light_listen");
        eventCollection.setParam2("时光轻听");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry for svm_user.
     */
    public void pushFindSVMPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("svm_user");
        eventCollection.setParam2("刷课");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry for daily_recommend.
     */
    public void pushFindRecommendPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("daily_recommend");
        eventCollection.setParam2("每日推荐");
        saveEventCollection(eventCollection);
    }

    /**
     * Find-page entry for imall_user.
     */
    public void pushFindImallPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("imall_user");
        eventCollection.setParam2("福利社");
        saveEventCollection(eventCollection);
    }

    /**
     * Account-label record keyed coins; unlike the other account-label methods, it also sets a
     * display label in param2.
     */
    public void pushMeCoins() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("coins");
        eventCollection.setParam2("星河币");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entries use channel app_me_page with a code in param1 and a label in param2; this
     * one is the sign code.
     */
    public void pushMeSignPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("sign");
        eventCollection.setParam2("签到");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for personal_info.
     */
    public void pushMeInfoPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("personal_info");
        eventCollection.setParam2("个人信息");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for els_mobile_my_course.
     */
    public void pushMeMyCoursePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("els_mobile_my_course");
        eventCollection.setParam2("我的课程");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for learn_portfolio.
     */
    public void pushMePortfolioPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("learn_portfolio");
        eventCollection.setParam2("学习档案");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for my_collection.
     */
    public void pushMeMyCollectPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("my_collection");
        eventCollection.setParam2("我的收藏");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for offline_download.
     */
    public void pushMeOfflineDwPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("offline_download");
        eventCollection.setParam2("离线下载");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for release_reply.
     */
    public void pushMeReplyPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("release_reply");
        eventCollection.setParam2("发布和回复");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for my_purchase.
     */
    public void pushMeMyPurchasePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("my_purchase");
        eventCollection.setParam2("我的购买");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for novice_task.
     */
    public void pushMeNoviceTaskPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("novice_task");
        eventCollection.setParam2("新手任务");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for system_setting.
     */
    public void pushMeSystemSettingPoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("system_setting");
        eventCollection.setParam2("系统设置");
        saveEventCollection(eventCollection);
    }

    /**
     * Me-page entry for online_customer_service.
     */
    public void pushMeOnlineServicePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("online_customer_service");
        eventCollection.setParam2("在线客服");
        saveEventCollection(eventCollection);
    }

    /**
     * Static resource-page entry where the caller supplies the type for param1 and the name for
     * param2 under channel app_resource_page, the same layout that pushSQAllAppPoint uses for its
     * own channel.
     */
    public static void pushResOMAPoint(String type, String Name) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page");
        eventCollection.setParam1(type);
        eventCollection.setParam2(Name);
        saveEventCollection(eventCollection);
    }

    /**
     * Resource more-list entries use channel app_resource_page_more; the two course-centre methods
     * share param1 up_my_course and are told apart only by param3, here latest_course.
     */
    public void pushResLatestCourseMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("up_my_course");
        eventCollection.setParam2("课程中心");
        eventCollection.setParam3("latest_course");
        saveEventCollection(eventCollection);
    }

    /**
     * Course-centre more-list entry with param3 excellent_course.
     */
    public void pushResExcellentCourseMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("up_my_course");
        eventCollection.setParam2("课程中心");
        eventCollection.setParam3("excellent_course");
        saveEventCollection(eventCollection);
    }

    /**
     * Resource more-list entry for live_user, with no param3.
     */
    public void pushResLiveMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("live_user");
        eventCollection.setParam2("直播");
        saveEventCollection(eventCollection);
    }

    /**
     * Resource more-list entry for els_subject_manage.
     */
    public void pushResSubjectMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("els_subject_manage");
        eventCollection.setParam2("学习专题");
        saveEventCollection(eventCollection);
    }

    /**
     * Resource more-list entry for km_user.
     */
    public void pushResKMMorePoint() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("km_user");
        eventCollection.setParam2("资料中心");
        saveEventCollection(eventCollection);
    }

    /**
     * Loading records set event id loading, a channel naming the list the user came from and the
     * target detail page in param3, leaving param1 and param2 unset; this one is for the
     * recommendation list.
     */
    public void ResRecommandLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_recommand");
        eventCollection.setParam3("course_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Loading record from the resource course list to the course detail page.
     */
    public void ResNewCourseLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_course");
        eventCollection.setParam3("course_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Loading record from the resource live list, targeting live_detail_page.
     */
    public void ResLiveLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_live");
        eventCollection.setParam3("live_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Loading record from the resource km list, targeting km_detail_page.
     */
    public void ResNewKMSLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_km");
        eventCollection.setParam3("km_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Loading record from the resource subject list, targeting subject_detail_page.
     */
    public void ResNewSubjectLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_subject");
        eventCollection.setParam3("subject_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Static loading record from the task page exam list; the task-page loading methods are
     * static, while the resource-page ones need an instance.
     */
    public static void TaskExamLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_exam");
        eventCollection.setParam3("exam_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Static loading record for the task page map list.
     */
    public static void TaskMapLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_map");
        eventCollection.setParam3("map_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Static loading record whose channel uses estimation for the assessment list.
     */
    public static void TaskAssessLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_estimation");
        eventCollection.setParam3("estimation_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Static loading record whose channel uses research, while param3 names survey_detail_page.
     */
    public static void TaskSurveyLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_research");
        eventCollection.setParam3("survey_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Static loading record from the task course list; its param3 course_detail_page matches the
     * resource-page course loadings, so only the channel separates them.
     */
    public static void TaskCourseLoading() {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_course");
        eventCollection.setParam3("course_detail_page");
        saveEventCollection(eventCollection);
    }

    /**
     * Search record: param1 is the fixed scope ALL, param2 the keyword and the int field the
     * count, the reverse of qtkSearchKeyWordData, which puts the keyword in param1.
     */
    public static void searchLoading(String keyWord, long number, boolean isResourcePage) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("content_search");
        // The flag picks the channel: true gives app_resource_page and false gives app_task_page,
        // so a search from any other page is filed under the task page.
        if (isResourcePage) {
            eventCollection.setChannel("app_resource_page");
        } else {
            eventCollection.setChannel("app_task_page");
        }
        eventCollection.setParam1("ALL");
        eventCollection.setParam2(keyWord);
        // Same narrowing as in qtkSearchKeyWordData: a count above 2147483647 wraps, e.g.
        // 2147483648 becomes -2147483648.
        eventCollection.setParamInt((int) number);
        saveEventCollection(eventCollection);
    }
    /**
     * Static banner record that shares event id entrance_banner with pushEntranceBannerData but
     * adds user and session ids, channel app_resource_page and the banner name in param2; param1
     * still holds the id.
     */
    public static void ResBannerEntrance(String id, String name) {
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getUserId_2());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("entrance_banner");
        eventCollection.setChannel("app_resource_page");
        eventCollection.setParam1(id);
        eventCollection.setParam2(name);
        saveEventCollection(eventCollection);
    }
}
