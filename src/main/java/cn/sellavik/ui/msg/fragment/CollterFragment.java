/*
 * Shows a member's collected items as a pull-to-refresh list, plus a tag cloud of categories, both
 * filled from one network response. Once the host activity exists, onActivityCreated finds the
 * views, wires pull-down to getDataColl and starts a first load. getDataColl sends the stored
 * memberId. On success it parses the same body twice: org.json plus fastjson give the collect
 * list, and Gson gives the category tags. Tapping a tag opens that category's commodity list, and
 * tapping a row opens the item's details. The field list is shared between the parse step and the
 * row click handler.
 */
package cn.sellavik.ui.msg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.bean.CollectBean;
import cn.sellavik.bean.entity.SearchEntity;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.CollectListAdapter;
import cn.sellavik.ui.subpages.CommodityListActivity;
import cn.sellavik.ui.subpages.ParticularsActivity;
import cn.sellavik.ui.user.NewMessaegCenterActivity;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;
import cn.sellavik.view.tag.TagBaseAdapter;
import cn.sellavik.view.tag.TagCloudLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 收藏功能模块
 * 
 * 
 */
public class CollterFragment extends Fragment {
	private CollectListAdapter cadapterBrower;
	private CollectListAdapter cadapter;
	private PullToRefreshLayout listViewCol_view;

	private TagCloudLayout mContainer;
	private TagBaseAdapter mAdapter;
	private ListView mListView;
	List<CollectBean> list;
	/**
	 * Static, so every instance of this fragment shares it; each onActivityCreated replaces it
	 * with a client built on the current activity.
	 */
	private static SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	/**
	 * Set either by the one-argument constructor or from getActivity() in onActivityCreated;
	 * getDataColl reads the member id through it.
	 */
	private NewMessaegCenterActivity context;

	public CollterFragment(NewMessaegCenterActivity context) {
		this.context = context;

	}

	/**
	 * With this constructor context stays null, and onActivityCreated casts the host activity
	 * instead, so the host must be a NewMessaegCenterActivity.
	 */
	public CollterFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root gets default layout params rather than ones from
		// container.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.special_layout, null);

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(getActivity());
		if (context == null) {
			context = (NewMessaegCenterActivity) getActivity();
		}
		/**
		 * 下拉刷新
		 */
		
		listViewCol_view =  (PullToRefreshLayout)getActivity().findViewById(R.id.listViewCol);
		listViewCol_view.setBooleImag(false);
		mListView = (ListView) listViewCol_view.getPullableView();// 获取下拉刷新控件的ListView
		// Both views are looked up in the activity's view hierarchy, not through this fragment's
		// own view.
		mContainer = (TagCloudLayout) getActivity().findViewById(R.id.container);
		listViewCol_view.noReleasePull();
		listViewCol_view.setPullDownEnable(true);
		listViewCol_view.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				getDataColl();

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		// The first load starts at once; later loads come only from a pull-down refresh.
		getDataColl();
	}

	/**
	 * 网络请求会去收藏数据
	 */
	private void getDataColl() {
		Map<String, String> map = new HashMap<String, String>();
		// The member id comes from the stored file memberId.txt through the host activity.
		String memberId = context.readUsername("memberId.txt");
		map.put("memberId", memberId);

		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(getActivity(),
				HttprequestConstant.collectandbrowser, map,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							// A missing data or collectList key throws JSONException, which the
							// catch below handles.
							JSONObject object = new JSONObject(
									content).getJSONObject("data");
							list = JSON.parseArray(object
									.getJSONArray("collectList").toString(),
									CollectBean.class);// 收藏数据
							// Gson reads the same raw body again, this time for the category
							// entries under data.infoList.
							SearchEntity searchEntity = new Gson().fromJson(
									content, SearchEntity.class); // 拿到数据
							final List<SearchEntity.InfoList> moduleList = searchEntity.data.infoList;
							// 相关品质数据
							// 品质流动模块
							if(moduleList.size()>0){
								// An adapter is set only when at least one category came back;
								// with none, the tag cloud keeps whatever it showed before.
								mAdapter = new TagBaseAdapter(getActivity(),
										moduleList);
								mContainer.setAdapter(mAdapter);
							}

							// The listener captures this response's moduleList, so position 2
							// opens the categoryId and categoryName of the third infoList entry.
							mContainer
									.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

										@Override
										public void itemClick(int position) {
											/**
											 * 传递ID到商品列表
											 */
											String categoryId = moduleList.get(
													position).categoryId;
											String title = moduleList
													.get(position).categoryName;
											CommodityListActivity
													.push(getActivity(),
															categoryId, title);
										}
									});
							// 相关浏览模块
							cadapterBrower = new CollectListAdapter(
									getActivity(), list, 1);
							// Each refresh sets a new adapter built on the new list, replacing the
							// previous rows.
							mListView.setAdapter(cadapterBrower);
							
							// Ends the pull animation. Reached when both parsers succeed; a
							// JSONException ends it in the catch block.
							listViewCol_view.refreshFinish(0);
							/**
							 * 相关品质商品点击事件
							 */
							mListView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											// The row index picks from the field list, which holds
											// the collect items of the latest response.
											Intent it = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("itemCode",
													list.get(position)
															.getItemCode());
											it.putExtras(bundle);
											it.setClass(
													getActivity(),
													ParticularsActivity.class);
											startActivityForResult(it, 1);
										}

									});

						} catch (JSONException e) {
							e.printStackTrace();
							listViewCol_view.refreshFinish(0);
						}
					}
				});

	}
}
