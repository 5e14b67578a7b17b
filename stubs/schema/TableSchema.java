// Stand-in for androidx.room.util.TableInfo (ColumnSchema = TableInfo.Column, arguments in the callers' order), handing on to the real class.
package schema;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sqlite.SqlDatabase;

public final class TableSchema {
    public final TableInfo info;

    public TableSchema(String name, Map<String, ColumnSchema> columns, Set foreignKeys, Set indices) {
        Map<String, TableInfo.Column> real = new HashMap<>();
        for (Map.Entry<String, ColumnSchema> column : columns.entrySet()) {
            real.put(column.getKey(), column.getValue().column);
        }
        info = new TableInfo(name, real, foreignKeys, indices);
    }

    private TableSchema(TableInfo info) {
        this.info = info;
    }

    public static TableSchema read(SqlDatabase db, String table) {
        return new TableSchema(TableInfo.read(db.database, table));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TableSchema && info.equals(((TableSchema) other).info);
    }

    @Override
    public String toString() {
        return info.toString();
    }

    public static final class ColumnSchema {
        public final TableInfo.Column column;

        public ColumnSchema(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue, boolean notNull) {
            column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }
    }
}
