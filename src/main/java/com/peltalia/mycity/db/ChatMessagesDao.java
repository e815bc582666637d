/*
 * Maps ChatMessages objects to rows of the CHAT_MESSAGES SQLite table for greenDAO, using
 * message_id as a string primary key. The static createTable and dropTable manage the schema.
 * bindValues copies an entity into insert or update parameters, and readKey and readEntity turn a
 * cursor row back into a key or an object. Every method depends on one shared column order,
 * recorded in Properties: ordinal n is cursor column offset+n and statement parameter n+1. Adding
 * or moving a column therefore means changing Properties, createTable, both bindValues overloads
 * and both readEntity methods together.
 */
package com.peltalia.mycity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatMessagesDao extends AbstractDao<ChatMessages, String> {

  public static final String TABLENAME = "CHAT_MESSAGES";

  /**
   * Properties of entity ChatMessages.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Each Property gives its ordinal, Java type, field name, primary-key flag and column name.
     * Only Message_id is flagged as the key.
     */
    public final static Property Message_id = new Property(0, String.class, "message_id", true, "MESSAGE_ID");
    public final static Property Group_chat_id = new Property(1, String.class, "group_chat_id", false, "GROUP_CHAT_ID");
    public final static Property Sender_id = new Property(2, String.class, "sender_id", false, "SENDER_ID");
    public final static Property Sender_name = new Property(3, String.class, "sender_name", false, "SENDER_NAME");
    public final static Property Message_type = new Property(4, String.class, "message_type", false, "MESSAGE_TYPE");
    public final static Property Message = new Property(5, String.class, "message", false, "MESSAGE");
    /**
     * Declared Boolean but kept in an INTEGER column as 1 or 0.
     */
    public final static Property Is_read = new Property(6, Boolean.class, "is_read", false, "IS_READ");
    public final static Property Last_updated_time = new Property(7, Long.class, "last_updated_time", false, "LAST_UPDATED_TIME");
  };


  public ChatMessagesDao(DaoConfig config) {
    super(config);
  }

  /**
   * Variant that attaches the DAO to a DaoSession, as opposed to a bare DaoConfig.
   */
  public ChatMessagesDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
    // against an existing table does nothing instead of failing.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // Only MESSAGE_ID and GROUP_CHAT_ID are NOT NULL. The other columns become NULL whenever
    // bindValues leaves their parameter unbound.
    db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGES\" (" + "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ,"    // 0: message_id
        + "\"GROUP_CHAT_ID\" TEXT NOT NULL ," + // 1: group_chat_id
        "\"SENDER_ID\" TEXT," + // 2: sender_id
        "\"SENDER_NAME\" TEXT," + // 3: sender_name
        "\"MESSAGE_TYPE\" TEXT," + // 4: message_type
        "\"MESSAGE\" TEXT," + // 5: message
        "\"IS_READ\" INTEGER," + // 6: is_read
        "\"LAST_UPDATED_TIME\" INTEGER);"); // 7: last_updated_time
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    // With ifExists true, dropping a table that is absent is not an SQL error.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGES\"";
    db.execSQL(sql);
  }

  /** @inheritdoc */
  @Override
  protected final void bindValues(DatabaseStatement stmt, ChatMessages entity) {
    // Statements are reused across entities. Clearing first resets every parameter to NULL, so a
    // null field here cannot inherit the previous entity's value.
    stmt.clearBindings();

    // Bind positions are 1-based, one above the Property ordinal: message_id has ordinal 0 and
    // takes parameter 1. The two NOT NULL columns are bound without a null check.
    stmt.bindString(1, entity.getMessage_id());
    stmt.bindString(2, entity.getGroup_chat_id());
    
    String sender_id = entity.getSender_id();
    if (sender_id != null) {
      stmt.bindString(3, sender_id);
    }

    String sender_name = entity.getSender_name();
    if (sender_name != null) {
      stmt.bindString(4, sender_name);
    }

    String message_type = entity.getMessage_type();
    if (message_type != null) {
      stmt.bindString(5, message_type);
    }

    String message = entity.getMessage();
    if (message != null) {
      stmt.bindString(6, message);
    }

    Boolean is_read = entity.getIs_read();
    if (is_read != null) {
      // true binds 1 and false binds 0; readEntity maps any non-zero value back to true.
      stmt.bindLong(7, is_read ? 1L : 0L);
    }

    Long last_updated_time = entity.getLast_updated_time();
    if (last_updated_time != null) {
      stmt.bindLong(8, last_updated_time);
    }
  }

  /** @inheritdoc */
  @Override
  protected final void bindValues(SQLiteStatement stmt, ChatMessages entity) {
    // Same bindings as the DatabaseStatement overload, applied to a raw SQLiteStatement. Both
    // overloads must list identical positions.
    stmt.clearBindings();

    stmt.bindString(1, entity.getMessage_id());
    stmt.bindString(2, entity.getGroup_chat_id());


    String sender_id = entity.getSender_id();
    if (sender_id != null) {
      stmt.bindString(3, sender_id);
    }

    String sender_name = entity.getSender_name();
    if (sender_name != null) {
      stmt.bindString(4, sender_name);
    }

    String message_type = entity.getMessage_type();
    if (message_type != null) {
      stmt.bindString(5, message_type);
    }

    String message = entity.getMessage();
    if (message != null) {
      stmt.bindString(6, message);
    }

    Boolean is_read = entity.getIs_read();
    if (is_read != null) {
      stmt.bindLong(7, is_read ? 1L : 0L);
    }

    Long last_updated_time = entity.getLast_updated_time();
    if (last_updated_time != null) {
      stmt.bindLong(8, last_updated_time);
    }
  }

  /** @inheritdoc */
  @Override
  public String readKey(Cursor cursor, int offset) {
    // The key is the entity's first column. offset lets the entity's columns start partway into a
    // wider cursor row.
    return cursor.getString(offset + 0);
  }    

  /** @inheritdoc */
  @Override
  public ChatMessages readEntity(Cursor cursor, int offset) {
    // Each nullable column is tested with isNull first, because the primitive getters cannot
    // return null. For example, with offset 2, message_id is read from column 2 and
    // last_updated_time from column 9.
    ChatMessages entity = new ChatMessages( //
        cursor.getString(offset + 0), // message_id
        cursor.getString(offset + 1), // group_chat_id
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sender_id
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sender_name
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message_type
        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // message
        cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_read
        cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // last_updated_time
    );
    return entity;
  }

  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, ChatMessages entity, int offset) {
    // Refills an existing object from a row, using the same column positions as the constructor
    // path.
    entity.setMessage_id(cursor.getString(offset + 0));
    entity.setGroup_chat_id(cursor.getString(offset + 1));
    entity.setSender_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setSender_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setMessage_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    // IS_READ is read as a short and compared with zero, so a stored 1 yields true and a stored 0
    // yields false.
    entity.setIs_read(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
    entity.setLast_updated_time(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
  }

  /** @inheritdoc */
  @Override
  protected final String updateKeyAfterInsert(ChatMessages entity, long rowId) {
    // The key is the caller-supplied message_id, so the SQLite rowId produced by the insert is
    // ignored.
    return entity.getMessage_id();
  }

  /** @inheritdoc */
  @Override
  public String getKey(ChatMessages entity) {
    // A null entity yields a null key rather than a NullPointerException.
    if (entity != null) {
      return entity.getMessage_id();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override
  public boolean hasKey(ChatMessages entity) {
    // Always throws UnsupportedOperationException for this entity type.
    throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
  }

  /** @inheritdoc */
  @Override
  protected final boolean isEntityUpdateable() {
    // Reports to AbstractDao that ChatMessages objects can be changed in place, which the setters
    // used by the three-argument readEntity allow.
    return true;
  }

}
