/*
 * Hands MenuView the activity and the root to bind against: the view with id layout_home_menu when
 * the layout has one, otherwise the window's decor view.
 */
package com.normetia.live.controls.menu;

import android.app.Activity;
import android.view.View;

import com.normetia.live.R;
import com.normetia.live.fragment.MenuView;

/**
 * The side menu of a screen whose layout already holds it (include layout_home_menu, as in the
 * sidebar of an AnimationLayout): the same rows and behaviour as MenuView, bound to the views
 * found in the activity.
 */
public class MenuSet extends MenuView {

	public MenuSet(Activity activity) {
		// menuView is static because it is evaluated as the argument to super, before this object
		// can be used.
		super(activity, menuView(activity));
	}

	/** the included menu, or the whole window when the layout gives it no id */
	private static View menuView(Activity activity) {
		View view = activity.findViewById(R.id.layout_home_menu);
		return view != null ? view : activity.getWindow().getDecorView();
	}
}
