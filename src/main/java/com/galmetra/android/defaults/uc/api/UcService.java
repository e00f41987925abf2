package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.domain.NetInfo;
import com.galmetra.android.defaults.uc.domain.WeiXinLoginResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：用户中心API（企业地址、登录、用户信息、版本与弹窗广告）
 */
public interface UcService {

    /**
     * 根据企业编号查询企业的服务器地址
     *
     * @param corpCode 企业编号
     * @return ResponseModel<NetInfo>
     */
    @GET("uc/checkCustomCorp.do")
    Observable<ResponseModel<NetInfo>> checkCustomCorp(@Query("corpCode") String corpCode);

    /**
     * 登录
     *
     * @param loginName  用户名
     * @param password   AES加密后的密码
     * @param corpCode   企业编号
     * @param appCode    应用编号（"CloudStudy"）
     * @param verifyCode 验证码
     * @param clientInfo 客户端信息
     * @return ResponseModel<LoginResult>
     */
    @GET("uc/login.do")
    Observable<ResponseModel<LoginResult>> login(@Query("loginName") String loginName,
                                                 @Query("password") String password,
                                                 @Query("corpCode") String corpCode,
                                                 @Query("appCode") String appCode,
                                                 @Query("verifyCode") String verifyCode,
                                                 @Query("clientInfo") AppClientInfo clientInfo);

    /**
     * 微信登录：按unionid查找绑定的账号
     *
     * @return ResponseModel<WeiXinLoginResult>，未绑定时statusOrSessionId为NOT_RELATED
     */
    @GET("uc/thirdPartyWxLoginV2.do")
    Observable<ResponseModel<WeiXinLoginResult>> thirdPartyWxLoginV2(@Query("openid") String openid,
                                                                     @Query("unionid") String unionid,
                                                                     @Query("nickname") String nickname,
                                                                     @Query("headimgurl") String headimgurl);

    /**
     * 获取当前登录用户信息
     */
    @GET("uc/getUserInfo.do")
    Observable<ResponseModel<UserInfo>> getUserInfo();

    /**
     * 获取app最新版本
     *
     * @param appCode        应用编号
     * @param osType         系统类型
     * @param currentVersion 当前版本
     */
    @GET("uc/getLatestAppVersion.do")
    Observable<ResponseModel<AppVersion>> getLatestAppVersion(@Query("appCode") String appCode,
                                                              @Query("osType") String osType,
                                                              @Query("currentVersion") String currentVersion);

    /**
     * 获取首页弹窗广告
     */
    @GET("uc/getAdListPopUpInfo.do")
    Observable<ResponseModel<List<AdWindowInfo>>> getAdListPopUpInfo();
}
