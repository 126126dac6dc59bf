/*
 * Writes a Drawable as a JPEG at quality 100 into the app's image folder on external storage,
 * creating the folders first if needed. doWork runs the save and then returns the save-success
 * code to the task. A file that already exists under the same name is left as it is.
 */
package de.ixlario.xkcdme.application;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import de.ixlario.xkcdme.application.controller.ComicCacheController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageWork extends AbstractWork {

	private String mFilename;
	private Drawable mDrawable;
	
	public SaveImageWork(String filename, Drawable drawable) {
		mFilename = filename;
		mDrawable = drawable;
	}
	
	/**
	 * Returns SAVE_IMAGE_SUCCESSFULL whatever happened in saveImage.
	 */
	@Override
	public int doWork() {
		saveImage(mDrawable, mFilename);
		// TODO: implement error handling
		return ComicCacheController.SAVE_IMAGE_SUCCESSFULL;
	}

	private void saveImage(Drawable drawable, String filename) {
		File parentDirectory = new File(Environment.getExternalStorageDirectory()+"/"+ComicCacheController.APPLICATION_DIRECTORY);
		// mkdir creates only one level, so the application folder must be made before the image
		// folder inside it.
		if (!parentDirectory.exists()) {
			parentDirectory.mkdir();	
		}
		String filePath = Environment.getExternalStorageDirectory()+"/"+ComicCacheController.APPLICATION_DIRECTORY+"/"+ComicCacheController.IMAGE_DIRECTORY;
		File imageDirectory = new File(filePath);
		if (!imageDirectory.exists()) {
			imageDirectory.mkdir();	
		}
		// The cast in drawableToBitmap needs a BitmapDrawable, and any other Drawable type throws
		// ClassCastException here, before any file is opened.
		Bitmap imageToSave = drawableToBitmap(drawable);
		File parent = new File(filePath);
		File imageFile = new File(parent, filename);
		FileOutputStream outputStream = null;
		// An image already cached under this name is kept, so saving the same comic a second time
		// writes nothing.
		if (!imageFile.exists()) {
			try {
				outputStream = new FileOutputStream(imageFile);
				imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				// Errors are only printed, and doWork still returns the success code.
				e.printStackTrace();
			} finally {
				// The stream is closed on failure too; a second close does nothing.
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private Bitmap drawableToBitmap(Drawable drawable) {
		return ((BitmapDrawable)drawable).getBitmap();
	}
}
