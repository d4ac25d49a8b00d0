/*
 * Sends HTTP POST requests and collects the response body as text in an HttpResult. postGzipData
 * compresses a string body with gzip and sends it over a connection from openConnection2, which
 * uses the proxy configured for the app context. uploadMultipart builds a multipart/form-data body
 * from query-style parameters, split by parseParams, and from files on disk, and it unwraps
 * gzip-encoded responses. Both methods borrow a 65536-byte buffer from BytePool for copying and
 * store the connection they open in the connection field. postGzipData lets IOException propagate,
 * while uploadMultipart logs failures and returns a partly filled result.
 */
package com.huawei.updatesdk.sdk.http;

import android.text.TextUtils;

import com.huawei.updatesdk.sdk.foundation.support.log.core.Logger;
import com.huawei.updatesdk.sdk.foundation.utils.ByteAccumulator;
import com.huawei.updatesdk.sdk.foundation.utils.IoUtils;
import com.huawei.updatesdk.sdk.foundation.utils.UrlEncoder;
import com.huawei.updatesdk.sdk.foundation.utils.network.ProxyUtils;
import com.huawei.updatesdk.sdk.service.context.ContextHolder;
import com.huawei.updatesdk.support.text.StringHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * HTTP访问工具类
 */
public class HttpUtil {
    /**
     * Holds the connection most recently opened by postGzipData or uploadMultipart on this
     * instance.
     */
    private HttpURLConnection connection = null;

    public HttpUtil() {
    }

