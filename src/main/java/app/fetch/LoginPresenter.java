/*
 * Sends login credentials through ApiClient and reports back to a LoginView. authenticate shows
 * progress and posts the map tagged 344. The callback hides progress, then either passes the reply
 * to onLoginResponse or calls showServerError when the request failed. The callback field is
 * initialized before the constructor body runs, so the client receives it non-null.
 */
package app.fetch;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.api.ApiClient;
import app.view.LoginView;

import java.util.Map;

public class LoginPresenter {
    public ApiClient client;
    public LoginView view;

    public LoginPresenter(LoginView view, Context context) {
        client = new ApiClient(context, callback);
                this.view = view;
    }
    public ApiClient.ApiCallback callback = new ApiClient.ApiCallback(){
        @Override
        public void onResponse(String requestTag, boolean success, String result, VolleyError error) {
            // Called for every response, before success or failure is handled.
            view.hideProgress();
            if (success) {
                if (requestTag == "344") {
                    view.onLoginResponse(result);
                }
            } else {
                view.showServerError();
            }
        }
    };

    public void authenticate ( Map map) {
        try {
                view.showProgress("Authenticating please wait..");
                client.request("344","https://backend.example/ci_lawfirm/api/authenticateUsers", map, Request.Method.POST,false);
        } catch (Exception e) {
            Log.e("voley", ""+e);
        }
    }
}
