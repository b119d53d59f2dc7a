package sols.develiz.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import backend.BookingServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sols.develiz.meetingroom.services.MeetingTimerService;
import sols.develiz.meetingroom.ui.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PollingTest {

    @Test
    public void serviceFeedsRoomStatusAndBookingsToTheMainScreen() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String end = format.format(new Date(now + 3000000));
        String room = "user|staff|welcome1\nroom|meeting-room-1|Board Room\n";
        Path data = Files.createTempFile("bookings", ".txt");
        Files.writeString(data, room
                + "booking|meeting-room-1|Bob|" + format.format(new Date(now - 300000)) + "|" + format.format(new Date(now + 7200000)) + "\n"
                + "booking|meeting-room-1|Alice|" + format.format(new Date(now - 600000)) + "|" + end + "\n"
                + "booking|meeting-room-1|Carol|" + format.format(new Date(now - 7200000)) + "|" + format.format(new Date(now - 3600000)) + "\n");
        BookingServer.dataFile = data;
        BookingServer.start();

        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "meeting-room-1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ServiceController<MeetingTimerService> service = Robolectric.buildService(MeetingTimerService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).startCommand(0, 2);

        Replies.await(() -> activity.statusView.getText().toString().equals("BUSY") && activity.bookingsList.getChildCount() == 2);
        assertEquals(1, refreshThreads());
        assertTrue(app.getSharedPreferences("meeting_rooms_mihrab", 0).getString("PREF_ROOMNAME_RESPONSE", "").contains("Board Room"));
        assertEquals("Board Room", activity.roomNameView.getText().toString());
        assertEquals("Conference Room is busy until " + end, activity.statusMessageView.getText().toString());
        assertEquals("Alice", ((TextView) activity.bookingsList.getChildAt(0).findViewById(R.id.tvHost)).getText().toString());
        assertEquals(end, ((TextView) activity.bookingsList.getChildAt(0).findViewById(R.id.tvEnd)).getText().toString());
        assertEquals("Bob", ((TextView) activity.bookingsList.getChildAt(1).findViewById(R.id.tvHost)).getText().toString());

        Files.writeString(data, room);
        Replies.await(() -> activity.statusView.getText().toString().equals("Available"));
        assertNull(activity.bookingsList.getAdapter());

        String entry = "{\"event_host\":\"%s\",\"booked_meeting_start_date\":\"%s\",\"booked_meeting_end_date\":\"%s\",\"meeting_room_name\":\"Board Room\"}";
        activity.updateStatus("[" + String.format(entry, "Carol", format.format(new Date(now - 7200000)), format.format(new Date(now - 3600000)))
                + "," + String.format(entry, "Bob", format.format(new Date(now - 300000)), end) + "]");
        assertEquals("BUSY", activity.statusView.getText().toString());

        service.destroy();
        Replies.await(() -> refreshThreads() == 0);
    }

    static long refreshThreads() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(MeetingTimerService.class.getName()))).count();
    }
}
