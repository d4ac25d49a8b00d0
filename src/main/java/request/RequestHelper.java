package request;

import org.json.JSONObject;

import app.result.CodeMessage;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Builds the app's Retrofit services and turns their replies into success or failure for a
 * RequestCallback. A reply is a failure when the HTTP call fails or when its JSON "code" is one of
 * the error codes of the given enum.
 */
public class RequestHelper {

    public interface RequestCallback {
        void onSuccess(String message, Object data);

        void onFailed(int code, String errorMessage);
    }

    public static Object createService(String baseUrl, Class<?> service) {
        return new Retrofit.Builder().baseUrl(baseUrl).build().create(service);
    }

    public static <E extends Enum<E> & CodeMessage> Callback<ResponseBody> createCallback(RequestCallback callback, Class<E> errorCodes) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFailed(response.code(), response.message());
                    return;
                }
                try {
                    String text = response.body().string();
                    JSONObject json = new JSONObject(text);
                    int code = json.optInt("code");
                    for (E error : errorCodes.getEnumConstants()) {
                        if (error.getCode() == code) {
                            callback.onFailed(code, error.getMessage());
                            return;
                        }
                    }
                    callback.onSuccess(text, json.opt("data"));
                } catch (Exception e) {
                    callback.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailed(-1, t.getMessage());
            }
        };
    }
}
