/*
 * Retrofit calls to the feedback server. Two calls go to log/upload, sending the phone, app and
 * contact details as query parameters, one without a body and one with a multipart file part. The
 * third call posts one file to file/upload under an id.
 */
package api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The feedback server's upload calls: the phone and app details with the user's contact, with or
 * without the zipped log folder, and a single file under an id.
 */
public interface LogUploadApi {

    /**
     * This call has no body, so every value travels in the URL query and Retrofit encodes each
     * one.
     */
    @POST("log/upload")
    Call<ResponseBody> uploadLog(@Query("os") String os, @Query("osVersion") String osVersion,
                                 @Query("model") String model, @Query("appName") String appName,
                                 @Query("packageName") String packageName, @Query("appVersion") String appVersion,
                                 @Query("userId") String userId, @Query("email") String email,
                                 @Query("phone") String phone);

    /**
     * This uses the same path and query as uploadLog. The caller builds the part, so it gives the
     * form field name and file name.
     */
    @Multipart
    @POST("log/upload")
    Call<ResponseBody> uploadLogFile(@Query("os") String os, @Query("osVersion") String osVersion,
                                     @Query("model") String model, @Query("appName") String appName,
                                     @Query("packageName") String packageName, @Query("appVersion") String appVersion,
                                     @Query("userId") String userId, @Query("email") String email,
                                     @Query("phone") String phone, @Part MultipartBody.Part upload);

    /**
     * Here the form field name is fixed as "upload", while the caller supplies only the
     * RequestBody.
     */
    @Multipart
    @POST("file/upload")
    Call<ResponseBody> uploadFile(@Query("id") String id, @Part("upload") RequestBody file);
}
