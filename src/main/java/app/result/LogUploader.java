/*
 * Uploads diagnostic logs to a remote endpoint through Retrofit. uploadLog picks either the real
 * log.txt or a freshly written empty.txt, zips it to log.zip under MyApplication.PATH_LOG,
 * attaches the zip as a multipart part when it exists, and enqueues the request. The callback from
 * createUploadCallback then deletes log.zip and reports success only when the decoded body
 * contains "Success". uploadFile sends a given file through RequestHelper and maps synchronous
 * failures to ErrorCode.SEND_FAILED. The static methods share the fixed log.zip path.
 */
package app.result;

import common.CommonUtils;

import android.content.Context;
import android.os.Build;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.mobile.main.MyApplication;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.util.FeatureSwitch;
import app.util.FileUtils2;
import app.util.ZipUtils;

import request.RequestHelper;
import api.LogUploadApi;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public abstract class LogUploader {
    /**
     * Wraps a raw Retrofit Callback. On both the response and failure paths, log.zip is deleted
     * before the caller is told the outcome, so callers cannot expect the zip to remain.
     */
    public static Callback createUploadCallback(final LogUploader.UploadCallback callback) {
        return new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                FileUtils2.deleteFile(MyApplication.PATH_LOG + File.separator + "log.zip");
                boolean bResState = false;
                if(response != null) {
                    ResponseBody bodyResponse = (ResponseBody) response.body();
                    if(bodyResponse != null) {
                        String sResult = null;
                        try {
                            // The body is read once and URL-decoded as UTF-8; a read or decode
                            // failure leaves the result false. For example, a body of
                            // "Upload%20Success" decodes to "Upload Success" and counts as
                            // success.
                            sResult = URLDecoder.decode(bodyResponse.string(), "UTF-8");
                            if(!StringUtils.isStringNULL(sResult) && sResult.contains("Success")) {
                                bResState = true;
                            }
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(callback != null) {
                    callback.onUploadResult(bResState);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                FileUtils2.deleteFile(MyApplication.PATH_LOG + File.separator + "log.zip");
                if(callback != null) {
                    callback.onUploadResult(false);
                }
            }
        };
    }

    /**
     * Zips log.txt into log.zip and returns that file, or returns null if zipping throws. Nothing
     * here deletes the zip, so the caller owns it.
     */
    public static File getLogZipFile() {
        String uploadLogPath = MyApplication.PATH_LOG + File.separator + "log.txt";

        if(StringUtils.isStringNULL(uploadLogPath)) {
            return null;
        }

        try {
            String uploadZipPath = MyApplication.PATH_LOG + File.separator + "log.zip";
            ZipUtils.zipDirectory(uploadLogPath, uploadZipPath);
            return new File(uploadZipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true once the request is enqueued, not when it succeeds; the real outcome arrives
     * later through callback. If building or enqueuing the call throws, it deletes the zip, calls
     * back false and returns false.
     */
    public static boolean uploadLog(Context context, String email, String phoneNumber, boolean keepAccount, final LogUploader.UploadCallback callback) {
        String uploadLogPath = "";
        // When keepAccount is false, an empty empty.txt is written and zipped instead of the real
        // log, so no log content is sent.
        if(keepAccount) {
            uploadLogPath = MyApplication.PATH_LOG + File.separator + "log.txt";
        }else {
            uploadLogPath = MyApplication.PATH_LOG + File.separator + "empty.txt";
            try {
                FileUtils2.writeFile(uploadLogPath,"");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File uploadZipFile = null;
        String uploadZipPath = MyApplication.PATH_LOG + File.separator + "log.zip";
        try {
            ZipUtils.zipDirectory(uploadLogPath, uploadZipPath);
            uploadZipFile = uploadZipPath != null ? new File(uploadZipPath) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        MultipartBody.Part vPart = null;
        // If zipping failed or produced no file, the request still goes out through uploadLog
        // without a file part instead of aborting.
        if(uploadZipFile != null && uploadZipFile.exists()) {
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/x-zip-compressed"), uploadZipFile);
            vPart = MultipartBody.Part.createFormData("upload", uploadZipFile.getName(), fileRequestBody);
        }

        // A new Retrofit instance is built per call with no converter added, so responses arrive
        // as ResponseBody, which createUploadCallback casts to.
        LogUploadApi uploadApi = new Retrofit.Builder()
                .baseUrl(FeatureSwitch.serverUrl("https://rs.example/"))
                .build()
                .create(LogUploadApi.class);
        try {
            // userId comes from FunSDK string attribute 12 and is sent unchanged alongside the
            // device and app details.
            String userId = FunSDK.GetFunStrAttr(12);
            Call call;
            if(vPart == null) {
                // The version is sent as the name followed by the code in parentheses, so name
                // 2.1.0 and code 57 give "2.1.0(57)". The OS field is "Android:" plus the SDK
                // level, for example "Android:30".
                call = uploadApi.uploadLog("Android", "Android:" + Build.VERSION.SDK_INT,
                        Build.MODEL, CommonUtils.getAppName(context), CommonUtils.getPackageName(context),
                        CommonUtils.getVersionName(context) + "(" + CommonUtils.getVersionCode(context) + ")",
                        userId, email, phoneNumber);
            }else {
                call = uploadApi.uploadLogFile("Android", "Android:" + Build.VERSION.SDK_INT,
                        Build.MODEL, CommonUtils.getAppName(context), CommonUtils.getPackageName(context),
                        CommonUtils.getVersionName(context) + "(" + CommonUtils.getVersionCode(context) + ")",
                        userId, email, phoneNumber,vPart);
            }

            call.enqueue(createUploadCallback(callback));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils2.deleteFile(uploadZipPath);
            if(callback != null) {
                callback.onUploadResult(false);
            }
        }
        return false;
    }

    /**
     * Sends file as a zip-typed body under the given id; results are forwarded to callback only
     * when it is non-null.
     */
    public static void uploadFile(String id,File file,final RequestHelper.RequestCallback callback) {
        try {
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/x-zip-compressed"), file);
            LogUploadApi uploadApi = (LogUploadApi) RequestHelper.createService(FeatureSwitch.serverUrl("https://rs.example/"), LogUploadApi.class);
            Call call = uploadApi.uploadFile(id,fileRequestBody);
            call.enqueue(RequestHelper.createCallback(new RequestHelper.RequestCallback() {
                @Override
                public void onSuccess(String message, Object data) {
                    if (callback != null) {
                        callback.onSuccess(message, data);
                    }
                }

                @Override
                public void onFailed(int code, String errorMessage) {
                    if (callback != null) {
                        callback.onFailed(code, errorMessage);
                    }
                }
            }, ErrorCode.class));
        } catch (Exception e) {
            // An exception thrown while building or enqueuing the call is reported as SEND_FAILED,
            // code 4300.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(ErrorCode.SEND_FAILED.getCode(), ErrorCode.SEND_FAILED.getMessage());
            }
        }
    }

    /**
     * Receives true only when the server reply contains "Success"; every other path, including a
     * failed request, yields false.
     */
    public interface UploadCallback {
        void onUploadResult(boolean result);
    }
}
