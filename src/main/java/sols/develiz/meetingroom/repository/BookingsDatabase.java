package sols.develiz.meetingroom.repository;

import a.q.b_2;

/**
 * Abstract database type for bookings.
 */
public abstract class BookingsDatabase extends b_2 {
}
