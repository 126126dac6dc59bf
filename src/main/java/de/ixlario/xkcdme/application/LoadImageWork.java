/*
 * Decodes one cached comic image from the app's image folder on external storage into a Bitmap and
 * keeps it for the caller. doWork maps a decoded bitmap to the load-success code and a null result
 * to the load-failed code, after which getComicBitmap returns the result.
 */
package de.ixlario.xkcdme.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import de.ixlario.xkcdme.application.controller.ComicCacheController;

import java.io.File;

public class LoadImageWork extends AbstractWork {

	private Bitmap mComicBitmap;
	
	private String mFilename;
	
	public LoadImageWork(String filename) {
		mFilename = filename;
	}
	
	@Override
	public int doWork() {
		// Stored so getComicBitmap can return it once doWork has run; before that it is null.
		mComicBitmap = loadImage(mFilename);
		if (mComicBitmap != null) {
			return ComicCacheController.LOAD_IMAGE_SUCCESSFULL;
		} else {
			return ComicCacheController.LOAD_IMAGE_FAILED;
		}
	}

	private Bitmap loadImage(String fileName) {
		File parentDirectory = new File(Environment.getExternalStorageDirectory()+"/"+ComicCacheController.APPLICATION_DIRECTORY);
		// Stays null when either folder or the file is missing, or when BitmapFactory cannot
		// decode the file, and doWork reports that as a failure.
		Bitmap comicBitmap = null;
		if (parentDirectory.exists()) {
			String filePath = Environment.getExternalStorageDirectory()+"/"+ComicCacheController.APPLICATION_DIRECTORY+"/"+ComicCacheController.IMAGE_DIRECTORY;
			File imageDirectory = new File(filePath);
			if (imageDirectory.exists()) {
				File parent = new File(filePath);
				File imageFile = new File(parent, fileName);
				if (imageFile.exists()) {
					comicBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				}
			}
		}
		return comicBitmap;
	}

	public Bitmap getComicBitmap() {
		return mComicBitmap;
	}
}
