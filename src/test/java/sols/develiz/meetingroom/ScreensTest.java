package sols.develiz.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DismissOnClickListener;
import app.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sols.develiz.meetingroom.ui.activities.BookMeetingActivity;
import sols.develiz.meetingroom.ui.activities.LoginActivity;
import sols.develiz.meetingroom.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void emptyUsernameMarksBothFieldsAndSendsNothing() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.passwordInput.setText("secret");
        activity.loginButton.performClick();

        assertEquals("username Required", activity.emailInput.getError().toString());
        assertEquals("Password Required", activity.passwordInput.getError().toString());
        assertNull(activity.progressDialog);
        assertTrue(activity.loginButton.isEnabled());
    }

    @Test
    public void savedLoginGoesStraightToMainScreen() {
        Prefs.prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("meeting_rooms_mihrab", 0);
        Prefs.putString("PREF_ISLOGGED_IN", "true");

        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExitOnEitherScreen() {
        for (Class<? extends Activity> screen : new Class[]{LoginActivity.class, MainActivity.class}) {
            Activity activity = Robolectric.setupActivity(screen);

            activity.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Are you sure you want to exit?",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void bookingScreenKeepsTheScreenOn() {
        BookMeetingActivity activity = Robolectric.setupActivity(BookMeetingActivity.class);
        int flags = activity.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void dismissListenerClosesItsDialog() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setPositiveButton("OK", new DismissOnClickListener()).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
