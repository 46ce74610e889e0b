/*
 * Maps MetaDataBean objects to rows of the META_DATA_BEAN SQLite table for greenDAO, with the
 * String id as primary key. Properties, the CREATE TABLE statement, the two bind methods and the
 * two cursor readers share one column order. Ordinal n in Properties is table column n and cursor
 * column offset + n when reading, and statement parameter n + 1 when writing. Adding, removing or
 * reordering a column must therefore change all of them together. Booleans are stored as 0/1
 * INTEGERs, and null Strings become SQL NULL.
 */
package com.weltatro.zettakit.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weltatro.zettakit.bean.MetaDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "META_DATA_BEAN".
*/
public class MetaDataBeanDao extends AbstractDao<MetaDataBean, String> {

    /**
     * createTable and dropTable spell the quoted table name out literally instead of using this
     * constant, so a rename needs all three edits.
     */
    public static final String TABLENAME = "META_DATA_BEAN";

    /**
     * Properties of entity MetaDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which must equal the column's position in
         * createTable; the fourth argument marks the primary key and is true only for Id.
         */
        public final static Property Deletable = new Property(0, boolean.class, "deletable", false, "DELETABLE");
        public final static Property Insertable = new Property(1, boolean.class, "insertable", false, "INSERTABLE");
        public final static Property Is_dir = new Property(2, boolean.class, "is_dir", false, "IS_DIR");
        public final static Property Is_promoted = new Property(3, boolean.class, "is_promoted", false, "IS_PROMOTED");
        public final static Property Readable = new Property(4, boolean.class, "readable", false, "READABLE");
        public final static Property Thumb_exists = new Property(5, boolean.class, "thumb_exists", false, "THUMB_EXISTS");
        public final static Property Writable = new Property(6, boolean.class, "writable", false, "WRITABLE");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        /**
         * Id is the only primary key property, and its ordinal 8 is why readKey reads offset + 8
         * and bindValues puts the id in slot 9.
         */
        public final static Property Id = new Property(8, String.class, "id", true, "ID");
        public final static Property Md5 = new Property(9, String.class, "md5", false, "MD5");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property Path = new Property(11, String.class, "path", false, "PATH");
        public final static Property Root_id = new Property(12, String.class, "root_id", false, "ROOT_ID");
        public final static Property Comment_count = new Property(13, int.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property Share_count = new Property(14, int.class, "share_count", false, "SHARE_COUNT");
        public final static Property Version = new Property(15, int.class, "version", false, "VERSION");
        public final static Property ThumbnailPath = new Property(16, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property Initial = new Property(17, String.class, "initial", false, "INITIAL");
        public final static Property LocalPathDirFile = new Property(18, String.class, "localPathDirFile", false, "LOCAL_PATH_DIR_FILE");
        public final static Property IsCollect = new Property(19, boolean.class, "isCollect", false, "IS_COLLECT");
        public final static Property LocalPath = new Property(20, String.class, "localPath", false, "LOCAL_PATH");
    }


    /**
     * Builds a DAO with no owning session; DaoSession uses the two-argument constructor below so
     * the DAO is tied to that session.
     */
    public MetaDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MetaDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become INTEGER NOT NULL columns, with booleans as 0 or 1. String fields
        // become nullable TEXT, except ID, which is the TEXT primary key. The column order here
        // must match the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"META_DATA_BEAN\" (" + //
                "\"DELETABLE\" INTEGER NOT NULL ," + // 0: deletable
                "\"INSERTABLE\" INTEGER NOT NULL ," + // 1: insertable
                "\"IS_DIR\" INTEGER NOT NULL ," + // 2: is_dir
                "\"IS_PROMOTED\" INTEGER NOT NULL ," + // 3: is_promoted
                "\"READABLE\" INTEGER NOT NULL ," + // 4: readable
                "\"THUMB_EXISTS\" INTEGER NOT NULL ," + // 5: thumb_exists
                "\"WRITABLE\" INTEGER NOT NULL ," + // 6: writable
                "\"ICON\" TEXT," + // 7: icon
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 8: id
                "\"MD5\" TEXT," + // 9: md5
                "\"NAME\" TEXT," + // 10: name
                "\"PATH\" TEXT," + // 11: path
                "\"ROOT_ID\" TEXT," + // 12: root_id
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 13: comment_count
                "\"SHARE_COUNT\" INTEGER NOT NULL ," + // 14: share_count
                "\"VERSION\" INTEGER NOT NULL ," + // 15: version
                "\"THUMBNAIL_PATH\" TEXT," + // 16: thumbnailPath
                "\"INITIAL\" TEXT," + // 17: initial
                "\"LOCAL_PATH_DIR_FILE\" TEXT," + // 18: localPathDirFile
                "\"IS_COLLECT\" INTEGER NOT NULL ," + // 19: isCollect
                "\"LOCAL_PATH\" TEXT);"); // 20: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "META_DATA_BEAN", which does
        // nothing when the table is absent; with false, a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"META_DATA_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Writes every column of the entity into a prepared insert or update statement, using
     * parameter index ordinal + 1 because SQL parameters are 1-based. This greenDAO Database
     * variant and the SQLiteStatement variant below must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MetaDataBean entity) {
        // Clearing first matters because statements are reused: any slot skipped below for a null
        // String is then bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Booleans are written as 1L for true and 0L for false, matching the getShort(...) != 0
        // test used when reading.
        stmt.bindLong(1, entity.getDeletable() ? 1L: 0L);
        stmt.bindLong(2, entity.getInsertable() ? 1L: 0L);
        stmt.bindLong(3, entity.getIs_dir() ? 1L: 0L);
        stmt.bindLong(4, entity.getIs_promoted() ? 1L: 0L);
        stmt.bindLong(5, entity.getReadable() ? 1L: 0L);
        stmt.bindLong(6, entity.getThumb_exists() ? 1L: 0L);
        stmt.bindLong(7, entity.getWritable() ? 1L: 0L);
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        // An entity with a null id leaves slot 9 NULL, which the NOT NULL primary key rejects on
        // insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(9, id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(10, md5);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }
 
        String root_id = entity.getRoot_id();
        if (root_id != null) {
            stmt.bindString(13, root_id);
        }
        // The three int counters are widened to long and are always bound, since primitives cannot
        // be null.
        stmt.bindLong(14, entity.getComment_count());
        stmt.bindLong(15, entity.getShare_count());
        stmt.bindLong(16, entity.getVersion());
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(17, thumbnailPath);
        }
 
        String initial = entity.getInitial();
        if (initial != null) {
            stmt.bindString(18, initial);
        }
 
        String localPathDirFile = entity.getLocalPathDirFile();
        if (localPathDirFile != null) {
            stmt.bindString(19, localPathDirFile);
        }
        // isCollect has ordinal 19, after the String columns, so its slot is 20 rather than one
        // next to the other booleans.
        stmt.bindLong(20, entity.getIsCollect() ? 1L: 0L);
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(21, localPath);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for callers that pass a raw Android
     * SQLiteStatement; any edit to one overload must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MetaDataBean entity) {
        // As above, clearing makes each null String skipped below bind as NULL.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getDeletable() ? 1L: 0L);
        stmt.bindLong(2, entity.getInsertable() ? 1L: 0L);
        stmt.bindLong(3, entity.getIs_dir() ? 1L: 0L);
        stmt.bindLong(4, entity.getIs_promoted() ? 1L: 0L);
        stmt.bindLong(5, entity.getReadable() ? 1L: 0L);
        stmt.bindLong(6, entity.getThumb_exists() ? 1L: 0L);
        stmt.bindLong(7, entity.getWritable() ? 1L: 0L);
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(9, id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(10, md5);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }
 
        String root_id = entity.getRoot_id();
        if (root_id != null) {
            stmt.bindString(13, root_id);
        }
        stmt.bindLong(14, entity.getComment_count());
        stmt.bindLong(15, entity.getShare_count());
        stmt.bindLong(16, entity.getVersion());
 
        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(17, thumbnailPath);
        }
 
        String initial = entity.getInitial();
        if (initial != null) {
            stmt.bindString(18, initial);
        }
 
        String localPathDirFile = entity.getLocalPathDirFile();
        if (localPathDirFile != null) {
            stmt.bindString(19, localPathDirFile);
        }
        stmt.bindLong(20, entity.getIsCollect() ? 1L: 0L);
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(21, localPath);
        }
    }

    /**
     * Reads only the primary key, returning null if that column is SQL NULL. The entity's columns
     * start at offset, so with offset 0 the key is cursor column 8, and with offset 5 it is column
     * 13.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }    

    /**
     * Builds a fresh MetaDataBean from columns offset through offset + 20 via its all-fields
     * constructor, whose argument order must match the column order. Integer flag columns become
     * booleans by testing != 0, and nullable TEXT columns are checked with isNull so SQL NULL
     * gives a Java null.
     */
    @Override
    public MetaDataBean readEntity(Cursor cursor, int offset) {
        MetaDataBean entity = new MetaDataBean( //
            cursor.getShort(offset + 0) != 0, // deletable
            cursor.getShort(offset + 1) != 0, // insertable
            cursor.getShort(offset + 2) != 0, // is_dir
            cursor.getShort(offset + 3) != 0, // is_promoted
            cursor.getShort(offset + 4) != 0, // readable
            cursor.getShort(offset + 5) != 0, // thumb_exists
            cursor.getShort(offset + 6) != 0, // writable
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // md5
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // path
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // root_id
            cursor.getInt(offset + 13), // comment_count
            cursor.getInt(offset + 14), // share_count
            cursor.getInt(offset + 15), // version
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // thumbnailPath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // initial
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // localPathDirFile
            cursor.getShort(offset + 19) != 0, // isCollect
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // localPath
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of allocating a new one.
     * It reads the same columns in the same order as the constructor-based readEntity, so the two
     * must change together.
     */
    @Override
    public void readEntity(Cursor cursor, MetaDataBean entity, int offset) {
        entity.setDeletable(cursor.getShort(offset + 0) != 0);
        entity.setInsertable(cursor.getShort(offset + 1) != 0);
        entity.setIs_dir(cursor.getShort(offset + 2) != 0);
        entity.setIs_promoted(cursor.getShort(offset + 3) != 0);
        entity.setReadable(cursor.getShort(offset + 4) != 0);
        entity.setThumb_exists(cursor.getShort(offset + 5) != 0);
        entity.setWritable(cursor.getShort(offset + 6) != 0);
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The id is overwritten as well, so reading a different row into an entity changes its
        // key.
        entity.setId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMd5(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRoot_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setComment_count(cursor.getInt(offset + 13));
        entity.setShare_count(cursor.getInt(offset + 14));
        entity.setVersion(cursor.getInt(offset + 15));
        entity.setThumbnailPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInitial(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalPathDirFile(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsCollect(cursor.getShort(offset + 19) != 0);
        entity.setLocalPath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /**
     * Returns the entity's own String id and ignores rowId, because the key is the ID column, not
     * SQLite's internal rowid.
     */
    @Override
    protected final String updateKeyAfterInsert(MetaDataBean entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public String getKey(MetaDataBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MetaDataBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the AbstractDao base that this entity may be updated in place after it
     * is stored.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
