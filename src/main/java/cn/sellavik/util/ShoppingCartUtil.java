/*
 * Asks the server for a member's cart item count and shows it on a badge TextView. The badge is
 * hidden when the count is "0" or the reply is not successful.
 */
package cn.sellavik.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartUtil {

    public static void getShopNumData(Activity context, String memberId, SellaVikHttpRequestInterface jiaHttpRequestInterface, final TextView goshopnum_textview) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", memberId);
        jiaHttpRequestInterface.requestTQMyWithDoneHandler(context, HttprequestConstant.CartNumber, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // data is read before success is checked, so a reply without a data object
                    // throws and leaves the badge unchanged.
                    JSONObject data = jsonObject.getJSONObject("data");
                    // success is compared as a string; getString turns a JSON boolean true into
                    // "true".
                    if (jsonObject.getString("success").equals("true")) {
                        String countString = data.getString("count");
                        // Only the exact string "0" hides the badge; any other value, such as
                        // "00", is shown as text.
                        if (countString.equals("0") && countString != null) {
                            goshopnum_textview.setVisibility(View.GONE);
                        } else {
                            goshopnum_textview.setVisibility(View.VISIBLE);
                            goshopnum_textview.setText(countString);
                        }
                    } else {
                        goshopnum_textview.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
