/*
 * Shows a splash screen for 700 ms, clears the shared MinaClient connection list, then moves to
 * MainActivity with a fade animation.
 */
package cn.sellavik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.sellavik.R;
import cn.sellavik.mina.MinaClient;
import cn.sellavik.util.LocalUtil;

public class WelcomeActivity extends CommonActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome_page);//引入欢迎页界面布局
        // Clears the list while holding its own lock, so other threads that lock it do not see it
        // half-cleared.
        synchronized (MinaClient.connections) {
			MinaClient.connections.clear();
		}
        
        // The delayed task runs on the main thread; finish() removes the splash from the back
        // stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            @SuppressLint("NewApi") 
            public void run() {
            	Intent mainIntent=new Intent(WelcomeActivity.this, MainActivity.class);//启动下一个页面
 				WelcomeActivity.this.startActivity(mainIntent); //启动下一个页面
    			WelcomeActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold); //跳转的动画
    			WelcomeActivity.this.finish();
            }
    
        }, 700);//显示700毫秒后停止
        System.out.println(LocalUtil.myLat);
        System.out.println(LocalUtil.myLng);
    }
   
    
}
