/*
 * Binds one entity's fields to a prepared SQLite INSERT statement for one of seven tables, chosen
 * by the kind fixed at construction. createQuery gives the INSERT text, and bind fills its
 * placeholders for one object. The two switches must stay in step: parameter n in bind is the n-th
 * column listed in that kind's query. Kinds 0 to 5 each have their own case, and any other value
 * falls to the WorkTag case. Nullable fields are checked first and bound as SQL NULL.
 */
package functions.misc;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkTag;

import com.syrino.android.data.models.LogcatEntry;

/**
 * Room insertion adapter shared by several entity types.
 *
 * The kind selects the entity type that is bound and the INSERT statement that is used.
 */
@SuppressWarnings("ALL")
public final class EntityInserter extends EntityInsertionAdapter {
    /**
     * Picks both the class that bind casts to and the text createQuery returns; it is final, so
     * one instance serves one table for its whole life.
     */
    public final int kind;

    public EntityInserter(final RoomDatabase database, final int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * The object must be of the class for this kind, or the cast throws ClassCastException;
     * parameter indexes start at 1, as in SQLite.
     */
    @Override
    public final void bind(final SupportSQLiteStatement supportSQLiteStatement, final Object entityItem) {
        switch (kind) {
            case 0: {
                LogcatEntry item = (LogcatEntry) entityItem;

                // Message and priority are bound without null checks; the id goes to the third
                // placeholder, where the query turns 0 into NULL.
                supportSQLiteStatement.bindString(1, item.getMessage());
                supportSQLiteStatement.bindLong(2, item.getPriority());
                supportSQLiteStatement.bindLong(3, item.getId());
                break;
            }

            case 1: {
                Dependency item = (Dependency) entityItem;

                // Each nullable String is tested first, so an absent value goes through bindNull
                // and never through bindString.
                if (item.getWorkSpecId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, item.getWorkSpecId());
                }
                if (item.getPrerequisiteId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, item.getPrerequisiteId());
                }
                break;
            }


            case 2: {
                Preference item = (Preference) entityItem;

                if (item.getKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, item.getKey());
                }
                if (item.getValue() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    // The boxed Long is unboxed only after the null check, so a missing value
                    // becomes SQL NULL instead of a NullPointerException.
                    supportSQLiteStatement.bindLong(2, item.getValue().longValue());
                }
                break;
            }


            case 3: {
                SystemIdInfo item = (SystemIdInfo) entityItem;

                if (item.workSpecId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, item.workSpecId);
                }
                // Generation and system id are primitives bound directly, in the order
                // work_spec_id, generation, system_id used by this kind's column list.
                supportSQLiteStatement.bindLong(2, item.getGeneration());
                supportSQLiteStatement.bindLong(3, item.systemId);
                break;
            }


            case 4: {
                WorkName item = (WorkName) entityItem;

                if (item.getName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, item.getName());
                }
                if (item.getWorkSpecId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, item.getWorkSpecId());
                }
                break;
            }


            case 5: {
                WorkProgress item = (WorkProgress) entityItem;

                if (item.getWorkSpecId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, item.getWorkSpecId());
                }
                // The progress Data is turned into a byte array for the blob column, and a null
                // array is stored as SQL NULL.
                byte[] byteBlob = Data.toByteArrayInternal(item.getProgress());
                if (byteBlob == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindBlob(2, byteBlob);
                }
                break;
            }


            default: {
                // Any kind other than 0 to 5, including negative values, is handled as a WorkTag.
                WorkTag item = (WorkTag) entityItem;

                if (item.getTag() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, item.getTag());
                }
                if (item.getWorkSpecId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, item.getWorkSpecId());
                }
                break;
            }
        }
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                // nullif(?, 0) turns an unset id of 0 into NULL, so the AUTOINCREMENT key assigns
                // a fresh id; an entry with id 0 gets the next row id, while id 7 is inserted as 7
                // and aborts if that id exists.
                return "INSERT OR ABORT INTO `logcat_entry` (`message`,`priority`,`id`) VALUES (?,?,nullif(?, 0))";

            case 1:
                // IGNORE skips a row that breaks a constraint, so inserting the same pair twice
                // leaves one row and no error; REPLACE in kinds 2, 3 and 5 deletes the clashing
                // row and writes the new one.
                return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";

            case 2:
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";

            case 3:
                return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`generation`,`system_id`) VALUES (?,?,?)";

            case 4:
                return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";

            case 5:
                return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";

            default:
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
        }
    }
}
