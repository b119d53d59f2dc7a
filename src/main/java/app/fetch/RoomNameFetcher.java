/*
 * Requests this device's room name and saves the raw reply under PREF_ROOMNAME_RESPONSE, where
 * MainActivity's loadRoomName reads it on each meeting broadcast. fetchRoomName posts the stored
 * IMEI_ID as device_imei tagged 55. Only a successful reply with that tag is saved, and it
 * replaces the previous one.
 */
package app.fetch;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.api.ApiClient;
import app.util.Prefs;

import java.util.HashMap;
import java.util.Map;

public class RoomNameFetcher {

    public ApiClient client;
    public Context context;
    public RoomNameFetcher(Context context) {
        client = new ApiClient(context, callback);
        this.context = context;
    }
    // stores the raw room name response for the activity to read later
    public ApiClient.ApiCallback callback = new ApiClient.ApiCallback(){
        @Override
        public void onResponse(String requestTag, boolean success, String result, VolleyError error) {
            if (success) {
                if (requestTag.equals("55")) {
                    Prefs.prefs = context.getSharedPreferences("meeting_rooms_mihrab",Context.MODE_PRIVATE);
                    Prefs.putString("PREF_ROOMNAME_RESPONSE", result);
                }
            }
        }
    };

    public void  fetchRoomName() {
            try {
                Map map = new HashMap();
                Prefs.prefs = context.getSharedPreferences("meeting_rooms_mihrab",Context.MODE_PRIVATE);

                map.put("device_imei",Prefs.getString("IMEI_ID"));
                // Exceptions from building or sending the request are dropped silently, so a
                // failed round leaves the last saved reply in place.
                client.request("55","https://backend.example/ci_lawfirm/api/getRoomsNameOnApp", map, Request.Method.POST,false);
            } catch (Exception e) {
            }
    }
}
