/*
 * Deletes one cached comic image from the app's image folder on external storage and reports a
 * fixed success code to the task running it.
 */
package de.ixlario.xkcdme.application;

import android.os.Environment;

import de.ixlario.xkcdme.application.controller.ComicCacheController;

import java.io.File;

public class DeleteImageWork extends AbstractWork {

	private String mFilename;
	
	public DeleteImageWork(String filename) {
		mFilename = filename;
	}
	
	@Override
	public int doWork() {
		deleteImage(mFilename);
		// The success code is returned even when a folder or the file was missing or the delete
		// failed.
		return ComicCacheController.DELETE_IMAGE_SUCCESSFULL;
	}

	private void deleteImage(String fileName) {
		File parentDirectory = new File(Environment.getExternalStorageDirectory()+"/"+ComicCacheController.APPLICATION_DIRECTORY);
		// Each directory level is checked before the file, so a missing folder ends the call
		// without creating anything.
		if (parentDirectory.exists()) {
			String filePath = Environment.getExternalStorageDirectory()+"/"+ComicCacheController.APPLICATION_DIRECTORY+"/"+ComicCacheController.IMAGE_DIRECTORY;
			File imageDirectory = new File(filePath);
			if (imageDirectory.exists()) {
				File parent = new File(filePath);
				File imageFile = new File(parent, fileName);
				if (imageFile.exists()) {
					imageFile.delete();
				}
			}
		}
	}
}
