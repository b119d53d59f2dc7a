package app.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Sends string requests with Volley and hands each reply to the callback under the request's tag.
 */
public class ApiClient {

    /**
     * Gets the tag the request was sent with, as the same instance.
     */
    public interface ApiCallback {
        void onResponse(String requestTag, boolean success, String result, VolleyError error);
    }

    public RequestQueue queue;
    public ApiCallback callback;

    public ApiClient(Context context, ApiCallback callback) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
        this.callback = callback;
    }

    /**
     * Method is a Volley method (1 is POST); the params go out as the form body.
     */
    public void request(final String tag, String url, final Map params, int method, boolean flag) {
        Request<String> request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(tag, true, response, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResponse(tag, false, null, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        queue.add(request);
    }
}
