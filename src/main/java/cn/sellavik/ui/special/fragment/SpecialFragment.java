/*
 * Shows the special-topic list for page 1 of the special screen. onActivityCreated sets up the
 * pull-to-refresh layout, the list and the empty view. getData then requests
 * HttprequestConstant.specila with no parameters. The reply is read with org.json for its success
 * flag and data object, and fastjson converts the specialTopicList array into SpecilaBean objects.
 * A non-empty list fills the ListView; an empty list or a false flag shows the empty view instead.
 * Tapping a row opens SingleWebViw with that topic's URL and share fields.
 */
package cn.sellavik.ui.special.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sellavik.R;
import cn.sellavik.bean.SpecilaBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.SpecilaAdapter;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialFragment extends Fragment {
	private ListView mListView;
	private SpecilaAdapter adapter;
	private static SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	private PullToRefreshLayout listSpecial;
	private List<SpecilaBean> mList;
	/**
	 * Kept from onCreateView so onActivityCreated can find not_context inside this fragment's own
	 * layout.
	 */
	private View view;
	private LinearLayout not_context;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.special, null);
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(getActivity());
		// listSpecial is found through the activity, while not_context is found through this
		// fragment's view.
		listSpecial = (PullToRefreshLayout) getActivity().findViewById(R.id.listSpecial);
		listSpecial.setBooleImag(false);
		listSpecial.noReleasePull();
		listSpecial.setPullDownEnable(true);
		mListView = (ListView) listSpecial.getPullableView();
		not_context = (LinearLayout) view.findViewById(R.id.not_context);
		listSpecial.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				pullToRefreshLayout.refreshFinish(0);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Load-more closes its indicator and refetches the whole topic list; nothing is
				// appended.
				pullToRefreshLayout.loadmoreFinish(0);
				getData();
			}
		});
		getData();
	}

	private void getData() {
		final Map<String, String> map = new HashMap<String, String>();
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(getActivity(), HttprequestConstant.specila,
				map, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final String content) {
						try {
							final JSONObject jsonObject = new JSONObject(content);
							// getBoolean throws JSONException if success is missing or cannot be
							// read as a boolean.
							final boolean success = jsonObject.getBoolean("success");
							if (success) {
								final JSONObject object = jsonObject.getJSONObject("data");
								// mList is a field, not a local, so the click listener below reads
								// whatever list is stored when a row is tapped.
								mList = JSON.parseArray(object.getJSONArray("specialTopicList").toString(), SpecilaBean.class);
								if (mList.size() > 0) {
									not_context.setVisibility(View.GONE);
									listSpecial.setVisibility(View.VISIBLE);
								} else {
									not_context.setVisibility(View.VISIBLE);
									listSpecial.setVisibility(View.GONE);
								}
								adapter = new SpecilaAdapter(getActivity(), mList);
								mListView.setAdapter(adapter);

							} else {
								not_context.setVisibility(View.VISIBLE);
								listSpecial.setVisibility(View.GONE);
							}
							// The listener is attached in both branches, and rows come from mList
							// at tap time.
							mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
									SingleWebViw.pushs(getActivity(), mList.get(position).getTopicUrl(), mList.get(position).getShareTitle(),
											mList.get(position).getShareSubTitle(), mList.get(position).getShareImage(), mList.get(position).getShareUrl());
								}
							});
							listSpecial.refreshFinish(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
}
