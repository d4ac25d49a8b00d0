/*
 * Declares Retrofit calls that stream the body of any given URL and post an advert-info request
 * with app key, ad use and image size as query parameters.
 */
package ad.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AdvertApi
{
    @GET
    @Streaming
    retrofit2.Call<ResponseBody> fetchByUrl(@Url String url);

    @POST("appstoreApi/advert/info/")
    retrofit2.Call<ResponseBody> fetchAdvertInfo(@Query("appkey") String appKey, @Query("adUse") String adUse, @Query("imgWidth") String imgWidth, @Query("imgHeight") String imgHeight);
}
