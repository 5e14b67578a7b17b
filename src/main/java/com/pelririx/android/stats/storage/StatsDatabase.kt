/*
 * Room database base type that exposes the stats data access object.
 */
package com.pelririx.android.stats.storage

import dao.StatsDao

import androidx.room.RoomDatabase

abstract class StatsDatabase : RoomDatabase() {
    abstract fun statsDao(): StatsDao
}
