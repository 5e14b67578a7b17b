package com.pelririx.android.stats.storage

import dao.StatsDao

import androidx.room.RoomDatabase

internal abstract class StatsDatabase : RoomDatabase() {
    abstract fun statsDao(): StatsDao
}
