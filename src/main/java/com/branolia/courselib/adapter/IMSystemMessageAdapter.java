/*
 * Binds a list of chat messages to rows in a list view, choosing a row layout from the message's
 * class and from whether its sender matches the username saved in shared preferences. getView asks
 * getItemViewType for the kind, inflates a fresh row through createViewByMessage, and looks up
 * that layout's views into a ViewHolder. It then sets the timestamp, the sending progress bar and
 * the content for that kind: HTML text, an image thumbnail that opens a dialog when tapped, an
 * audio clip with an animated icon, or a video that opens in another app. One MediaPlayer is
 * created lazily and shared by every audio row.
 */
package com.branolia.courselib.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avos.avoscloud.im.v2.messages.AVIMVideoMessage;
import com.dorlerio.greapp.R;
import com.branolia.courselib.image.ImageUtil;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class IMSystemMessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list itself, replaced wholesale by the constructor and dataChanged; a
	 * null list is treated as empty by getCount and getItem.
	 */
	private ArrayList<AVIMMessage> messageList = new ArrayList<AVIMMessage>();
	private LayoutInflater inflater;
	/**
	 * Scratch value overwritten at the start of every getView call, so outside that call it only
	 * reflects the last row bound.
	 */
	private int message_type = 0;
	/**
	 * Created the first time an audio row is bound and reused by all audio rows, so starting one
	 * clip resets whichever clip was playing before.
	 */
	MediaPlayer mMediaPlayer = null;
	/**
	 * Points at the icon of the clip most recently started; only the sent-audio branch of the stop
	 * timer sets it back to null.
	 */
	private ImageView IvPlaying = null;

	// 接收消息的类型
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	// 发送消息的类型
	private static final int MESSAGE_TYPE_SENT_TXT = 1;
	// 发送图片
	private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	// 接收图片
	private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
	// 发送位置
	private static final int MESSAGE_TYPE_SENT_LOCATION = 4;
	// 接收位置
	private static final int MESSAGE_TYPE_RECV_LOCATION = 5;
	// 发送声音
	private static final int MESSAGE_TYPE_SENT_AUDIO = 6;
	// 接收声音
	private static final int MESSAGE_TYPE_RECV_AUDIO = 7;
	// 发送视频
	private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
	// 接收视频
	private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
	// 发送文件
	private static final int MESSAGE_TYPE_SENT_FILE = 10;
	// 接收文件
	private static final int MESSAGE_TYPE_RECV_FILE = 11;
	// 发送语音通话记录
	private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
	// 接收语音通话记录
	private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
	// 发送视频通话记录
	private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
	// 接收视频通话记录
	private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
	// 发送文字并带有Robot Menu
	private static final int MESSAGE_TYPE_SENT_ROBOT_MENU = 16;
	// 接收文字并带有Robot Menu
	private static final int MESSAGE_TYPE_RECV_ROBOT_MENU = 17;

	/**
	 * Keeps a reference to the given list rather than a copy, so later edits to it by the caller
	 * appear once notifyDataSetChanged runs.
	 */
	public IMSystemMessageAdapter(Context context,
			ArrayList<AVIMMessage> messageList) {
		this.messageList = messageList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in a new list and redraws; passing null makes the list show no rows.
	 */
	public void dataChanged(ArrayList<AVIMMessage> messageList) {
		this.messageList = messageList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (messageList == null) {
			return 0;
		} else {
			return messageList.size();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getItem returns null past the end of the list, and getItemViewType then returns -1,
		// which takes the default received-text layout.
		final AVIMMessage message = getItem(position);
		message_type = getItemViewType(position);
		// The holder is never stored as a view tag; it only lives for this call.
		ViewHolder holder = new ViewHolder();
		// 每次都重新创建视图，不复用 convertView
		View view = createViewByMessage(position);
		// Which views are looked up depends on the layout; any exception during lookup or casting
		// is swallowed, leaving those holder fields null.
		if (message_type == MESSAGE_TYPE_SENT_IMAGE
				|| message_type == MESSAGE_TYPE_RECV_IMAGE) {
			try {
				holder.iv = (ImageView) view
						.findViewById(R.id.iv_sendPicture);
				holder.iv_avatar = (ImageView) view
						.findViewById(R.id.iv_userhead);
				holder.tv = (TextView) view
						.findViewById(R.id.percentage);
				holder.pb = (ProgressBar) view
						.findViewById(R.id.progressBar);
				holder.staus_iv = (ImageView) view
						.findViewById(R.id.msg_status);
				holder.tv_usernick = (TextView) view
						.findViewById(R.id.tv_userid);
			} catch (Exception e) {
			}
		} else if (message_type == MESSAGE_TYPE_SENT_TXT
				|| message_type == MESSAGE_TYPE_RECV_TXT) {
			try {
				holder.pb = (ProgressBar) view
						.findViewById(R.id.pb_sending);
				holder.staus_iv = (ImageView) view
						.findViewById(R.id.msg_status);
				holder.iv_avatar = (ImageView) view
						.findViewById(R.id.iv_userhead);
				holder.tv = (TextView) view
						.findViewById(R.id.tv_chatcontent);
				holder.tv_usernick = (TextView) view
						.findViewById(R.id.tv_userid);
			} catch (Exception e) {
			}
		} else if (message_type == MESSAGE_TYPE_RECV_AUDIO
				|| message_type == MESSAGE_TYPE_SENT_AUDIO) {
			try {
				holder.iv = ((ImageView) view
						.findViewById(R.id.iv_voice));
				holder.iv_avatar = (ImageView) view
						.findViewById(R.id.iv_userhead);
				holder.tv = (TextView) view
						.findViewById(R.id.tv_length);
				holder.pb = (ProgressBar) view
						.findViewById(R.id.pb_sending);
				holder.staus_iv = (ImageView) view
						.findViewById(R.id.msg_status);
				holder.tv_usernick = (TextView) view
						.findViewById(R.id.tv_userid);
				holder.iv_read_status = (ImageView) view
						.findViewById(R.id.iv_unread_voice);
			} catch (Exception e) {
			}
		}
		holder.timestamp = ((TextView) view
				.findViewById(R.id.timestamp));
		// 接收、发送文本消息
		if (message_type == MESSAGE_TYPE_RECV_TXT
				|| message_type == MESSAGE_TYPE_SENT_TXT) {
			// Sent rows and received rows get different avatar backgrounds.
			if (message_type == MESSAGE_TYPE_SENT_TXT) {
				holder.iv_avatar
						.setBackgroundResource(R.drawable.mini_avatar_shadow);
			} else {
				holder.iv_avatar
						.setBackgroundResource(R.drawable.pelsato_bg);
			}
			// Only status code 1 shows the bar; code 2 and every other code hide it, so for
			// example a code of 3 hides it as well.
			if (holder.pb != null) {
				// 1: 发送中, 2: 已发送
				if (message.getMessageStatus().getStatusCode() == 1) {
					holder.pb.setVisibility(View.VISIBLE);
				} else if (message.getMessageStatus().getStatusCode() == 2) {
					holder.pb.setVisibility(View.GONE);
				} else {
					// 隐藏状态
					holder.pb.setVisibility(View.GONE);
				}
			}
			// The timestamp and text are set only when the message really is a text message; the
			// text goes through Html.fromHtml, so markup such as bold tags is shown styled rather
			// than as raw characters.
			if (message instanceof AVIMTextMessage) {
				holder.timestamp.setText(DateUtils
						.getDateToString(((AVIMTextMessage) message)
								.getTimestamp()));
				// 文本
				if (holder.tv != null)
					holder.tv.setText(Html
							.fromHtml(((AVIMTextMessage) message).getText()));
			}
		}
		// 接收、发送图片消息
		else if (message_type == MESSAGE_TYPE_RECV_IMAGE
				|| message_type == MESSAGE_TYPE_SENT_IMAGE) {
			if (message_type == MESSAGE_TYPE_SENT_IMAGE) {
				holder.iv_avatar
						.setBackgroundResource(R.drawable.mini_avatar_shadow);
			} else {
				holder.iv_avatar
						.setBackgroundResource(R.drawable.pelsato_bg);
			}

			if (holder.pb != null) {
				// 1: 发送中, 2: 已发送
				if (message.getMessageStatus().getStatusCode() == 1) {
					holder.pb.setVisibility(View.VISIBLE);
				} else if (message.getMessageStatus().getStatusCode() == 2) {
					holder.pb.setVisibility(View.GONE);
				} else {
					// 隐藏状态
					holder.pb.setVisibility(View.GONE);
				}
			}
			// The thumbnail is fetched through ImageUtil with the shared callback field, which
			// passes the same 6 on to ImageUtil.loadImage when the bitmap arrives.
			if (message instanceof AVIMImageMessage) {
				try {
					holder.timestamp.setText(DateUtils
							.getDateToString(((AVIMImageMessage) message)
									.getTimestamp()));
					ImageUtil.setThumbnailView(
							((AVIMImageMessage) message).getFileUrl(), holder.iv,
							context, callback, false, 6);
					// Tapping the thumbnail opens a dialog that loads the full image URL in a
					// WebView.
					holder.iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							SetShortCutShowDialog dialog = new SetShortCutShowDialog(
									context, R.style.myDialogTheme,
									((AVIMImageMessage) message).getFileUrl());
							dialog.show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (message_type == MESSAGE_TYPE_RECV_AUDIO
				|| message_type == MESSAGE_TYPE_SENT_AUDIO) {
			if (message_type == MESSAGE_TYPE_SENT_AUDIO) {
				holder.iv_avatar
						.setBackgroundResource(R.drawable.mini_avatar_shadow);
			} else {
				holder.iv_avatar
						.setBackgroundResource(R.drawable.pelsato_bg);
			}
			if (holder.pb != null) {
				// 1: 发送中, 2: 已发送
				if (message.getMessageStatus().getStatusCode() == 1) {
					holder.pb.setVisibility(View.VISIBLE);
				} else if (message.getMessageStatus().getStatusCode() == 2) {
					holder.pb.setVisibility(View.GONE);
				} else {
					// 隐藏状态
					holder.pb.setVisibility(View.GONE);
				}
			}
			// A message whose class does not match its view type is left without content; any
			// failure while binding is printed and the row still returns.
			if (message instanceof AVIMAudioMessage) {
				try {
					final AVIMAudioMessage ms = ((AVIMAudioMessage) message);
					holder.timestamp.setText(DateUtils
							.getDateToString(((AVIMAudioMessage) message)
									.getTimestamp()));
					// The duration is truncated to whole seconds, so a 3.7 second clip shows "3s".
					holder.tv.setText((int) ms.getDuration() + "s");
					if (mMediaPlayer == null)
						mMediaPlayer = new MediaPlayer();
					// Each audio row gets its own listener with its own Handler and runnable, so
					// cancelling a timer only affects this row's pending stop.
					holder.iv.setOnClickListener(new View.OnClickListener() {
						private Runnable runnable;
						private Handler mHandler = new Handler();

						// Cancels this row's pending stop, halts the animation if one is showing,
						// and puts back the still icon that matches the direction of the message.
						private void stopVoice() {
							mHandler.removeCallbacks(runnable);
							if (holder.iv.getDrawable() instanceof AnimationDrawable) {
								((AnimationDrawable) holder.iv.getDrawable()).stop();
							}
							holder.iv.setImageResource(getItemViewType(position) == MESSAGE_TYPE_RECV_AUDIO
									? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
						}

						@Override
						public void onClick(View arg0) {
							try {
								// The type is recomputed at click time from the position captured
								// when the row was bound.
								int itemtype = getItemViewType(position);
								if (itemtype == MESSAGE_TYPE_RECV_AUDIO)
									holder.iv.setImageResource(R.anim.voice_from_icon);
								else
									holder.iv.setImageResource(R.anim.voice_to_icon);
								// Reads back the drawable just set; if it is not an
								// AnimationDrawable the cast fails and the catch below calls
								// stopVoice.
								final AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv
										.getDrawable();
								animationDrawable.start();
								// reset() must come before setDataSource() so the shared player
								// can take a new clip after an earlier one. Playback starts once
								// the URL source is prepared.
								mMediaPlayer.reset();
								// The clip is streamed from the message's file URL.
								mMediaPlayer.setDataSource(ms.getFileUrl());
								mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										mp.start();
									}
								});
								// Returning true marks the error as handled, so MediaPlayer does
								// not go on to call a completion listener; the icon is reset by
								// stopVoice.
								mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer mp, int what, int extra) {
										stopVoice();
										return true;
									}
								});
								// Returns at once; playback starts in onPrepared once enough of
								// the URL has loaded.
								mMediaPlayer.prepareAsync();
								IvPlaying = holder.iv;
								// Cancels any stop still pending from an earlier tap on this row,
								// so tapping again restarts the timer instead of leaving two.
								mHandler.removeCallbacks(runnable);
								// The animation is stopped by a timer based on the message's
								// duration, not by the player finishing; a 4.0 second clip stops
								// animating 4000 ms after the tap, however long preparing takes.
								runnable = new Runnable() {
									@Override
									public void run() {
										// 播放完成停止动画
										if (itemtype == MESSAGE_TYPE_RECV_AUDIO) {
											animationDrawable.stop();
											holder.iv.setImageResource(R.drawable.chatfrom_voice_playing);
										} else {
											IvPlaying = null;
											animationDrawable.stop();
											holder.iv.setImageResource(R.drawable.chatto_voice_playing);
										}
									}
								};
								mHandler.postDelayed(runnable,
										(long) (ms.getDuration() * 1000));
							} catch (IllegalStateException e) {
								e.printStackTrace();
								stopVoice();
							} catch (Exception e) {
								e.printStackTrace();
								stopVoice();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (message_type == MESSAGE_TYPE_RECV_VIDEO
				|| message_type == MESSAGE_TYPE_SENT_VIDEO) {
			// Video rows only set the timestamp and a tap handler; no preview is loaded.
			if (message instanceof AVIMVideoMessage) {
				holder.timestamp.setText(DateUtils.getDateToString(message
						.getTimestamp()));
				// Tapping the row plays the video in the device's video player.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(((AVIMVideoMessage) message)
								.getFileUrl()), "video/*");
						context.startActivity(intent);
					}
				});
			}
		}

		return view;
	}

	/**
	 * Maps the view type to a row layout; types with no case here, such as file, location or -1,
	 * fall through to the received-text layout.
	 */
	private View createViewByMessage(int position) {
		View view = null;
		switch (getItemViewType(position)) {
		case MESSAGE_TYPE_SENT_TXT:
			view = inflater.inflate(R.layout.row_sent_message, null);
			break;
		case MESSAGE_TYPE_SENT_IMAGE:
			view = inflater.inflate(R.layout.row_sent_picture, null);
			break;
		case MESSAGE_TYPE_SENT_AUDIO:
			view = inflater.inflate(R.layout.row_sent_voice, null);
			break;
		case MESSAGE_TYPE_SENT_VIDEO:
			view = inflater.inflate(R.layout.row_sent_video, null);
			break;
		case MESSAGE_TYPE_RECV_AUDIO:
			view = inflater.inflate(R.layout.row_received_voice, null);
			break;
		case MESSAGE_TYPE_RECV_VIDEO:
			view = inflater.inflate(R.layout.row_received_video, null);
			break;
		case MESSAGE_TYPE_RECV_TXT:
			view = inflater.inflate(R.layout.row_received_message, null);
			break;
		case MESSAGE_TYPE_RECV_IMAGE:
			view = inflater.inflate(R.layout.row_received_picture, null);
			break;
		default:
			view = inflater.inflate(R.layout.row_received_message, null);
			break;
		}
		return view;
	}

	/**
	 * Shared field set for all row kinds; getView fills only the fields its layout needs and
	 * leaves the rest null.
	 */
	public static class ViewHolder {
		TextView tv;
		ProgressBar pb;
		ImageView staus_iv;
		ImageView iv;
		ImageView iv_avatar;
		ImageView playBtn;
		ImageView iv_read_status;
		TextView timeLength;
		TextView size;
		TextView timestamp;
		TextView tv_usernick;
		LinearLayout container_status_btn;
		LinearLayout ll_container;
		// 显示已读回执状态
		TextView tv_ack;
		// 显示送达回执状态
		TextView tv_delivered;
		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;
		LinearLayout tvList;
		TextView tvTitle;
	}

	/**
	 * Shows a full-size image by loading its URL into a WebView; wide viewport plus overview mode
	 * scale the page so the image fits the dialog width.
	 */
	public class SetShortCutShowDialog extends Dialog {
		public SetShortCutShowDialog(final Context context, int theme,
				String image_url) {
			super(context, theme);
			setContentView(R.layout.dialog_image_layout);
			ImageView iv = (ImageView) findViewById(R.id.dialog_iv);
			WebView webView = (WebView) findViewById(R.id.dialog_web);
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webView.loadUrl(image_url);
		}
	}

	@Override
	public AVIMMessage getItem(int position) {
		// Returns null when the list is null or the position is at or past its size.
		if (messageList != null && position < messageList.size()) {
			return messageList.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Decides direction by comparing the sender with the saved username, which defaults to an
	 * empty string; for a saved name "amy", a text message from "amy" gives MESSAGE_TYPE_SENT_TXT
	 * (1) and one from anyone else gives MESSAGE_TYPE_RECV_TXT (0).
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		AVIMMessage message = getItem(position);
		if (message != null) {
			// The username is read from preferences on every call, so a change there takes effect
			// on the next redraw.
			String myName = SharedPreferencesUtil.getInstance(context)
					.getString("username", "");
			if (message instanceof AVIMTextMessage) {
				type = message.getFrom().equals(myName) ? MESSAGE_TYPE_SENT_TXT
						: MESSAGE_TYPE_RECV_TXT;
			} else if (message instanceof AVIMImageMessage) {
				type = message.getFrom().equals(myName) ? MESSAGE_TYPE_SENT_IMAGE
						: MESSAGE_TYPE_RECV_IMAGE;
			} else if (message instanceof AVIMAudioMessage) {
				type = message.getFrom().equals(myName) ? MESSAGE_TYPE_SENT_AUDIO
						: MESSAGE_TYPE_RECV_AUDIO;
			} else if (message instanceof AVIMVideoMessage) {
				type = message.getFrom().equals(myName) ? MESSAGE_TYPE_SENT_VIDEO
						: MESSAGE_TYPE_RECV_VIDEO;
			} else if (message instanceof AVIMFileMessage) {
				type = message.getFrom().equals(myName) ? MESSAGE_TYPE_SENT_FILE
						: MESSAGE_TYPE_RECV_FILE;
			} else if (message instanceof AVIMLocationMessage) {
				type = message.getFrom().equals(myName) ? MESSAGE_TYPE_SENT_LOCATION
						: MESSAGE_TYPE_RECV_LOCATION;
			}
		}
		// Stays -1 for a null item or any message class not matched above.
		return type;
	}

	/**
	 * Used by image rows; when the image view is null the NullPointerException is caught and
	 * logged instead of crashing.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(ImageView imageView, Bitmap bitmap, String url) {
			try {
				ImageUtil.loadImage(context, bitmap, imageView, 6);
			} catch (NullPointerException e) {
				Log.e("error", "ImageView = null");
			}
		}
	};

	/**
	 * Same as callback but passes 8 to ImageUtil.loadImage.
	 */
	ImageUtil.ImageCallback callback1 = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(ImageView imageView, Bitmap bitmap, String url) {
			try {
				ImageUtil.loadImage(context, bitmap, imageView, 8);
			} catch (NullPointerException e) {
				Log.e("error", "ImageView = null");
			}
		}
	};

}