    public HttpUtil.HttpResult postGzipData(String urlPath, String requestData, String requestCharset, String ua) throws IOException {
        HttpUtil.HttpResult httpResult = new HttpUtil.HttpResult();
        HttpURLConnection conn = null;
        DataOutputStream reqOut = null;
        BufferedInputStream resIn = null;

        try {
            // openConnection2 already sets 5000/10000 ms timeouts; the same values are set again
            // below alongside the other request settings.
            conn = this.openConnection2(urlPath);
            this.connection = conn;
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-gzip");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", ua);
            reqOut = new DataOutputStream(conn.getOutputStream());
            // The body is encoded with the caller's charset before compression, so an unknown
            // charset name throws UnsupportedEncodingException out of this method.
            byte[] gzipData = this.gzip(requestData.getBytes(requestCharset));
            reqOut.write(gzipData);
            reqOut.flush();
            // Reading the status code sends the request. For error statuses
            // HttpURLConnection.getInputStream may throw IOException, which leaves this method
            // with the status already recorded in the local result.
            httpResult.statusCode = conn.getResponseCode();
            resIn = new BufferedInputStream(conn.getInputStream());
            ByteAccumulator resBytes = new ByteAccumulator();
            byte[] buf = BytePool.getInstance().acquire();

            int nRead;
            while((nRead = resIn.read(buf)) != -1) {
                resBytes.append(buf, nRead);
            }

            BytePool.getInstance().release(buf);
            httpResult.content = resBytes.asString();
            return httpResult;
        } finally {
            if(conn != null) {
                conn.disconnect();
            }

            IoUtils.close(reqOut);
            IoUtils.close(resIn);
        }
    }

    /**
     * Writes every text part first, then every file part, then the closing delimiter. A missing
     * file, charset or network failure is logged instead of thrown, and the result keeps
     * statusCode 0 and null content unless the response was reached.
     */
    public HttpUtil.HttpResult uploadMultipart(String urlPath, String params, Map<String, String> filesMap, String ua) {
        HttpUtil.HttpResult httpResult = new HttpUtil.HttpResult();
        DataOutputStream reqOut = null;
        BufferedInputStream resIn = null;
        InputStream fileIn = null;
        InputStream inStream = null;
        // The random UUID serves as the part delimiter and is assumed not to occur inside any
        // value or file.
        String BOUNDARY = UUID.randomUUID().toString();
        HttpURLConnection conn = null;

        try {
            // Unlike postGzipData, this connects directly without the context proxy.
            conn = (HttpURLConnection)(new URL(urlPath)).openConnection();
            this.connection = conn;
            conn.setConnectTimeout(9000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", ua);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            // Chunked mode sends the body in 524288-byte chunks instead of buffering the whole
            // upload to learn its length.
            conn.setChunkedStreamingMode(524288);
            Map<String, String> paramsMap = parseParams(params);
            StringBuilder sendStr = new StringBuilder();
            Iterator paramIterator = paramsMap.entrySet().iterator();

            while(paramIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry)paramIterator.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                // Each value passes through UrlEncoder.encode before it is placed in the part
                // body.
                value = UrlEncoder.encode(value);
                sendStr.append("--");
                sendStr.append(BOUNDARY);
                sendStr.append("\r\n");
                // For params "a=1" the part reads "--B", CRLF, the three header lines, a blank
                // line, then "1" and CRLF, where B is the boundary.
                sendStr.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                sendStr.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
                sendStr.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                sendStr.append("\r\n");
                sendStr.append(value);
                sendStr.append("\r\n");
            }

            reqOut = new DataOutputStream(conn.getOutputStream());
            String paramsData = sendStr.toString();
            reqOut.write(paramsData.getBytes("UTF-8"));
            // This single pooled buffer is used both to copy file bytes and later to read the
            // response.
            byte[] endData = BytePool.getInstance().acquire();
            Iterator fileIterator = filesMap.entrySet().iterator();

            while(fileIterator.hasNext()) {
                Map.Entry fileEntry = (Map.Entry)fileIterator.next();
                String name = (String)fileEntry.getKey();
                String path = (String)fileEntry.getValue();
                File file = new File(path);
                StringBuilder fileSb = new StringBuilder("--");
                fileSb.append(BOUNDARY);
                fileSb.append("\r\n");
                fileSb.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
                fileSb.append("Content-Type: multipart/form-data; charset=" + "UTF-8" + "\r\n");
                fileSb.append("\r\n");
                reqOut.write(fileSb.toString().getBytes("UTF-8"));
                // A missing path throws FileNotFoundException, an IOException, so the upload stops
                // at the catch below.
                fileIn = new FileInputStream(file);

                int len;
                while((len = fileIn.read(endData)) != -1) {
                    reqOut.write(endData, 0, len);
                }

                // fileIn still refers to the closed stream, so closeQuietly closes it a second
                // time in the finally block.
                IoUtils.close(fileIn);
                byte[] end_data = ("\r\n").getBytes("UTF-8");
                reqOut.write(end_data);
            }

            // The closing delimiter has "--" on both sides of the boundary, which marks the end of
            // the multipart body.
            byte[] end_data1 = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
            reqOut.write(end_data1);
            reqOut.flush();
            httpResult.statusCode = conn.getResponseCode();
            String contentStr = conn.getContentEncoding();
            inStream = conn.getInputStream();
            // Both "gzip" and "z" encodings are decompressed with GZIPInputStream; any other value
            // is read as is.
            if("gzip".equals(contentStr)) {
                resIn = new BufferedInputStream(new GZIPInputStream(inStream));
            } else if("z".equals(contentStr)) {
                resIn = new BufferedInputStream(new GZIPInputStream(inStream));
            } else {
                resIn = new BufferedInputStream(inStream);
            }

            ByteAccumulator resBytes = new ByteAccumulator();

            int nRead;
            while((nRead = resIn.read(endData)) != -1) {
                resBytes.append(endData, nRead);
                // The response is capped at 1048576 bytes: with full 65536-byte reads, 16 reads
                // reach exactly the limit and the 17th makes 1114112, which returns empty content
                // with the status code kept.
                if(resBytes.size() > 1048576) {
                    httpResult.content = "";
                    BytePool.getInstance().release(endData);
                    return httpResult;
                }
            }

            httpResult.content = resBytes.asString();
            BytePool.getInstance().release(endData);
            return httpResult;
        } catch (UnsupportedEncodingException e) {
            Logger.warn("HTTPUtil", "UnsupportedEncodingException endData error");
        } catch (IOException e) {
            Logger.warn("HTTPUtil", "IOException doPostFile error");
            return httpResult;
        } finally {
            // The raw inStream is closed separately because resIn is null when an exception hits
            // before it is wrapped.
            closeQuietly(fileIn, reqOut, resIn, conn);
            if(inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    Logger.error("HTTPUtil", "doPostFile, inStream.close() error", e);
                }
            }

        }

        return httpResult;
    }

    /**
     * ProxyUtils returns null when no proxy applies, and then the connection is opened directly.
     * Callers may override the 5000 ms connect and 10000 ms read timeouts.
     */
    public HttpURLConnection openConnection2(String desetUrl) throws IOException {
        URL urlObj = new URL(desetUrl);
        Proxy proxy = ProxyUtils.getProxy(ContextHolder.getInstance().getContext());
        HttpURLConnection connection;
        if(proxy == null) {
            connection = (HttpURLConnection)urlObj.openConnection();
        } else {
            connection = (HttpURLConnection)urlObj.openConnection(proxy);
        }

        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /**
     * Each close is wrapped on its own, so a failing close is logged without skipping the later
     * ones; disconnect comes last.
     */
    private static void closeQuietly(InputStream fileIn, DataOutputStream reqOut, BufferedInputStream resIn, HttpURLConnection conn) {
        if(fileIn != null) {
            try {
                fileIn.close();
            } catch (IOException e) {
                Logger.error("HTTPUtil", "doPostFile, fileIn.close() error", e);
            }
        }

        if(reqOut != null) {
            try {
                reqOut.close();
            } catch (IOException e) {
                Logger.error("HTTPUtil", "doPostFile, reqOut.close() error", e);
            }
        }

        if(resIn != null) {
            try {
                resIn.close();
            } catch (IOException e) {
                Logger.error("HTTPUtil", "doPostFile, resIn.close() error", e);
            }
        }

        if(conn != null) {
            conn.disconnect();
        }

    }

    /**
     * Compresses the bytes fully in memory. On an IOException the error is logged and whatever
     * bytes were already produced are returned instead of throwing.
     */
    private byte[] gzip(byte[] data) {
        DataOutputStream reqOut = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The deflate buffer size is set to the input length, with a minimum of one byte
            // because GZIPOutputStream rejects size zero with IllegalArgumentException.
            reqOut = new DataOutputStream(new GZIPOutputStream(byteArrayOutputStream, Math.max(1, data.length)));
            reqOut.write(data, 0, data.length);
            reqOut.flush();
        } catch (IOException e) {
            Logger.error("HTTPUtil", "gzip error!", e);
        } finally {
            // closing finishes the gzip stream before its bytes are read
            if(reqOut != null) {
                try {
                    reqOut.close();
                } catch (IOException e) {
                    Logger.error("HTTPUtil", "gzip error!", e);
                }
            }

        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Splits on "&" and then "=", keeping only the text between the first and second "=". For
     * example "a=1&b&c=x=y" gives a=1, b="" and c=x. Insertion order is kept, a repeated key keeps
     * its last value, and null or empty input gives an empty map.
     */
    public static Map<String, String> parseParams(String params) {
        Map<String, String> mapRequest = new LinkedHashMap<>();
        if(TextUtils.isEmpty(params)) {
            return mapRequest;
        } else {
            String[] argsArray = params.split("&");

            for(String argString : argsArray) {
                if(argString != null) {
                    String[] valueArray = argString.split("=");
                    if(valueArray.length > 1) {
                        mapRequest.put(valueArray[0], valueArray[1]);
                    } else if(valueArray.length > 0) {
                        mapRequest.put(valueArray[0], "");
                    }
                }
            }

            return mapRequest;
        }
    }

    /**
     * statusCode stays 0 and content stays null until a response is read.
     */
    public static class HttpResult {
        private int statusCode = 0;
        private String content = null;

        public HttpResult() {
        }

        /**
         * Returns the stored text after StringHelper.normalize rather than the raw field.
         */
        public String getContent() {
            return StringHelper.normalize(this.content);
        }
    }
}
