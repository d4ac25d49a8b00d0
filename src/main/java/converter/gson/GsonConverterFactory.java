/*
 * Builds Retrofit converters that turn objects into JSON request bodies and JSON response bodies
 * back into objects, all through one shared Gson instance. For each type Retrofit asks about, the
 * factory looks up a Gson TypeAdapter and hands both Gson and the adapter to the matching
 * converter class.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Shared by every converter this factory creates, so adapters registered on it apply to both
     * request and response bodies.
     */
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    // 创建默认的GsonConverterFactory
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    // 从Gson创建GsonConverterFactory
    public static GsonConverterFactory create(Gson gson) {
        // Null is rejected up front so no converter is ever built around a missing Gson.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    // 创建请求体转换器
    @Override 
    public Converter requestBodyConverter(Type type, 
                                Annotation[] parameterAnnotations, 
                                Annotation[] methodAnnotations, 
                                Retrofit retrofit) {
        // The adapter is resolved once per requested type, when the converter is created, not on
        // each conversion.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter(gson, adapter);
    }

    // 创建响应体转换器
    @Override 
    public Converter responseBodyConverter(Type type, 
                                 Annotation[] annotations, 
                                 Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter(gson, adapter);
    }
}
