/*
 * Asks the server for this device's active daily meeting and hands the reply to any listening
 * screen through a local broadcast. fetchMeetings reads the device id that MainActivity stored
 * under IMEI_ID and posts it tagged 44. On success for that tag, the callback broadcasts the raw
 * reply as extra 3434 with the action that MainActivity's receiver filters. Failed requests send
 * no broadcast.
 */
package app.fetch;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.api.ApiClient;
import app.util.Prefs;

import java.util.HashMap;
import java.util.Map;

public class MeetingFetcher {
    public ApiClient client;
    // forwards the active meeting response to the activity as a local broadcast
    public ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
        @Override
        public void onResponse(String requestTag, boolean success, String result, VolleyError error) {
            if (success) {
                if (requestTag.equals("44")) {
                    Intent intent = new Intent();
                    intent.setAction("sols.develiz.meetingroom");
                    intent.putExtra("3434", result);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                }
            }
        }
    };
    public Context context;


    public MeetingFetcher(Context context) {
        client = new ApiClient(context, callback);
        this.context = context;

    }


    public void fetchMeetings() {
        try {
            Map map = new HashMap();
            // Prefs needs its static field set before reading; a device with no stored id is sent
            // as 0.
            Prefs.prefs = context.getSharedPreferences("meeting_rooms_mihrab",Context.MODE_PRIVATE);
            map.put("device_imei",Prefs.getString("IMEI_ID"));
            client.request("44","https://backend.example/ci_lawfirm/api/getActiveDailyMeeting", map, Request.Method.POST,false);
        } catch (Exception e) {
            Log.e("voley", ""+e);
        }
    }
}
