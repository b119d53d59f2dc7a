package sols.develiz.meetingroom.repository;

import a.q.a_2;

/**
 * Builds the database handle for the "Bookings" table.
 */
public final class BookingsDatabase_Impl extends BookingsDatabase {

    @Override
    public a_2 a() {
        return new a_2(this, "Bookings");
    }
}
