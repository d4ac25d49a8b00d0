/*
 * Sends the request held by the BaseLoader superclass over its connection. It returns an
 * HttpResponse that carries only the reply's content length, or an HttpError when the exchange
 * fails.
 */
package app.net;

import app.analytics.ReportEvent;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public final class ConnectionResponseLoader extends BaseLoader {
    public ConnectionResponseLoader(LoadRequest loadRequest) {
        super(loadRequest);
    }

    @Override
    public final HttpResponse load() {
        HttpResponse response = new HttpResponse();
        try {
            // Sends the request; only the content length of the reply is kept
            this.connection.getResponseCode();
            String str = this.request.url;
            try {
                response.contentLength =  this.connection.getContentLength();
                return response;
            } finally {
                this.connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            response.error = new HttpError(HttpError.ErrorCode.HTTP_GATEWAY_TIMEOUT, HttpError.ErrorCode.HTTP_GATEWAY_TIMEOUT.toString());
        }  catch (IOException e) {
            response.error = new HttpError(HttpError.ErrorCode.NETWORK_IO_ERROR, HttpError.ErrorCode.NETWORK_IO_ERROR.toString());
        } catch (OutOfMemoryError e) {
            response.error = new HttpError(HttpError.ErrorCode.OUT_OF_MEMORY_ERROR, HttpError.ErrorCode.OUT_OF_MEMORY_ERROR.toString());
        } catch (Exception e) {
            response.error = new HttpError(HttpError.ErrorCode.UNKNOWN_ERROR, HttpError.ErrorCode.UNKNOWN_ERROR.toString());
            // Reports the exception as GenericException with its message. The empty-string prefix
            // turns a null message into the text null, and a failure while reporting is swallowed
            // so the response still returns.
            try {
                HashMap hashMap = new HashMap();
                hashMap.put("type", "GenericException");
                hashMap.put("message", "" + e.getMessage());
                ReportEvent.getInstance();
                ReportEvent.report("root", "ExceptionCaught", hashMap);
            } catch (Exception reportError) {
                e.getMessage();
            }
        }
        return response;
    }
}
