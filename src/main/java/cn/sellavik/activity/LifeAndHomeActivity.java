/*
 * Shows the static lifeandhome layout in a title-less window, with no data loading or listeners.
 */
package cn.sellavik.activity;

import android.os.Bundle;
import android.view.Window;

import cn.sellavik.R;

public class LifeAndHomeActivity extends CommonActivity

{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lifeandhome);
		
	}
	
}
