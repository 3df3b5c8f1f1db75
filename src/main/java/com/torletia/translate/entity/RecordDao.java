/*
 * Maps Record objects to the RECORD SQLite table for greenDAO: it creates and drops the table,
 * binds an entity's seventeen fields into insert or update statements, and rebuilds entities from
 * cursor rows. Column order is the shared contract here: the Properties index, the column order in
 * createTable, the bind position minus one and the cursor offset must all agree. Adding or moving
 * a field therefore means changing every one of these places together. The id is a nullable Long
 * key that SQLite fills in on insert and that is copied back into the entity, while the last three
 * fields are primitives stored in NOT NULL columns.
 */
package com.torletia.translate.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 用来存储翻译界面的记录
 */
public class RecordDao extends AbstractDao<Record, Long> {

    /**
     * Table name the base class uses for the SQL it builds; it must match the quoted name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity Record.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks index 0 as the primary key, mapped to column _id; each later index
         * equals the column's position in createTable and the cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgType = new Property(1, String.class, "msgType", false, "MSG_TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property ContentFrom = new Property(3, String.class, "contentFrom", false, "CONTENT_FROM");
        public final static Property ContentEnd = new Property(4, String.class, "contentEnd", false, "CONTENT_END");
        public final static Property LangFrom = new Property(5, String.class, "langFrom", false, "LANG_FROM");
        public final static Property LangEnd = new Property(6, String.class, "langEnd", false, "LANG_END");
        public final static Property VoiceUrl = new Property(7, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property VoiceUrlLocal = new Property(8, String.class, "voiceUrlLocal", false, "VOICE_URL_LOCAL");
        public final static Property VoiceLocalRecordUrl = new Property(9, String.class, "voiceLocalRecordUrl", false, "VOICE_LOCAL_RECORD_URL");
        public final static Property ImgUrlTransBefore = new Property(10, String.class, "imgUrlTransBefore", false, "IMG_URL_TRANS_BEFORE");
        public final static Property ImgUrlTransAfter = new Property(11, String.class, "imgUrlTransAfter", false, "IMG_URL_TRANS_AFTER");
        public final static Property ImgUrlTransAfterLocal = new Property(12, String.class, "imgUrlTransAfterLocal", false, "IMG_URL_TRANS_AFTER_LOCAL");
        public final static Property ImgTransAfterStrJson = new Property(13, String.class, "imgTransAfterStrJson", false, "IMG_TRANS_AFTER_STR_JSON");
        /**
         * The last three properties are primitives, so bindValues always binds them and readEntity
         * reads them without a null check, matching their NOT NULL columns.
         */
        public final static Property LeftOrRightItem = new Property(14, int.class, "leftOrRightItem", false, "LEFT_OR_RIGHT_ITEM");
        public final static Property IsFav = new Property(15, boolean.class, "isFav", false, "IS_FAV");
        public final static Property MsgDateTime = new Property(16, long.class, "msgDateTime", false, "MSG_DATE_TIME");
    }


    public RecordDao(DaoConfig config) {
        super(config);
    }

    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "RECORD" (...),
        // so running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite assign a new key whenever the id is bound as NULL, and
        // it never reuses keys freed by deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_TYPE\" TEXT," + // 1: msgType
                "\"CONTENT\" TEXT," + // 2: content
                "\"CONTENT_FROM\" TEXT," + // 3: contentFrom
                "\"CONTENT_END\" TEXT," + // 4: contentEnd
                "\"LANG_FROM\" TEXT," + // 5: langFrom
                "\"LANG_END\" TEXT," + // 6: langEnd
                "\"VOICE_URL\" TEXT," + // 7: voiceUrl
                "\"VOICE_URL_LOCAL\" TEXT," + //8: voiceUrlLocal
                "\"VOICE_LOCAL_RECORD_URL\" TEXT," + // 9: voiceLocalRecordUrl
                "\"IMG_URL_TRANS_BEFORE\" TEXT," + //10: imgUrlTransBefore
                "\"IMG_URL_TRANS_AFTER\" TEXT," + //11: imgUrlTransAfter
                "\"IMG_URL_TRANS_AFTER_LOCAL\" TEXT," + //12: imgUrlTransAfterLocal
                "\"IMG_TRANS_AFTER_STR_JSON\" TEXT," + //13: imgTransAfterStrJson
                "\"LEFT_OR_RIGHT_ITEM\" INTEGER NOT NULL ," + //14: leftOrRightItem
                "\"IS_FAV\" INTEGER NOT NULL ," + //15: isFav
                "\"MSG_DATE_TIME\" INTEGER NOT NULL );"); // 16: msgDateTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error;
        // with true it passes silently. All rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Record entity) {
        // The clear is needed because a reused statement keeps old values: a null field below is
        // skipped rather than bound, so without the clear it would carry the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();

        // A null id stays unbound and is stored as NULL, which lets SQLite pick the key; a set id
        // is bound at position 1 and kept as the row's key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bind positions are 1-based, so each field binds at its Properties index plus one; for
        // example, msgType is index 1 and binds at position 2.
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(2, msgType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String contentFrom = entity.getContentFrom();
        if (contentFrom != null) {
            stmt.bindString(4, contentFrom);
        }

        String contentEnd = entity.getContentEnd();
        if (contentEnd != null) {
            stmt.bindString(5, contentEnd);
        }

        String langFrom = entity.getLangFrom();
        if (langFrom != null) {
            stmt.bindString(6, langFrom);
        }

        String langEnd = entity.getLangEnd();
        if (langEnd != null) {
            stmt.bindString(7, langEnd);
        }

        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(8, voiceUrl);
        }

        String voiceUrlLocal = entity.getVoiceUrlLocal();
        if (voiceUrlLocal != null) {
            stmt.bindString(9, voiceUrlLocal);
        }

        String voiceLocalRecordUrl = entity.getVoiceLocalRecordUrl();
        if (voiceLocalRecordUrl != null) {
            stmt.bindString(10, voiceLocalRecordUrl);
        }

        String imgUrlTransBefore = entity.getImgUrlTransBefore();
        if (imgUrlTransBefore != null) {
            stmt.bindString(11, imgUrlTransBefore);
        }

        String imgUrlTransAfter = entity.getImgUrlTransAfter();
        if (imgUrlTransAfter != null) {
            stmt.bindString(12, imgUrlTransAfter);
        }

        String imgUrlTransAfterLocal = entity.getImgUrlTransAfterLocal();
        if (imgUrlTransAfterLocal != null) {
            stmt.bindString(13, imgUrlTransAfterLocal);
        }

        String imgTransAfterStrJson = entity.getImgTransAfterStrJson();
        if (imgTransAfterStrJson != null) {
            stmt.bindString(14, imgTransAfterStrJson);
        }
        // Primitive fields are always bound. isFav is stored as 1 or 0 because SQLite has no
        // boolean type, and readEntity turns any non-zero value back into true.
        stmt.bindLong(15, entity.getLeftOrRightItem());
        stmt.bindLong(16, entity.getIsFav() ? 1L : 0L);
        stmt.bindLong(17, entity.getMsgDateTime());

    }




    /**
     * Does the same binding as the DatabaseStatement overload, but on the plain Android statement.
     * Change the two together, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Record entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(2, msgType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String contentFrom = entity.getContentFrom();
        if (contentFrom != null) {
            stmt.bindString(4, contentFrom);
        }

        String contentEnd = entity.getContentEnd();
        if (contentEnd != null) {
            stmt.bindString(5, contentEnd);
        }

        String langFrom = entity.getLangFrom();
        if (langFrom != null) {
            stmt.bindString(6, langFrom);
        }

        String langEnd = entity.getLangEnd();
        if (langEnd != null) {
            stmt.bindString(7, langEnd);
        }

        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(8, voiceUrl);
        }

        String voiceUrlLocal = entity.getVoiceUrlLocal();
        if (voiceUrlLocal != null) {
            stmt.bindString(9, voiceUrlLocal);
        }

        String voiceLocalRecordUrl = entity.getVoiceLocalRecordUrl();
        if (voiceLocalRecordUrl != null) {
            stmt.bindString(10, voiceLocalRecordUrl);
        }

        String imgUrlTransBefore = entity.getImgUrlTransBefore();
        if (imgUrlTransBefore != null) {
            stmt.bindString(11, imgUrlTransBefore);
        }

        String imgUrlTransAfter = entity.getImgUrlTransAfter();
        if (imgUrlTransAfter != null) {
            stmt.bindString(12, imgUrlTransAfter);
        }

        String imgUrlTransAfterLocal = entity.getImgUrlTransAfterLocal();
        if (imgUrlTransAfterLocal != null) {
            stmt.bindString(13, imgUrlTransAfterLocal);
        }

        String imgTransAfterStrJson = entity.getImgTransAfterStrJson();
        if (imgTransAfterStrJson != null) {
            stmt.bindString(14, imgTransAfterStrJson);
        }
        stmt.bindLong(15, entity.getLeftOrRightItem());
        stmt.bindLong(16, entity.getIsFav() ? 1L : 0L);
        stmt.bindLong(17, entity.getMsgDateTime());
    }

    @Override
    protected final Long updateKeyAfterInsert(Record entity, long rowId) {
        // Writes the new row id into the entity, so a Record inserted with a null id carries its
        // generated key afterwards; since _id is an INTEGER PRIMARY KEY, it is the rowid itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Record entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Record entity) {
        // Unlike getKey, this needs a non-null entity; a null id means no key is set yet.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key is the first of its
        // seventeen columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Record readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. A NULL id or text column becomes null, while columns 14
        // to 16 are read directly. For example, with offset 0, column 15 holding 1 gives isFav
        // true, and 0 gives false.
        Record entity = new Record( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MSG_TYPE
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CONTENT
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CONTENT_FROM
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CONTENT_END
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // LANG_FROM
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // LANG_END
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), //VOICE_URL
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), //VOICE_URL_LOCAL
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //VOICE_LOCAL_RECORD_URL
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), //IMG_URL_TRANS_BEFORE
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), //IMG_URL_TRANS_AFTER
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), //IMG_URL_TRANS_AFTER_LOCAL
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), //IMG_TRANS_AFTER_STR_JSON
                cursor.getInt(offset + 14), //int leftOrRightItem
                cursor.getShort(offset + 15) != 0, //boolean isFav
                cursor.getLong(offset + 16) // long msgDateTime

        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // Refills an existing instance in place instead of building a new one, using the same
        // column-to-field mapping as the constructor version; every field is overwritten,
        // including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentEnd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLangFrom(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLangEnd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoiceUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVoiceUrlLocal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVoiceLocalRecordUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgUrlTransBefore(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImgUrlTransAfter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImgUrlTransAfterLocal(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImgTransAfterStrJson(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLeftOrRightItem(cursor.getInt(offset + 14));
        entity.setIsFav(cursor.getShort(offset + 15) != 0);
        entity.setMsgDateTime(cursor.getLong(offset + 16));
    }


    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that Record rows can be changed after they are
        // inserted.
        return true;
    }


}
