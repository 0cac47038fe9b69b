/*
 * Binds a list of instant-messaging messages (AVIMMessage) to chat rows through an Android
 * BaseAdapter. getItemViewType classifies each message by its class and by whether its sender
 * equals the username stored in shared preferences. createViewByMessage inflates a layout for that
 * type, and getView looks up the row's child views into a fresh ViewHolder and fills them for
 * text, image and audio messages. Image rows load a thumbnail through ImageUtil and open a WebView
 * dialog on click. Audio rows share one MediaPlayer held by the adapter and animate their icon for
 * the clip's reported duration.
 */
package com.branolia.courselib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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

    private LayoutInflater inflater;
    private ArrayList<AVIMMessage> messageList = new ArrayList<AVIMMessage>();
    private Context context;
    /**
     * Type of the row being bound; getView overwrites it at the start of each call before using
     * it, so it carries no meaning between calls.
     */
    private int message_type = 0;

    /**
     * Row type codes returned by getItemViewType and switched on by createViewByMessage;
     * getItemViewType produces only 0 to 11 or -1, and getView fills content only for the text,
     * image and audio pairs.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 5;
    private static final int MESSAGE_TYPE_SENT_AUDIO = 6;
    private static final int MESSAGE_TYPE_RECV_AUDIO = 7;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
    private static final int MESSAGE_TYPE_SENT_ROBOT_MENU = 16;
    private static final int MESSAGE_TYPE_RECV_ROBOT_MENU = 17;

    /**
     * A single player shared by the adapter. The first bound audio row creates it, and every click
     * plays through that same instance.
     */
    MediaPlayer mMediaPlayer = null;
    /**
     * Set to the icon of the clip whose playback was last started; the timer of a sent clip clears
     * it, while a received clip's timer leaves it set.
     */
    private ImageView IvPlaying = null;
    
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * after notifyDataSetChanged; a null list yields an empty adapter.
     */
    public IMSystemMessageAdapter(Context context, ArrayList<AVIMMessage> list) {
        messageList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new list reference and asks attached views to redraw; null is allowed and counts
     * as empty.
     */
    public void dataChanged(ArrayList<AVIMMessage> data) {
        this.messageList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so ids shift whenever items are inserted or removed.
        return position;
    }
    
   
    /**
     * Builds a new row on every call and never reuses convertView, so each bind inflates a layout
     * and attaches new click listeners. It works in three steps: classify and inflate, look up
     * child views into holder, then fill them for text, image or audio; other types get only their
     * timestamp view looked up and keep layout defaults.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
    	
        final AVIMMessage message = (AVIMMessage)getItem(position);
        message_type = getItemViewType(position);
        final ViewHolder holder = new ViewHolder();
        View view = createViewByMessage(position);
        // Lookups sit in try blocks that swallow any exception, such as a cast to the wrong view
        // class, leaving the remaining fields of the block null; later steps null-check only pb.
        if (message_type == MESSAGE_TYPE_SENT_IMAGE
				|| message_type == MESSAGE_TYPE_RECV_IMAGE) {
			try {
				holder.iv = ((ImageView) view.findViewById(R.id.iv_sendPicture));
				//用户头像
				holder.iv_avatar = (ImageView)view.findViewById(R.id.iv_userhead);
				holder.tv = (TextView) view.findViewById(R.id.percentage);
				holder.pb = (ProgressBar) view.findViewById(R.id.progressBar);
				holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
				holder.tv_usernick = (TextView)view.findViewById(R.id.tv_userid);
				} catch (Exception e) {
			}
		}else if(message_type == MESSAGE_TYPE_RECV_TXT
				|| message_type == MESSAGE_TYPE_SENT_TXT){
			try {
				holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
				holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
				//用户头像
				holder.iv_avatar = (ImageView)view.findViewById(R.id.iv_userhead);
				// 这里是文字内容
				holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
				holder.tv_usernick = (TextView)view.findViewById(R.id.tv_userid);
			}catch(Exception e){}
		}else if(message_type == MESSAGE_TYPE_RECV_AUDIO
				|| message_type == MESSAGE_TYPE_SENT_AUDIO){
			try {
				holder.iv = ((ImageView) view.findViewById(R.id.iv_voice));
				holder.iv_avatar = (ImageView)view.findViewById(R.id.iv_userhead);
				holder.tv = (TextView) view.findViewById(R.id.tv_length);
				holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
				holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
				holder.tv_usernick = (TextView)view.findViewById(R.id.tv_userid);
				holder.iv_read_status = (ImageView) view.findViewById(R.id.iv_unread_voice);

			} catch (Exception e) {
			}
		}
        // Every row type looks up the timestamp view, but only the text, image and audio branches
        // below set its text.
        holder.timestamp = (TextView) view.findViewById(R.id.timestamp);
        //文本消息
        if(message_type == MESSAGE_TYPE_RECV_TXT || message_type == MESSAGE_TYPE_SENT_TXT){
        	//发送者
        	if(message_type == MESSAGE_TYPE_SENT_TXT){
        		// Sent rows get the mini_avatar_shadow background and received rows get
        		// pelsato_bg; the same choice repeats for image and audio rows.
        		holder.iv_avatar.setBackgroundResource(R.drawable.mini_avatar_shadow);
        	}else{
        		holder.iv_avatar.setBackgroundResource(R.drawable.pelsato_bg);
        	}
        	//进度条显示
        	if (holder.pb != null) {
        		 // Status code 1 shows the progress bar; any other code hides it, so the code 2
        		 // branch and the final else give the same result.
        		 if (message.getMessageStatus().getStatusCode() == 1) {
                     holder.pb.setVisibility(View.VISIBLE);
        		 }else if (message.getMessageStatus().getStatusCode() == 2) {
                     holder.pb.setVisibility(View.GONE);
        		 }else {
                     holder.pb.setVisibility(View.GONE);
        		 }
        	 }
        	// Content is set only when the message really is a text message; the timestamp is
        	// formatted by DateUtils.getDateToString.
        	if(message instanceof AVIMTextMessage){
        		holder.timestamp.setText(DateUtils.getDateToString(((AVIMTextMessage) message)
                        .getTimestamp()));
        		if(holder.tv != null){
        			// Text passes through Html.fromHtml, so markup in the message renders as
        			// styling and entities are decoded.
        			holder.tv.setText(Html.fromHtml(((AVIMTextMessage) message).getText()));
        		}
        	}
        }else if(message_type == MESSAGE_TYPE_SENT_IMAGE || message_type == MESSAGE_TYPE_RECV_IMAGE){
        	//发送者
			if (message_type == MESSAGE_TYPE_SENT_IMAGE) {
				holder.iv_avatar.setBackgroundResource(R.drawable.mini_avatar_shadow);
			} else {
				holder.iv_avatar.setBackgroundResource(R.drawable.pelsato_bg);

			}
			//进度条显示
			if (holder.pb != null) {
       		 	if (message.getMessageStatus().getStatusCode() == 1) {
                    holder.pb.setVisibility(View.VISIBLE);
       		 	}else if (message.getMessageStatus().getStatusCode() == 2) {
                    holder.pb.setVisibility(View.GONE);
       		 	}else {
                    holder.pb.setVisibility(View.GONE);
        		 }
        	}
			if(message instanceof AVIMImageMessage){
	        	try {
					holder.timestamp.setText(DateUtils.getDateToString(((AVIMImageMessage) message)
		                    .getTimestamp()));
					// Loads the thumbnail from the file URL through ImageUtil, passing callback,
					// whose loadImage draws the bitmap; any exception here is printed and the row
					// stays without an image.
					ImageUtil.setThumbnailView(((AVIMImageMessage) message).getFileUrl(), holder.iv, context, callback,false,6);
					// Each bind attaches a fresh listener that captures this row's message.
					holder.iv.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Opens the full image by loading its URL into the dialog's WebView
							// rather than decoding a bitmap here.
							new SetShortCutShowDialog(context, R.style.myDialogTheme, ((AVIMImageMessage) message).getFileUrl()).show();
							
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	
        }else if(message_type == MESSAGE_TYPE_SENT_AUDIO || message_type == MESSAGE_TYPE_RECV_AUDIO){
        	//发送者
        	if(message_type == MESSAGE_TYPE_SENT_AUDIO){
        		holder.iv_avatar.setBackgroundResource(R.drawable.mini_avatar_shadow);
        	}else{
        		holder.iv_avatar.setBackgroundResource(R.drawable.pelsato_bg);
        	}
        	//进度条显示
        	if (holder.pb != null) {
        		 if (message.getMessageStatus().getStatusCode() == 1) {
        			 holder.pb.setVisibility(View.VISIBLE);
        		 }else if (message.getMessageStatus().getStatusCode() == 2) {
        			 holder.pb.setVisibility(View.GONE);
        		 }else {
        			 holder.pb.setVisibility(View.GONE);
        		 }
        	 }
        	if(message instanceof AVIMAudioMessage){
        		try{
        			final AVIMAudioMessage ms = ((AVIMAudioMessage) message);
        			holder.timestamp.setText(DateUtils.getDateToString(((AVIMAudioMessage) message)
                            .getTimestamp()));
        			// The duration is cast to int, which truncates: 3.9 seconds shows as 3s.
        			holder.tv.setText((int) ms.getDuration() + "s");
        			// The player is created once, when the first audio row is bound.
        			if (mMediaPlayer == null) {
        				mMediaPlayer = new MediaPlayer();
        			}
        			// Each bound audio icon gets its own listener with a private Handler and
        			// Runnable, so timers of different rows are independent; the Handler is tied
        			// to the looper of the thread running getView.
        			holder.iv.setOnClickListener(new android.view.View.OnClickListener() {
						private Runnable runnable;
						private final Handler mHandler = new Handler();

						// Returns the icon to its idle state: cancels this row's pending timer,
						// stops the frame animation if it is running and sets the static image for
						// the row's direction. Called on setup failure and on player error.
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
							try{
								// The type is recomputed at click time from position, so it
								// reflects the list as it is then.
								final int itemtype = getItemViewType(position);
								if(itemtype == MESSAGE_TYPE_RECV_AUDIO){
									holder.iv.setImageResource(R.anim.voice_from_icon);
								}else{
									holder.iv.setImageResource(R.anim.voice_to_icon);
								}
								// Setting the anim resource makes the drawable a frame animation;
								// if it were not an AnimationDrawable the cast would throw and the
								// catch below would call stopVoice.
								final AnimationDrawable animationDrawable = ((AnimationDrawable) holder.iv.getDrawable());

								animationDrawable.start();
								// reset() lets the same player take a new source after an earlier
								// clip. prepareAsync() loads in the background, and start() runs
								// once the source is ready.
								mMediaPlayer.reset();
								// Playback streams from the message's file URL. Because the player
								// is shared, a click on another row replaces the source here,
								// while the earlier row keeps animating until its own timer fires.
								mMediaPlayer.setDataSource(ms.getFileUrl());
								mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										// Playback begins only after asynchronous preparation
										// finishes, which may be well after the timer below has
										// started counting.
										mp.start();
									}
								});
								mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer mp, int what, int extra) {
										// Returning true marks the error handled, so the player
										// does not go on to call an OnCompletionListener.
										stopVoice();
										return true;
									}
								});
								// Returns at once; preparation continues in the background and
								// reports through the listeners set above.
								mMediaPlayer.prepareAsync();
								IvPlaying = holder.iv;
								// Cancels a timer left from an earlier click on this same row
								// before replacing it, so a repeated click restarts the countdown
								// instead of leaving two timers.
								mHandler.removeCallbacks(runnable);
								runnable = new Runnable() {

									@Override
									public void run() {
										// When the timer fires it stops the animation and sets the
										// idle icon; only the sent branch clears IvPlaying.
										if(itemtype == MESSAGE_TYPE_RECV_AUDIO){
											animationDrawable.stop();
											holder.iv.setImageResource(R.drawable.chatfrom_voice_playing);
										}else{
											IvPlaying = null;
											animationDrawable.stop();

											holder.iv.setImageResource(R.drawable.chatto_voice_playing);
										}
									}
								};
								// The delay is the reported duration in milliseconds: 4.5 seconds
								// gives 4500. The icon reset follows this timer, not the player's
								// actual end of playback.
								mHandler.postDelayed(runnable, (long) (ms.getDuration()*1000));
							}catch (IllegalStateException e) {
								e.printStackTrace();
								stopVoice();
							} catch (Exception e) {
								e.printStackTrace();
								stopVoice();
							}
						}
					});
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        	
        }
        
        return view;
    }

    /**
     * Inflates without a parent, so root layout parameters in each row layout are ignored. File,
     * location and -1 have no case and fall to the same received text layout as
     * MESSAGE_TYPE_RECV_TXT.
     */
    private View createViewByMessage(int position) {
        switch (getItemViewType(position)) {
        case MESSAGE_TYPE_SENT_TXT:
            return inflater.inflate(R.layout.row_sent_message, null);
        case MESSAGE_TYPE_SENT_IMAGE:
            return inflater.inflate(R.layout.row_sent_picture, null);
        case MESSAGE_TYPE_RECV_IMAGE:
            return inflater.inflate(R.layout.row_received_picture, null);
        case MESSAGE_TYPE_SENT_VIDEO:
            return inflater.inflate(R.layout.row_sent_video, null);
        case MESSAGE_TYPE_RECV_VIDEO:
            return inflater.inflate(R.layout.row_received_video, null);
        case MESSAGE_TYPE_SENT_AUDIO:
            return inflater.inflate(R.layout.row_sent_voice, null);
        case MESSAGE_TYPE_RECV_AUDIO:
            return inflater.inflate(R.layout.row_received_voice, null);
        case MESSAGE_TYPE_RECV_TXT:
            // 这里是文字内容
            return inflater.inflate(R.layout.row_received_message, null);
        default:
            return inflater.inflate(R.layout.row_received_message, null);
        }
    }

    /**
     * Classifies by message class first, then by sender: a message counts as sent only when
     * getFrom equals the stored username, which defaults to an empty string. Returns -1 for a null
     * item and for any class not checked here. The preference is read on every call, and getView
     * calls this several times per row.
     */
    @Override
    public int getItemViewType(int position) {
        AVIMMessage message = (AVIMMessage) getItem(position);
        int type = -1;
        if (message != null) {
            String username = SharedPreferencesUtil.getInstance(context).getString("username", "");
            if (message instanceof AVIMTextMessage) {
                type = message.getFrom().equals(username) ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
            } else if (message instanceof AVIMImageMessage) {
                type = message.getFrom().equals(username) ? MESSAGE_TYPE_SENT_IMAGE : MESSAGE_TYPE_RECV_IMAGE;
            } else if (message instanceof AVIMAudioMessage) {
                type = message.getFrom().equals(username) ? MESSAGE_TYPE_SENT_AUDIO : MESSAGE_TYPE_RECV_AUDIO;
            } else if (message instanceof AVIMVideoMessage) {
                type = message.getFrom().equals(username) ? MESSAGE_TYPE_SENT_VIDEO : MESSAGE_TYPE_RECV_VIDEO;
            } else if (message instanceof AVIMFileMessage) {
                type = message.getFrom().equals(username) ? MESSAGE_TYPE_SENT_FILE : MESSAGE_TYPE_RECV_FILE;
            } else if(message instanceof AVIMLocationMessage){
                type = message.getFrom().equals(username) ? MESSAGE_TYPE_SENT_LOCATION : MESSAGE_TYPE_RECV_LOCATION;

            }

        }
        return type;
    }

    @Override
    public AVIMMessage getItem(int position) {
        // Returns null past the end or for a null list, which getItemViewType turns into -1.
        if(messageList == null || position >= messageList.size()) return null;
        return messageList.get(position);
    }
	/**
	 * Each getView call creates its own instance and fills only the fields its row type uses; it
	 * is not stored on the view, so nothing carries over between binds.
	 */
	public static class ViewHolder {
		ImageView iv, staus_iv,iv_avatar,iv_read_status;
		TextView tv,timestamp,tv_usernick;
		ProgressBar pb;
		ImageView playBtn;
		TextView timeLength;
		TextView size;
		LinearLayout container_status_btn;
		LinearLayout ll_container;
		TextView tv_ack;
		TextView tv_delivered;
		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;
		LinearLayout tvList;
		TextView tvTitle;
	}
  
	/**
	 * Draws a loaded thumbnail through ImageUtil.loadImage with 6, the same value getView passes
	 * to setThumbnailView; a NullPointerException is logged rather than propagated.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

		@Override
		public void loadImage(ImageView imageView, Bitmap bitmap,
				String imagePath) {

			try {
				ImageUtil.loadImage(context,bitmap, imageView,6);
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
		public void loadImage(ImageView imageView, Bitmap bitmap,
				String imagePath) {

			try {
				ImageUtil.loadImage(context,bitmap, imageView,8);
			} catch (NullPointerException e) {
				Log.e("error", "ImageView = null");
			}
		}

	};
	 /**
	  * Shows an image by URL: the constructor sets dialog_image_layout and loads the URL into its
	  * WebView, configured with a single-column layout, wide viewport and overview mode so the
	  * page is zoomed out to fit the dialog width.
	  */
	 public class SetShortCutShowDialog extends Dialog{
	     
		 public SetShortCutShowDialog(Context context, int theme,String image_url) {
			 super(context, theme);
			 setContentView(R.layout.dialog_image_layout);
			 ImageView view = (ImageView) findViewById(R.id.dialog_iv);
			 WebView webView = (WebView) findViewById(R.id.dialog_web);
			 webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			 WebSettings settings = webView.getSettings();
			 settings.setUseWideViewPort(true);
			 settings.setLoadWithOverviewMode(true);
			 webView.loadUrl(image_url);
		 }
	 }
  
}
