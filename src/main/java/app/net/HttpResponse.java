/*
 * Result of an HTTP load. Public fields hold body bytes, headers, content length, URL and an
 * optional error, and the text form is decoded lazily from the body.
 */
package app.net;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpResponse {
    public String text;
    public HttpError error;
    public byte[] body;
    public Map headers;
    public int contentLength;
    public String url;

    public HttpResponse() {
    }

    /**
     * Null or empty input, and an unsupported charset, both give an empty string.
     */
    public static String decodeUtf8(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public final boolean hasError() {
        return this.error != null;
    }

    /**
     * Decodes the body once and caches it in text. Text assigned directly is returned as it
     * stands, and a null body yields an empty string.
     */
    public final String getText() {
        if (this.text == null) {
            this.text = decodeUtf8(this.body);
        }
        return this.text;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not show here. Null or empty input
     * becomes an empty array, never null.
     */
    public final void setBody(byte[] bytesIn) {
        if (bytesIn != null && bytesIn.length != 0) {
            byte[] arr = new byte[bytesIn.length];
            this.body = arr;
            System.arraycopy(bytesIn, 0, arr, 0, bytesIn.length);
            return;
        }
        this.body = new byte[0];
    }

    /**
     * Counts characters of text, not bytes of body, and gives 0 until text is set or getText has
     * run; a decoded body of "héllo" gives 5.
     */
    public final long getLength() {
        long length = 0;
        try {
            String str = this.text;
            if (str != null) {
                length = str.length();
            }
            return length;
        } catch (Exception e) {
            e.getMessage();
            return 0L;
        }
    }

}
