/*
 * Declares the HTTP endpoints as a Retrofit interface: each method only builds a Call, which sends
 * nothing until the caller runs execute or enqueue. GET methods take a string map that Retrofit
 * turns into query parameters, and BaseModel.getParam can prepare such a map with login fields and
 * a sign; JSON POSTs take a ready RequestBody, and uploads use multipart parts. Replies come in
 * one of two envelopes, HttpResult or HttpResult02, and CommonCallback is typed for HttpResult
 * only, so HttpResult02 calls need a different Callback.
 */
package com.jalrivik.model.net;

import com.jalrivik.model.AdStatusBean;
import com.jalrivik.model.AddPersonInfoBean;
import com.jalrivik.model.AutomaticApplyBean;
import com.jalrivik.model.FaceImageBean;
import com.jalrivik.model.FaceVideoBean;
import com.jalrivik.model.FeatureValueBean;
import com.jalrivik.model.FollowingBean;
import com.jalrivik.model.FollowingIdBean;
import com.jalrivik.model.FollowingIdOther02Bean;
import com.jalrivik.model.FollowingIdOtherBean;
import com.jalrivik.model.FollowingImageBean;
import com.jalrivik.model.HouseholdInquiryBean;
import com.jalrivik.model.HttpServiceImageBean;
import com.jalrivik.model.LockBean;
import com.jalrivik.model.LockForUserBean;
import com.jalrivik.model.OCRRegistrationBean;
import com.jalrivik.model.RegistrationManagementBean;
import com.jalrivik.model.RegistrationPhotoBean;
import com.jalrivik.model.VipAllFollowBean;
import com.jalrivik.model.VipCaptureCountBean;
import com.jalrivik.model.VipCaptureDetailBean;
import com.jalrivik.model.VipCaptureRecordBean;
import com.jalrivik.model.facePhotoBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Paths begin with a slash, so Retrofit resolves them from the host root of the base URL and
 * ignores any path segment it has. Several methods share one path with different result types,
 * such as the three on /api/archive/job, since the type argument only tells Gson how to read the
 * reply. The two updaterPhoto overloads differ in sending fields as query parameters or as form
 * parts, and vipDelete and archiveDetail are POSTs with only a query map, for which Retrofit sends
 * an empty body.
 */
public interface APIService {

    /**
     * The JSON Content-Type header here and on the other GET methods is sent as-is although a GET
     * carries no body; the map's entries become the query string, one per key.
     */
    @GET("/capture/recent/device")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<FaceImageBean>> queryELockFaceQuery(@QueryMap Map<String, String> map);

