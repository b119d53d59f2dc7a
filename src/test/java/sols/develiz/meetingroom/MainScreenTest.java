package sols.develiz.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sols.develiz.meetingroom.services.MeetingTimerService;
import sols.develiz.meetingroom.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void phoneStatePermissionRegistersTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "meeting-room-1");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("meeting-room-1", app.getSharedPreferences("meeting_rooms_mihrab", 0).getString("IMEI_ID", null));
        assertEquals(MeetingTimerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void snowSlidesBehindTheMainScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Replies.await(() -> activity.bgImage1.getBackground() != null && activity.bgImage2.getBackground() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        float width = activity.bgImage1.getWidth();
        assertNotEquals(0f, activity.bgImage1.getTranslationX(), 0f);
        assertEquals(activity.bgImage1.getTranslationX() - width, activity.bgImage2.getTranslationX(), 0.01f);
    }

    @Test
    public void withinRangeOnlyWhileTheMeetingRuns() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String hourAgo = format.format(new Date(now - 3600000));
        assertTrue(DateUtils.isWithinRange(hourAgo, format.format(new Date(now + 3600000))));
        assertFalse(DateUtils.isWithinRange(hourAgo, format.format(new Date(now - 60000))));
        assertFalse(DateUtils.isWithinRange("yesterday", "tomorrow"));
    }
}
