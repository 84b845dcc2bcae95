/*
 * Attaches a ListView scroll listener that shows or hides an ImageView through AnimUtil. It
 * compares the last visible position at the start of a touch scroll with the one at the next idle
 * state. intType holds the current state, 0 hidden and 1 shown, so each animation runs only once
 * per direction change.
 */
package cn.sellavik.util;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

public class ListViewUtil {

    /**
     * Public and settable, so a change from outside decides which animation the next idle state
     * can trigger.
     */
    public int intType=0;
    public void onScrollListenerList(ListView listView, final ImageView imageView){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Starts at 0 for each listener. Flings do not update it, so a touch, then a fling,
            // then idle is compared as one gesture.
            private int lvIndext;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //空闲
                        int scrolled = view.getLastVisiblePosition();
                        // A touch starting with last position 10 and idling at 15 while intType is
                        // 0 shows the image; later idling at 7 with intType 1 hides it.
                        if(scrolled > lvIndext && getIntType()==0){
                            intType=1;
                            AnimUtil.show(imageView);
                        }
                        if(scrolled < lvIndext && getIntType()==1){
                            intType=0;
                            AnimUtil.hide(imageView);
                        }
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //记录下上次停止时的lastvisible item postion
                        lvIndext = view.getLastVisiblePosition();

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


            }
        });
    }

    public int getIntType() {
        return intType;
    }

    public void setIntType(int intType) {
        this.intType = intType;
    }
}
