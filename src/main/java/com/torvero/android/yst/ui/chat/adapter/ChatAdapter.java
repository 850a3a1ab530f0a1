package com.torvero.android.yst.ui.chat.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.chat.chatcs.FaceImageUtils;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.utils.BitmapManager;
import com.torvero.yst.utils.FileDownloadUtils;
import com.torvero.yst.utils.FileUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;
import com.torvero.yst.xmpp.ChatProtocol;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the chat screen. Marker rows (negative _id) are notices: -1 now talking to a service
 * user (recUser), -2 transferred, -4 ended by the service user, -5 ended for inactivity. Other rows
 * are messages, received (type 2, on the left, with the sender's picture) or sent (on the right,
 * with the sending state and a resend mark). What a message shows follows its body: picture,
 * voice, video, position, goods or order card, robot HTML whose links ask the robot again, or text
 * with emoji. Pictures are cached under FileUtils.getLocalFileName and fetched when missing.
 */
public class ChatAdapter extends BaseAdapter {

	public interface ICallback_chat {
		void onSendFileMsg(AdaWrap wrap, View view, ChatMsgBean chatBean, int pos);

		void showSettingInfo(ChatMsgBean bean);

		void reSend(String msgId, String msg, ChatMsgBean info);

		void addNewRecMsg(String msg, String relationQuestion);

		void sendMsg(String msg);
	}

	/** The views of one row. */
	public static class AdaWrap {
		TextView time, tip, recTxt, recRel, sendTxt, sendState, failed;
		View rec, send, recBody, sendBody;
		ImageView recHead, recPic, sendPic;
	}

	/**
	 * Decoded pictures are halved until both sides are at most twice this, 480 px.
	 */
	private static final int MAX_IMG_SIZE = 240;

	private Context mContext;
	private List<ChatMsgBean> mList;
	private ICallback_chat mCallback;
	private String mUserImg;
	private String mRobotImg;
	private BitmapManager mBmps = new BitmapManager();
	/**
	 * Addresses being downloaded. Redraws during a download do not start a second one for the same
	 * file.
	 */
	private Set<String> mLoading = new HashSet<String>();
	/**
	 * Bound to the looper of the thread that builds the adapter; download results are posted
	 * through it, so the list is redrawn there.
	 */
	private Handler mHandler = new Handler();
	private MediaPlayer mPlayer;
	/**
	 * The message whose voice is playing; its row shows ■ instead of ▶.
	 */
	private String mPlayingId;

	public ChatAdapter(Context context, List<ChatMsgBean> list, ICallback_chat callback, String userImg, String robotImg) {
		mContext = context;
		mList = list;
		mCallback = callback;
		mUserImg = userImg;
		mRobotImg = robotImg;
	}

	public void setRobotImg(String robotImg) {
		mRobotImg = robotImg;
		notifyDataSetChanged();
	}

