/*
 * Deserializes a response body by streaming its characters into a Gson JsonReader and letting the
 * adapter chosen by the factory build the result object.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class GsonResponseBodyConverter implements Converter {
    public final Gson gson;
    public final TypeAdapter adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    // 转换响应体
    @Override
    public Object convert(Object value) throws IOException {
        // Retrofit passes the raw ResponseBody here; any other argument type fails with
        // ClassCastException.
        return readBody((ResponseBody) value);
    }

    // 读取响应体
    public Object readBody(ResponseBody responseBody) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closing in finally releases the body even when the adapter throws on malformed JSON.
            responseBody.close();
        }
    }
}
