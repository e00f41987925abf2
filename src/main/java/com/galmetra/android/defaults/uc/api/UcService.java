package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.domain.NetInfo;
import com.galmetra.android.defaults.uc.domain.PasswordRule;
import com.galmetra.android.defaults.uc.domain.ResetAccountInfo;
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

    /**
     * 单点登录：企业系统签名后的免密登录
     */
    @GET("uc/ssoLogin.do")
    Observable<ResponseModel<LoginResult>> ssoLogin(@Query("corpCode") String corpCode,
                                                    @Query("loginName") String loginName,
                                                    @Query("sign") String sign,
                                                    @Query("timestamp") long timestamp,
                                                    @Query("clientInfo") AppClientInfo clientInfo);

    /**
     * 企业的云端配置（首页隐藏、推广位、同事圈开关等）
     */
    @GET("uc/getCloudSetting.do")
    Observable<ResponseModel<CloudSetting>> getCloudSetting();

    /**
     * 启动页广告图片地址，没有广告时为空
     */
    @GET("uc/getStartPageAdImg.do")
    Observable<ResponseModel<String>> getStartPageAdImg();

    /**
     * 刷新图形验证码，返回AES加密的验证码
     */
    @GET("uc/refreshValidateCode.do")
    Observable<ResponseModel<String>> refreshValidateCode(@Query("accessLoginId") String accessLoginId);

    /**
     * 绑定微信到当前登录的账号
     */
    @GET("uc/bindWxAccount.do")
    Observable<ResponseModel<Boolean>> bindWxAccount(@Query("openid") String openid,
                                                     @Query("unionid") String unionid,
                                                     @Query("nickname") String nickname,
                                                     @Query("headimgurl") String headimgurl);

    /**
     * 企业的密码规则
     */
    @GET("uc/getPasswordRule.do")
    Observable<ResponseModel<PasswordRule>> getPasswordRule(@Query("corpCode") String corpCode);

    /**
     * 修改密码：旧密码或短信验证码（AES加密）换新密码（AES加密）
     */
    @GET("uc/resetPassword.do")
    Observable<ResponseModel<Boolean>> resetPassword(@Query("corpCode") String corpCode,
                                                     @Query("loginName") String loginName,
                                                     @Query("oldPassword") String oldPassword,
                                                     @Query("newPassword") String newPassword,
                                                     @Query("key") String key);

    /**
     * 找回密码：校验账号（可能需要图形验证码），返回可用的找回方式
     */
    @GET("uc/checkResetAccount.do")
    Observable<ResponseModel<ResetAccountInfo>> checkResetAccount(@Query("corpCode") String corpCode,
                                                                  @Query("loginName") String loginName,
                                                                  @Query("verifyCode") String verifyCode);

    /**
     * 找回密码：向账号绑定的手机发送验证码，返回 SUCCESS 等状态
     */
    @GET("uc/sendResetPwdSmsCode.do")
    Observable<ResponseModel<String>> sendResetPwdSmsCode(@Query("corpCode") String corpCode,
                                                          @Query("loginName") String loginName);

    /**
     * 找回密码：校验企业、账号与邮箱，返回 SUCCESS / USER_NOT_EXIST / EMAIL_ERROR 等状态
     */
    @GET("uc/checkUserEmail.do")
    Observable<ResponseModel<String>> checkUserEmail(@Query("corpCode") String corpCode,
                                                     @Query("loginName") String loginName,
                                                     @Query("email") String email);

    /**
     * 找回密码：向邮箱发送验证码，返回 SUCCESS 等状态
     */
    @GET("uc/sendEmailCode.do")
    Observable<ResponseModel<String>> sendEmailCode(@Query("corpCode") String corpCode,
                                                    @Query("email") String email,
                                                    @Query("loginName") String loginName);

    /**
     * 找回密码：用邮箱验证码设置新密码（AES加密），返回 SUCCESS / CODE_ERROR 等状态
     */
    @GET("uc/modifyPasswordByEmail.do")
    Observable<ResponseModel<String>> modifyPasswordByEmail(@Query("corpCode") String corpCode,
                                                            @Query("email") String email,
                                                            @Query("loginName") String loginName,
                                                            @Query("newPassword") String newPassword,
                                                            @Query("code") String code);
}
