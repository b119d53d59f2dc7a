package sols.develiz.meetingroom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BookingServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sols.develiz.meetingroom.services.MeetingTimerService;
import sols.develiz.meetingroom.ui.activities.LoginActivity;
import sols.develiz.meetingroom.ui.activities.MainActivity;

/**
 * Starts the app as its users do, with Robolectric as the host and the booking stand-in up: signs in
 * with -Dusername and -Dpassword and prints what the screen then shows. Kept out of the test run;
 * README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        BookingServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("device", "meeting-room-1"));

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.emailInput.setText(System.getProperty("username", ""));
        login.passwordInput.setText(System.getProperty("password", ""));
        login.loginButton.performClick();
        Replies.await(() -> login.isFinishing() || login.emailInput.getError() != null
                || login.findViewById(com.google.android.material.R.id.snackbar_text) != null
                || ShadowToast.getTextOfLatestToast() != null);
        if (!login.isFinishing()) {
            System.out.println("Login screen");
            print("username", login.emailInput.getError());
            print("password", login.passwordInput.getError());
            TextView snackbar = login.findViewById(com.google.android.material.R.id.snackbar_text);
            print("message", snackbar != null ? snackbar.getText() : ShadowToast.getTextOfLatestToast());
            return;
        }

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        Robolectric.buildService(MeetingTimerService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        Replies.await(() -> main.statusView.getText().length() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        System.out.println("Main screen");
        print("room", main.roomNameView.getText());
        print("status", main.statusView.getText());
        print("message", main.statusMessageView.getText());
        for (int i = 0; i < main.bookingsList.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) main.bookingsList.getChildAt(i);
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                line.append(j > 0 ? " | " : "").append(((TextView) row.getChildAt(j)).getText());
            }
            print("booking", line);
        }
    }

    static void print(String label, CharSequence value) {
        if (value != null) {
            System.out.println("  " + label + ": " + value);
        }
    }
}
