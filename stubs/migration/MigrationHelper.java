// Stand-in for androidx.room.util.DBUtil.dropFtsSyncTriggers (what Room's generated onPreMigrate calls).
package migration;

import androidx.room.util.DBUtil;

import sqlite.SqlDatabase;

public final class MigrationHelper {
    public static void beforeMigration(SqlDatabase db) {
        DBUtil.dropFtsSyncTriggers(db.database);
    }
}
