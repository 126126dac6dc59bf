/*
 * Gives out the ORMLite DAO for XKCDComic, building it from the injected connection source the
 * first time it is asked for.
 */
package de.ixlario.xkcdme.infrastructure;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import de.ixlario.xkcdme.domain.XKCDComic;

import java.sql.SQLException;

import javax.inject.Inject;

public class XKCDMeDaoManager {

    /**
     * Static, so the DAO created first is shared by every manager instance, whatever connection
     * source a later instance holds.
     */
    private static Dao<XKCDComic,Long> mXKCDComicDao;
    private ConnectionSource mConnectionSource;

    @Inject
    public XKCDMeDaoManager(ConnectionSource connectionSource) {
        mConnectionSource = connectionSource;

    }

    public Dao<XKCDComic,Long> getXKCDComicDao() throws SQLException {
        if (mXKCDComicDao == null) {
            mXKCDComicDao = DaoManager.createDao(mConnectionSource, XKCDComic.class);
        }
        return mXKCDComicDao;
    }

}
