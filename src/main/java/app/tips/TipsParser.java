package app.tips;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the model of a sensor from its "InquiryStatus" reply, the text shown under the sensor in
 * the list. Empty when the reply carries none.
 */
public class TipsParser {

    public String parse(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            if (root == null) {
                return "";
            }
            JSONObject status = root.getJSONObject("InquiryStatus");
            JSONObject source = status != null ? status : root;
            String model = source.getString("DevModel");
            if (model == null) {
                model = source.getString("Model");
            }
            return model == null ? "" : model;
        } catch (JSONException | ClassCastException e) {
            return "";
        }
    }
}
