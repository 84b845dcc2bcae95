/*
 * Shows the recommended list for page 0 of the special screen. onActivityCreated sets up the
 * pull-to-refresh layout and its list. getData then fetches recommendations with recommendCode T2,
 * parses them with Gson, and either fills the list or shows the empty-content view. A pull-up
 * repeats the full fetch, while a pull-down only closes the refresh indicator. Tapping a row opens
 * SingleWebViw with that row's code and share fields.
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
import cn.sellavik.bean.ChoicenessBean;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.ChoicenessAdapter;
import cn.sellavik.ui.subpages.SingleWebViw;
import cn.sellavik.view.pullToRefresh.PullToRefreshLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoicenessFragment extends Fragment {
	private ListView mListView;
	private ChoicenessAdapter adapter;
	/**
	 * Static, so every instance of this fragment shares one request object, and each
	 * onActivityCreated call replaces it.
	 */
	private static SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	private PullToRefreshLayout listChoiceness;
	private LinearLayout not_context;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.choiceness, null);
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(getActivity());
		// These views are looked up through the activity, not the inflated view, so the search
		// covers the whole activity hierarchy.
		listChoiceness = (PullToRefreshLayout) getActivity().findViewById(R.id.listChoiceness);
		listChoiceness.setBooleImag(false);
		listChoiceness.noReleasePull();
		listChoiceness.setPullDownEnable(true);
		mListView = (ListView) listChoiceness.getPullableView();
		not_context = (LinearLayout) getActivity().findViewById(R.id.not_context);
		listChoiceness.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				pullToRefreshLayout.refreshFinish(0);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Load-more closes its indicator and reloads the whole list; getData sends no page
				// parameter, so nothing is appended.
				pullToRefreshLayout.refreshFinish(0);
				getData();
			}
		});

		getData();
	}

	private void getData() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("recommendCode", "T2");
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(getActivity(), HttprequestConstant.chess,
				map, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final String content) {
						try {
							final ChoicenessBean mChoicenessBean = new Gson().fromJson(content, ChoicenessBean.class);
							// Any exception here, such as a missing data or itemList, is printed
							// by the catch, and the remaining steps, refreshFinish included, are
							// skipped.
							if (mChoicenessBean != null) {
								final List<ChoicenessBean.ListData> listData = mChoicenessBean.data.itemList;
								if (listData.size() > 0) {
									not_context.setVisibility(View.GONE);
									listChoiceness.setVisibility(View.VISIBLE);
								} else {
									not_context.setVisibility(View.VISIBLE);
									listChoiceness.setVisibility(View.GONE);
								}
								// Each load replaces the adapter, so the list shows only the
								// latest response.
								adapter = new ChoicenessAdapter(getActivity(), listData);
								mListView.setAdapter(adapter); 
								mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
										// listData is captured from this response, so a tap
										// resolves against the rows this adapter shows.
										SingleWebViw.pushs(getActivity(), listData.get(position).recommendCode, listData.get(position).shareTitle,
												listData.get(position).shareSubTitle, listData.get(position).shareImage, listData.get(position).shareUrl);
									}
								});

							} else {
								not_context.setVisibility(View.VISIBLE);
								listChoiceness.setVisibility(View.GONE);
							}
							listChoiceness.refreshFinish(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
