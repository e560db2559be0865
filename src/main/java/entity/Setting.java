package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored setting: type 700 is whether the privacy terms were agreed to.
 */
@Entity
public class Setting {
    @PrimaryKey
    public int type;
    public Boolean value;
}
