/*
 * Shows a two-list city picker: provinces from mAreaInfoServiceImpl fill the left list, and
 * picking one refills the right list with that province's cities. A city tap saves the city and
 * province through DataUtils.locationGPS, may start HomeActivity, then returns RESULT_OK and
 * finishes.
 */
package com.normetia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.SuncamActivityManager;
import com.normetia.live.entities.Area;
import com.normetia.live.http.impl.AreaInfoServiceImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：左边省份（竖排），右边所选省份的城市，数据来自本地地区表。
 * A city tap stores it as the located area (as Utility.saveAreaInfo does). With tag "homeCity"
 * (BeforeHomeStart, after locating failed and HomeActivity finished) it opens HomeActivity again,
 * which then loads the operators and channels of that city.
 */
public class VerticalTabAreaActivity extends Activity {
	private static final String TAG = "VerticalTabAreaActivity";
	private AreaInfoServiceImpl mAreaInfoServiceImpl;
	private List<Area> mProvinces;
	private List<Area> mCities = new ArrayList<Area>();
	private ArrayAdapter<String> mCityAdapter;
	private Area mProvince;
	/**
	 * This is the "tag" extra; it is null when absent, and then no HomeActivity is started.
	 */
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_vertical_tab_area);
		tag = getIntent().getStringExtra("tag");
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);

		ListView provinceList = (ListView) findViewById(R.id.area_province_list);
		ListView cityList = (ListView) findViewById(R.id.area_city_list);
		mProvinces = mAreaInfoServiceImpl.getAreaList();
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_activated_1, getNames(mProvinces));
		provinceList.setAdapter(provinceAdapter);
		// Single choice with the activated layout keeps the picked province highlighted.
		provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mCityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		cityList.setAdapter(mCityAdapter);

		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCities(position);
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mCities, which showCities keeps in step with the adapter's
				// rows.
				saveCity(mCities.get(position));
			}
		});
		// The first province is checked and its cities are shown at start; with no provinces both
		// lists stay empty.
		if (!Utility.isEmpty(mProvinces)) {
			provinceList.setItemChecked(0, true);
			showCities(0);
		}
	}

	private List<String> getNames(List<Area> areas) {
		List<String> names = new ArrayList<String>();
		// A null list gives an empty name list.
		if (areas != null) {
			for (Area area : areas) {
				names.add(area.getAreaName());
			}
		}
		return names;
	}

	/** 显示省份下的城市 */
	private void showCities(int position) {
		mProvince = mProvinces.get(position);
		List<Area> cities = mAreaInfoServiceImpl.getListAreaByProvinceId(mProvince.getId());
		// A null result becomes an empty list, so mCities is never null.
		mCities = cities == null ? new ArrayList<Area>() : cities;
		// The adapter is cleared first so that only the chosen province's cities remain.
		mCityAdapter.clear();
		for (String name : getNames(mCities)) {
			mCityAdapter.add(name);
		}
	}

	/** 保存选中的城市，首页据此加载运营商和频道 */
	private void saveCity(Area city) {
		Log.i(TAG, "city:" + city.getAreaName() + " id:" + city.getId());
		// mProvince is the province last shown, so the saved city and province belong together.
		DataUtils.locationGPS(city.getAreaName(), mProvince.getAreaName(), city.getId(), mProvince.getId(), this);
		if ("homeCity".equals(tag)) {
			startActivity(new Intent(this, HomeActivity.class));
		}
		// RESULT_OK is set in both branches, before finishing.
		setResult(Activity.RESULT_OK);
		finish();
	}
}
