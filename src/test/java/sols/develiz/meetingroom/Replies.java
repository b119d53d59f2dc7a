package sols.develiz.meetingroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper and its clock, as Android would, until the replies of the booking stand-in have arrived.
 */
final class Replies {
    static void await(BooleanSupplier arrived) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (arrived.getAsBoolean()) {
                return;
            }
        }
        fail("no reply in time");
    }
}
