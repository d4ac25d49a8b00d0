/*
 * Declares one Retrofit POST that reports ad status for a package, with time and signature as path
 * segments and fixed uuid and appKey headers.
 */
package ad.api;

import okhttp3.ResponseBody;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdStatusApi
{
    @Headers({"uuid:YOUR_UUID", "appKey:YOUR_APP_KEY"})
    @POST("api/adStatus/v2/{timeMillis}/{signature}.caps")
    retrofit2.Call<ResponseBody> reportAdStatus(@Path("timeMillis") String timeMillis, @Path("signature") String signature, @Query("pkg") String pkg);
}
