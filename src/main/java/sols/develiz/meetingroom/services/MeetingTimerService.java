package sols.develiz.meetingroom.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.fetch.MeetingFetcher;
import app.fetch.RoomNameFetcher;

/**
 * Background service that keeps polling meetings and the room name while it runs.
 */
public class MeetingTimerService extends Service {
    public Context context;
    public MeetingFetcher meetingFetcher;
    public RoomNameFetcher roomFetcher;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        LocalBroadcastManager.getInstance(this);
        meetingFetcher = new MeetingFetcher(context);
        roomFetcher = new RoomNameFetcher(context);
        scheduleRefresh();

        // After being killed, the system restarts the service with the last intent.
        return START_REDELIVER_INTENT;
    }

    // polls the server every 15 seconds, rescheduling itself after each round
    public void scheduleRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first fetch comes 15 seconds after the start, not at once.
                    Thread.sleep(15000);
                    meetingFetcher.fetchMeetings();
                    roomFetcher.fetchRoomName();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs even after an interrupt, so the chain never stops by itself.
                scheduleRefresh();
            }
        }).start();
    }
}