	public void setUserImg(String userImg) {
		mUserImg = userImg;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AdaWrap w;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(ResUtils.getLayoutId(mContext, "yst_chat_item"), parent, false);
			w = new AdaWrap();
			w.time = (TextView) find(convertView, "yst_item_time");
			w.tip = (TextView) find(convertView, "yst_item_tip");
			w.rec = find(convertView, "yst_item_rec");
			w.recHead = (ImageView) find(convertView, "yst_item_rec_head");
			w.recBody = find(convertView, "yst_item_rec_body");
			w.recPic = (ImageView) find(convertView, "yst_item_rec_pic");
			w.recTxt = (TextView) find(convertView, "yst_item_rec_txt");
			w.recRel = (TextView) find(convertView, "yst_item_rec_rel");
			w.send = find(convertView, "yst_item_send");
			w.failed = (TextView) find(convertView, "yst_btn_send");
			w.sendState = (TextView) find(convertView, "yst_item_send_state");
			w.sendBody = find(convertView, "yst_item_send_body");
			w.sendPic = (ImageView) find(convertView, "yst_item_send_pic");
			w.sendTxt = (TextView) find(convertView, "yst_item_send_txt");
			convertView.setTag(w);
		} else {
			w = (AdaWrap) convertView.getTag();
		}
		final ChatMsgBean bean = mList.get(position);
		// Rows are reused, so everything is hidden first. Otherwise a recycled row would keep the
		// last message's time or bubble.
		w.time.setVisibility(View.GONE);
		w.rec.setVisibility(View.GONE);
		w.send.setVisibility(View.GONE);
		String tip = getTip(bean);
		w.tip.setVisibility(tip == null ? View.GONE : View.VISIBLE);
		if (tip != null) {
			w.tip.setText(tip);
			// A tip row ends here with both bubbles hidden.
			return convertView;
		}
		// a time line opens each run of messages (sumTime starts again at 0)
		if (bean.sumTime == 0 && bean.modifyDate != null && bean.modifyDate.length() >= 16) {
			w.time.setVisibility(View.VISIBLE);
			// For a date written year-month-day hour:minute:second, characters 5 to 15 keep
			// month-day hour:minute and drop the year and seconds.
			w.time.setText(bean.modifyDate.substring(5, 16));
		}
		if (bean.type == 2) {
			w.rec.setVisibility(View.VISIBLE);
			// Robot messages are known only by the "robot_" prefix of msgId.
			boolean isRobot = bean.msgId != null && bean.msgId.startsWith("robot_");
			// A sender's own picture is used only when it is a web address; anything else falls
			// back to the screen's user picture.
			String head = isRobot ? mRobotImg : (isUrl(bean.userImg) ? bean.userImg : mUserImg);
			showImage(w.recHead, head, ResUtils.getDrawableId(mContext, isRobot ? "yst_head_robot" : "yst_head_default"));
			w.recHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.showSettingInfo(bean);
				}
			});
			showBody(bean, w.recPic, w.recTxt, w.recBody);
			if (StringUtils.isEmpty(bean.relationQuestion)) {
				w.recRel.setVisibility(View.GONE);
			} else {
				w.recRel.setVisibility(View.VISIBLE);
				setHtml(w.recRel, bean.relationQuestion);
			}
		} else {
			w.send.setVisibility(View.VISIBLE);
			showBody(bean, w.sendPic, w.sendTxt, w.sendBody);
			// The failed mark shows only when the message is neither sent nor still being sent.
			w.failed.setVisibility(bean.sendOK == 0 && bean.isDoing == 0 ? View.VISIBLE : View.GONE);
			w.failed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.onSendFileMsg(w, v, bean, position);
				}
			});
			w.sendState.setVisibility(bean.isDoing == 1 ? View.VISIBLE : View.GONE);
			boolean isFile = ChatProtocol.isImgFile(bean.message) || ChatProtocol.isAudioFile(bean.message)
					|| ChatProtocol.isVideoFile(bean.message);
			// File messages show the upload percent; text shows the sending word.
			w.sendState.setText(isFile ? bean.doPercent + "%" : "发送中");
		}
		return convertView;
	}

	private View find(View row, String id) {
		return row.findViewById(ResUtils.getId(mContext, id));
	}

	private String getTip(ChatMsgBean bean) {
		// Marker ids are checked before the message body, so a marker row never shows its body.
		if (bean._id == ActivityChat.CHAT_CUSTOMER)
			return "您正在与客服 " + bean.recUser + " 对话";
		if (bean._id == ActivityChat.CHAT_TRANSFER)
			return "已为您转接到客服 " + bean.recUser;
		if (bean._id == ActivityChat.CHAT_CUSTOMER_END)
			return "客服已结束本次会话";
		if (bean._id == ActivityChat.CHAT_SYSTEM_END)
			return "您很久没有发消息了，本次会话已结束";
		if (ChatProtocol.isEndSession(bean.message))
			return "本次会话已结束";
		if (ChatProtocol.isInvite(bean.message))
			return "客服邀请您进行咨询";
		return null;
	}

	/** Fills a message bubble: a picture, a text, or both, and what a tap on the bubble does. */
	private void showBody(final ChatMsgBean bean, ImageView pic, TextView txt, View body) {
		// A null body is treated as empty so the body checks below cannot throw.
		final String msg = bean.message == null ? "" : bean.message;
		pic.setVisibility(View.GONE);
		txt.setVisibility(View.VISIBLE);
		// Cleared because a reused row may still carry the link handling set by setHtml.
		txt.setMovementMethod(null);
		View.OnClickListener click = null;
		if (bean.isGoods == 1 || bean.isGoods == 2 || ChatProtocol.isGoods(msg) || ChatProtocol.isOrder(msg)) {
			// isGoods 2 is an order and 1 is goods. With 0, the body decides.
			final boolean isOrder = bean.isGoods == 2 || (bean.isGoods == 0 && ChatProtocol.isOrder(msg));
			final String[] card = getCard(bean, msg, isOrder);
			pic.setVisibility(View.VISIBLE);
			showImage(pic, card[2], ResUtils.getDrawableId(mContext, "yst_img_loading"));
			txt.setText((isOrder ? "订单：" : "商品：") + card[0] + "\n¥" + card[1]
					+ (isOrder ? "\n订单号：" + card[3] + "\n" + card[4] : ""));
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing happens without a listener. An order card passes its order number; a
					// goods card passes the saved GOODS_ID.
					BaseApi.IOrderClickListener l = BaseApi.instance == null ? null : BaseApi.instance.getOrderClickListener();
					if (l != null)
						l.onClick(isOrder ? card[3] : "", isOrder ? "" : XmlUtils.getFromXml(mContext, "GOODS_ID", ""), card[0], card[2]);
				}
			};
		} else if (ChatProtocol.isImgFile(msg)) {
			final String file = ChatProtocol.getImgFile(msg);
			pic.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			showImage(pic, file, ResUtils.getDrawableId(mContext, "yst_img_loading"));
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPicture(file);
				}
			};
		} else if (ChatProtocol.isVideoFile(msg)) {
			final String file = ChatProtocol.getVideoFile(msg);
			pic.setVisibility(View.VISIBLE);
			showImage(pic, ChatProtocol.getJsonValue(ChatProtocol.getJsonValue(msg, "video"), "imgFile"),
					ResUtils.getDrawableId(mContext, "yst_img_loading"));
			txt.setText("视频 " + ChatProtocol.getVideoTimes(msg) + "\"");
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showVideo(file);
				}
			};
		} else if (ChatProtocol.isAudioFile(msg)) {
			final String file = ChatProtocol.getAudioFile(msg);
			// The voice file is fetched ahead of time so playback can use the local copy.
			fetch(file);
			txt.setText((bean.msgId != null && bean.msgId.equals(mPlayingId) ? "■ " : "▶ ") + "语音 "
					+ ChatProtocol.getAudioTimes(msg) + "\"");
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playAudio(bean.msgId, file);
				}
			};
		} else if (ChatProtocol.isMapPos(msg)) {
			final String lat = ChatProtocol.getPosLat(msg), lng = ChatProtocol.getPosLng(msg);
			txt.setText("[位置] " + lat + "," + lng);
			click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng)));
				}
			};
		} else if (msg.indexOf('<') >= 0 && msg.indexOf('>') > msg.indexOf('<')) {
			setHtml(txt, msg);
		} else {
			txt.setText(FaceImageUtils.getImageFromSDCARD(mContext, msg));
		}
		// Clearing with null removes the listener of a reused row. setOnClickListener makes the
		// view clickable even for null, so setClickable must come after it.
		body.setOnClickListener(click);
		body.setClickable(click != null);
	}

	/** title, price, image, order number, order time: from the card's own body, else from what was saved for this visit */
	private String[] getCard(ChatMsgBean bean, String msg, boolean isOrder) {
		if (bean.isGoods == 0) {
			return isOrder ? new String[] { ChatProtocol.getOrderTitle(msg), ChatProtocol.getOrderPrice(msg), ChatProtocol.getOrderImgUrl(msg),
					ChatProtocol.getOrderId(msg), ChatProtocol.getOrderTime(msg) }
					: new String[] { ChatProtocol.getGoodsTitle(msg), ChatProtocol.getGoodsPrice(msg), ChatProtocol.getGoodsImgUrl(msg), "", "" };
		}
		// Only title, price and picture follow the prefix. The order number and time always come
		// from the order keys, and a goods card does not show them.
		String p = isOrder ? "ORDER_" : "GOODS_";
		return new String[] { XmlUtils.getFromXml(mContext, p + "TITLE", ""), XmlUtils.getFromXml(mContext, p + "PRICE", ""),
				XmlUtils.getFromXml(mContext, p + "IMG", ""), XmlUtils.getFromXml(mContext, "ORDER_ID", ""),
				XmlUtils.getFromXml(mContext, "ORDER_TIME", "") };
	}

	/**
	 * Robot answers are HTML. A link to a web page opens it; "留言" opens the message form;
	 * "转接人工客服" does what the screen's transfer button does; any other link is a question that
	 * is sent to the robot.
	 */
	private void setHtml(TextView txt, String html) {
		// A picture that is not cached yet shows the loading drawable and starts its download; the
		// redraw after the download shows it.
		Spannable text = new SpannableStringBuilder(Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Bitmap bmp = getBitmap(source);
				Drawable d = bmp != null ? new BitmapDrawable(mContext.getResources(), bmp)
						: mContext.getResources().getDrawable(ResUtils.getDrawableId(mContext, "yst_img_loading"));
				// Without bounds the drawable would be drawn at zero size.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null));
		// Each URLSpan is replaced so a tap goes to onLink instead of opening the address as a
		// link. Start and end are read before removal, which loses them.
		for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(span), end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					onLink(span.getURL());
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		txt.setText(text);
		// ClickableSpan receives taps only with a LinkMovementMethod.
		txt.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void onLink(String url) {
		if (url == null)
			return;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else if ("留言".equals(url)) {
			mContext.startActivity(new Intent(mContext, ActivityAddWorks.class));
		} else if ("转接人工客服".equals(url)) {
			// Transfer works only when the adapter's context is an Activity that shows
			// yst_btn_convert_user; otherwise the tap does nothing.
			View convert = mContext instanceof Activity
					? ((Activity) mContext).findViewById(ResUtils.getId(mContext, "yst_btn_convert_user")) : null;
			if (convert != null)
				convert.performClick();
		} else {
			// The link text itself is sent as the next question.
			mCallback.sendMsg(url);
		}
	}

	private void open(Intent intent) {
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(mContext, "没有可以打开的应用");
		}
	}

	private static boolean isUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** A local path is used as it is; an address maps to its cached file. */
	private String getLocalFile(String file) {
		if (StringUtils.isEmpty(file))
			return null;
		if (file.startsWith(File.separator))
			return file;
		// Anything else, such as a relative path, gets null and is never fetched or read.
		return isUrl(file) ? FileUtils.getLocalFileName(mContext, file) : null;
	}

	/** Starts fetching an address into its cached file, once; the list is redrawn when it is there. */
	private void fetch(final String url) {
		final String local = getLocalFile(url);
		// mLoading.add is checked last, so an address is recorded only when a download really
		// starts.
		if (!isUrl(url) || local == null || new File(local).exists() || !mLoading.add(url))
			return;
		new FileDownloadUtils(new FileDownloadUtils.ICallbackDownload() {
			@Override
			public void sucess(String msg) {
				done();
			}

			@Override
			public void failed(String msg) {
				Lg.error(msg);
			}

			@Override
			public void failed_noFindFile(String msg) {
				Lg.error(msg);
			}

			@Override
			public void connecting(String msg) {
			}

			@Override
			public void dowloading(String msg, int progress) {
			}

			private void done() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mLoading.remove(url);
						notifyDataSetChanged();
					}
				});
			}
		}).downLoadFile_withThread(url, local);
	}

	private Bitmap getBitmap(String file) {
		// Null after freeeBmp; from then on no picture is shown.
		if (mBmps == null)
			return null;
		Bitmap bmp = mBmps.getBitmap(file);
		// A recycled bitmap counts as missing and is decoded again.
		if (bmp != null && !bmp.isRecycled())
			return bmp;
		String local = getLocalFile(file);
		if (local == null)
			return null;
		if (!new File(local).exists()) {
			fetch(file);
			return null;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A bounds-only decode reads the size without allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(local, opt);
		opt.inSampleSize = 1;
		// Example: for 2000×1500 the sample size goes 2 (1000×750), 4 (500×375, still over 480),
		// then 8 (250×187). If the bounds decode fails, the sizes are negative, the loop never
		// runs, and the decode below gives null.
		while (opt.outWidth / opt.inSampleSize > MAX_IMG_SIZE * 2 || opt.outHeight / opt.inSampleSize > MAX_IMG_SIZE * 2)
			opt.inSampleSize *= 2;
		opt.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(local, opt);
		// A failed decode is not cached, so the next call tries again.
		if (bmp != null)
			mBmps.setBitmap(file, bmp);
		return bmp;
	}

	private void showImage(ImageView view, String file, int placeholder) {
		Bitmap bmp = getBitmap(file);
		if (bmp != null)
			view.setImageBitmap(bmp);
		else
			view.setImageResource(placeholder);
	}

	private void showPicture(String file) {
		Bitmap bmp = getBitmap(file);
		// getBitmap has already started the download.
		if (bmp == null) {
			ToastUtils.show(mContext, "图片加载中，请稍后");
			return;
		}
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView view = new ImageView(mContext);
		view.setImageBitmap(bmp);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void showVideo(String file) {
		String local = getLocalFile(file);
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		final VideoView view = new VideoView(mContext);
		dialog.setContentView(view);
		// Uses the cached copy when there is one; otherwise streams from the address.
		if (local != null && new File(local).exists())
			view.setVideoPath(local);
		else
			view.setVideoURI(Uri.parse(file));
		view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				dialog.dismiss();
			}
		});
		dialog.show();
		view.start();
	}

	/** A tap on a voice message plays it; a tap on the one playing stops it. */
	private void playAudio(String msgId, String file) {
		// Read before destoryAudio clears mPlayingId, so a tap on the playing message only stops
		// it.
		boolean same = msgId != null && msgId.equals(mPlayingId);
		destoryAudio();
		if (!same) {
			String local = getLocalFile(file);
			try {
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(local != null && new File(local).exists() ? local : file);
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						destoryAudio();
					}
				});
				mPlayer.prepare();
				mPlayer.start();
				// Set only after start succeeds, so a failed start never marks a row as playing.
				mPlayingId = msgId;
			} catch (Exception e) {
				Lg.error(e);
				ToastUtils.show(mContext, "语音播放失败");
				destoryAudio();
			}
		}
		// Redraws so the ▶ and ■ marks follow the new state.
		notifyDataSetChanged();
	}

	public void destoryAudio() {
		if (mPlayer != null) {
			// stop throws in some player states; it is ignored so release still runs.
			try {
				mPlayer.stop();
			} catch (Exception e) {
			}
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayingId != null) {
			mPlayingId = null;
			notifyDataSetChanged();
		}
	}

	/**
	 * Call when the screen goes away. Afterwards getBitmap always gives null.
	 */
	public void freeeBmp() {
		destoryAudio();
		if (mBmps != null)
			mBmps.freeBmp();
		mBmps = null;
	}
}
