/*
 * Serializes a value into a UTF-8 JSON request body. The adapter writes through a Gson JsonWriter
 * into an in-memory okio Buffer, and the buffered bytes become a RequestBody tagged as
 * application/json.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

public final class GsonRequestBodyConverter implements Converter {
    public static final MediaType JSON_MEDIA_TYPE = 
        MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override 
    public RequestBody convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        
        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; without it the bytes read below could
        // be incomplete.
        jsonWriter.close();
        
        // readByteString drains the buffer into an immutable byte string, which then backs the
        // request body.
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
