package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.xmpp.ChatProtocol;

import java.io.File;

/**
 * Voice messages. The first AudioSoundChat of a screen drives its hold-to-talk button
 * (yst_btn_audio_record): pressing records into the project folder, releasing sends the recording,
 * sliding off the button cancels it. sendFileToServer uploads a recording through ImagePhotoUpload.
 */
public class AudioSoundChat implements View.OnTouchListener {

	public interface ICallbackAudio {
		void onAfterSend(String msgId, String msg, File f_imageFile, int playTimes, boolean res);

		void onBeforeSend(String msgId, String msg, File f_imageFile, int playTimes);

		void onUploadProcess(String msgId, String imageFile, File f_imageFile, int percent);
	}

	private Activity mActivity;
	private ICallbackAudio mCallback;
	private MediaRecorder mRecorder;
	private File mFile;
	private long mStartTime;

	public AudioSoundChat(Activity activity, ICallbackAudio callback) {
		mActivity = activity;
		mCallback = callback;
		View button = activity.findViewById(ResUtils.getId(activity, "yst_btn_audio_record"));
		// The tag marks the button as taken. A later instance on the same screen leaves the
		// touches alone but can still send files.
		if (button != null && !(button.getTag() instanceof AudioSoundChat)) {
			button.setTag(this);
			button.setOnTouchListener(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startRecord();
			((TextView) v).setText("松开 发送");
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			((TextView) v).setText("按住 说话");
			// A release counts as sending only for ACTION_UP inside the button's bounds. CANCEL,
			// or lifting outside, discards the recording.
			boolean inside = event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= v.getWidth()
					&& event.getY() >= 0 && event.getY() <= v.getHeight();
			stopRecord(inside);
		}
		// Consuming ACTION_DOWN is what makes UP and CANCEL reach this listener.
		return true;
	}

	private void startRecord() {
		mFile = ImagePhotoUpload.newLocalFile(mActivity, ".amr");
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
			// Set only after start succeeds; if recording fails, mRecorder is null and stopRecord
			// returns at once.
			mStartTime = System.currentTimeMillis();
		} catch (Exception e) {
			Lg.error(e);
			ToastUtils.show(mActivity, "无法录音，请检查录音权限");
			releaseRecorder();
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** A recording under one second, or one cancelled, is thrown away. */
	private void stopRecord(boolean send) {
		if (mRecorder == null)
			return;
		// Truncated: 1.9 s counts as 1 and is sent, 0.9 s counts as 0 and is dropped.
		int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
		try {
			// stop throws when almost nothing was recorded; that recording is then treated as
			// cancelled and its file deleted.
			mRecorder.stop();
		} catch (Exception e) {
			Lg.error(e);
			send = false;
		}
		releaseRecorder();
		if (send && seconds < 1)
			ToastUtils.show(mActivity, "说话时间太短");
		if (send && seconds >= 1)
			sendFileToServer(mFile.getAbsolutePath(), seconds);
		else
			mFile.delete();
	}

	public void sendFileToServer(final String filePath, final int playSeconds) {
		// One id ties the before, progress and after callbacks to the same bubble.
		final String msgId = System.currentTimeMillis() + "";
		final File file = new File(filePath);
		// Before the upload, the message holds the local path. Afterwards it holds the server
		// address, or is empty with res false when the upload gave no address.
		mCallback.onBeforeSend(msgId, String.format(ChatProtocol.CHAT_PRO_AUDIO, filePath, playSeconds), file, playSeconds);
		ImagePhotoUpload.upload(file, "audio", new ImagePhotoUpload.IUploadCallback() {
			@Override
			public void onProgress(int percent) {
				mCallback.onUploadProcess(msgId, filePath, file, percent);
			}

			@Override
			public void onDone(String url) {
				mCallback.onAfterSend(msgId, url == null ? "" : String.format(ChatProtocol.CHAT_PRO_AUDIO, url, playSeconds), file,
						playSeconds, url != null);
			}
		});
	}
}
