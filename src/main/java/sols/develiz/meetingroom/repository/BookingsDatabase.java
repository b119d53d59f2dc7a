/*
 * Abstract Room database that BookingsDatabase_Impl extends with the Bookings table.
 */
package sols.develiz.meetingroom.repository;

import androidx.room.RoomDatabase;

public abstract class BookingsDatabase extends RoomDatabase {
}
