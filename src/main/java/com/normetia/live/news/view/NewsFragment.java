/*
 * Shows one news tab: a banner pager of the first items from the first result page above a list of
 * the remaining items, all inside a pull-to-refresh scroll view. onCreateView builds the paging
 * state and starts GetDataTask, which fetches in the background and passes the result to mHandler,
 * with what 2014 for a first page and 2013 for later pages. mHandler fills or extends the
 * adapters, decides from the paging state whether load-more is allowed, resizes the list, asks the
 * host activity to hide its progress dialog and restarts the banner timer in handler. Refresh and
 * load-more reuse the same task, and the host supplies its progress handler through
 * ActivityInterface.
 */
package com.normetia.live.news.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.normetia.live.R;
import com.normetia.live.entities.TagInfo;
import com.normetia.live.news.adapter.ImageFragmentAdapter;
import com.normetia.live.news.adapter.NewsAdapter;
import com.normetia.live.news.entities.News;
import com.normetia.live.news.entities.NewsResult;
import com.normetia.live.news.entities.Page;
import com.normetia.live.news.services.NewsBusinnessServices;
import com.normetia.live.utils.Log;
import com.normetia.live.utils.Utility;
import com.normetia.live.weiget.ChildViewPager;
import com.normetia.live.weiget.CirclePageIndicator;
import com.normetia.live.weiget.XScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives onRefresh and onLoadMore from the scroll view it registers itself with in onCreateView.
 */
public class NewsFragment extends Fragment implements XScrollView.IXScrollViewListener {


    private String TAG = NewsFragment.class.getSimpleName();

    private Activity mActivity;

    private XScrollView overScrollListView;

    private ListView mListView;

    private NewsAdapter newsAdapter;

    //轮播广告部分
    private ChildViewPager mViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    /**
     * Count of leading first-page items that go to the banner; items from this index on go to the
     * list, so a page of 10 gives 5 banner pages and 5 list rows.
     */
    private int mPageViewerEnd = 5;
    /**
     * Banner height in pixels, set in onAttach to 56% of the screen width with integer division,
     * e.g. a 1080 px wide screen gives 604 px.
     */
    private int height;

    /**
     * Height in pixels of the page indicator, converted from 24 dp in onAttach.
     */
    private int tHeight;

    /**
     * Message code for the banner timer on handler; callers remove pending ones before sending, so
     * at most one timer chain is queued.
     */
    private int TIMER = 1;

    /**
     * Banner index shared by the page-change listener and the timer, so after a manual swipe the
     * timer carries on from the page the user chose.
     */
    int currentItem;

    /**
     * Set only by newInstance; when it is empty, for example after the system re-creates the
     * fragment, onCreateView falls back to the "sign" argument.
     */
    private TagInfo info;

    /**
     * Paging state, created afresh in each onCreateView and then changed by onRefresh, onLoadMore,
     * GetDataTask and mHandler.
     */
    private Page page;

    private ImageFragmentAdapter mImageAdapter;

    /**
     * Replaced by a new task for each fetch, since an AsyncTask instance can be executed only
     * once.
     */
    private GetDataTask mDataTask;

    private NewsBusinnessServices businnessServices;

    /**
     * Host activity's handler for show_progress and hide_progress; it stays null when the host
     * does not implement ActivityInterface, and each use checks for that.
     */
    private Handler actHandler;

