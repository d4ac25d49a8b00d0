/*
 * Declares the share service's HTTP endpoints for Retrofit, which builds an implementation from
 * the interface and turns each method into a POST request. Every call puts version, timeMillis and
 * the signature into the path, sends the user name and password plus operation-specific values as
 * query parameters, and attaches the same two fixed headers. Each method only returns an unstarted
 * Call; nothing is sent until the caller executes or enqueues it, and the raw ResponseBody is left
 * for the caller to read and parse.
 */
package com.sydevia.manager.share.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @Description 和服务器交互的参数
 */
public interface ShareManagerServerInteraction {
    /**
     * Base URL for the Retrofit builder. The trailing slash matters: Retrofit resolves the
     * relative paths below against it, and without the slash the last segment would be dropped.
     */
    String URL = "https://rs.share.example/"; //分享服务器

    @POST("usersearch/{version}/{timeMillis}/{secret}.rs") //用户是否存在查询
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> userQuery(@Path("version") String version,
                                        @Path("timeMillis") String timeMillis,
                                        @Path("secret") String secret, //签名 signature
                                        @Query("uname") String uName, //用户名
                                        @Query("upass") String uPassword, //密码
                                        @Query("search") String search //查询的用户名
                                        );

    /**
     * Sends the same credential pair as the other calls. shareUuid, acceptId and powers are passed
     * through as strings, so their format is whatever the caller supplies.
     */
    @POST("mdshareadd/{version}/{timeMillis}/{secret}.rs") //设备分享
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> shareDev(@Path("version") String version,
                                       @Path("timeMillis") String timeMillis,
                                       @Path("secret") String secret, //签名 signature
                                       @Query("uname") String uName, //用户名
                                       @Query("upass") String uPassword, //密码
                                       @Query("shareUuid") String shareuUuid, //被分享用户的id
                                       @Query("acceptId") String acceptId, //被分享的设备id
                                       @Query("powers") String powers //分享方式
                                        );

    /**
     * Uses the same parameter names as shareDev, but the roles are read from the recipient's side:
     * per the inline notes, shareUuid and acceptId here name the sharer and the shared device.
     */
    @POST("mdshareadd2/{version}/{timeMillis}/{secret}.rs") //被分享者添加设备
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> addDevFromShared(@Path("version") String version,
                                               @Path("timeMillis") String timeMillis,
                                               @Path("secret") String secret, //签名 signature
                                               @Query("uname") String uName, //用户名
                                               @Query("upass") String uPassword, //密码
                                               @Query("shareUuid") String shareuUuid, //分享者id
                                               @Query("acceptId") String acceptId, //分享的设备id
                                               @Query("powers") String powers //分享方式
                                               );

    /**
     * Takes only a device id beyond the credentials, so the pending share being accepted is
     * identified by device, not by sharer.
     */
    @POST("mdshareaccept/{version}/{timeMillis}/{secret}.rs") //接受设备分享
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> accpetShare(@Path("version") String version,
                                          @Path("timeMillis") String timeMillis,
                                          @Path("secret") String secret, //签名 signature
                                          @Query("uname") String uName, //用户名
                                          @Query("upass") String uPassword, //密码
                                          @Query("devId") String devId //设备id
                                            );

    /**
     * Identical in shape to accpetShare and differs only in the endpoint path, so swapping the two
     * would still compile.
     */
    @POST("mdsharerefuse/{version}/{timeMillis}/{secret}.rs") //拒绝接受设备分享
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> rejectShare(@Path("version") String version,
                                          @Path("timeMillis") String timeMillis,
                                          @Path("secret") String secret, //签名 signature
                                          @Query("uname") String uName, //用户名
                                          @Query("upass") String uPassword, //密码
                                          @Query("devId") String devId //设备id
                                         );

    /**
     * Also keyed by device id alone, like accept and reject.
     */
    @POST("mdsharedel/{version}/{timeMillis}/{secret}.rs") //取消设备分享
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> cancelShare(@Path("version") String version,
                                          @Path("timeMillis") String timeMillis,
                                          @Path("secret") String secret, //签名 signature
                                          @Query("uname") String uName, //用户名
                                          @Query("upass") String uPassword, //密码
                                          @Query("devId") String devId //设备id
                                          );

    /**
     * Needs no operation-specific argument; the user is identified by uname and upass alone.
     */
    @POST("mdsharemylist/{version}/{timeMillis}/{secret}.rs") //获取用户分享的设备
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> getMySharedDevList(@Path("version") String version,
                                         @Path("timeMillis") String timeMillis,
                                         @Path("secret") String secret, //签名 signature
                                         @Query("uname") String uName, //用户名
                                         @Query("upass") String uPassword //密码
                                         );

    /**
     * Same signature as getMySharedDevList and differs only in the endpoint path.
     */
    @POST("mdsharelist/{version}/{timeMillis}/{secret}.rs") //获取他人分享给用户的设备
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> getOtherShareDevList(@Path("version") String version,
                                                 @Path("timeMillis") String timeMillis,
                                                 @Path("secret") String secret, //签名 signature
                                                 @Query("uname") String uName, //用户名
                                                 @Query("upass") String uPassword //密码
                                                );

    /**
     * Posts to the same path as getMySharedDevList and adds only a shareUuid query value.
     */
    @POST("mdsharemylist/{version}/{timeMillis}/{secret}.rs") //根据设备获取所有分享的用户信息
    @Headers({ "uuid:YOUR_APP_UUID", "appKey:YOUR_APP_KEY" })
    public Call<ResponseBody> getMyShareUserList(@Path("version") String version,
                                                 @Path("timeMillis") String timeMillis,
                                                 @Path("secret") String secret, //签名 signature
                                                 @Query("uname") String uName, //用户名
                                                 @Query("upass") String uPassword, //密码
                                                 @Query("shareUuid") String shareUuid
                                                );
}
