/*
 * Lists a channel's programme schedule, one row per ChannelProgram, showing the start time of day
 * and the name, with alternating row colours. The playing programme gets a red name and a live
 * label. Rows are built once per position, cached in tempView and reused only for that same
 * position.
 */
package com.normetia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normetia.live.R;
import com.normetia.live.entities.ChannelProgram;
import com.normetia.live.utils.DateTools;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramItemAdpter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ChannelProgram> mListProgram = new ArrayList<ChannelProgram>();
	private boolean playingisEven = false;
	/**
	 * Maps each position to its inflated row. Entries are never removed, so one view is kept for
	 * every position that has been shown.
	 */
	private Map<Integer, View> tempView = new HashMap<Integer, View>();
	
	public ProgramItemAdpter(Context pContext, List<ChannelProgram> pPrograms, boolean pPlaying){
		this.mContext = pContext;
		this.mListProgram = pPrograms;
		mInflater = LayoutInflater.from(mContext);
		this.playingisEven = pPlaying;
	}

	@Override
	public int getCount() {
		return mListProgram.size();
	}

	@Override
	public Object getItem(int position) {
		return mListProgram.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Falls back to the position when Utility.isEmpty reports the programme's id as empty.
		return Utility.isEmpty(mListProgram.get(position).getId()) ? position : mListProgram.get(position).getId();
	}
	
	class Holder{
		private TextView playTime;
		private TextView program;
		private TextView isLive;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _holder;
		// The convertView passed in is replaced by the cached row for this position, so each
		// position keeps its own view and holder.
		convertView = tempView.get(position);
		if(convertView == null){
			_holder = new Holder();
			convertView = mInflater.inflate(R.layout.channel_program_list_item, null);
			_holder.playTime = (TextView)convertView.findViewById(R.id.program_list_play_time);
			_holder.program = (TextView)convertView.findViewById(R.id.program_list_programname);
			_holder.isLive = (TextView)convertView.findViewById(R.id.program_list_live);
			convertView.setTag(_holder);
			tempView.put(position, convertView);
		}else{
			_holder = (Holder)convertView.getTag();
		}
		
		// The flag decides which parity is white: true makes even positions white and odd ones
		// gray, false the reverse. For example, position 2 with false is gray.
		if(playingisEven){
			if(position % 2 == 0){
				convertView.setBackgroundResource(R.color.program_list_even_white_background);
			}else{
				convertView.setBackgroundResource(R.color.program_list_odd_gray_background);
			}
		}else{
			if(position % 2 == 0){
				convertView.setBackgroundResource(R.color.program_list_odd_gray_background);
			}else{
				convertView.setBackgroundResource(R.color.program_list_even_white_background);
			}
		}
		
		ChannelProgram _pProgram = mListProgram.get(position);
		if(_pProgram != null){
			// Takes characters 11 to 15 of the play time, which in a string shaped like yyyy-MM-dd
			// HH:mm:ss is the HH:mm part. A string shorter than 16 characters makes substring
			// throw.
			_holder.playTime.setText(_pProgram.getProgramPlayTime().substring(11, 16));
			_holder.program.setText(_pProgram.getProgramName());
			if(_pProgram.isPlaying()){
				_holder.program.setTextColor(mContext.getResources().getColor(R.color.program_list_font_red_color));
				_holder.isLive.setVisibility(View.VISIBLE);
			}else{
				// A programme that is not playing but whose start time has already passed gets
				// black text; other programmes keep their current colour.
				if(DateTools.getDateByString(_pProgram.getProgramPlayTime()).getTime() < System.currentTimeMillis()){
					_holder.program.setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}
		}
		return convertView;
	}

}