    /**
     * Shares its result type, OCRRegistrationBean, with outReqcert, so a change to that bean
     * alters how both replies are parsed.
     */
    @GET("/et/grant/kf/user/getOCRResult.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<OCRRegistrationBean>> getOcrResult(@QueryMap Map<String, String> map);

    /**
     * With Object as the data type, Gson builds maps, lists, strings, doubles or booleans from
     * whatever arrives, so a JSON 5 reaches the caller as 5.0 and an object as a map keyed by
     * field name.
     */
    @GET("/et/openapi/jvt/elock/user/addPersonInfo.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> AddPersonInfo(@QueryMap Map<String, String> map);

    //获取随机码
    @GET("/et/grant/kf/user/randomCode.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> queryCode(@QueryMap Map<String, String> map);
    //验证随机码
    @GET("/et/grant/kf/user/confirmRandomcode.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> confirmRandomcode(@QueryMap Map<String, String> map);

    /**
     * Like every HttpResult<Object> method here, only the envelope itself is typed; any data must
     * be read from the untyped value.
     */
    @GET("/et/accesscard/delAuthAccount.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> delAuthAccout(@QueryMap Map<String, String> map);

    //id查询信息
    @GET("/api/archive/job")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult02<FollowingIdBean>> queryById(@QueryMap Map<String, String> map);

    //id查询信息
    @GET("/api/archive/job")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult02<FollowingIdOtherBean>> queryByIdNew(@QueryMap Map<String, String> map);

    //id查询信息
    @GET("/api/archive/job")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult02<FollowingIdOther02Bean>> queryById03(@QueryMap Map<String, String> map);

    //查询特征值
    @GET("/et/grant/kf/user/eigenvalue.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<FeatureValueBean>> getPersonValue(@QueryMap Map<String, String> map);

    /**
     * 上传用户照片
     */
    @POST("/et/openapi/jvt/elock/user/uploadUserPic.do")
    @Multipart
    Call<HttpResult<facePhotoBean>> updaterPhoto(@QueryMap Map<String, String> headers, @Part MultipartBody.Part file);

    /**
     * 人脸查询
     */
    @POST("/api/archive/search/capture")
    @Multipart
    Call<HttpResult02<FollowingBean>> searchCapture(@QueryMap Map<String, String> headers, @Part MultipartBody.Part file);

    //广告状态
    @GET("/et/ad/user/status.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<AdStatusBean>> getAdStatus(@QueryMap Map<String, String> map);
    //Banner图片
    @GET("/et/ad/banner/list.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<HttpServiceImageBean>> httpServiceBanner(@QueryMap Map<String, String> map);
    //登陆
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/auth/checkSmsCode")
    Call<HttpResult<Object>> sendCode(@Body RequestBody body);
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/auth/register")
    Call<HttpResult<Object>> register(@Body RequestBody body);
    /**
     * Login, register and sendCode all post a caller-built JSON body and return untyped data;
     * these bodies pass through no signing step, since BaseModel adds a sign only to string maps.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/auth/login")
    Call<HttpResult<Object>> login(@Body RequestBody body);
    //忘记密码
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/forgotPassword")
    Call<HttpResult<Object>> resetPassword(@Body RequestBody body);
    //查绑定的手机号码
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/selectSubByPhone")
    Call<HttpResult<Object>> lookupPhone(@Body RequestBody body);

    /**
     * Retrofit does not check the map's contents, so a map lacking the sign or login fields is
     * still sent.
     */
    @GET("/et/grant/kf/issue/mark.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> sureMark(@QueryMap Map<String, String> map);
    //房间列表
    @GET("/et/grant/kf/user/roomList.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<HouseholdInquiryBean>> roomList(@QueryMap Map<String, String> map);

    /**
     * A null value in the query map makes Retrofit throw IllegalArgumentException when the request
     * is built, so every entry needs a non-null value; BaseModel's "" defaults keep the login
     * fields from being null.
     */
    @GET("/et/etuser/bindSimcardno.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> bindSimcardno(@QueryMap Map<String, String> map);

    /**
     * A Retrofit Call can be executed or enqueued only once, so retrying checkIn needs clone() or
     * a fresh call from this method.
     */
    @GET("/et/grant/kf/user/checkIn.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> checkIn(@QueryMap Map<String, String> map);
    //上传用户照片
    @POST("/et/openapi/jvt/elock/user/uploadUserPic.do")
    @Multipart
    Call<HttpResult<facePhotoBean>> updaterPhoto(@Part("userId") RequestBody lurcId, @Part("__loginRandomcode") RequestBody __loginRandomcode
            ,@Part("sign") RequestBody sign, @Part("type") RequestBody type, @Part("__userid") RequestBody __userid, @Part MultipartBody.Part file);
    @POST("/et/openapi/jvt/elock/user/uploadUserPic.do")
    @Multipart
    Call<HttpResult<facePhotoBean>> updaterPhoto_lh(@Part("userId") RequestBody lurcId, @Part("__loginRandomcode") RequestBody __loginRandomcode
            ,@Part("sign") RequestBody sign, @Part("type") RequestBody type, @Part("appName") RequestBody appName, @Part MultipartBody.Part file);
    //查询门锁信息
    @GET("/et/elock/queryELockPage.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<LockBean>> queryElockPage(@QueryMap Map<String, String> map);
    //人员列表
    @GET("/et/grant/kf/user/liveUser.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<RegistrationManagementBean>> liveUser(@QueryMap Map<String, String> map);
    //查询授权的任务部署
    @GET("/et/grant/kf/issue/list.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<RegistrationPhotoBean>> listRegistrationPhoto(@QueryMap Map<String, String> map);

    /**
     * Reads its data into AutomaticApplyBean; like the other GET methods it has no retry or
     * timeout of its own, those come from the OkHttpClient behind Retrofit.
     */
    @GET("/et/openapi/jvt/elock/user/queryByLockUnique.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<AutomaticApplyBean>> queryByLockUnique(@QueryMap Map<String, String> map);
    //点位
    @GET("/et/elock/vdev/queryByLockidNew.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<FaceVideoBean>> queryByLockidNew(@QueryMap Map<String, String> map);

    //取消用户申请
    @GET("/et/openapi/jvt/elock/user/cancelUserApply.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<LockForUserBean>> cancelUserApply(@QueryMap Map<String, String> map);
    //取消传脸授权
    @GET("/et/openapi/jvt/elock/user/cancelGrantForFace.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<LockForUserBean>> CancelGrantForFace(@QueryMap Map<String, String> map);
    //查询用户信息
    @GET("/et/openapi/jvt/elock/user/queryUserInfo.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<LockForUserBean>> getAllFaceValue(@QueryMap Map<String, String> map);
    //查询用户的门锁
    @GET("/et/openapi/jvt/elock/user/queryLockforUser.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<AddPersonInfoBean>> QueryLockforUser(@QueryMap Map<String, String> map);

    @POST("/shop/uploadImageLists")
    @Multipart
    Call<HttpResult<Object>> updateStoreImage(@Part("id") RequestBody id, @Part MultipartBody.Part file);

    /**
     * Deletes by a caller-built JSON body and gets untyped data back; with no query map on this
     * path, BaseModel adds no login fields or sign.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/shop/deleteImage")
    Call<HttpResult<Object>> storeDeleteImage(@Body RequestBody body);

    //重点关注 所有关注的人
    @GET("/api/vip/listByOrgId")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult02<VipAllFollowBean>> getAllFollowPerson(@QueryMap Map<String, String> map);
    //人脸查询 每周动态
    @GET("/api/vip/captureCount")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult02<VipCaptureCountBean>> getCaptureCount(@QueryMap Map<String, String> map);
    //人脸查询 每周动态 详情
    @GET("/api/vip/captureDetail")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult02<VipCaptureDetailBean>> getCaptureDetail(@QueryMap Map<String, String> map);
    //人脸查询 最近抓拍档案
    @GET("/api/vip/captureRecordByOrgId")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult02<VipCaptureRecordBean>> getCaptureRecord(@QueryMap Map<String, String> map);
    //添加关注
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/api/vip/add")
    Call<HttpResult02<Object>> VipAdd(@Body RequestBody body);
    //手机号对接接口
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/auth/selectSubByPhone")
    Call<HttpResult<Object>> getPhone(@Body RequestBody body);
    //扫码登录
    @POST("/auth/send")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> qrCodeLogin(@Body RequestBody body);
    //删除关注
    @POST("/api/vip/delete")
    Call<HttpResult02<Object>> vipDelete(@QueryMap Map<String, String> map);
    //更新关注
    @GET("/api/vip/updateCarePeriod")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult02<Object>> updateCarePeriod(@QueryMap Map<String, String> map);
    //档案详情
    @POST("/api/archive/detail")
    Call<HttpResult02<FollowingImageBean>> archiveDetail(@QueryMap Map<String, String> map);
    //设备扫码入住
    @GET("/et/grant/kf/user/reqcert.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<OCRRegistrationBean>> outReqcert(@QueryMap Map<String, String> map);
    //移除用户
    @GET("/et/grant/kf/user/remove.do")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<HttpResult<Object>> userRemove(@QueryMap Map<String, String> map);

}
