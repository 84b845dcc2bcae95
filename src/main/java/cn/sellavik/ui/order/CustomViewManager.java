/*
 * Builds a tab strip above a ViewPager from an array of titles. The constructor inflates
 * custom_tab_view, finds its tab row and pager, then adds one TextView per title. Each tab gets an
 * equal share of the row's width, and the first starts in the greens color. Callers get the whole
 * layout, the tab row or the pager through the getters and connect the pager themselves.
 */
package cn.sellavik.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sellavik.R;

public class CustomViewManager {
	private Context context;
	
	private LinearLayout llCustomTabView;
	private LinearLayout llTab;
	private ViewPager viewPager;
	
	private String[] tags;
	
	public CustomViewManager(Context context, String[] tags){
		this.context = context;
		this.tags = tags;
		// Inflated with no parent; the caller is expected to add the returned layout to its own
		// container.
		llCustomTabView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_tab_view, null);
		llTab = (LinearLayout) llCustomTabView.findViewById(R.id.llTab);
		viewPager = (ViewPager) llCustomTabView.findViewById(R.id.pager);
		// The rows must be found before createCustomView runs, because it adds tabs into llTab.
		createCustomView();
	}
	
	public LinearLayout getCustomTabView(){
		return llCustomTabView;
	}
	
	public LinearLayout getTabView(){
		return llTab;
	}
	
	public ViewPager getViewPager(){
		return viewPager;
	}

	private void createCustomView(){
		LinearLayout.LayoutParams tvlp;
		LinearLayout.LayoutParams tablp;
		
		for(int i=0;i<tags.length;i++){
			TextView tv = new TextView(context);
			// The view id is the tab index, so ids run from 0 to tags.length - 1.
			tv.setId(i);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setText(tags[i]);
			tv.setId(i);
			// the first tab starts highlighted
			if(i == 0){
				tv.setTextColor(context.getResources().getColor(R.color.greens));
			}else{
				tv.setTextColor(context.getResources().getColor(R.color.black));
			}
			// layout
			tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(tvlp);
			tvlp.gravity = Gravity.CENTER;
			// Width 0 with weight 1 splits the row evenly: with 5 tags, each tab takes a fifth of
			// the width.
			tablp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			tablp.weight = 1.0f;
			llTab.addView(tv, tablp);
		}
	}
}
