package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.torvero.yst.utils.ImagePhotoCommon;
import com.torvero.yst.utils.Lg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The chat screen's picture, photo and video buttons: the chosen file is kept in the project
 * folder and sent through ImagePhotoUpload. The screen forwards onActivityResult.
 */
public class ImagePhotoChat extends ImagePhotoUpload {

	public static final int REQUEST_VIDEO = 0x7311;

	private ImagePhotoCommon mPhoTool;

	public ImagePhotoChat(Activity activity, ICallbackChat callback) {
		super(activity, callback);
		mPhoTool = new ImagePhotoCommon(activity, new ImagePhotoCommon.PhoImgCallback() {
			@Override
			public void exec(String imageFullFile, String imageFile) {
				uploadFileToServer(new File(imageFullFile));
			}
		});
		// Cropping is off, so a taken or chosen picture is sent as it is.
		mPhoTool.setUseCrop(false);
	}

	public void takePhoto() {
		File file = newLocalFile(mActivity, ".jpg");
		mPhoTool.getPhoto(file.getAbsolutePath(), file);
	}

	public void selectImage() {
		File file = newLocalFile(mActivity, ".jpg");
		mPhoTool.getImages(file.getAbsolutePath(), file);
	}

	public void takeVideo() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Quality 0 asks the camera app for its low-quality recording, which keeps the upload
		// small.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// The camera app stops recording after 30 seconds.
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
		mActivity.startActivityForResult(intent, REQUEST_VIDEO);
	}

	/** A recorded video is copied into the project folder with a thumbnail beside it, then sent. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception {
		// Every request code except REQUEST_VIDEO belongs to the photo tool.
		if (requestCode != REQUEST_VIDEO) {
			mPhoTool.onActivityResult(requestCode, resultCode, data);
		} else if (data != null && data.getData() != null) {
			File video = newLocalFile(mActivity, ".mp4");
			InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(video);
			try {
				byte[] buffer = new byte[8192];
				// The loop stops at the first read that returns 0 or less.
				for (int len; (len = in.read(buffer)) > 0;)
					out.write(buffer, 0, len);
			} finally {
				in.close();
				out.close();
			}
			// The thumbnail is named like the video, with .jpg in place of .mp4, because
			// uploadFileToServer looks for it there.
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
			if (thumb == null)
				thumb = Bitmap.createBitmap(160, 120, Bitmap.Config.RGB_565);
			out = new FileOutputStream(video.getAbsolutePath().replace(".mp4", ".jpg"));
			try {
				thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			// The upload starts only after both the video and its thumbnail are on disk.
			uploadFileToServer(video);
		}
	}

	/** The length of a video in whole seconds, 0 when it can't be read. */
	static int getVideoSeconds(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// The duration is in milliseconds and the division drops the remainder, so 29,900
			// becomes 29. Missing metadata makes parseInt throw, and the method returns 0.
			return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
		} catch (Exception e) {
			Lg.error(e);
			return 0;
		} finally {
			try {
				// An error on release is ignored so it can't replace the result.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
