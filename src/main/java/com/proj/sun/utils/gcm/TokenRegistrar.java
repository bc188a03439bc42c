/*
 * Posts the device ID, instance ID, token and package name as one JSON object to the push
 * registration endpoint. It reports true only when the server answers with status 200.
 */
package com.proj.sun.utils.gcm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.proj.sun.utils.gcm.http.HttpClient;
import com.proj.sun.utils.gcm.http.HttpHeader;
import com.proj.sun.utils.gcm.http.HttpResponse;

public final class TokenRegistrar {

    public static boolean register(String imei, String packageName, String iid, String gcmToken) {
        // -Dpush.server points runs and tests at a stand-in push server.
        String serverRegister = System.getProperty("push.server", "https://push.example/GcmServer/register");
        String json = null;
        try {
            // If any value is null, put removes that key, so the key is simply missing from the
            // body.
            json = new JSONObject()
                    .put("imei", imei)
                    .put("iid", iid)
                    .put("gcmToken", gcmToken)
                    .put("packageName", packageName)
                    .toString();

            ArrayList<HttpHeader> params = null;
            ArrayList<HttpHeader> header = new ArrayList<>();
            header.add(new HttpHeader("Content-Type", "application/json"));
            HttpResponse response = HttpClient.postRequest(serverRegister, params, json, header);
            // A null response means HttpClient caught an IOException, which includes reading an
            // error status. Any status other than 200, such as 201, also gives false.
            if (response == null ) {
                return false;
            } else if (response.statusCode == 200) {
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
