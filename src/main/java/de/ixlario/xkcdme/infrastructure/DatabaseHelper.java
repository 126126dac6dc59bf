/*
 * Database open helper built on ORMLite. Android calls onCreate when the database file is new and
 * onUpgrade when the version passed in is higher than the stored one. Both methods touch only the
 * XKCDComic table.
 */
package de.ixlario.xkcdme.infrastructure;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.ixlario.xkcdme.domain.XKCDComic;

import java.sql.SQLException;

/**
 * Opens the local comic cache and creates its XKCDComic table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The caller chooses the name and version; raising the version is what triggers onUpgrade.
     */
    public DatabaseHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, XKCDComic.class);
        } catch (SQLException e) {
            // The overridden method can't declare SQLException, so it is rethrown unchecked, which
            // aborts opening the database.
            throw new RuntimeException(e);
        }
    }

    /**
     * The cache can be loaded again, so an older table is dropped and created anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument ignores errors from the drop, so a missing table doesn't stop the
            // upgrade.
            TableUtils.dropTable(connectionSource, XKCDComic.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates an empty table, so every cached comic is lost on an upgrade.
        onCreate(database, connectionSource);
    }
}
