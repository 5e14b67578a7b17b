// Stand-in for Room's EntityInsertionAdapter (kind 1) and EntityDeletionOrUpdateAdapter (kind 0), R8-merged; hands on to the real adapters.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class d_2 {
    private final SharedSQLiteStatement adapter;

    public d_2(RoomDatabase database, int kind) {
        if (kind == 1) {
            adapter = new EntityInsertionAdapter<Object>(database) {
                @Override
                protected String createQuery() {
                    return b();
                }

                @Override
                protected void bind(SupportSQLiteStatement statement, Object entity) {
                    d(statement, entity);
                }
            };
        } else {
            adapter = new EntityDeletionOrUpdateAdapter<Object>(database) {
                @Override
                protected String createQuery() {
                    return b();
                }

                @Override
                protected void bind(SupportSQLiteStatement statement, Object entity) {
                    d(statement, entity);
                }
            };
        }
    }

    public abstract String b();

    public abstract void d(SupportSQLiteStatement statement, Object entity);

    public final void insert(Object[] entities) {
        ((EntityInsertionAdapter<Object>) adapter).insert(entities);
    }
}
