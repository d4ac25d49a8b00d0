/*
 * Declares the app event report call: EventInfo goes as the body to v1/appdatastat with sign,
 * timeMillis, appkey and uuid as parameters, and the raw response body comes back as an
 * Observable.
 */
package app.stats;

import com.sydevia.xmstatistic.vo.EventInfo;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import app.http.Endpoint;
import app.http.Param;
import app.http.Payload;

/**
 * 上传App日志
 */

public interface AppStatApi {
	 @Endpoint("v1/appdatastat")
    Observable<ResponseBody> reportAppEvent(@Param("sign") String sign,
                                            @Param("timeMillis") long timeMillis,
                                            @Param("appkey") String appkey,
                                            @Param("uuid") String uuid,
                                            @Payload EventInfo info);
}
