/*
 * Room data access for Setting rows keyed by type: a lookup by type, an insert and an update.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import entity.Setting;

@Dao
public interface SettingDao {
    @Query("SELECT * FROM Setting WHERE type = :type")
    Setting findById(int type);

    @Insert
    void insert(Setting setting);

    @Update
    void update(Setting setting);
}
