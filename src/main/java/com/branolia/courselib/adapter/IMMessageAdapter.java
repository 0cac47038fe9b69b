/*
 * Binds a list of chat messages to rows of a list widget, one freshly inflated row per message.
 * getView asks getItemViewType to classify each message by its class and by whether its sender
 * matches the "username" stored in shared preferences. It then inflates that type's layout through
 * createViewByMessage and collects the widgets into a new ViewHolder. Last, it fills the
 * timestamp, body, thumbnail and click handlers. Audio rows share the mMediaPlayer and IvPlaying
 * fields. Image taps open a dialog that shows the image in a WebView, and video taps hand the URL
 * to another app. dataChanged swaps in a new list.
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

public class IMMessageAdapter extends BaseAdapter{
	
	/**
	 * Used to inflate rows, read the stored username, load thumbnails, build the image dialog and
	 * start the video activity.
	 */
	private Context context;
	
	private LayoutInflater inflater;

    /**
     * The constructor overwrites this empty list with the caller's list, which may be null;
     * getCount and getItem both treat null as an empty list.
     */
    private ArrayList<AVIMMessage> messageList = new ArrayList<AVIMMessage>();
	
	// 文本消息
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	/**
	 * getItemViewType only ever returns codes 0 to 11 or -1, so the call and robot menu codes 12
	 * to 17 are never produced by the code here.
	 */
	private static final int MESSAGE_TYPE_SENT_TXT = 1;
	// 图片消息
	private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
	// 位置消息
	private static final int MESSAGE_TYPE_SENT_LOCATION = 4;
	private static final int MESSAGE_TYPE_RECV_LOCATION = 5;
	// 语音消息
	private static final int MESSAGE_TYPE_SENT_AUDIO = 6;
	private static final int MESSAGE_TYPE_RECV_AUDIO = 7;
	// 视频消息
	private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
	private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
	// 未知文件消息
	private static final int MESSAGE_TYPE_SENT_FILE = 10;
	private static final int MESSAGE_TYPE_RECV_FILE = 11;
	// 语音电话消息
	private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
	private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
	// 视频电话消息
	private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
	private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
	private static final int MESSAGE_TYPE_SENT_ROBOT_MENU = 16;
	
	private static final int MESSAGE_TYPE_RECV_ROBOT_MENU = 17;
	
	/**
	 * Overwritten at the start of every getView call, so it holds the type of the row being bound
	 * and means nothing outside that call.
	 */
	private int message_type = 0;
    
    /**
     * A single player for every audio row, created on the first audio bind, so starting one clip
     * resets whatever was playing before.
     */
    MediaPlayer mMediaPlayer=null;
    
    /**
     * Points at the voice icon most recently tapped; the delayed reset clears it only for sent
     * audio rows.
     */
    private ImageView IvPlaying=null;
	
	public IMMessageAdapter(Context context,ArrayList<AVIMMessage> messageList){
		this.messageList = messageList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the list reference rather than copying it, then notifies the widget so every
	 * visible row is rebound from the new list.
	 */
	public void dataChanged(ArrayList<AVIMMessage> messageList){
		this.messageList = messageList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public AVIMMessage getItem(int position) {
		// Returns null for a null list or a position at or past the end; getItemViewType maps that
		// null to -1.
		return ((messageList != null) && (position < messageList.size())) ? messageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position itself, so a message's ID shifts whenever messages are inserted
		// before it.
		return position;
	}
	
    /**
     * A new holder is built on every getView call and never attached to the row, so it only lives
     * for one bind; fields a layout lacks stay null.
     */
    public static class ViewHolder {
        ImageView iv;
        TextView tv;
        ProgressBar pb;
        ImageView staus_iv;
        ImageView iv_avatar;
        TextView tv_usernick;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        TextView timestamp;
        ImageView iv_read_status;
        // 显示已读回执
        TextView tv_ack;
        // 显示送达回执
        TextView tv_delivered;

        TextView tvTitle;
        TextView size;
        TextView timeLength;
        ImageView playBtn;
        LinearLayout ll_container;
        LinearLayout container_status_btn;
        LinearLayout tvList;
    }
    
    /**
     * Passes 6 to ImageUtil.loadImage for the image-row thumbnails; a NullPointerException from
     * the load is logged, not thrown.
     */
    ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
        
        @Override
        public void loadImage(ImageView imageView, Bitmap bitmap, String imagePath) {
            try{
                ImageUtil.loadImage(context, bitmap, imageView, 6);
            }catch(NullPointerException e){
                Log.e("error", "ImageView = null");
            }
        }
    };
	
    
    /**
     * Same as callback but passes 8 to ImageUtil.loadImage.
     */
    ImageUtil.ImageCallback callback1 = new ImageUtil.ImageCallback() {
        
        @Override
        public void loadImage(ImageView imageView, Bitmap bitmap, String imagePath) {
            try{
                ImageUtil.loadImage(context, bitmap, imageView, 8);
            }catch(NullPointerException e){
                Log.e("error", "ImageView = null");
            }
        }
    };
    
	/**
	 * convertView is never used, so each call inflates a new row, and the message is classified
	 * twice, once here and once in createViewByMessage.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AVIMMessage message = getItem(position);
		message_type = getItemViewType(position);
		final ViewHolder holder=new ViewHolder();
		final View view = createViewByMessage(position);
		// Each branch looks up the ids of its own layout; findViewById returns null for an absent
		// id, and any exception is swallowed, leaving fields null.
		if (message_type == MESSAGE_TYPE_RECV_IMAGE || message_type == MESSAGE_TYPE_SENT_IMAGE) {
            try {
                holder.iv = ((ImageView) view.findViewById(R.id.iv_sendPicture));
                holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.percentage);
                holder.pb = (ProgressBar) view.findViewById(R.id.progressBar);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
            } catch (Exception e) {
            }
        } else if (message_type == MESSAGE_TYPE_SENT_TXT || message_type == MESSAGE_TYPE_RECV_TXT) {
            try {
                holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
                holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
            } catch (Exception e) {
            }
        } else if (message_type == MESSAGE_TYPE_RECV_LOCATION || message_type == MESSAGE_TYPE_SENT_LOCATION) {
            // createViewByMessage has no location case, so these ids are looked up in the default
            // received text layout.
            try {
            	holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_userhead);
				holder.tv = (TextView) view.findViewById(R.id.tv_location);
				holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
				holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
				holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
            } catch (Exception e) {
            }
        } else if (message_type == MESSAGE_TYPE_RECV_FILE || message_type == MESSAGE_TYPE_SENT_FILE) {
            // File messages also fall to the default received text layout in createViewByMessage,
            // so only the ids that layout has are found here.
            try {
                holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
                holder.tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
                holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.tv_file_download_state = (TextView) view.findViewById(R.id.tv_file_state);
                holder.ll_container = (LinearLayout) view.findViewById(R.id.ll_file_container);
                // 这里是进度值
                holder.tv = (TextView) view.findViewById(R.id.percentage);
            } catch (Exception e) {
            }

            try {
                holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
            } catch (Exception e) {
            }

        } else if (message_type == MESSAGE_TYPE_RECV_VIDEO || message_type == MESSAGE_TYPE_SENT_VIDEO) {

            try {
                holder.iv = ((ImageView) view.findViewById(R.id.chatting_content_iv));
                holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.percentage);
                holder.pb = (ProgressBar) view.findViewById(R.id.progressBar);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.size = (TextView) view.findViewById(R.id.chatting_size_iv);
                holder.timeLength = (TextView) view.findViewById(R.id.chatting_length_iv);
                holder.playBtn = (ImageView) view.findViewById(R.id.chatting_status_btn);
                holder.container_status_btn = (LinearLayout) view.findViewById(R.id.container_status_btn);
                holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
            } catch (Exception e) {
            }

        } else if (message_type == MESSAGE_TYPE_RECV_AUDIO || message_type == MESSAGE_TYPE_SENT_AUDIO) {
            try {
                holder.iv = ((ImageView) view.findViewById(R.id.iv_voice));
                holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) view.findViewById(R.id.tv_length);
                holder.pb = (ProgressBar) view.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) view.findViewById(R.id.msg_status);
                holder.tv_usernick = (TextView) view.findViewById(R.id.tv_userid);
                holder.iv_read_status = (ImageView) view.findViewById(R.id.iv_unread_voice);
            } catch (Exception e) {
            }

        }

		// The timestamp is looked up for every type. It is filled in only for text, image, audio
		// and video messages.
		holder.timestamp = (TextView) view.findViewById(R.id.timestamp);
		
		// Status code 1 shows the sending spinner and every other code hides it; the image and
		// audio branches apply the same rule.
		if (message_type == MESSAGE_TYPE_RECV_TXT || message_type == MESSAGE_TYPE_SENT_TXT) {
			if (holder.pb != null) {
				if (message.getMessageStatus().getStatusCode() == 1) {
					holder.pb.setVisibility(View.VISIBLE);
				} else if (message.getMessageStatus().getStatusCode() == 2) {
					holder.pb.setVisibility(View.GONE);
				} else {
					holder.pb.setVisibility(View.GONE);
				}
			}
			if (message instanceof AVIMTextMessage) {
				// The timestamp line is the sender id, a space, then the time string from
				// DateUtils; a layout without a timestamp view would throw here.
				holder.timestamp.setText(((AVIMTextMessage) message).getFrom() + " " + DateUtils.getDateToStringShiFenMiao(((AVIMTextMessage) message).getTimestamp()));
				if (holder.tv != null) {
					// The body is parsed as HTML, so tags in a message are rendered instead of
					// shown literally.
					holder.tv.setText(Html.fromHtml(((AVIMTextMessage) message).getText()));
				}
			}
		} else if (message_type == MESSAGE_TYPE_SENT_IMAGE || message_type == MESSAGE_TYPE_RECV_IMAGE) {
			if (holder.pb != null) {
				if (message.getMessageStatus().getStatusCode() == 1) {
					holder.pb.setVisibility(View.VISIBLE);
				} else if (message.getMessageStatus().getStatusCode() == 2) {
					holder.pb.setVisibility(View.GONE);
				} else {
					holder.pb.setVisibility(View.GONE);
				}
			}
			if (message instanceof AVIMImageMessage) {
				try {
					holder.timestamp.setText(((AVIMImageMessage) message).getFrom() + " " + DateUtils.getDateToStringShiFenMiao(((AVIMImageMessage) message).getTimestamp()));
                    // Loads the thumbnail asynchronously through callback. The click listener
                    // captures the final message, so the dialog opens the URL of the message bound
                    // to this row.
                    ImageUtil.setThumbnailView(((AVIMImageMessage) message).getFileUrl(), holder.iv, context, callback, false, 6);
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            SetShortCutShowDialog setdialog = new SetShortCutShowDialog(context, R.style.myDialogTheme, ((AVIMImageMessage) message).getFileUrl());
                            setdialog.show();
                        }
                    });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (message_type == MESSAGE_TYPE_SENT_AUDIO || message_type == MESSAGE_TYPE_RECV_AUDIO) {
			if (holder.pb != null) {
				if (message.getMessageStatus().getStatusCode() == 1) {
					holder.pb.setVisibility(View.VISIBLE);
				} else if (message.getMessageStatus().getStatusCode() == 2) {
					holder.pb.setVisibility(View.GONE);
				} else {
					holder.pb.setVisibility(View.GONE);
				}
			}
			
            if (message instanceof AVIMAudioMessage) {
            try {
				final AVIMAudioMessage ms = (AVIMAudioMessage) message;
				holder.timestamp.setText(((AVIMAudioMessage) message).getFrom() + " " + DateUtils.getDateToStringShiFenMiao(((AVIMAudioMessage) message).getTimestamp()));
				// The duration is cast to int, so 3.7 seconds shows as "3s".
				holder.tv.setText((int)ms.getDuration() + "s");
                // A player is created on the first bind of an audio row and stored in the shared
                // field. The click handler reads that field when clicked, so all audio rows
                // play through the same player.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
				
                // Each audio row gets its own listener, and with it its own Handler and runnable
                // field; removeCallbacks only cancels resets queued by this row.
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    
                    private Runnable runnable;
                    private Handler mHandler = new Handler();
                    @Override
                    public void onClick(View arg0) {
                    	try {
                    		// The type is recomputed when the tap happens, against whatever list
                    		// is current at this position.
                    		final int itemtype=getItemViewType(position);
                    		if (itemtype == MESSAGE_TYPE_RECV_AUDIO) {
                    			holder.iv.setImageResource(R.anim.voice_from_icon);
    						} else {
    							holder.iv.setImageResource(R.anim.voice_to_icon);
    						} 
                    		// The cast assumes both anim resources are animation lists; any other
                    		// drawable throws ClassCastException, which the outer catch turns into
                    		// stopVoiceAnimation.
                    		final AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv.getDrawable();
                            animationDrawable.start();
                    	     // reset returns the shared player to its idle state, which
                    	     // setDataSource requires after any earlier clip. An
                    	     // IllegalStateException lands in the first catch below.
                    	     mMediaPlayer.reset(); 
                    		mMediaPlayer.setDataSource(ms.getFileUrl()); 
                    	    // prepareAsync() returns at once and start() runs when the source is
                    	    // ready, so the click handler does not wait for the source.
                    	    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    	        @Override
                    	        public void onPrepared(MediaPlayer mp) {
                    	            mp.start();
                    	        }
                    	    });
                    	    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    	        @Override
                    	        public boolean onError(MediaPlayer mp, int what, int extra) {
                    	            mHandler.removeCallbacks(runnable);
                    	            stopVoiceAnimation(holder.iv, itemtype);
                    	            // Returning true marks the error as handled, so MediaPlayer
                    	            // does not go on to call a completion listener.
                    	            return true;
                    	        }
                    	    });
                    	    mMediaPlayer.prepareAsync();
                    	     IvPlaying=holder.iv;
                    	     // Cancels this row's pending icon reset before scheduling a new one,
                    	     // so tapping again restarts the timer instead of stacking resets.
                    	     mHandler.removeCallbacks(runnable);
             	    	     runnable=new Runnable() {
             				    @Override
             					public void run() {
             					  if(itemtype==MESSAGE_TYPE_RECV_AUDIO){
             						 animationDrawable.stop();
             						 holder.iv.setImageResource(R.drawable.chatfrom_voice_playing);
             					  }else  {
             						  IvPlaying=null;
             						  animationDrawable.stop();
             						  holder.iv.setImageResource(R.drawable.chatto_voice_playing);
             					  }
             					}
             				};
             				// The icon reset is timed from the reported duration, not from
             				// playback completion. A 3.7 s clip schedules it 3700 ms after the
             				// tap, and that time includes preparation.
             				mHandler.postDelayed(runnable, (long)(ms.getDuration()*1000));
		    	           } catch (IllegalStateException e) {
		    				e.printStackTrace();
		    				stopVoiceAnimation(holder.iv, getItemViewType(position));
		    			  } catch (Exception e) {
		    				e.printStackTrace();
		    				stopVoiceAnimation(holder.iv, getItemViewType(position));
		    			}

                    }
                });
			} catch (Exception e) {
				e.printStackTrace();
			}
                }
		} else if (message_type == MESSAGE_TYPE_SENT_VIDEO || message_type == MESSAGE_TYPE_RECV_VIDEO) {
			// Only the timestamp and a row click handler are set for video; the holder's size,
			// length and play button are looked up but not filled.
			if (message instanceof AVIMVideoMessage) {
				holder.timestamp.setText(message.getFrom() + " " + DateUtils.getDateToStringShiFenMiao(message.getTimestamp()));
				// Tapping the row plays the video in the device's video player.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(((AVIMVideoMessage) message).getFileUrl()), "video/*");
						context.startActivity(intent);
					}
				});
			}
		}
		return view;
	}

	/**
	 * Stops the animation only if the current drawable is an AnimationDrawable, then shows the
	 * received or sent static voice icon for the given type.
	 */
	private void stopVoiceAnimation(ImageView iv, int itemtype) {
		if (iv.getDrawable() instanceof AnimationDrawable) {
			((AnimationDrawable) iv.getDrawable()).stop();
		}
		iv.setImageResource(itemtype == MESSAGE_TYPE_RECV_AUDIO ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
	}
	
    /**
     * 确定视图类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
    	// A null item, from a null list or an out-of-range position, takes the else branch and
    	// yields -1.
    	AVIMMessage message=getItem(position);
    	String username=null;
    	if(message!=null){
    		// Logs the sender and the stored username on every call, and getView calls this at
    		// least twice per row.
    		Log.i("ssss", message.getFrom()+":"+SharedPreferencesUtil.getInstance(context).getString("username", ""));
    	    username=SharedPreferencesUtil.getInstance(context).getString("username", "");
	        if (message instanceof AVIMTextMessage) {
	            // A message counts as sent only when its sender id equals the stored username
	            // string exactly; any other sender makes it a received message.
	            return message.getFrom().equals(username) ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
	        } else if (message instanceof AVIMImageMessage) {
	            return message.getFrom().equals(username) ? MESSAGE_TYPE_SENT_IMAGE : MESSAGE_TYPE_RECV_IMAGE;
	        } else if (message instanceof AVIMAudioMessage) {
	            return message.getFrom().equals(username)  ? MESSAGE_TYPE_SENT_AUDIO : MESSAGE_TYPE_RECV_AUDIO;
	        } else if (message instanceof AVIMVideoMessage) {
	            return message.getFrom().equals(username)  ? MESSAGE_TYPE_SENT_VIDEO : MESSAGE_TYPE_RECV_VIDEO;
	        } else if (message instanceof AVIMFileMessage) {
	            return message.getFrom().equals(username)  ? MESSAGE_TYPE_SENT_FILE : MESSAGE_TYPE_RECV_FILE;
	        }  else if (message instanceof AVIMLocationMessage) {
	            return message.getFrom().equals(username)  ? MESSAGE_TYPE_SENT_LOCATION : MESSAGE_TYPE_RECV_LOCATION;
	        }else {
	            // Any other message class yields -1, which createViewByMessage renders with the
	            // default received text layout.
	            return -1;// invalid
	        }
    	}else{
		   return -1;
		}
    }
	
    /**
     * 根据消息的类型生成视图
     *
     * @param position
     * @return
     */
    private View createViewByMessage(int position) {

        // Only text, image, audio and video have their own layouts. File, location and -1 all fall
        // to the default, and every layout is inflated without a parent.
        switch (getItemViewType(position)) {

            case MESSAGE_TYPE_SENT_TXT:
                return inflater.inflate(R.layout.row_sent_message, null);

            case MESSAGE_TYPE_RECV_TXT:
                return inflater.inflate(R.layout.row_received_message, null);

            case MESSAGE_TYPE_SENT_IMAGE:
                return inflater.inflate(R.layout.row_sent_picture, null);
            case MESSAGE_TYPE_RECV_IMAGE:
                return inflater.inflate(R.layout.row_received_picture, null);

            case MESSAGE_TYPE_SENT_AUDIO:
              return inflater.inflate(R.layout.row_sent_voice, null);
            case MESSAGE_TYPE_RECV_AUDIO:
                return inflater.inflate(R.layout.row_received_voice, null);

            case MESSAGE_TYPE_SENT_VIDEO:
                return inflater.inflate(R.layout.row_sent_video, null);
            case MESSAGE_TYPE_RECV_VIDEO:
                return inflater.inflate(R.layout.row_received_video, null);
            default:
                return inflater.inflate(R.layout.row_received_message, null);
        }
    }
    
    public class SetShortCutShowDialog
    extends Dialog
    {
        /**
         * iNum is passed straight to Dialog as the theme resource; the getView caller supplies
         * R.style.myDialogTheme.
         */
        public SetShortCutShowDialog(final Context context,int iNum,String image_url){
            super(context,iNum);
            setContentView(R.layout.dialog_image_layout);
            
            WebView web = (WebView)findViewById(R.id.dialog_web);
            // Single-column layout lays the page content out to the screen width, which matters
            // when the page is a bare image.
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            WebSettings ws = web.getSettings();  

            ws.setUseWideViewPort(true);//设定使用里面的使用视窗
            ws.setLoadWithOverviewMode(true); //设定载入的页面自适应手机屏幕
            // The image is shown by loading its URL directly in the WebView rather than by
            // decoding it into an ImageView.
            web.loadUrl(image_url);
            
            
        }
        
    }

}
