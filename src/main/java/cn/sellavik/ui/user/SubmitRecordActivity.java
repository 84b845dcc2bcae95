/*
 * Lists the member's submitted reservation records in a list with swipe menus. getData fetches the
 * ReservationList for the stored member id, then replaces both the list field and the adapter.
 * Each row's swipe menu has a single delete item. Confirming the delete sends a request only if
 * the record's status text equals "处理完毕"; DeleteRecord then posts the deletion and calls getData
 * again on success. Menu positions index directly into the list field, so that field must match
 * the adapter currently shown.
 */
package cn.sellavik.ui.user;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import cn.sellavik.R;
import cn.sellavik.bean.RecordBean;
import cn.sellavik.bean.SwipeMenu;
import cn.sellavik.bean.SwipeMenuItem;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestImpl;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.adapter.RecordAdapter;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.Helper;
import cn.sellavik.view.swipe.SwipeMenuListView;
import cn.sellavik.view.swipe.interClass.SwipeMenuCreator;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类说明	:	提交记录
 */
public class SubmitRecordActivity extends CommonActivity {
	private SwipeMenuListView mListView;
	private RecordAdapter adapter;
	private SellaVikHttpRequestInterface haoJiaHttpRequestInterface;
	List<RecordBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_record);
		
		haoJiaHttpRequestInterface = new SellaVikHttpRequestImpl(this);
		
		titleButtonManage(this, true, false, "提交记录");
		
		findView();
	}
	private void findView() {
		mListView = (SwipeMenuListView) findViewById(R.id.submit_record_list);
		// The request is asynchronous, so the menu creator and click listener below are attached
		// before any data arrives.
		getData();
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						SubmitRecordActivity.this);
				// The 90 dp width is converted to pixels through dp2px so the delete button keeps
				// the same physical size on every screen density.
				deleteItem.setBackground(R.color.reds);
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.record_delete);
				menu.addMenuItem(deleteItem);
			}
			
		};
		
		mListView.setMenuCreator(creator);
		
		
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// The creator adds only one menu item, so index is 0 in practice and the case 1
				// branch does nothing.
				switch (index) {
				case 0:
					// 点击删除按钮的逻辑
					MyAlertDialog dialog1 = new MyAlertDialog(SubmitRecordActivity.this)
					.builder()
					.setTitle("提示")
					.setEditText("确定要删除吗？")
					.setNegativeButton("取消", new View.OnClickListener() {
						public void onClick(View v) {

						}
					});
					dialog1.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The record's status text must exactly equal "处理完毕". Any other status
							// shows "请等待处理" and sends no request.
							if (list.get(position).getReservationStatus()
									.toString().equals("处理完毕")) {
								DeleteRecord(list.get(position)
										.getReservationId());
							} else {
								Helper.showToast(SubmitRecordActivity.this,
										"请等待处理");
							}
						}
					});
					dialog1.show();
					break;
				case 1:
					break;
				}
			}
		});
	
		
		
	}
	
	
	/**
	 * 
	 * 方法说明		：	删除提交记录
	 * 参数			：	@param position 记录的 reservationId
	 */
	private void DeleteRecord(String position) {
		Map<String, String> map = new HashMap<String, String>();
		// Assigns the inherited memberId field, which is then sent together with the record's
		// reservationId.
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		map.put("reservationId", position);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandler(this,
						HttprequestConstant.DeleteRecord, map,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
									boolean success = jsonObject.getBoolean("success");
									if (success) {
										// Both "success" and "data.status" must be true before the
										// list is refreshed; a missing key falls into the
										// JSONException catch and only prints the trace.
										boolean status = jsonObject.getJSONObject("data").getBoolean("status");
										if (status) {
											// 删除成功
											Helper.showToast(SubmitRecordActivity.this, "删除成功");
											// Reloading rebuilds both the list and the adapter, so
											// row positions stay aligned with the list field that
											// later deletes index into.
											getData();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}
	

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		memberId = readUsername("memberId.txt");
		map.put("memberId", memberId);
		haoJiaHttpRequestInterface.requestTQMyWithDoneHandlerGet(this,
						HttprequestConstant.ReservationList, map,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								try {
									JSONObject jsonObject = new JSONObject(content);
									boolean success = jsonObject.getBoolean("success");
									if (success) {
										// Parses the "data" array into RecordBean objects with
										// fastjson, replacing the list that the delete handler
										// reads by position.
										list = JSON.parseArray(
												jsonObject.getJSONArray("data").toString(),
												RecordBean.class);
										// A new adapter is built on every successful load instead
										// of the existing one being updated.
										adapter = new RecordAdapter(SubmitRecordActivity.this, list);
										mListView.setAdapter(adapter);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}
	/**
	 * Converts dp to pixels using the display density, and the int cast truncates the result. For
	 * example, 90 dp at density 2.0 gives 180 px, and at density 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
