package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.asyncHttp.AsyncHttpClient;
import com.torvero.yst.asyncHttp.AsyncHttpResponseHandler;
import com.torvero.yst.asyncHttp.RequestParams;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.xmpp.ChatProtocol;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Uploads the files of chat messages. A file goes to Const.m_url_file_upload as multipart field
 * "fileData" with action=putChatFile, viIden, comId, guestId, actionTime (s), type
 * (image|video|audio) and format (the file's extension); the reply is
 * {"status":{"succeed":"1"},"data":"<address of the stored file>"}.
 * The message's row is shown before the upload with the local path in its body; after it the body
 * carries the server's address (or is empty when the upload failed).
 */
public class ImagePhotoUpload {

	/**
	 * For each message, calls come in this order: onBeforeSend, then any number of
	 * onUploadProcess, then one onAfterSend. All three carry the same msgId.
	 */
	public interface ICallbackChat {
		void onAfterSend(String msgId, String msg, String imageFile, File f_imageFile, boolean res);

		void onBeforeSend(String msgId, String msg, String imageFile, File f_imageFile);

		void onUploadProcess(String msgId, String imageFile, File f_imageFile, int percent);
	}

	/** The outcome of one upload: the stored file's address, or null. */
	public interface IUploadCallback {
		/**
		 * The percent is always between 0 and 100.
		 */
		void onProgress(int percent);

		void onDone(String url);
	}

	protected Activity mActivity;
	protected ICallbackChat mCallback;

	public ImagePhotoUpload(Activity activity, ICallbackChat callback) {
		mActivity = activity;
		mCallback = callback;
	}

	/** A new file in the project folder, named by the time. */
	protected static File newLocalFile(Context context, String ext) {
		// ext must include the dot, for example ".jpg".
		return new File(Const.getProjectPath(context), System.currentTimeMillis() + ext);
	}

	public static void upload(File file, String type, final IUploadCallback callback) {
		RequestParams params = new RequestParams();
		try {
			// If the file can't be opened, onDone(null) is called and no request is made.
			params.put("fileData", file);
		} catch (FileNotFoundException e) {
			Lg.error(e);
			callback.onDone(null);
			return;
		}
		String name = file.getName();
		params.put("action", "putChatFile");
		params.put("viIden", Const.viIden);
		params.put("comId", Const.comId);
		params.put("guestId", Const.sta_userNo);
		// The server expects seconds, not milliseconds.
		params.put("actionTime", (System.currentTimeMillis() / 1000L) + "");
		params.put("type", type);
		// The extension is the text after the last dot, so "123.mp4" gives "mp4". A name with no
		// dot is sent whole.
		params.put("format", name.substring(name.lastIndexOf('.') + 1));
		new AsyncHttpClient().post(Const.m_url_file_upload, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String url = null;
				try {
					JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
					// Any reply other than succeed "1" leaves url null. A reply that can't be
					// parsed, or has no status object, throws, the exception is caught, and url
					// stays null.
					if ("1".equals(json.optJSONObject("status").optString("succeed")))
						url = json.optString("data");
				} catch (Exception e) {
					Lg.error(e);
				}
				// Each request ends in exactly one onDone: here or in onFailure.
				callback.onDone(url);
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Lg.error("upload failed: " + statusCode + "," + error);
				callback.onDone(null);
			}

			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// A total of 0 or less is skipped to avoid dividing by zero. The product is taken
				// as long because 30,000,000 bytes × 100 would overflow an int.
				if (totalSize > 0)
					callback.onProgress((int) (bytesWritten * 100L / totalSize));
			}
		});
	}

	/** Sends a picture, or a video (.mp4) with its thumbnail beside it (same name, .jpg). */
	public void uploadFileToServer(final File file) {
		// This millisecond timestamp identifies the message in every callback for this upload.
		final String msgId = System.currentTimeMillis() + "";
		final String path = file.getAbsolutePath();
		if (path.endsWith(".mp4")) {
			final File thumb = new File(path.replace(".mp4", ".jpg"));
			final int times = ImagePhotoChat.getVideoSeconds(path);
			// Before the upload, the message body points at the local video and thumbnail.
			mCallback.onBeforeSend(msgId, String.format(ChatProtocol.CHAT_PRO_VIDEO, path, thumb.getAbsolutePath(), times), path, file);
			// The thumbnail goes first and shows no progress. The video is sent even when the
			// thumbnail upload fails.
			upload(thumb, "image", new IUploadCallback() {
				@Override
				public void onProgress(int percent) {
				}

				@Override
				public void onDone(final String imgUrl) {
					upload(file, "video", new Progress(msgId, path, file) {
						@Override
						public void onDone(String url) {
							// The message counts as sent only when both files reached the server.
							boolean res = url != null && imgUrl != null;
							mCallback.onAfterSend(msgId, res ? String.format(ChatProtocol.CHAT_PRO_VIDEO, url, imgUrl, times) : "", path, file, res);
						}
					});
				}
			});
		} else {
			mCallback.onBeforeSend(msgId, String.format(ChatProtocol.CHAT_PRO_IMAGE, path), path, file);
			upload(file, "image", new Progress(msgId, path, file) {
				@Override
				public void onDone(String url) {
					mCallback.onAfterSend(msgId, url == null ? "" : String.format(ChatProtocol.CHAT_PRO_IMAGE, url), path, file, url != null);
				}
			});
		}
	}

	/** Passes an upload's progress on to the screen. */
	private abstract class Progress implements IUploadCallback {
		private String msgId, path;
		private File file;

		Progress(String msgId, String path, File file) {
			this.msgId = msgId;
			this.path = path;
			this.file = file;
		}

		@Override
		public void onProgress(int percent) {
			mCallback.onUploadProcess(msgId, path, file, percent);
		}
	}
}
