/*
 * Maps Chats objects to rows of the CHATS SQLite table for greenDAO, with group_chat_id as a
 * string primary key. createTable and dropTable build or remove the schema. The two bindValues
 * overloads write an entity into statement parameters, and readKey and both readEntity methods
 * read a cursor row back. All of them share one column layout, recorded in Properties: ordinal n
 * maps to cursor column offset+n and to statement parameter n+1. A schema change must therefore
 * update Properties, createTable, both bindValues and both readEntity methods in step. The panic
 * coordinates are the only REAL columns, read and written as doubles.
 */
package com.peltalia.mycity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatsDao extends AbstractDao<Chats, String> {

  public static final String TABLENAME = "CHATS";

  /**
   * Properties of entity Chats.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Only Group_chat_id carries the primary-key flag. The first constructor argument of each
     * Property is the column position used by cursor reads.
     */
    public final static Property Group_chat_id = new Property(0, String.class, "group_chat_id", true, "GROUP_CHAT_ID");
    public final static Property Chat_name = new Property(1, String.class, "chat_name", false, "CHAT_NAME");
    /**
     * A Long held in an INTEGER column, so it can be compared numerically in QueryBuilder
     * conditions.
     */
    public final static Property Last_updated_time = new Property(2, Long.class, "last_updated_time", false, "LAST_UPDATED_TIME");
    /**
     * Both coordinates are REAL columns, bound with bindDouble and read with getDouble.
     */
    public final static Property Panic_latitude = new Property(3, Double.class, "panic_latitude", false, "PANIC_LATITUDE");
    public final static Property Panic_longitude = new Property(4, Double.class, "panic_longitude", false, "PANIC_LONGITUDE");
    public final static Property Last_message = new Property(5, String.class, "last_message", false, "LAST_MESSAGE");
    public final static Property Created_by_user_id = new Property(6, String.class, "created_by_user_id", false, "CREATED_BY_USER_ID");
    public final static Property Created_by_user_name = new Property(7, String.class, "created_by_user_name", false, "CREATED_BY_USER_NAME");
    public final static Property Panic_id = new Property(8, String.class, "panic_id", false, "PANIC_ID");
    public final static Property Status_of_user = new Property(9, String.class, "status_of_user", false, "STATUS_OF_USER");
  }


  public ChatsDao(DaoConfig config) {
    super(config);
  }

  /**
   * Variant that registers the DAO with a DaoSession, as opposed to a bare DaoConfig.
   */
  public ChatsDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so rerunning it on an
    // existing table is harmless.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // Only GROUP_CHAT_ID is NOT NULL. The other nine columns receive NULL whenever bindValues
    // leaves their parameter unbound.
    db.execSQL("CREATE TABLE " + constraint + "\"CHATS\" (" + //
        "\"GROUP_CHAT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: group_chat_id
        "\"CHAT_NAME\" TEXT," + // 1: chat_name
        "\"LAST_UPDATED_TIME\" INTEGER," + // 2: last_updated_time
        "\"PANIC_LATITUDE\" REAL," + // 3: panic_latitude
        "\"PANIC_LONGITUDE\" REAL," + // 4: panic_longitude
        "\"LAST_MESSAGE\" TEXT," + // 5: last_message
        "\"CREATED_BY_USER_ID\" TEXT," + // 6: created_by_user_id
        "\"CREATED_BY_USER_NAME\" TEXT," + // 7: created_by_user_name
        "\"PANIC_ID\" TEXT," + // 8: panic_id
        "\"STATUS_OF_USER\" TEXT);"); // 9: status_of_user
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    // With ifExists true, a missing table does not raise an SQL error.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHATS\"";
    db.execSQL(sql);
  }

  /** @inheritdoc */
  @Override
  protected final void bindValues(DatabaseStatement stmt, Chats entity) {
    // A statement is reused for many entities. Clearing resets all ten parameters to NULL, so a
    // null field never keeps the value bound for the previous chat.
    stmt.clearBindings();

    // Parameter 1 holds the key, the only column bound without a null check.
    stmt.bindString(1, entity.getGroup_chat_id());

    String chat_name = entity.getChat_name();
    if (chat_name != null) {
      stmt.bindString(2, chat_name);
    }

    Long last_updated_time = entity.getLast_updated_time();
    if (last_updated_time != null) {
      stmt.bindLong(3, last_updated_time);
    }

    Double panic_latitude = entity.getPanic_latitude();
    if (panic_latitude != null) {
      // Latitude is parameter 4 because its Property ordinal is 3. Longitude follows as parameter
      // 5.
      stmt.bindDouble(4, panic_latitude);
    }

    Double panic_longitude = entity.getPanic_longitude();
    if (panic_longitude != null) {
      stmt.bindDouble(5, panic_longitude);
    }

    String last_message = entity.getLast_message();
    if (last_message != null) {
      stmt.bindString(6, last_message);
    }

    String created_by_user_id = entity.getCreated_by_user_id();
    if (created_by_user_id != null) {
      stmt.bindString(7, created_by_user_id);
    }

    String created_by_user_name = entity.getCreated_by_user_name();
    if (created_by_user_name != null) {
      stmt.bindString(8, created_by_user_name);
    }

    String panic_id = entity.getPanic_id();
    if (panic_id != null) {
      stmt.bindString(9, panic_id);
    }

    String status_of_user = entity.getStatus_of_user();
    if (status_of_user != null) {
      // status_of_user has ordinal 9 and is therefore the tenth and last parameter.
      stmt.bindString(10, status_of_user);
    }
  }

  /** @inheritdoc */
  @Override
  protected final void bindValues(SQLiteStatement stmt, Chats entity) {
    // Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both overloads must bind
    // identical positions.
    stmt.clearBindings();

    stmt.bindString(1, entity.getGroup_chat_id());

    String chat_name = entity.getChat_name();
    if (chat_name != null) {
      stmt.bindString(2, chat_name);
    }

    Long last_updated_time = entity.getLast_updated_time();
    if (last_updated_time != null) {
      stmt.bindLong(3, last_updated_time);
    }

    Double panic_latitude = entity.getPanic_latitude();
    if (panic_latitude != null) {
      stmt.bindDouble(4, panic_latitude);
    }

    Double panic_longitude = entity.getPanic_longitude();
    if (panic_longitude != null) {
      stmt.bindDouble(5, panic_longitude);
    }

    String last_message = entity.getLast_message();
    if (last_message != null) {
      stmt.bindString(6, last_message);
    }

    String created_by_user_id = entity.getCreated_by_user_id();
    if (created_by_user_id != null) {
      stmt.bindString(7, created_by_user_id);
    }

    String created_by_user_name = entity.getCreated_by_user_name();
    if (created_by_user_name != null) {
      stmt.bindString(8, created_by_user_name);
    }

    String panic_id = entity.getPanic_id();
    if (panic_id != null) {
      stmt.bindString(9, panic_id);
    }

    String status_of_user = entity.getStatus_of_user();
    if (status_of_user != null) {
      stmt.bindString(10, status_of_user);
    }
  }

  /** @inheritdoc */
  @Override
  public String readKey(Cursor cursor, int offset) {
    // The key is the first entity column. offset allows the entity's columns to sit after other
    // columns in a joined cursor row.
    return cursor.getString(offset + 0);
  }

  /** @inheritdoc */
  @Override
  public Chats readEntity(Cursor cursor, int offset) {
    // Nullable columns are tested with isNull because getLong and getDouble return primitives, not
    // null. Values are passed in constructor order. For example, with offset 0, column 3 becomes
    // panic_latitude and column 5 becomes last_message.
    Chats entity =
        new Chats(cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // last_updated_time
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // panic_latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // panic_longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last_message
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // created_by_user_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // created_by_user_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // panic_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // status_of_user
    );
    return entity;
  }

  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, Chats entity, int offset) {
    // Overwrites an existing object from a row, using the same positions as the constructor path.
    entity.setGroup_chat_id(cursor.getString(offset + 0));
    entity.setChat_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setLast_updated_time(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    // A NULL coordinate sets null rather than 0.0, so a missing location stays distinguishable
    // from a real zero.
    entity.setPanic_latitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
    entity.setPanic_longitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
    entity.setLast_message(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    entity.setCreated_by_user_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    entity.setCreated_by_user_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    entity.setPanic_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    entity.setStatus_of_user(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
  }

  /** @inheritdoc */
  @Override
  protected final String updateKeyAfterInsert(Chats entity, long rowId) {
    // The key is the caller-supplied group_chat_id, so the SQLite rowId from the insert is not
    // used.
    return entity.getGroup_chat_id();
  }

  /** @inheritdoc */
  @Override
  public String getKey(Chats entity) {
    // A null entity returns a null key instead of throwing.
    if (entity != null) {
      return entity.getGroup_chat_id();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override
  public boolean hasKey(Chats entity) {
    // Always throws UnsupportedOperationException for Chats.
    throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
  }

  /** @inheritdoc */
  @Override
  protected final boolean isEntityUpdateable() {
    // Tells AbstractDao that Chats objects may be changed in place, which the setters used by the
    // three-argument readEntity make possible.
    return true;
  }

}
