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
    // the thread of the current polling round; null while no chain runs
    public volatile Thread refreshThread;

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
        // A later start command keeps the running chain instead of adding another.
        if (refreshThread == null) {
            scheduleRefresh();
        }

        // After being killed, the system restarts the service with the last intent.
        return START_REDELIVER_INTENT;
    }

    // polls the server every 15 seconds, rescheduling itself after each round
    public void scheduleRefresh() {
        refreshThread = new Thread(new Runnable() {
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
                // Stops once onDestroy has let go of this chain.
                if (refreshThread == Thread.currentThread()) {
                    scheduleRefresh();
                }
            }
        });
        refreshThread.start();
    }

    @Override
    public void onDestroy() {
        Thread thread = refreshThread;
        refreshThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }
}
