/*
 * Declares a Retrofit POST that moves a device from an old serial number to a new one. Version,
 * timestamp and secret form the URL path. The serials and the device username and password go as
 * query parameters, and fixed uuid and appKey headers are sent with it.
 */
package net.ellazo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @Description: 迁移设备 
 */
public interface BusinessTransApi {

    @Headers({
            "uuid:sampleapp",
            "appKey:YOUR_APP_KEY"
    })
    @POST("businessTrans/{version}/{timeMillis}/{secret}.rs")
    Call<ResponseBody> changeDeviceUuid(
    		@Path("version") String version,
    		@Path("timeMillis") String timeMillis,
    		@Path("secret") String secret,
    		@Query("oldUuid") String oldUuid,//旧序列号
    		@Query("newUuid") String newUuid,//新序列号
    		@Query("uname") String uname,//设备用户名
    		@Query("upass") String upass//设备密码
    		);
    
}
