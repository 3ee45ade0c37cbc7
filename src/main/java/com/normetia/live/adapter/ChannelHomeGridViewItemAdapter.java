/*
 * Adapter that fills a grid of recommended channel columns, one cell per RecommendPlayProgramInfo,
 * each cell sized to half the screen width minus margin. getView picks one of three layouts inside
 * the shared cell layout: horizontal picture, vertical picture, or text only, according to the
 * first column image and its tag. The pictures are loaded through two RequestImageBitmap loaders
 * at the computed cell size. The last list position is always drawn as a fixed add tile instead of
 * data.
 */
package com.normetia.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.entities.RecommendColumnImg;
import com.normetia.live.entities.RecommendPlayProgramInfo;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Utility;
import com.normetia.live.utils.impl.RequestImageBitmap;
import com.normetia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ChannelHomeGridViewItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing list; its last entry is never shown as data because getView replaces that position
	 * with the add tile.
	 */
	private List<RecommendPlayProgramInfo> mRecommendPlayProgramInfoList;
	/**
	 * Cell size in pixels, set by getWidthAndHeight in the constructor before any view is built.
	 */
	private int width;
	private int height;
	private int defaultWidth;
	private RequestImageBitmap mRequestImageBitmap; 
	private RequestImageBitmap kRequestImageBitmap; 
	/**
	 * The context must be an Activity, since getWidthAndHeight casts it to read the display width.
	 */
	public ChannelHomeGridViewItemAdapter(Context ctx,List<RecommendPlayProgramInfo> mRecommendPlayProgramInfoList){
		context = ctx;
		inflater = LayoutInflater.from(context);
		getWidthAndHeight(context);
		this.mRecommendPlayProgramInfoList = mRecommendPlayProgramInfoList;
		// Both loaders use the Face image type and give no default bitmap; one serves horizontal
		// pictures, the other vertical ones.
		mRequestImageBitmap= new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
		kRequestImageBitmap= new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}
	
	
	/**
	 * Two cells share the screen width after 24 px of margin, with a 12:5 aspect ratio; for a 1080
	 * px screen, width = (1080 - 24) / 2 = 528 and height = 528 * 5 / 12 = 220.
	 */
	public void getWidthAndHeight(Context context){
		//获得屏幕的宽度
		defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		width = (defaultWidth - 24) / 2;
		height = (width * 5) / 12;
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest; with density 1.5, 10 dp gives (int)(15.0 + 0.5)
	 * = 15.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
	return (int) (dpValue * scale + 0.5f);    }
	@Override
	public int getCount() {
		return mRecommendPlayProgramInfoList.size();
	}
	@Override
	public Object getItem(int position) {
		return mRecommendPlayProgramInfoList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they are stable only while the list order stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView = null;
		// The last position ignores convertView and inflates a fresh view each time; that view
		// gets no tag and no column name, only the add picture in the horizontal image.
		if(position == mRecommendPlayProgramInfoList.size()-1)
		{
			convertView = inflater.inflate(R.layout.channel_home_gw,
					null);
			hodlerView = inithodlerView(convertView);
			BitmapDrawable bitmapDraw=(BitmapDrawable)context.getResources().getDrawable(R.drawable.lanmu_add);
			Bitmap bitmap=bitmapDraw.getBitmap();
			hodlerView.gwHorizontalImg.setImageBitmap(bitmap);
		}
		else
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.channel_home_gw,null);
				hodlerView = inithodlerView(convertView);
				convertView.setTag(hodlerView);
			} else {
				hodlerView = (HodlerView) convertView.getTag();
				// Views made for the last position carry no holder, so when one is recycled for
				// another position the holder is built and attached here.
				if(Utility.isEmpty(hodlerView)){
					hodlerView = inithodlerView(convertView);
					convertView.setTag(hodlerView);
				}
			}
			RecommendPlayProgramInfo recommendPlayProgramInfo = mRecommendPlayProgramInfoList.get(position);
			//栏目播出时间
			String currTime = DateTools.formatNorDate(recommendPlayProgramInfo.getCurrColumnTime()+"");
			//栏目名称
			String columnName = recommendPlayProgramInfo.getLanmuName()+"";
			//当前播放节目名称
			String currProgramName = recommendPlayProgramInfo.getCurrColumnName()+"";
			//推荐的图片
			if (Utility.isEmpty(recommendPlayProgramInfo.getCurrColumnImg())) {
				//如果没有图片设定，就显示公共的文字布局
				showNotImg(hodlerView.styleOnerl, hodlerView.styleTwoll, hodlerView.styleThreerl);
				hodlerView.styleThreeCurrentProgramPlayTime.setText(currTime);
				hodlerView.styleThreeCurrenProgramName.setText(currProgramName);
			} else {
				// Only the first image of the list decides the layout and the picture shown.
				List<RecommendColumnImg> currColumnImgs = recommendPlayProgramInfo.getCurrColumnImg();
				int imgTag = currColumnImgs.get(0).getImgTag();
				String imgBig = currColumnImgs.get(0).getImgBig();
				// The image field holds several parts; part 1 is preferred and part 0 is the
				// fallback when part 1 is empty.
				String imgUrl = Utility.splitString(imgBig, 1);
				if(Utility.isEmpty(imgUrl)){
					imgUrl = Utility.splitString(imgBig, 0);
				}
				// Tag 0 uses the horizontal layout, which sets no time or programme text; tag 1
				// uses the vertical layout with both. Any other tag changes neither visibility nor
				// images, so a recycled cell keeps its previous layout.
				if (imgTag == 0) {
					//横图
					showHorizontaImg(hodlerView.styleOnerl, hodlerView.styleTwoll, hodlerView.styleThreerl);
					// The loader is told the cell size before each download so the bitmap is
					// fetched to fit the cell.
					mRequestImageBitmap.setWidthAndHeight(width, height);
					mRequestImageBitmap.download(imgUrl, hodlerView.gwHorizontalImg);
				} else if (imgTag == 1) {
					//竖图
					showVerticalImg(hodlerView.styleOnerl, hodlerView.styleTwoll, hodlerView.styleThreerl);
					hodlerView.styleTwoCurrentProgramPlayTime.setText(currTime);
					hodlerView.styleTwoCurrenProgramName.setText(currProgramName);
					kRequestImageBitmap.setWidthAndHeight(width, height);
					kRequestImageBitmap.download(imgUrl, hodlerView.gwVerticalImg);
				}
			}
			hodlerView.gwColumnName.setText(""+columnName);
		}
		return convertView;
	}
	
	
	/**
	 * Each new holder also forces the cell's outer layout to the computed width and height, so
	 * every cell in the grid has the same size.
	 */
	private HodlerView inithodlerView(View convertView){ // find view id then return
		HodlerView hodlerView = new HodlerView();
		initWidget(convertView, hodlerView);
		hodlerView.gridHomell.setLayoutParams(new LinearLayout.LayoutParams(width,height));
		return hodlerView;
	}
	
	private void initWidget(View convertView, HodlerView hodlerView){
		hodlerView.gridHomell = (LinearLayout) convertView.findViewById(R.id.grid_home_ll);
		/*横图*/
		hodlerView.styleOnerl = (RelativeLayout) convertView.findViewById(R.id.style_one_rl);
		/*竖图*/
		hodlerView.styleTwoll = (LinearLayout) convertView.findViewById(R.id.style_two_ll);
		/*无图*/
		hodlerView.styleThreerl = (RelativeLayout) convertView.findViewById(R.id.style_three_rl);
		/*栏目名称*/
		hodlerView.gwColumnName = (TextView) convertView.findViewById(R.id.channel_home_gw_column_name);
		/*该栏目播出时间*/
		hodlerView.gwColumnBroadcastTime = (TextView) convertView.findViewById(R.id.channel_home_gw_column_broadcast_time);
		
		/*显示横图*/
		hodlerView.gwHorizontalImg = (ImageView) convertView.findViewById(R.id.style_one_programa_img);
		/*显示竖图*/
		hodlerView.gwVerticalImg = (ImageView) convertView.findViewById(R.id.style_two_scolumn_img);
		/*竖图时, 当前播放节目播放时间*/
		hodlerView.styleTwoCurrentProgramPlayTime = (TextView) convertView.findViewById(R.id.style_two_current_program_play_time);
		/*竖图时,当前播放节目名称*/
		hodlerView.styleTwoCurrenProgramName = (TextView) convertView.findViewById(R.id.style_two_current_program_name);
		/*无图时, 当前播放节目播放时间*/
		hodlerView.styleThreeCurrentProgramPlayTime = (TextView) convertView.findViewById(R.id.style_three_current_program_play_time);
		/*无图时,当前播放节目名称*/
		hodlerView.styleThreeCurrenProgramName = (TextView) convertView.findViewById(R.id.style_three_current_program_name);
	}
	
	/**
	 * Each show method makes exactly one of the three style containers visible and hides the other
	 * two; the argument order is horizontal, vertical, text-only.
	 */
	private void showHorizontaImg(RelativeLayout rl1, LinearLayout ll, RelativeLayout rl2){
		Utility.showView(rl1);
		Utility.goneView(ll);
		Utility.goneView(rl2);
	}
	
	private void showVerticalImg(RelativeLayout rl1, LinearLayout ll, RelativeLayout rl2){
		Utility.showView(ll);
		Utility.goneView(rl1);
		Utility.goneView(rl2);
	}
	
	private void showNotImg(RelativeLayout rl1, LinearLayout ll, RelativeLayout rl2){
		Utility.showView(rl2);
		Utility.goneView(ll);
		Utility.goneView(rl1);
	}
	
	class HodlerView{
		/*GridView中, 具体item中,行的LinearLayout*/
		private LinearLayout gridHomell;
		/*横图*/
		private RelativeLayout styleOnerl;
		/*竖图*/
		private LinearLayout styleTwoll;
		/*无图*/
		private RelativeLayout styleThreerl;
		/*栏目名称*/
		private TextView gwColumnName;
		/*该栏目播出时间*/
		private TextView gwColumnBroadcastTime;
		/*显示横图*/
		private ImageView gwHorizontalImg;
		/*显示竖图*/
		private ImageView gwVerticalImg;
		/*竖图时, 当前播放节目播放时间*/
		private TextView styleTwoCurrentProgramPlayTime;
		/*竖图时,当前播放节目名称*/
		private TextView styleTwoCurrenProgramName;
		/*无图时, 当前播放节目播放时间*/
		private TextView styleThreeCurrentProgramPlayTime;
		/*无图时,当前播放节目名称*/
		private TextView styleThreeCurrenProgramName;
	}
	
}