    /**
     * With a null tag the fragment gets neither info nor arguments, so its page has no sign. The
     * id is stored as a string, e.g. tag id 3 gives sign "3".
     */
    public static NewsFragment newInstance(TagInfo tag) {
        NewsFragment f = new NewsFragment();
        if (tag != null) {
            f.info = tag;
            Bundle args = new Bundle();
            args.putString("sign", "" + tag.getId());
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        businnessServices = new NewsBusinnessServices(mActivity);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        //高度
        height = dm.widthPixels * 56 / 100;
        tHeight = Utility.dip2px(mActivity, 24.0f);
        // Only a host implementing ActivityInterface gets progress messages.
        if (mActivity instanceof ActivityInterface) {
            actHandler = ((ActivityInterface) mActivity).getHandler();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // info wins over the "sign" argument when both are present.
        page = new Page(10);
        if (!Utility.isEmpty(info)) {
            page.setSign("" + info.getId());
        } else if (getArguments() != null && getArguments().getString("sign") != null) {
            page.setSign(getArguments().getString("sign"));
        }
        // With a null root nothing is attached here; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.news_fragment, null, true);

        overScrollListView = (XScrollView) view.findViewById(R.id.scroll_view);
        overScrollListView.setPullRefreshEnable(true);
        // Load-more stays off until mHandler finds that the page has a next page.
        overScrollListView.setPullLoadEnable(false);
        overScrollListView.setIXScrollViewListener(this);
        overScrollListView.setRefreshTime(getTime());
        View content = LayoutInflater.from(mActivity).inflate(R.layout.vw_cust_scroll_view_content, null);
        if (content != null) {
            mListView = (ListView) content.findViewById(R.id.content_list);
            mListView.setFocusable(false);
            mListView.setFocusableInTouchMode(false);

            mViewPager = (ChildViewPager) content.findViewById(R.id.viewpager);
            //根据宽高比设置广告轮播图的高度
            mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, tHeight);
            // -1 is RelativeLayout.TRUE, so the indicator sits at the right edge, bottom-aligned
            // with the banner.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewpager);

            mCirclePageIndicator = (CirclePageIndicator) content.findViewById(R.id.circleindicator);

            mCirclePageIndicator.setLayoutParams(layoutParams);
        }
        overScrollListView.setView(content);
        setListener();
        // Data is fetched only while no banner adapter exists yet; removing a pending
        // show_progress first keeps at most one in the queue.
        if (mImageAdapter == null) {
            if (!Utility.isEmpty(actHandler)) {
                actHandler.removeMessages(NewsFragmentActivity.show_progress);
                actHandler.sendMessage(actHandler.obtainMessage(NewsFragmentActivity.show_progress));
            }
            mDataTask = new GetDataTask();
            mDataTask.execute();
        }

        /** ViewPager页面改变回调函数 **/
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer runs every time the fragment becomes visible and is stopped again in onStop.
        timer();
    }

    public void timer() {
        handler.removeMessages(TIMER);
        handler.sendEmptyMessage(TIMER);
    }

    @Override
    public void onStop() {
        // Without this the 2 s chain would keep rescheduling itself while the fragment is not
        // visible.
        handler.removeMessages(TIMER);
        super.onStop();
    }

    /**
     * 轮播部分定时器
     **/
    private Handler handler = new Handler() {
        // With no banner page (no adapter, or an empty first page) it just polls again in 2 s.
        // Otherwise it advances one page and wraps, so with 5 pages 4 goes to 0.
        public void handleMessage(Message msg) {
            if (Utility.isEmpty(mImageAdapter) || mImageAdapter.getCount() == 0) {
                sendEmptyMessageDelayed(TIMER, 2000);
            } else {
                currentItem = (currentItem + 1) % mImageAdapter.getCount();
                mViewPager.setFocusable(true);
                mCirclePageIndicator.setCurrentItem(currentItem);
                sendEmptyMessageDelayed(TIMER, 2000);
            }
        }
    };


    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // newsAdapter is null before the first page arrives and again right after
                // onRefresh, so clicks are ignored then.
                if (!Utility.isEmpty(newsAdapter)) {
                    News news = (News) newsAdapter.getItem(position);
                    itemClick(news);
                }
            }
        });
        // Tells a tap from a swipe: a down and up less than 10 px apart on both axes, e.g.
        // (100,50) then (105,58), opens the current banner item and consumes the up; a move such
        // as (100,50) to (150,50) returns false and the pager swipes.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            float upX = 0;
            float upY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down point is stored in the fragment fields pageX and pageY, read
                        // again on ACTION_UP.
                        pageX = event.getX();
                        pageY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        if (Math.abs(upX - pageX) < 10 && Math.abs(upY - pageY) < 10) {
                            // The adapter's getItemPosition takes the current index and returns
                            // the News shown there.
                            ImageFragmentAdapter imgAdapter = (ImageFragmentAdapter) mViewPager.getAdapter();
                            News news = imgAdapter.getItemPosition(mViewPager.getCurrentItem());
                            itemClick(news);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Picks the screen from the item: picMode 3 opens NewsPictureActivity with the news id,
     * otherwise a positive topicId opens NewsSubjectActivity with the topic id, and anything else
     * opens NewsDetailsActivity with the news id. A null news does nothing.
     */
    private void itemClick(News news) {
        if (!Utility.isEmpty(news)) {
            Intent intent;
            if (!Utility.isEmpty(news.getPicMode()) && news.getPicMode() == 3) {
                intent = new Intent(mActivity, NewsPictureActivity.class);
                intent.putExtra("id", news.getId());
            } else {
                if (!Utility.isEmpty(news.getTopicId()) && news.getTopicId() > 0) {
                    intent = new Intent(mActivity, NewsSubjectActivity.class);
                    intent.putExtra("id", news.getTopicId().intValue());
                } else {
                    intent = new Intent(mActivity, NewsDetailsActivity.class);
                    intent.putExtra("id", news.getId());
                }
            }
            // CLEAR_TOP finishes any activities above an existing instance of the target in the
            // task instead of stacking another on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Fetches whatever page the shared page object currently describes; an exception is logged and
     * becomes a null result, which onPostExecute still delivers.
     */
    class GetDataTask extends AsyncTask<Void, Void, NewsResult> {

        @Override
        protected NewsResult doInBackground(Void... unused) {
            NewsResult result = null;
            if (!this.isCancelled()) {
                try {
                    result = businnessServices.getListNewsResults(page);
                } catch (Exception e) {
                    Log.e(TAG, "exception:" + e.getMessage());
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(NewsResult result) {
            // pageNo 1 or less marks a first-page load, initial or refresh. A failed later page
            // steps pageNo back so the next load-more asks for it again, e.g. a failed page 3
            // leaves pageNo at 2.
            if (page.getPageNo() <= 1) {
                mHandler.sendMessage(mHandler.obtainMessage(2014, result));
            } else {
                if (result == null) {
                    page.setPageNo(page.getPageNo() - 1);
                }
                mHandler.sendMessage(mHandler.obtainMessage(2013, result));
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the task starts so the task reads the new number; the banner
        // timer pauses until mHandler restarts it.
        if (page.hasNextPage()) {
            handler.removeMessages(TIMER);
            page.nextPage();
            mDataTask = new GetDataTask();
            mDataTask.execute();
        }
        // The refresh and load-more spinners stop after a fixed 2.5 s, whether or not the fetch
        // has finished.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 2500);
    }

    private void onLoad() {
        overScrollListView.stopRefresh();
        overScrollListView.stopLoadMore();
        overScrollListView.setRefreshTime(getTime());
    }

    /**
     * Month-day and 24-hour time for the scroll view's last-refresh label.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void onRefresh() {
        // Back to page one with both adapters dropped, so the 2014 branch of mHandler builds new
        // ones; the banner timer stays stopped until that result arrives.
        page.setPageNo(1);
        mImageAdapter = null;
        newsAdapter = null;
        mDataTask = new GetDataTask();
        mDataTask.execute();
        handler.removeMessages(TIMER);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onLoad();
            }
        }, 2500);
    }

    /**
     * 点中时的x，y值
     **/
    float pageX = 0, pageY = 0;

    /**
     * Handles results from GetDataTask on the main thread; msg.obj is the NewsResult, or null when
     * the fetch failed.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2014: {
                    NewsResult resultPageOne = (NewsResult) msg.obj;
                    List<News> listNewsOne = null;
                    if (!Utility.isEmpty(resultPageOne)) {
                        listNewsOne = resultPageOne.getListNews();
                        page.setTotalSize(resultPageOne.getTotal());
                        page.setPageSize(resultPageOne.getSize());
                        // The first mPageViewerEnd items become the banner and the rest the list,
                        // e.g. 8 items give 5 banner pages and 3 list rows, while 3 items give 3
                        // banner pages and no list.
                        templistNews = listNewsOne.subList(0, Math.min(mPageViewerEnd, listNewsOne.size()));
                    } else {
                        page.setPageSize(1);
                        overScrollListView.setPullLoadEnable(false);
                    }
                    // The raw first-page result is kept on the scroll view's tag so every later
                    // message can rebuild the banner from it.
                    overScrollListView.setTag(resultPageOne);
                    if (listNewsOne != null && listNewsOne.size() > mPageViewerEnd) {
                        List<News> list = listNewsOne.subList(mPageViewerEnd, listNewsOne.size());
                        // An existing list adapter is left alone here; onRefresh nulls it so that
                        // a refresh builds a new one.
                        if (newsAdapter == null) {
                            newsAdapter = new NewsAdapter(mActivity, list);
                            mListView.setAdapter(newsAdapter);
                        }
                    }
                    if (templistNews.size() <= 1) {
                        // The indicator is only ever hidden in this class, never shown again.
                        mCirclePageIndicator.setVisibility(View.INVISIBLE);
                    }
                    if (mImageAdapter == null) {
                        mImageAdapter = new ImageFragmentAdapter(mActivity, templistNews);
                        mViewPager.setAdapter(mImageAdapter);
                        mCirclePageIndicator.setViewPager(mViewPager);
                    }
                    break;
                }
                case 2013: {
                    NewsResult results = (NewsResult) msg.obj;
                    List<News> list = null;
                    if (!Utility.isEmpty(results)) {
                        list = results.getListNews();
                        page.setTotalSize(results.getTotal());
                    }
                    if (!Utility.isEmpty(list)) {
                        // Later pages go through updateData, or start the list when page one had
                        // no list rows, e.g. when it held 5 items or fewer.
                        if (newsAdapter == null) {
                            newsAdapter = new NewsAdapter(mActivity, list);
                            mListView.setAdapter(newsAdapter);
                        } else {
                            newsAdapter.updateData(list);
                        }
                    } else {
                        overScrollListView.setPullLoadEnable(false);
                    }
                    break;
                }
            }
            // Whatever the branch did, load-more ends up set from hasNextPage, overriding the
            // settings above.
            if (page.hasNextPage()) {
                overScrollListView.setPullLoadEnable(true);
            } else {
                overScrollListView.setPullLoadEnable(false);
            }
            // The list sits inside a scroll view, so it is fixed to the full height of all its
            // rows.
            measureHeight();
            if (!Utility.isEmpty(actHandler)) {
                actHandler.sendMessage(actHandler.obtainMessage(NewsFragmentActivity.hide_progress));
            }
            // Each message rebuilds the banner from the stored first page, so loading later pages
            // leaves the banner unchanged.
            NewsResult result = (NewsResult) overScrollListView.getTag();
            if (mImageAdapter != null && result != null) {
                List<News> firstPage = result.getListNews();
                templistNews = firstPage.subList(0, Math.min(mPageViewerEnd, firstPage.size()));
                mImageAdapter.updateList(templistNews);
            }
            // Restarts the banner chain that onRefresh or onLoadMore paused.
            handler.removeMessages(TIMER);
            handler.sendEmptyMessage(TIMER);
        }
    };
    /**
     * Banner items, a subList view of the first-page list; it starts empty so the size check on it
     * works before any load.
     */
    List<News> templistNews = new ArrayList<News>();


    /**
     * Measures each row with unspecified specs, adds the row heights plus one divider between each
     * pair of rows and fixes the list to that height, e.g. 3 rows of 200 px with 2 px dividers
     * give 604 px. Returns 0 and changes nothing when the list has no adapter.
     */
    private int measureHeight() {
        ListAdapter adapter = mListView.getAdapter();
        int height = 0;
        if (adapter != null) {
            int totalHeight = 0;
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = adapter.getView(i, null, mListView);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = totalHeight + (mListView.getDividerHeight() * (adapter.getCount() - 1));
            mListView.setLayoutParams(params);
            height = params.height;
        }
        return height;
    }

    /**
     * Implemented by a host activity to give the fragment its handler for show_progress and
     * hide_progress messages.
     */
    public interface ActivityInterface {

        public Handler getHandler();
    }
}
