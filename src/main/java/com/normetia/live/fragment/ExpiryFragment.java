/*
 * Shows a pull-to-refresh list filled with ten empty TvOption rows through ExpiryAdapter. Pulling
 * the header or the footer waits one second, starts a ThreadData background thread and closes the
 * refresh indicator. ThreadData reports back only by sending messages to mHandler. The activity
 * stored in onAttach is the context that onCreateView hands to the adapter.
 */
package com.normetia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normetia.live.Contants;
import com.normetia.live.R;
import com.normetia.live.adapter.ExpiryAdapter;
import com.normetia.live.controls.PullToRefreshView;
import com.normetia.live.entities.Guessing;
import com.normetia.live.entities.TvOption;
import com.normetia.live.exception.ChannelProgramException;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as both the header and the footer refresh listener, so both pull directions
 * reach this fragment.
 */
public class ExpiryFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "ExpiryFragment";
	
	private static final String KEY_CONTENT = TAG + ":Content";

	
	private ListView mListView;
	private PullToRefreshView mPullToRefreshView;
	private ExpiryAdapter mExpiryAdapter;
	List<Guessing> mListGuessing;
	/**
	 * Set in onAttach, which the Fragment lifecycle runs before onCreateView, so it is available
	 * when the adapter is built.
	 */
	private Activity mActivity;
	int cid = 0;

	
	public ExpiryFragment() {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {

		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		
		// With a null parent, the layout root gets no layout params from a container, and the
		// attach flag has no effect.
		View viewGuess  =inflater.inflate(R.layout.guess, null, true);
		
		
		mListView=(ListView) viewGuess.findViewById(R.id.guess_listView);
		mListView.setPadding(4, 4, 4, 4);
		
		mPullToRefreshView = (PullToRefreshView)viewGuess.findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The adapter always starts with exactly ten TvOption objects made with the default
		// constructor, whatever data exists elsewhere.
		List<TvOption>  mTvOptions=new ArrayList<TvOption>();
		for (int i = 0; i < 10; i++) {
			TvOption mTvOption=new TvOption();
			mTvOptions.add(mTvOption);
		}
		mExpiryAdapter=new ExpiryAdapter(mActivity, mTvOptions);
		mListView.setAdapter(mExpiryAdapter);
		return viewGuess;
	}

	public void binderListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
	
	}
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// postDelayed runs the block on the UI thread after 1000 ms. The indicator is closed as
		// soon as ThreadData starts, not when the thread finishes.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				new ThreadData().start();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				new ThreadData().start();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	
	/**
	 * A Handler made without an explicit Looper is bound to the thread that constructs the
	 * fragment, so ThreadData's messages are handled there.
	 */
	private Handler mHandler = new Handler() {
        
		@Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                default : break;
            }
        }
        
    };
    
    
	/**
	 * Runs off the UI thread and sends what 2016 when the try body completes, or an empty message
	 * with what 2015 if ChannelProgramException is caught.
	 */
	private class ThreadData extends Thread {
        
        @Override
        public void run() {
            
            try {
               
                if (Contants.APP_VERSION != 0 && 40 != Contants.APP_VERSION && Contants.APP_VERSION == 20) {
                }
                
                mHandler.sendMessage(mHandler.obtainMessage(2016, null));
            } catch (ChannelProgramException e) {
                mHandler.sendEmptyMessage(2015);
            }
           
        }
		
    };
}
