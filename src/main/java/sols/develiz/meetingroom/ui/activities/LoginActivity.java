/*
 * Shows the login form and passes the entered credentials to LoginPresenter, which calls back
 * through the LoginView methods to show progress, errors or the server's reply. A successful reply
 * stores a logged-in flag in the shared preferences file and opens MainActivity. On a later launch
 * the same flag skips straight past this screen. The login button is disabled from showProgress
 * until one of the callbacks enables it again.
 */
package sols.develiz.meetingroom.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.fetch.LoginPresenter;
import app.util.NetworkUtils;
import app.util.Prefs;
import app.view.LoginView;

import b.e.a.e;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sols.develiz.meetingroom.R;

public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener {
    public TextInputEditText emailInput, passwordInput;
    public ProgressDialog progressDialog;
    public String username, password;
    public LoginPresenter presenter;
    public Button loginButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    public void setupViews(Bundle savedInstanceState) {
        SpinKitView sk = findViewById(R.id.spinkitLoadKidsProfile);
        emailInput = findViewById(R.id.etEmail);
        passwordInput = findViewById(R.id.etPassword);
        // The activity serves both as the view the presenter calls back and as the Context for its
        // ApiClient.
        presenter = new LoginPresenter(this, this);
        loginButton = findViewById(R.id.btnLogin);

        // push-down touch animation on the login button
        // The wrapper holds the button weakly, so each use checks that it is still there.
        e pushDown = new e(loginButton);
        if (pushDown.i.get() != null) {
            pushDown.i.get().setOnTouchListener(new b.e.a.b_2(pushDown));
        }
        pushDown.b = 0;
        if (pushDown.b == 0) {
            pushDown.c = 0.89F;
        } else if (pushDown.b == 1) {
            pushDown.d = 0.89F;
        }
        if (pushDown.i.get() != null) {
            // Clicks on the button come to onClick below, where the btnLogin case starts a login.
            pushDown.i.get().setOnClickListener(this);
        }

        Prefs.prefs =getSharedPreferences("meeting_rooms_mihrab",MODE_PRIVATE);
        // Prefs returns 0 for a missing key, so only an earlier stored true skips the form. finish
        // keeps this screen off the back stack.
        String loggedIn = Prefs.getString("PREF_ISLOGGED_IN");

        if(loggedIn.equals("true")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }



    /**
     * Confirms before leaving: the dialog can't be cancelled outside its buttons, Yes finishes,
     * and No has no listener so it only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        // set dialog message
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setMessage("Are you sure you want to exit?");
        aBuilder.setCancelable(false);
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };
        aBuilder.setPositiveButton("Yes", yesListener);
        aBuilder.setNegativeButton("No", null);
        aBuilder.create().show();
    }



    @Override
    public void onClick(View view) {
        // The network check comes first, so nothing is validated while offline.
        switch (view.getId()) {
            case R.id.btnLogin:
                if (NetworkUtils.isConnected(this)) {
                    // Inputs are trimmed, so a username of only spaces counts as empty.
                    username = emailInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();

                    // Only an empty username stops the request, and then both fields show an
                    // error; an empty password is still sent.
                    if (TextUtils.isEmpty(username )) {
                        emailInput.setError("username Required");
                        passwordInput.setError("Password Required");
                    } else {
                        // The keys username and password become the request fields the presenter
                        // posts.
                        Map map = new HashMap();
                        map.put("username", username);
                        map.put("password", password);

                       presenter.authenticate(map);

                    }

                } else {
                    NetworkUtils.showMessage(this, "No Internet Connection");

                }
                break;
        }
    }

    /**
     * Disables the button so a second tap can't start another request while one is pending. A new
     * dialog is made on each call, and hideProgress dismisses the latest one.
     */
    @Override
    public void showProgress(String message) {
        loginButton.setEnabled(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
            loginButton.setEnabled(true);
        progressDialog.dismiss();
    }

    @Override
    public void showServerError() {
            loginButton.setEnabled(true);
        progressDialog.dismiss();
        showMessage("Server error occurred");
    }

    @Override
    public void onLoginResponse(String result) {
        loginButton.setEnabled(true);

        Log.e("RESPONSE LOGIN", result);
        try {
            JSONObject jsonObject = new JSONObject(result);

            // Both keys must exist, or the reply is shown as a server error.
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("success")) {
                // Prefs holds a single static SharedPreferences, so it is pointed at this file
                // before each write, as every user of it here does.
                Prefs.prefs =getSharedPreferences("meeting_rooms_mihrab",MODE_PRIVATE);
                Prefs.putString("PREF_ISLOGGED_IN", "true");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else if (status.equals("error")) {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

                snackbar.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage("Server error occurred");
        }
    }
}
