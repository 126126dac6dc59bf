/*
 * Caches comics on the device. Comic records are stored in a database through an injected DAO
 * manager, and each image is stored as a file named after the comic id with a .jpeg suffix in a
 * folder on external storage. Loading, saving and deleting an image each run as a work object
 * inside a background task, which reports its code back through callController. Only the two load
 * codes change the held bitmap and notify the view.
 */
package de.ixlario.xkcdme.application.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.j256.ormlite.dao.Dao;

import de.ixlario.xkcdme.application.DeleteImageWork;
import de.ixlario.xkcdme.application.LoadImageWork;
import de.ixlario.xkcdme.application.SaveImageWork;
import de.ixlario.xkcdme.application.task.LoadCachedImageTask;
import de.ixlario.xkcdme.application.task.WorkerTask;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.infrastructure.XKCDMeDaoManager;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class ComicCacheController extends ApplicationController {

	/**
	 * These folder names are used by all three image work classes to build the path under external
	 * storage.
	 */
	public static final String APPLICATION_DIRECTORY = ".XKCDMe";
	public static final String IMAGE_DIRECTORY = "ComicImages";
	
	public static final int SAVE_IMAGE_SUCCESSFULL = 1;
	public static final int DELETE_IMAGE_SUCCESSFULL = 2;
	public static final int LOAD_IMAGE_SUCCESSFULL = 3;
	public static final int LOAD_IMAGE_FAILED = 4;
	
	@Inject
	private XKCDMeDaoManager mXKCDMeDaoManager;
	
	private Bitmap mComicBitmap;
	
	private LoadCachedImageTask mLoadCachedImageTask;
	
	@Inject
	public ComicCacheController(Context context) {
		super(context);
	}
	
	@Override
	public void callController(int code) {
		switch (code) {
		case LOAD_IMAGE_SUCCESSFULL:
			// The bitmap is read from the task of the latest loadXKCDComicDrawable call, because
			// each call replaces that field.
			mComicBitmap = mLoadCachedImageTask.getComicBitmap();
			if (mViewCallback != null) {
				mViewCallback.updateView(ComicCacheController.LOAD_IMAGE_SUCCESSFULL);
			}
			break;
		case LOAD_IMAGE_FAILED:
			mComicBitmap = null;
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;
		// The save and delete codes arrive here and change nothing.
		default:
			break;
		}
	}
	
	public void loadXKCDComicDrawable(XKCDComic xkcdComic) {
		// For example, comic id 353 gives the file name 353.jpeg, and save and delete use the same
		// naming.
		String filename = String.valueOf(xkcdComic.getId()) + ".jpeg";
		LoadImageWork loadImageWork = new LoadImageWork(filename);
		mLoadCachedImageTask = new LoadCachedImageTask(this, loadImageWork);
		mLoadCachedImageTask.execute();
	}
	
	public void saveXKCDComic(XKCDComic xkcdComic, Drawable comicImage) throws SQLException {
		Dao<XKCDComic, Long> xkcdComicDao = mXKCDMeDaoManager.getXKCDComicDao();
		// The record is inserted only when no row with this id exists, but the image save below
		// runs in either case.
		XKCDComic dbComic = xkcdComicDao.queryForId(xkcdComic.getId());
		if (dbComic == null) {
			xkcdComicDao.create(xkcdComic);
		}
		String filename = String.valueOf(xkcdComic.getId()) + ".jpeg";
		SaveImageWork saveImageWork = new SaveImageWork(filename, comicImage);
		WorkerTask task = new WorkerTask(this, saveImageWork);
		task.execute();
	}
	
	public void deleteAllComics() throws SQLException {
		Dao<XKCDComic, Long> xkcdComicDao = mXKCDMeDaoManager.getXKCDComicDao();
		List<XKCDComic> xkcdComicList = xkcdComicDao.queryForAll();
		for (XKCDComic xkcdComic : xkcdComicList) {
			// Each comic's row is deleted at once, while its image file is removed later by a
			// background task.
			deleteXKCDComic(xkcdComic);
		}
	}
	
	private void deleteXKCDComic(XKCDComic xkcdComic) throws SQLException {
		Dao<XKCDComic, Long> xkcdComicDao = mXKCDMeDaoManager.getXKCDComicDao();
		xkcdComicDao.delete(xkcdComic);
		String filename = String.valueOf(xkcdComic.getId()) + ".jpeg";
		DeleteImageWork deleteImageWork = new DeleteImageWork(filename);
		WorkerTask task = new WorkerTask(this, deleteImageWork);
		task.execute();
	}
	
	public void setXKCDMeDaoManager(XKCDMeDaoManager daoManager) {
		mXKCDMeDaoManager = daoManager;
	}

	public Bitmap getComicBitmap() {
		return mComicBitmap;
	}
}
