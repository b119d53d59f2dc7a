/*
 * Supplies the open helper and change tracking for BookingsDatabase. At schema version 1 it
 * creates one Bookings table with an autoincrement id plus host, begin and end text columns.
 * Invalidation tracking is started each time the database opens. clearAllTables deletes every row
 * of that table.
 */
package sols.develiz.meetingroom.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class BookingsDatabase_Impl extends BookingsDatabase {

    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "Bookings");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // One table that holds a booking's strings as Booking does.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `Bookings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "`host` TEXT, `begin` TEXT, `end` TEXT)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Room's change tracking for Bookings needs this set up on each opened connection.
                internalInitInvalidationTracker(db);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    @Override
    public void clearAllTables() {
        // Fails when called on the main thread, because the delete runs synchronously.
        assertNotMainThread();
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Bookings`");
    }
}
