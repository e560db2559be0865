package com.norrotor.nyed.dataBase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import dao.SettingDao;
import entity.Setting;

/**
 * The app's database, nyed_db.db. The first caller builds instance, under LOCK.
 */
@Database(entities = {Setting.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    public static final Object LOCK = new Object();
    public static AppDataBase instance;

    public abstract SettingDao settingDao();
}
