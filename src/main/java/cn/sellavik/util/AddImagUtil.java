/*
 * Fetches an upload token from the server and shows images returned by another activity as a strip
 * of thumbnails, each of which the user can mark as removed. Construct it with the activity, then
 * call iniView to bind the strip, the placeholder text and the two lists before onActivityResult
 * runs, because onActivityResult dereferences all of them. getDataToken posts a name and member id
 * and passes data.token from a successful reply to the caller's InteronQiNiuToken.
 * onActivityResult rebuilds the strip and picurlList together, so thumbnail positions, view tags
 * and list indices line up, and the delete dialog relies on that.
 */
package cn.sellavik.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.http.AsyncHttpResponseHandler;
import cn.sellavik.http.SellaVikHttpRequestInterface;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.widgth.MyAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddImagUtil{

    private Activity mContext;
    private SellaVikHttpRequestInterface jiaHttpRequestInterface;
    private LinearLayout add_after_layout;
    private TextView copywriter_after_txt;
    /**
     * Replaced wholesale by the array from each activity result, so a list passed to iniView is
     * not kept after that.
     */
    private List<String> bmpListUrl;
    /**
     * Overwritten on every loop pass; the click listener acts on its own view argument, not on
     * this field.
     */
    private RelativeLayout id_item_relayout;
    /**
     * Caller-owned list of selected paths. A removed image leaves null at its index instead of
     * shifting the list, so readers must skip nulls.
     */
    private ArrayList<String> picurlList;

    public AddImagUtil(Activity mContext){
        this.mContext =mContext;
    }

    public void iniView(LinearLayout add_after_layout,TextView copywriter_after_txt,List<String> bmpListUrl,ArrayList<String> picurlList){
        this.add_after_layout =add_after_layout;
        this.copywriter_after_txt =copywriter_after_txt;
        this.bmpListUrl =bmpListUrl;
        this.picurlList =picurlList;
    }

    /**
     * Stores the request interface in the field, then sends name and memberId to the token
     * endpoint and reports the result through callback or a toast.
     */
    public synchronized void getDataToken(SellaVikHttpRequestInterface jiaHttpRequestInterface,String nameKey,String memberId,final InteronQiNiuToken callback) {

        this.jiaHttpRequestInterface = jiaHttpRequestInterface;
        Map<String, String> map_check = new HashMap<String, String>();
        map_check.put("name",nameKey);
        map_check.put("memberId", memberId);
        jiaHttpRequestInterface.requestTQMyWithDoneHandler(mContext, HttprequestConstant.getqiniutoken, map_check,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content){
                JSONObject jsonObject = JSON.parseObject(content);
                // Unboxed into a primitive, so the reply must contain a success field.
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    jsonObject = jsonObject.getJSONObject("data");
                    String token = jsonObject.getString("token");
                    jsonObject.getString("domain");
                    callback.onQiNiuToken(token);
                } else {
                    Helper.showToast(mContext, "上传图片失败");
                }
            }
        });
    }

    /**
     * Encodes the bitmap as lossless PNG, so the quality argument 100 has no effect; the whole
     * encoding is held in memory.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    /**
     * Receives the token string taken from a successful getDataToken reply.
     */
    public interface InteronQiNiuToken {
        public void onQiNiuToken(String token);
    }

    /**
     * 拍照等回调显示图片
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on any intent whose extras bundle is present.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                bmpListUrl = bundle.getStringArrayList("RESULT_BITMAP_ARRAY");
                // A null or empty array hides the strip and shows the text again, but leaves
                // picurlList and the old thumbnails as they were.
                if (bmpListUrl != null && bmpListUrl.size() > 0) {
                    add_after_layout.setVisibility(View.VISIBLE);
                    copywriter_after_txt.setVisibility(View.GONE);
                    // Clearing both first stops a second result from being appended after the
                    // thumbnails and paths of an earlier one.
                    add_after_layout.removeAllViews();
                    picurlList.clear();
                    for (int i = 0; i < bmpListUrl.size(); i++) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.com_mark_utils_picsel_bottom_item, null);
                        // The 70dp width is converted to pixels; at a density of 2.0 each item is
                        // 140 px wide and fills the strip's height.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, mContext.getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT);
                        v.setLayoutParams(lp);
                        add_after_layout.addView(v);
                        ImageView imageView = (ImageView)v.findViewById(R.id.id_item_image);
                        id_item_relayout=(RelativeLayout)v.findViewById(R.id.id_item_relayout);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = null;
                        // A sample size of 4 decodes at a quarter of the width and height; a
                        // 4000x3000 photo becomes 1000x750, one sixteenth of the pixels.
                        options.inSampleSize = 4;
                        // This overrides the null set just above; RGB_565 uses 2 bytes per pixel.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        final Bitmap bitmap = BitmapFactory.decodeFile(bmpListUrl.get(i),options);
                        imageView.setImageBitmap(bitmap);

                        // The loop index is stored as a string tag and parsed back in showDialog
                        // to find the list slot and child view.
                        id_item_relayout.setTag(i+"");
                        id_item_relayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(v);
                            }
                        });
                        // Added at the same index as its child view.
                        picurlList.add(bmpListUrl.get(i));
                    }
                } else {
                    add_after_layout.setVisibility(View.GONE);
                    copywriter_after_txt.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /***
     * dialog弹窗
     */
    private void showDialog(final View itemView) {
        MyAlertDialog alerDialog = new MyAlertDialog(mContext);
        alerDialog.builder();
        alerDialog.setEditText("是否删除当前图片？");
        alerDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        alerDialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the index that was set when the thumbnails were built.
                int i = Integer.parseInt(itemView.getTag().toString().trim());
                // Removing and then inserting null at the same index keeps the size and later
                // indices unchanged; for [a,b,c], deleting 1 gives [a,null,c] and hides child 1.
                picurlList.remove(i);
                picurlList.add(i, null);
                add_after_layout.getChildAt(i).setVisibility(View.GONE);
            }
        });
        alerDialog.show();
    }

    public List<String> getBmpListUrl() {
        return bmpListUrl;
    }

    public void setBmpListUrl(List<String> bmpListUrl) {
        this.bmpListUrl = bmpListUrl;
    }

    public ArrayList<String> getPicurlList() {
        return picurlList;
    }

    public void setPicurlList(ArrayList<String> picurlList) {
        this.picurlList = picurlList;
    }
}
