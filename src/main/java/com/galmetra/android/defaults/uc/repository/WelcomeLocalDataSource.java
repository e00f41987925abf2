/*
 * Stores the cloud settings as a JSON string in shared preferences under "cloud_setting" and reads
 * feature switches from them. Each getter reads and parses the stored JSON again, so the next call
 * sees a save at once. The AR and listen-up switches come from FunctionReleaseUtils instead.
 */
package com.galmetra.android.defaults.uc.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * describe project: platform welcome local data source
 */
public class WelcomeLocalDataSource {

    /**
     * cloud content
     */
    public static void saveCloudSetting(final CloudSetting cloudSetting) {
        // Serialized with GsonUtils; this overwrites any earlier value under the same key.
        TbcSPUtils.INSTANCE.getSP().put("cloud_setting", GsonUtils.toJson(cloudSetting));
    }

    public static CloudSetting getCloudSetting() {
        // Nothing is cached: each call reads the stored string and parses it again.
        return GsonUtils.fromJson(
                TbcSPUtils.INSTANCE.getSP().getString("cloud_setting"), CloudSetting.class);
    }

    public static String getHelpUrl() {
        final CloudSetting cloudSetting = getCloudSetting();
        // Returns "" when parsing yields no setting.
        return cloudSetting == null ? "" : cloudSetting.getHelpUrl();
    }

    public static Boolean getEnabledOnWall() {
        final CloudSetting cloudSetting = getCloudSetting();
        // A null setting or a null field both give false; for example, a stored setting whose
        // enabledProjection is null returns false instead of failing on unboxing.
        return cloudSetting != null && cloudSetting.getEnabledProjection() != null
                && cloudSetting.getEnabledProjection();
    }

    public static Boolean getEnableSign() {
        final CloudSetting cloudSetting = getCloudSetting();
        return cloudSetting != null && cloudSetting.getSign() != null && cloudSetting.getSign();
    }

    public static Boolean getEnableCreditLevel() {
        final CloudSetting cloudSetting = getCloudSetting();
        return cloudSetting != null && cloudSetting.getEnableCreditLevel() != null && cloudSetting.getEnableCreditLevel();
    }

    public static Boolean getEnableAR() {
        // Does not consult the cloud setting at all.
        return FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.AR);
    }

    public static Boolean getBannerAutoScroll() {
        final CloudSetting cloudSetting = getCloudSetting();
        return cloudSetting != null && cloudSetting.getAutoCarousel() != null
                && cloudSetting.getAutoCarousel();
    }

    public static Boolean getEnableMicroListen() {
        return FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.LISTEN_UP);
    }

    public static Boolean getEnabledColleague() {
        final CloudSetting cloudSetting = getCloudSetting();
        return cloudSetting != null && cloudSetting.getEnabledColleague() != null
                && cloudSetting.getEnabledColleague();
    }
}
