/*
 * Screen that holds two fragments in one container and shows one at a time, starting with the
 * bottom one when the intent's "Key" extra is "2" and the top one otherwise. switchFragmen creates
 * each fragment the first time it is needed, keeps it in a field, and on later calls hides the
 * other one and shows it. The intent extras are handed to the bottom fragment once, and a result
 * with code 20 passes its "itemContent" to that fragment.
 */
package cn.sellavik.ui.tab.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.ui.tab.house.fragment.FragmentBottom;
import cn.sellavik.ui.tab.house.fragment.FragmentTop;

public class NewHouseActivity extends CommonActivity{
	private FragmentTransaction fragmentTransaction;
	private FragmentTop fragment1;
	private FragmentBottom fragment2;
	private String key;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: switchFragmen adds new ones and keeps them in its fields.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_house_fragment);
		Intent intent = getIntent();
		key = intent.getStringExtra("Key");
		bundle = intent.getExtras();
		// The bottom fragment is chosen only when extras exist and Key equals "2". A missing or
		// different key opens the top fragment.
		if(null!=bundle&&null!=key&&key.equals("2")){
			switchFragmen(2);
		}else{
			switchFragmen(1);
		}
		
	}
	
	public void switchFragmen(int style) {
		FragmentManager fm = getSupportFragmentManager();
		fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
 
		if (1 == style) {
			// Each direction uses its own pair of enter and exit animations.
			fragmentTransaction.setCustomAnimations(R.anim.fragment_anim4,
					R.anim.fragment_anim3);
			// The other fragment, if it has been created, is hidden in the same transaction, so
			// only one is visible.
			if (fragment1 == null) {				
				fragment1 = new FragmentTop();
				if(null!=fragment2){
					fragmentTransaction.hide(fragment2);
				}
				fragmentTransaction.add(R.id.fragment_container, fragment1);	
			} else {
				if(null!=fragment2){
					fragmentTransaction.hide(fragment2);
				}
				fragmentTransaction.show(fragment1);
			}
		}else if ( 2== style) {
			fragmentTransaction.setCustomAnimations(R.anim.fragment_anim1,
					R.anim.fragment_anim2);
			if (fragment2 == null) {
				fragment2 = new FragmentBottom();
				if(null!=fragment1){
					fragmentTransaction.hide(fragment1);
				}
				fragmentTransaction.add(R.id.fragment_container, fragment2);
			} else {
				if(null!=fragment1){
					fragmentTransaction.hide(fragment1);
				}
				fragmentTransaction.show(fragment2);
			}
			// The intent extras reach the bottom fragment only while key is non-empty. Clearing
			// key means later switches do not pass them again.
			if(!TextUtils.isEmpty(key)){
			   fragment2.setArguments(bundle);
			   key=null;
			}
		}
		fragmentTransaction.commit();
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 20 is acted on only after the bottom fragment exists, and its itemContent
		// string goes to setUpdate.
		if(20 ==resultCode&&null!=fragment2){
			fragment2.setUpdate(data.getStringExtra("itemContent"));
		}
	}
}
