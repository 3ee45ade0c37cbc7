/*
 * Shows the live screen layout with a single-page top bar whose right view is hidden and whose
 * centre shows the nav_live string.
 */
package com.normetia.live.homenav.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.normetia.live.R;

public class LiveActivity  extends Activity {
	private SinNavTop sinNavTop;
	private ViewGroup view_top;
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.act_live);
		  view_top = (ViewGroup)findViewById(R.id.single_top);
		  sinNavTop = new SinNavTop(this,view_top);
		   sinNavTop.setViewVisiable(SinNavTop.TOP_VIEW.RIGHT, View.GONE);
		   sinNavTop.setData(SinNavTop.TOP_VIEW.CENTER, R.string.nav_live);
	  }
}
