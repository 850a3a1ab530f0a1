package com.torvero.yst.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks an image from the gallery into a given file, optionally
 * crops it, and hands the file to the callback. The owning Activity forwards onActivityResult.
 */
public class ImagePhotoCommon {
	/**
	 * These request codes fit in 16 bits, which FragmentActivity requires of request codes.
	 */
	public static final int REQUEST_PHOTO = 0x7301;
	public static final int REQUEST_IMAGE = 0x7302;
	public static final int REQUEST_CROP = 0x7303;

	public interface PhoImgCallback {
		void exec(String imageFullFile, String imageFile);
	}

	private Activity activity;
	private PhoImgCallback callback;
	private boolean useCrop = true;
	/**
	 * Only one request is tracked at a time. A second call before the result arrives replaces the
	 * target file.
	 */
	private String fileName;
	private File file;

	public ImagePhotoCommon(Activity activity, PhoImgCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void setUseCrop(boolean useCrop) {
		this.useCrop = useCrop;
	}

	public void getPhoto(String fileName, File f) {
		this.fileName = fileName;
		this.file = f;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full picture straight into f through the FileProvider Uri, which
		// needs the write grant.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri(f));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_PHOTO);
	}

	public void getImages(String fileName, File f) {
		this.fileName = fileName;
		this.file = f;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_IMAGE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception {
		// Cancelled results are dropped without a callback, including a cancelled crop.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_IMAGE && data != null && data.getData() != null) {
			// The picked image is copied into file first, so the crop and the callback both work
			// on that file.
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					FileUtils.copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
		// The crop writes back over the same file. Its REQUEST_CROP result then reaches the
		// callback below.
		if ((requestCode == REQUEST_PHOTO || requestCode == REQUEST_IMAGE) && useCrop) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri(file), "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("crop", "true");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri(file));
			activity.startActivityForResult(intent, REQUEST_CROP);
		} else if (requestCode == REQUEST_PHOTO || requestCode == REQUEST_IMAGE || requestCode == REQUEST_CROP) {
			// Without cropping, the callback runs at once with the name given to getPhoto or
			// getImages and the file's own name.
			callback.exec(fileName, file.getName());
		}
	}

	/** The file's content:// Uri from the app's FileProvider, for the camera and the crop to write. */
	private Uri uri(File f) {
		// The manifest needs a provider with the authority "<package>.fileprovider" whose paths
		// cover f. Otherwise getUriForFile throws IllegalArgumentException.
		return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", f);
	}
}
