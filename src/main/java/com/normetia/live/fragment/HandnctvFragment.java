/*
 * Fragment with no members, view or behaviour of its own.
 */
package com.normetia.live.fragment;

import android.support.v4.app.Fragment;

public class HandnctvFragment extends Fragment {
	
}
