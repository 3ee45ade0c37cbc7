/*
 * Builds one list row per Operators entry, showing its name and a toggle that is checked only when
 * the adapter's area id equals the city id from DataUtils and the name equals the provider from
 * DataUtils. Both values are fetched again on every getView call, so a redraw reflects whatever
 * DataUtils returns at that moment. The toggle of a matching row is also kept in the btn field.
 */
package com.normetia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.normetia.live.R;
import com.normetia.live.entities.Operators;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Utility;

import java.util.List;

/**
 * @ClassName: ProviderAdapter
 * @Description: 运营商列表适配器
 */
public class ProviderAdapter extends ArrayAdapter<Operators>
{
	private Context mContext;
	private LayoutInflater mInflater;
	TextView mTextView;
	CompoundButton btn;
	/**
	 * Stays 0 when either of the two shorter constructors is used, so those rows are checked only
	 * if DataUtils reports city id 0.
	 */
	private int mAreaId;

	public ProviderAdapter(Context context)
	{
		super(context, R.layout.provider_listview_item);
		init(context);
	}

	public ProviderAdapter(Context context, List<Operators> operatorss)
	{
		super(context, R.layout.provider_listview_item, operatorss);
		init(context);
	}

	public ProviderAdapter(Context context, List<Operators> operatorss, int areaId)
	{
		super(context, R.layout.provider_listview_item, operatorss);
		init(context);
		mAreaId = areaId;
	}

	private void init(Context context)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView mHodlerView = new HodlerView();
		Operators _Operators = this.getItem(position);
		// A new row is inflated on every call and convertView is ignored, so the holder set as tag
		// is never read back.
		convertView = mInflater.inflate(R.layout.provider_listview_item, null);
		mHodlerView.mTitle = (TextView) convertView.findViewById(R.id.provider_item_title);
		mHodlerView.mToggleButton = (ToggleButton) convertView.findViewById(R.id.provider_item_toggleButton);
		convertView.setTag(mHodlerView);

		String name = _Operators.getName();
		String provider = DataUtils.getProvider(mContext);
		mHodlerView.mTitle.setText(name);

		int cityId = DataUtils.getCityID(mContext);
		// Example: area 10, city 10 and a name equal to the provider gives a checked row; if
		// either id or the name differs the row is unchecked. The isEmpty test keeps an empty name
		// from ever counting as a match.
		if (mAreaId == cityId && !Utility.isEmpty(name) && name.equals(provider))
		{// 同一城市
			mHodlerView.mToggleButton.setChecked(true);
			mHodlerView.mTitle.requestFocus();
			mHodlerView.mTitle.setSelected(true);
			// Overwritten by whichever matching row is drawn last and not cleared in the else
			// branch.
			btn=mHodlerView.mToggleButton;

		}
		else
		{
			mHodlerView.mToggleButton.setChecked(false);
			mHodlerView.mTitle.setSelected(false);

		}

		return convertView;
	}

	private class HodlerView
	{
		protected TextView mTitle;
		protected ToggleButton mToggleButton;
	}
	
}
