/*
 * Shows a paged grid of recommended content under a row of server-supplied tabs inside
 * NewHouseActivity. onActivityCreated calls getTitle, whose response fills the tab list and then
 * chains into getData. getData fetches content for the current typeid and installs a
 * SectionsPagerAdapter with one PlaceholderFragment per tab. Tapping a tab reruns getData for that
 * tab's id, and each page's grid appends further pages when scrolled to its end. The outer
 * fragment, the nested fragments and the grid adapter share static fields (host activity, request
 * object, typeid, tab and content lists, page counter, last tapped comment view), so each of them
 * sees whichever value was set last.
 */
package cn.sellavik.ui.tab.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.bean.entity.BottomTitle;
import cn.sellavik.bean.entity.Roick;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.subpages.ShareRuleActivity;
import cn.sellavik.ui.tab.house.NewHouseActivity;
import cn.sellavik.util.Helper;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;
import cn.sellavik.util.UmengUtil;
import cn.sellavik.view.ViewPagerExt;
import cn.sellavik.view.pbl.SlidingTabLayout;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class FragmentBottom extends Fragment implements SlidingTabLayout.OnClickTabClickListener {

    /**
     * The inflated root, kept so onActivityCreated can look up the pager and the tab strip in it.
     */
    private View view;
    private static SectionsPagerAdapter mSectionsPagerAdapter;
    private static SlidingTabLayout tabLayout;
    /**
     * The ViewPager that will host the section contents.
     */
    private static ViewPagerExt mViewPager;
    /**
     * Set in onAttach and read by the static nested classes for inflating cells, toasts, analytics
     * and switching the host's fragment.
     */
    private static NewHouseActivity mNewHouseActivity;
    /**
     * Content type sent with every content request. It is set from the arguments, then replaced by
     * the id of each tapped tab.
     */
    private static String typeid = "";
    /**
     * Argument string that is parsed as the index of the tab to open first.
     */
    private String position;
    private static List<BottomTitle> bottomTitles;// 顶部可滑动区域数据列表
    private static List<Roick> roicks;// 底部GridView数据列表
    private static SellaVikHttpRequestInterface haoJiaHttpRequestInterface;// 网络请求
    /**
     * Starts at 1. getDataLoadMore raises it before requesting and lowers it again when the page
     * comes back empty or unparseable, and a tab tap resets it to 1.
     */
    private static int currentPage = 1; // 网络请求参数 分页 当前页
    /**
     * Comment-count view of the last tapped grid item, stored by onItemClick so that setUpdate can
     * rewrite it later.
     */
    private static TextView itemTextView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any other host type fails the cast, which is rethrown with the activity's
            // description.
            mNewHouseActivity = (NewHouseActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    // 初始化UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment2, container, false);
        return view;
    }

    // 初始化数据
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before getTitle runs, and reused by the outer requests and by every page's
        // load-more requests.
        haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(getActivity());
        mViewPager = (ViewPagerExt) view.findViewById(R.id.pager);
        // Pages change only through tab clicks, which fetch content before switching.
        mViewPager.setPagingEnabled(false);// 禁止ViewPager滑动
        tabLayout = ((SlidingTabLayout) view.findViewById(R.id.sliding_tabs));
        tabLayout.setmClickTabClickListener(this);// 设置监听事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false consumes nothing, so touches still reach the child views.
                return false;
            }
        });
        // 从上一个界面的item中获取数据
        Bundle data = getArguments();
        // Without arguments, typeid keeps its current static value (empty at first) and the first
        // tab is selected.
        if (data != null) {
            position = data.getString("position");
            typeid = data.getString("typeid");
            // position must hold a decimal integer, otherwise parseInt throws
            // NumberFormatException here.
            getTitle(Integer.parseInt(position));
        } else {
            getTitle(0);
        }
    }


    /*
    从服务器获取顶部滑动区域title数据
     */

    private void getTitle(final int id) {
        // The title request carries the current typeid, so the tab list returned can depend on the
        // type passed in the arguments.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("channel", "3");
        map.put("typeid", typeid);
        map.put("type","1");
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(getActivity(),
                HttprequestConstant.recommendedContentTypeList, map,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            // The response must be an object whose data member holds a
                            // contentTypeList array. A missing member throws JSONException, which
                            // is only logged, so getData is never reached and the pager stays
                            // empty.
                            bottomTitles = JSON
                                    .parseArray(new JSONObject(content)
                                            .getJSONObject("data")
                                            .getJSONArray("contentTypeList")
                                            .toString(), BottomTitle.class);
                            // Chained here so the pager is built only after the titles exist. id
                            // is passed through only to pick the page to show.
                            getData(id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /*
       通过点击顶部标题 请求服务器 得饭底部GridView事件
    */

    private void getData(final int id) {
        HashMap<String, String> map = new HashMap<String, String>();
        // No page parameter is sent on this first request, unlike getDataLoadMore.
        map.put("typeId", typeid);
        haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(getActivity(),
                HttprequestConstant.contentRecommended, map,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            // Stored in the static list that each PlaceholderFragment passes to
                            // its grid adapter when its view is created, so it must be set before
                            // the pager adapter is installed below.
                            roicks = JSON.parseArray(
                                    new JSONObject(content)
                                            .getJSONObject("data")
                                            .getJSONArray("contentList")
                                            .toString(), Roick.class);
                            // Skips building the pager when the fragment is no longer attached
                            // (getActivity returns null) or the title list is missing or empty.
                            if (getActivity() != null && bottomTitles != null && bottomTitles.size() > 0) {// 防止出现数据为空问题。
                                // A new adapter is built on every call, so a tab tap recreates the
                                // pages from the fresh roicks list.
                                mSectionsPagerAdapter = new SectionsPagerAdapter(
                                        getActivity().getSupportFragmentManager(),
                                        bottomTitles);
                                mViewPager.setAdapter(mSectionsPagerAdapter);
                                // Example: an argument position of "2" selects the third tab once
                                // the adapter has its pages.
                                mViewPager.setCurrentItem(id);// fragmentPageAdapter的item显示顺序
                                // Rebinding the strip redraws the tab labels from getPageTitle.
                                tabLayout.setViewPager(mViewPager);// 更新头部刷新后的名字。
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(int position) {// 顶部滑动区域监听点击事件
        // A newly chosen tab starts paging from its first page again.
        currentPage = 1;
        // The tapped tab's id becomes the typeid for this getData and for every later load-more
        // request.
        typeid = bottomTitles.get(position).getId();
        getData(position);
        // Sends an analytics click event named by the tapped tab's title.
        if (bottomTitles != null && bottomTitles.size() >= position)
            UmengUtil.life_click_percentage(mNewHouseActivity, bottomTitles.get(position).getTitle());
    }


    /**
     * Lets the host replace the comment-count text of the grid item last tapped. itemTextView is
     * assigned only in onItemClick.
     */
    public void setUpdate(String content) {
        itemTextView.setText(content);
    }


    /**
     * Binds a list of Roick entries to grid cells. It keeps the given list object itself, so
     * appending to that list and calling notifyDataSetChanged shows the new items.
     */
    public static class MyGridViewAdapter extends BaseAdapter {

        List<Roick> roicks;

        public MyGridViewAdapter(List<Roick> roicks) {
            this.roicks = roicks;
        }

        @Override
        public int getCount() {
            return roicks.size();
        }

        @Override
        public Object getItem(int position) {
            return roicks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated and its four views are looked up once, then cached in the
            // view's tag. A recycled cell reuses the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mNewHouseActivity).inflate(R.layout.house_item, null);
                holder.mTv = (TextView) convertView.findViewById(R.id.textView);
                holder.image = (ImageView) convertView.findViewById(R.id.a);
                holder.comment = (TextView) convertView.findViewById(R.id.comment);
                holder.click = ((TextView) convertView.findViewById(R.id.click));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            String url = roicks.get(position).getImageUrl();
            holder.image.setTag(url);

            ImageLoadUtil.setImageViewBitmap(holder.image, url);

            holder.mTv.setText(roicks.get(position).getTitle());
            // The click count gets a text label in front, and the like count is padded with three
            // leading spaces.
            holder.click.setText("点击量: " + roicks.get(position).getViewCount());
            holder.comment.setText("   " + roicks.get(position).getLikeCount());
            return convertView;
        }

        public List<Roick> getRoicks() {
            return roicks;
        }

        public void setRoicks(List<Roick> roicks) {
            this.roicks = roicks;
        }

        private class ViewHolder {
            TextView mTv;
            ImageView image;
            TextView comment;
            TextView click;
        }
    }


    /**
     * One tab page. Its grid shows the shared roicks list, loads further pages at its end, opens
     * ShareRuleActivity on a tap, and asks the host to switch fragments on a long downward drag at
     * the top.
     */
    public static class PlaceholderFragment extends Fragment implements AdapterView.OnItemClickListener{

        private View view;
        private GridView gridView;
        private MyGridViewAdapter adapter;

        /**
         * position is not used, so every page is alike and reads the shared static data.
         */
        public static PlaceholderFragment newInstance(int position) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.sample_frag, container, false);
            return view;
        }

        public void onViewCreated(View v, Bundle savedInstanceState) {
            // Looked up through the view saved in onCreateView, which is the same view passed in
            // as v.
            gridView = (GridView) view.findViewById(R.id.pullable_gridview);
            // The grid is bound to whatever roicks holds at the moment this page's view is
            // created.
            adapter = new MyGridViewAdapter(roicks);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);//item点击事件
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                int lastItemIndex = 0;// 当前ListView中最后一个Item的索引

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Example: with the first visible item at 6 and 4 items visible, the last
                    // visible index is 9.
                    lastItemIndex = firstVisibleItem + visibleItemCount - 1;
                }

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    // 滑动到ListView可见项最后一个Item并且Item已经停止滚动
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && lastItemIndex == adapter.getCount() - 1) {
                        // Fires only when scrolling stops with the last item on screen. For
                        // example, with 10 items and lastItemIndex at 9, the counter goes from 1
                        // to 2 and page 2 is requested.
                        currentPage++;
                        getDataLoadMore(currentPage);
                    }
                }
            });
            gridView.setOnTouchListener(new View.OnTouchListener() {
                private float mPosY;
                private float mCurPosY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records the y position at the press and at each move, then compares the two
                    // when the finger lifts.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mPosY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mCurPosY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Example: pressing at y=100 and last moving at y=350 gives a 250 px
                            // downward drag, above the 200 px threshold. If the grid is showing
                            // its first item, the host switches to fragment 1.
                            if (mCurPosY - mPosY > 0
                                    && (Math.abs(mCurPosY - mPosY) > 200)) {
                                if (gridView.getFirstVisiblePosition() == 0) {
                                    mNewHouseActivity.switchFragmen(1);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves every event to the grid, so scrolling and item taps
                    // still work.
                    return false;
                }
            });
        }

        private void getDataLoadMore(final int page) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Same endpoint and typeId as the outer getData, with the page number added.
            map.put("typeId", typeid);
            map.put("page", page + "");
            haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(
                    getActivity(), HttprequestConstant.contentRecommended, map,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            try {
                                List<Roick> roicksLoadMore = JSON
                                        .parseArray(new JSONObject(content)
                                                        .getJSONObject("data")
                                                        .getJSONArray("contentList")
                                                        .toString(),
                                                Roick.class);
                                if (roicksLoadMore != null
                                        && roicksLoadMore.size() > 0) {
                                    // The adapter's list is the shared roicks list, so the
                                    // positions used by onItemClick also cover the appended items.
                                    adapter.getRoicks().addAll(roicksLoadMore);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Rolls the counter back so that the next scroll to the end
                                    // requests the same page again, and shows a "no more" toast.
                                    currentPage--;
                                    Helper.showToast(mNewHouseActivity, "已经没有更多.");

                                }
                            } catch (JSONException e) {
                                // The same rollback on a parse failure.
                                currentPage--;
                                e.printStackTrace();
                            }

                        }
                    });
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored so that setUpdate can change this item's comment count after the opened page
            // returns.
            itemTextView = (TextView) view.findViewById(R.id.comment);
            Intent intent = new Intent(mNewHouseActivity, ShareRuleActivity.class);
            Bundle bundle = new Bundle();
            // Item fields are read from the shared roicks list at the tapped grid position.
            bundle.putString("recommendCode",roicks.get(position).getContextUrl());
            bundle.putString("title",roicks.get(position).getTitle());
            bundle.putString("contentId",roicks.get(position).getContentId());
            bundle.putBoolean("isItemBoolean",true);
            bundle.putString("itemContent",itemTextView.getText().toString().trim());
             intent.putExtras(bundle);
            // Request code 8464 identifies this launch in onActivityResult.
            startActivityForResult(intent,8464);
        }

    }
/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab list. Its size sets the page count and its titles label the tabs.
     */
    List<BottomTitle> bottomTitles;

    public SectionsPagerAdapter(FragmentManager fm,
                                List<BottomTitle> bottomTitles) {
        super(fm);
        this.bottomTitles = bottomTitles;
    }


    /**
     * Every position gets the same kind of page. The position only decides which title labels it.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        // Return a PlaceholderFragment (defined as a static inner class).
        return PlaceholderFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return bottomTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return bottomTitles.get(position).getTitle();
    }
}
}
