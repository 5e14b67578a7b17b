// Stand-in for androidx.room.RoomOpenHelper's Delegate (a_2) and ValidationResult (b_2, arguments swapped), handing on to the real classes.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import sqlite.SqlDatabase;

public final class p {
    public abstract static class a_2 extends RoomOpenHelper.Delegate {
        public a_2(int version) {
            super(version);
        }

        public abstract void a(SqlDatabase db);

        public abstract void b(SqlDatabase db);

        public abstract void c(SqlDatabase db);

        public abstract void d(SqlDatabase db);

        public abstract void e();

        public abstract void f(SqlDatabase db);

        public abstract b_2 g(SqlDatabase db);

        @Override
        protected void createAllTables(SupportSQLiteDatabase db) {
            a(new SqlDatabase(db));
        }

        @Override
        protected void dropAllTables(SupportSQLiteDatabase db) {
            b(new SqlDatabase(db));
        }

        @Override
        protected void onCreate(SupportSQLiteDatabase db) {
            c(new SqlDatabase(db));
        }

        @Override
        protected void onOpen(SupportSQLiteDatabase db) {
            d(new SqlDatabase(db));
        }

        @Override
        protected void onPostMigrate(SupportSQLiteDatabase db) {
            e();
        }

        @Override
        protected void onPreMigrate(SupportSQLiteDatabase db) {
            f(new SqlDatabase(db));
        }

        @Override
        protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            return g(new SqlDatabase(db));
        }
    }

    public static class b_2 extends RoomOpenHelper.ValidationResult {
        public b_2(String expectedFoundMsg, boolean isValid) {
            super(isValid, expectedFoundMsg);
        }
    }
}
