package sols.develiz.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import backend.BookingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sols.develiz.meetingroom.ui.activities.LoginActivity;
import sols.develiz.meetingroom.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    LoginActivity activity;

    @Before
    public void startScreenAndServer() throws Exception {
        BookingServer.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    void signIn(String username, String password) {
        activity.emailInput.setText(username);
        activity.passwordInput.setText(password);
        activity.loginButton.performClick();
    }

    @Test
    public void goodCredentialsOpenTheMainScreen() throws Exception {
        signIn("staff", "welcome1");
        Replies.await(activity::isFinishing);

        assertEquals("true", activity.getSharedPreferences("meeting_rooms_mihrab", 0)
                .getString("PREF_ISLOGGED_IN", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedSignInShowsTheServersMessage() throws Exception {
        signIn("staff", "wrong");
        Replies.await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Wrong password", message.getText().toString());
    }

    @Test
    public void serverFailureShowsErrorAndEnablesLogin() throws Exception {
        BookingServer.stop();
        signIn("staff", "welcome1");
        Replies.await(() -> "Server error occurred".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(activity.loginButton.isEnabled());
    }

    @Test
    public void noNetworkSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        signIn("staff", "welcome1");

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);
    }
}
