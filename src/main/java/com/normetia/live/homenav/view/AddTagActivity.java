/*
 * Lets the user choose which news sub-columns of a tag are shown. The tag arrives as the "tagItem"
 * extra, but it is reloaded from the database by its id. Its newsType JSON array gives one list
 * row per entry: the entry's name is the label and its disp of 1 means checked. Each tap writes
 * the new disp back into the array, saves the whole array on the tag and raises the static
 * isChange flag.
 */
package com.normetia.live.homenav.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normetia.live.R;
import com.normetia.live.homenav.dao.SQLiteDALHomeTagItem;
import com.normetia.live.homenav.entities.HomeTagItem;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 栏目订制：勾选首页显示的新闻栏目（extra tagItem 的 newsType 中各项的 disp）
 */
public class AddTagActivity extends Activity {
	private String TAG = AddTagActivity.class.getSimpleName();
	/**
	 * 栏目有改动，GZTVHomeActivity回到前台时据此刷新并清除
	 */
	public static boolean isChange = false;
	private SQLiteDALHomeTagItem sqlHomeTag;
	private HomeTagItem tagItem;
	private JSONArray newsTypes = new JSONArray();
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_tag);
		SinNavTop navTop = new SinNavTop(this, (ViewGroup) findViewById(R.id.single_top));
		navTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.GONE);
		navTop.setData(SinNavTop.TOP_VIEW.CENTER, R.string.nav_add);

		sqlHomeTag = new SQLiteDALHomeTagItem(this);
		HomeTagItem item = (HomeTagItem) getIntent().getSerializableExtra("tagItem");
		// 以库中保存的为准；首页导航还没下载时没有栏目
		if (item != null && item.getId() != null) {
			tagItem = sqlHomeTag.getHomeTagItemByID(item.getId());
		}
		List<String> names = new ArrayList<String>();
		if (tagItem != null && !Utility.isEmpty(tagItem.getNewsType())) {
			try {
				newsTypes = new JSONArray(tagItem.getNewsType());
				for (int i = 0; i < newsTypes.length(); i++) {
					// The names are read in array order, so list position i always matches
					// newsTypes entry i.
					names.add(newsTypes.getJSONObject(i).optString("name"));
				}
			} catch (JSONException e) {
				Log.e(TAG, "newsType: " + e.getMessage());
			}
		}
		mListView = (ListView) findViewById(R.id.add_tag_list);
		mListView.setEmptyView(findViewById(R.id.add_tag_empty));
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < names.size(); i++) {
			// Pre-checks only entries whose disp is exactly 1; a missing disp reads as 0.
			mListView.setItemChecked(i, newsTypes.optJSONObject(i).optInt("disp") == 1);
		}
		// Rows exist only when tagItem was found, so this listener never runs with a null tagItem.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// In multiple-choice mode the ListView has already toggled the row before
					// calling this listener, so isItemChecked gives the new state.
					newsTypes.getJSONObject(position).put("disp", mListView.isItemChecked(position) ? 1 : 0);
					// The whole array is serialized and saved on every tap.
					tagItem.setNewsType(newsTypes.toString());
					sqlHomeTag.updateHomeTag(tagItem);
					isChange = true;
				} catch (JSONException e) {
					Log.e(TAG, "disp: " + e.getMessage());
				}
			}
		});
	}
}
