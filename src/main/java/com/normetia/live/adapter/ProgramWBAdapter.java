/*
 * Shows a programme's comments in a list from several sources. Each row has an avatar, nickname,
 * source icon, time, content, an optional quoted post and an optional thumbnail. Rows with topic
 * type 3 are laid out by their wxType of text, image or link, and every other type shares one
 * layout. All images load through one RequestImageBitmap that falls back to the kukan_logo bitmap.
 * Tapping a thumbnail posts an IMAGE_SHOW_HIDDEN message carrying the first original-picture URL
 * to the handler given to the constructor.
 */
package com.normetia.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetia.live.R;
import com.normetia.live.entities.ProgramWeibo;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.RegexUtil;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ProgramWBAdapter extends ArrayAdapter<ProgramWeibo> {
	/** 显示隐藏图片 **/
	public static final int IMAGE_SHOW_HIDDEN = 3;
	
	private Context mContext;
	private Handler mHandler;
	private LayoutInflater mInflater;
	private RequestImageBitmap mRequestImageBitmap;
	/**
	 * Pattern passed to DateTools when rendering each comment's time.
	 */
	private final String TIME_FORMAT = "MM.dd HH:mm";
	
	public ProgramWBAdapter(Context context,Handler handler,
			List<ProgramWeibo> objects) {
		// The list is handed to ArrayAdapter, which serves getItem and the row count.
		super(context, R.layout.channel_program_comment_item, objects);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mHandler = handler;
		
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				 // Fallback for both avatars and thumbnails; the cast requires kukan_logo to be a
				 // bitmap drawable.
				 BitmapDrawable bitmapDraw = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.kukan_logo);
				return bitmapDraw.getBitmap();
			}
		});
	}
	
	class HolderView {
		/** 用户头像 **/
		ImageView faceImage;
		/** 昵称 **/
		TextView nickName;
		/** 标识来源 **/
		ImageView commentType;
		/** 评论时间 **/
		TextView commentTime;
		/** 评论内容 **/
		TextView commentContent;
		/** 回复 **/
		TextView reply;
		/** 引用微博 **/
		TextView weiboSrc;
		/** 缩略图 **/
		ImageView weiboThumbnail;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		final ProgramWeibo _programComment = getItem(position);
		
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.channel_program_comment_item, null);
			holder = new HolderView();
			
			holder.faceImage = (ImageView)convertView.findViewById(R.id.person_face);
			holder.nickName = (TextView)convertView.findViewById(R.id.person_nickname);
			holder.commentType = (ImageView)convertView.findViewById(R.id.program_comment_type);
			holder.commentTime = (TextView)convertView.findViewById(R.id.program_comment_time);
			holder.commentContent = (TextView)convertView.findViewById(R.id.program_comment_comment);
			holder.reply = (TextView)convertView.findViewById(R.id.program_comment_reply);
			holder.weiboSrc = (TextView)convertView.findViewById(R.id.program_weibo_src);
			holder.weiboThumbnail = (ImageView)convertView.findViewById(R.id.program_weibo_thumbnail);
			
			convertView.setTag(holder);
		}else{
			holder = (HolderView)convertView.getTag();
		}
		
		/** 设置用户头像 **/
		mRequestImageBitmap.download(_programComment.getTopicImg(),holder.faceImage);
		holder.faceImage.setTag(position);
		
		holder.nickName.setText(_programComment.getUserName());
		// Picks the source icon by type: 3 is weixin, 1 tencent, 2 sina and 0 kukan. Any other
		// value sets no icon, so the view keeps whatever it showed last.
		if(3 == _programComment.getTopicType()){
			holder.commentType.setImageResource(R.drawable.weixin);
		}else if(1 == _programComment.getTopicType()){
			holder.commentType.setImageResource(R.drawable.tencent_logo);
		}else if(2 == _programComment.getTopicType()){
			holder.commentType.setImageResource(R.drawable.sina_logo);
		}else if(_programComment.getTopicType() == 0){
			holder.commentType.setImageResource(R.drawable.kukan_logo);
		}
		
		if(3 == _programComment.getTopicType()){
			//微信
			holder.commentTime.setText(DateTools.getDateByString(_programComment.getTopicTime(),TIME_FORMAT));
			holder.nickName.setVisibility(View.VISIBLE);
			
			// For type 3, wxType must be non-null because equals is called on it. A value other
			// than text, image or link changes neither the content nor the quoted or thumbnail
			// views.
			String type = _programComment.getWxType();
			
			if(type.equals("text")){
				holder.commentContent.setText(RegexUtil.formatWeibo(_programComment.getTopicContent(),mContext));
				if(!Utility.isEmpty(_programComment.getSrcWeibo())){
					holder.weiboThumbnail.setVisibility(View.GONE);
					holder.weiboSrc.setVisibility(View.VISIBLE);
					holder.weiboSrc.setText(RegexUtil.formatWeibo(_programComment.getSrcWeibo().getTopicContent(),mContext));
				}else{
					holder.weiboSrc.setVisibility(View.GONE);
				}
			}else if(type.equals("image")){
				holder.commentContent.setText(RegexUtil.formatWeibo(_programComment.getTopicContent(),mContext));
				holder.weiboSrc.setVisibility(View.GONE);
				if(!Utility.isEmpty(_programComment.getThumbnailPic())){
					holder.weiboThumbnail.setVisibility(View.VISIBLE);
					// Only the first comma-separated URL is loaded, so "a.jpg,b.jpg" loads
					// "a.jpg".
					mRequestImageBitmap.download(_programComment.getThumbnailPic().split(",")[0],holder.weiboThumbnail);
				}else{
					holder.weiboThumbnail.setVisibility(View.GONE);
				}
			}else if(type.equals("link")){
				holder.commentContent.setText(RegexUtil.formatWeibo(_programComment.getTopicContent(),mContext));
				holder.weiboThumbnail.setVisibility(View.GONE);
				// The quoted area appears when any of title, description or link is non-empty. Its
				// text is those three joined by newlines in that order.
				if(!Utility.isEmpty(_programComment.getWxTitle()) 
						|| !Utility.isEmpty(_programComment.getWxLink()) 
						|| !Utility.isEmpty(_programComment.getWxDescription())) {
					holder.weiboSrc.setVisibility(View.VISIBLE);
					holder.weiboSrc.setText(_programComment.getWxTitle() + "\n" + _programComment.getWxDescription() + "\n" + _programComment.getWxLink());
				}
			}
		}else{
			// Every non-WeChat type shows content, a quoted post when getSrcWeibo is non-empty and
			// a thumbnail when a thumbnail URL exists.
			holder.commentTime.setText(DateTools.getDateByString(_programComment.getTopicTime(),TIME_FORMAT));
			holder.commentContent.setText(RegexUtil.formatWeibo(_programComment.getTopicContent(),mContext));
			if(!Utility.isEmpty(_programComment.getSrcWeibo())){
				holder.weiboSrc.setVisibility(View.VISIBLE);
				holder.weiboSrc.setText(RegexUtil.formatWeibo(_programComment.getSrcWeibo().getTopicContent(),mContext));
			}else{
				holder.weiboSrc.setVisibility(View.GONE);
			}
			
			/** 设置微博图像 **/
			if(!Utility.isEmpty(_programComment.getThumbnailPic())){
				holder.weiboThumbnail.setVisibility(View.VISIBLE);
				mRequestImageBitmap.download(_programComment.getThumbnailPic().split(",")[0],holder.weiboThumbnail);
			}else{
				holder.weiboThumbnail.setVisibility(View.GONE);
			}
		}
		
		/** 点击放大微博缩略图 **/
		final String thunbnailPic = _programComment.getOriginalPic().split(",")[0];
		// Rebound on every call, so a recycled row opens the picture of the comment it shows now.
		holder.weiboThumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("wave","thunbnailPic is Clicked:" + thunbnailPic);
				//显示大图
				Message message = new Message();
				message.what = IMAGE_SHOW_HIDDEN;
				message.obj = thunbnailPic;
				mHandler.sendMessage(message);
			}
		});
		
		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "回复", Toast.LENGTH_LONG).show();
			}
		});
		
		return convertView;
	}
}
