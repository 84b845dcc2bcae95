/*
 * Lets a user rate an order with three star bars and an overall choice, write a review, attach
 * pictures and submit it. On creation the order code is read from the intent extras, and two
 * background threads request an upload token and the order's items; their replies are handled on
 * the UI thread by handlertoken and handlerimg. Pictures come back from the picker in
 * onActivityResult as file paths in gBmpList and are shown as removable previews. On submit,
 * SentData uploads each path on its own thread and counts a shared CountDownLatch down once per
 * picture. A waiting thread then posts the scores, text and comma-joined uploaded names, and
 * handler either opens the success screen or shows the server's message.
 */
package cn.sellavik.ui.subpages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellavik.R;
import cn.sellavik.bean.DemoClass;
import cn.sellavik.bean.ListModel;
import cn.sellavik.key.HttprequestConstant;
import cn.sellavik.ui.common.CommonActivity;
import cn.sellavik.util.FormUploadTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import org.apache.http.impl.client.DefaultHttpClient;

public class EvaluateActivity extends CommonActivity {
    public List<Map<String, Object>> dataList = null;
    public List<Map<String, Object>> dataListads = null;
    private LayoutInflater mInflater;
    public DemoClass democlassimg;
    public Map<String, Object> datamap;
    public RelativeLayout orderdetailLayout_view;
    public LinearLayout orderdetailLayout_view2;
    public LinearLayout piclist_view;
    public LinearLayout number_layout;
    public TextView item_textview;
    public LinearLayout iteminfo_layLayout;
    public LinearLayout iteminfo_view;
    public ImageView verif_s4_imageView;
    private RadioButton radio1, radio2, radio3;
    /**
     * Each score starts at "0", which the submit check treats as not yet rated; once a bar is
     * touched, its listener stores a whole-star value of at least "1".
     */
    public String evaluaterating1_value = "0", evaluaterating2_value = "0", evaluaterating3_value = "0";
    public TextView uploadpic;
    public EditText command_editText;
    public String orderCode;
    public Button submit_button;
    private TextView describe, quality, logistics;
    public RatingBar evaluaterating1, evaluaterating2, evaluaterating3;
    /**
     * Overall rating taken from the checked radio button's tag; it stays null until a button is
     * checked, and submit refuses to proceed while it is null or empty.
     */
    public String commandsum;
    /**
     * Cleared when a submission starts and set back only in handler, so further taps on submit are
     * ignored until the server's reply has been handled.
     */
    public Boolean btnflg = true;
    /**
     * Request code that onActivityResult matches to recognise the picture picker's result.
     */
    public int UPLOADPIC_CODE = 8980;
    /**
     * File paths of the chosen pictures, in preview order; the close buttons remove entries, and
     * SentData uploads each remaining one.
     */
    public ArrayList<String> gBmpList = new ArrayList<String>();

    /**
     * Filled by handlertoken; while it is null or empty, sendPhoto uploads nothing and asks for a
     * new token instead.
     */
    public String uptoken;
    public String domain_str;
    private String picName;//图片名称
    /**
     * Names of the pictures that uploaded successfully; upload threads add to it under a lock on
     * the list, and the submit thread joins it only after the latch opens.
     */
    public List<String> picurlList = new ArrayList<String>();
    public Button uploading_image;
    public List<ListModel> picdetaillist = new ArrayList<>();
    /**
     * Replaced by each SentData call with one count per picture; sendPhoto copies the current
     * latch when it is called.
     */
    private CountDownLatch uploadLatch;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, and Init then looks up
        // views in that layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.evaluate_layout);
        titleButtonManage(this, true, false, "评价", "");
        Init();
    }

    /**
     * The step order matters: getBundle must run before getData, so that orderCode is set by the
     * time the order query thread reads it.
     */
    public void Init() {
        memberId = readUsername("memberId.txt");
        piclist_view = (LinearLayout) findViewById(R.id.piclist);
        mInflater = this.getLayoutInflater();
        describe = (TextView) findViewById(R.id.describe);
        quality = (TextView) findViewById(R.id.quality);
        logistics = (TextView) findViewById(R.id.logistics);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        evaluaterating1 = (RatingBar) findViewById(R.id.evaluaterating1);
        evaluaterating2 = (RatingBar) findViewById(R.id.evaluaterating2);
        evaluaterating3 = (RatingBar) findViewById(R.id.evaluaterating3);
        evaluaterating1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The rating is truncated to whole stars, so 3.5 gives "3"; anything below 1, such
                // as 0 after the bar is cleared, is raised to "1" and the bar is reset to one
                // star.
                int ratings = (int) rating;
                if (rating < 1) {
                    evaluaterating1_value = "1";
                    evaluaterating1.setRating(1);
                } else {
                    evaluaterating1_value = ratings + "";
                }
                describe.setText(evaluaterating1_value);
            }
        });
        // Same rule as the first bar, shown in the quality label.
        evaluaterating2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                int ratings = (int) rating;
                if (rating < 1) {
                    evaluaterating2_value = "1";
                    evaluaterating2.setRating(1);
                } else {
                    evaluaterating2_value = ratings + "";
                }
                quality.setText(evaluaterating2_value);
            }
        });
        // Same rule again, shown in the logistics label.
        evaluaterating3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                int ratings = (int) rating;
                if (rating < 1) {
                    evaluaterating3_value = "1";
                    evaluaterating3.setRating(1);
                } else {
                    evaluaterating3_value = ratings + "";
                }
                logistics.setText(evaluaterating3_value);
            }
        });
        getBundle();
        RadioGroup gr_1 = (RadioGroup) findViewById(R.id.rg_in_view);
        gr_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button must carry a tag in the layout, because its string form
                // becomes the overall rating sent as sumScore.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) EvaluateActivity.this.findViewById(radioButtonId);
                commandsum = rb.getTag().toString();
            }
        });
        gr_1.setTag(0);
        submit_button = (Button) findViewById(R.id.submit);
        submit_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in this order: overall rating, then each star score still at "0",
                // then empty text; the first failure shows a toast and nothing is sent.
                if (commandsum != null && !"".equals(commandsum)) {
                    if ("0".equals(evaluaterating1_value)) {
                        Toast.makeText(EvaluateActivity.this, "请选择描述相符" , Toast.LENGTH_SHORT).show();
                    } else if ("0".equals(evaluaterating2_value)) {
                        Toast.makeText(EvaluateActivity.this, "请选择产品质量" , Toast.LENGTH_SHORT).show();
                    } else if ("0".equals(evaluaterating3_value)) {
                        Toast.makeText(EvaluateActivity.this, "请选择物流速度" , Toast.LENGTH_SHORT).show();
                    } else if (command_editText.getText() == null || "".equals(command_editText.getText().toString())) {
                        Toast.makeText(EvaluateActivity.this, "请填写评价" , Toast.LENGTH_SHORT).show();
                    } else {
                        // The flag makes a quick second tap a no-op while the first submission's
                        // uploads and post are still running.
                        if (btnflg) {
                            btnflg = false;
                            SentData();
                        }
                    }
                } else {
                    Toast.makeText(EvaluateActivity.this, "请选择总体评价" , Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Looked up after the submit listener is created; that is fine because the listener reads
        // it only when tapped, after Init has finished.
        command_editText = (EditText) findViewById(R.id.command);
        uploadpic = (TextView) findViewById(R.id.uploadpic);
        uploadpic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                intent.setClass(EvaluateActivity.this, PicSelActivity.class);
                // The picker's reply arrives in onActivityResult under UPLOADPIC_CODE; the empty
                // bundle adds no extras.
                startActivityForResult(intent, UPLOADPIC_CODE);
            }
        });

        iteminfo_layLayout = (LinearLayout) this.findViewById(R.id.iteminfo);
        iteminfo_layLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", orderCode);
                intent.putExtras(bundle);
            }
        });
        number_layout = (LinearLayout) this.findViewById(R.id.number_layout);
        verif_s4_imageView = (ImageView) this.findViewById(R.id.verif_s4);
        item_textview = (TextView) findViewById(R.id.item);
        // The token request and the order query run on separate threads, so either reply may
        // arrive first.
        getDataToken();
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new result replaces the whole selection: the earlier paths, previews and uploaded
        // names are all discarded and rebuilt from RESULT_BITMAP_ARRAY.
        if (requestCode == UPLOADPIC_CODE && null != data) {
            Bundle gBmpbundle = data.getExtras();
            if (null != gBmpbundle) {
                ArrayList<String> bitMapbmp = gBmpbundle.getStringArrayList("RESULT_BITMAP_ARRAY");
                gBmpList = bitMapbmp;
                picurlList.clear();
                piclist_view.removeAllViews();
                int i = 0;
                picurlList.clear();
                for (String bitmapstr : gBmpList) {
                    i++;
                    orderdetailLayout_view = (RelativeLayout) mInflater.inflate(R.layout.com_mark_utils_picsel_bottom_item, null);
                    ImageView img = (ImageView) orderdetailLayout_view.findViewById(R.id.id_item_image);
                    // Previews are decoded at 1/4 width and height (inSampleSize 4). RGB_565 uses 2
                    // bytes per pixel, so a 4000x3000 photo takes 1,500,000 bytes instead of
                    // 3,000,000 with ARGB_8888.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = null;
                    options.inSampleSize = 4;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    Bitmap gBmp = BitmapFactory.decodeFile(bitmapstr, options);
                    img.setImageBitmap(gBmp);
                    orderdetailLayout_view.findViewById(R.id.id_item_close).setTag(i - 1);
                    orderdetailLayout_view.findViewById(R.id.id_item_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // the preview's current position matches the picture's index in gBmpList
                            int index = piclist_view.indexOfChild((View) (view.getParent()));
                            piclist_view.removeView((View) (view.getParent()));
                            // Removing the second of three previews removes index 1 from both the
                            // layout and the list, so the two remaining previews at 0 and 1 still
                            // line up with their paths.
                            if (index >= 0 && index < gBmpList.size()) {
                                gBmpList.remove(index);
                            }
                        }
                    });

                    piclist_view.addView(orderdetailLayout_view);
                }


            }
        }
    }

    //获取七牛uptoken
    public void getDataToken() {
        // Sends name "comment" with the stored memberId; handlertoken receives the reply.
        // sendPhoto and UploadTask also call this when they find no token.
        new Thread() {
            public void run() {
                SortedMap<String, String> map = new TreeMap<>();
                Map<String, Object> params = new HashMap<>();
                map.put("name", "comment");
                String memberId_str = readUsername("memberId.txt");
                map.put("memberId", memberId_str);
                params = PackageSendData(map);
                conMinaHttpServerPost(HttprequestConstant.getqiniutoken, handlertoken, params, false);
            }
        }.start();
    }

    /**
     * On a successful reply it stores the token and domain; on failure both keep their previous
     * values, so uploads stay skipped until a later request succeeds.
     */
    private Handler handlertoken = new Handler() {
        public void handleMessage(Message msg) {
            democlass = getMinaDataList(msg);
            if (null != democlass && democlass.getSuccess()) {
                datamap = democlass.getData();
                uptoken = (String) datamap.get("token");
                domain_str = (String) datamap.get("domain");
            }
            super.handleMessage(msg);
        }
    };

    // 进行七牛上传操作
    private void sendPhoto(final Bitmap bitmapparam, final String picnameurl) throws Exception {
        // The latch is taken at call time, and the finally block counts it down on every path,
        // including a null bitmap, a missing token or an upload error, so the submit thread's
        // await always ends.
        final CountDownLatch latch = uploadLatch;
        new Thread() {
            public void run() {
                try {
                    setProgress(0);
                    Bitmap bitmap = bitmapparam;
                    // A file that could not be decoded is not uploaded.
                    if (bitmap == null) {
                        return;
                    }
                    ByteArrayOutputStream stream = null;
                    stream = new ByteArrayOutputStream();
                    // The bitmap is the quarter-size RGB_565 decode from SentData, re-encoded as
                    // JPEG at quality 100, so the uploaded file is the downsampled image, not the
                    // original file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    InputStream in = new ByteArrayInputStream(stream.toByteArray());
                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    try {
                        FormUploadTest fu = new FormUploadTest();
                        try {
                            fu.setUp();
                            try {
                                // Without a token this picture is not uploaded and its name is
                                // never added, so the review is still posted, just without it.
                                if (null != uptoken && !"".equals(uptoken)) {
                                    boolean resup = fu.testHello(picnameurl + ".jpg", stream.toByteArray(), uptoken);
                                    if (resup) {
                                        // The full address built here is not stored; only the bare
                                        // name goes into picurlList and on to the server.
                                        String s = domain_str + picnameurl + ".jpg";
                                        // Several upload threads may add at the same time, so they
                                        // share this lock.
                                        synchronized (picurlList) {
                                            picurlList.add(picnameurl + ".jpg");
                                        }
                                    }
                                } else {
                                    getDataToken();
                                }
                            } catch (Throwable e) {
                                Log.e("sendPhoto", String.valueOf(e.getMessage()));
                            }
                        } catch (Exception e) {
                            Log.e("sendPhoto", String.valueOf(e.getMessage()));
                        }
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable e) {
                    throw e;
                } finally {
                    latch.countDown();
                }
            }
        }.start();
    }

    /**
     * With no extras, orderCode stays null and is sent as such by getData and SentData.
     */
    public void getBundle() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderCode = bundle.getString("orderCode");
        }
    }

    /**
     * Queries the order's details by memberId and orderCode; handlerimg receives the reply and
     * fills the item previews.
     */
    public void getData() {
        new Thread() {
            public void run() {
                SortedMap<String, String> map = new TreeMap<>();
                memberId = readUsername("memberId.txt");
                map.put("memberId", memberId);
                map.put("orderCode", orderCode);
                Map<String, Object> params = new HashMap<>();

                params = PackageSendData(map);
                conMinaHttpServerPost(HttprequestConstant.querydetail, handlerimg, params, false);
            }
        }.start();
    }

    //进行评价提交，把评价的文字和照片关联起来传送到服务器上
    public void SentData() {
        //将多张图片的路径变成字符串传入后台数据库
        picurlList.clear();
        // One count per picture; with no pictures the count is zero, await returns at once, and
        // the review is posted with an empty imageUrl.
        uploadLatch = new CountDownLatch(gBmpList.size());
        for (String bitmapstr : gBmpList) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = null;
            options.inSampleSize = 4;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap gBmp = BitmapFactory.decodeFile(bitmapstr, options);

            try {
                // The name is the current milliseconds followed by memberId, e.g. 123456 and "42"
                // give "12345642"; two pictures handled in the same millisecond get the same name.
                picName = System.currentTimeMillis() + memberId;
                String headimg_str = picName + ".jpg";
                // sendPhoto only starts a thread and returns at once, so all uploads run in
                // parallel.
                sendPhoto(gBmp, picName);// 调用七牛上传代码
            } catch (Exception e1) {
                Log.e("sendPhoto", e1.getMessage().toString());
            }
        }

        // Waiting happens on its own thread so the UI thread is not blocked while uploads finish.
        final CountDownLatch latch = uploadLatch;
        new Thread() {
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // If interrupted, the review is still posted with whatever names were
                    // collected up to then.
                    Thread.currentThread().interrupt();
                }
                SortedMap<String, String> map = new TreeMap<>();
                Map<String, Object> params = new HashMap<>();
                map.put("orderCode", orderCode);
                String memberId = readUsername("memberId.txt");
                map.put("memberId", memberId);
                String nickname = readUsername("nickname.txt");
                map.put("memberName", nickname);
                map.put("serviceScore", evaluaterating1_value);
                map.put("qualityScore", evaluaterating2_value);
                map.put("deliveryScore", evaluaterating3_value);
                map.put("sumScore", commandsum);
                map.put("commentContext", maptoString(command_editText.getText()));

                String imgUrls = "";
                // The names are joined with commas, e.g. "a.jpg" and "b.jpg" give "a.jpg,b.jpg";
                // the order is the order in which uploads finished, not the order of selection.
                for (int i = 0; i < picurlList.size(); i++) {
                    if (i == 0) {
                        imgUrls += picurlList.get(i).toString();
                    } else {
                        imgUrls += "," + picurlList.get(i).toString();
                    }

                }
                map.put("imageUrl", imgUrls);
                params = PackageSendData(map);
                // handler receives this reply and re-enables the submit button.
                conMinaHttpServerPost(HttprequestConstant.addcomment, handler, params, false);

            }
        }.start();
    }


    //私有线程类进行与七牛云平台的交互，进行上传操作。
    private class UploadTask extends AsyncTask<Bitmap, Void, Void> {

        @Override
        protected Void doInBackground(Bitmap... params) {
            // A null first bitmap does nothing; otherwise the bitmap is uploaded under a fresh
            // time-based name, or a token is requested if none is stored.
            if (null != params[0]) {
                setProgress(0);
                Bitmap bitmap = params[0];
                ByteArrayOutputStream stream = null;
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                InputStream in = new ByteArrayInputStream(stream.toByteArray());
                DefaultHttpClient httpclient = new DefaultHttpClient();
                try {
                    FormUploadTest fu = new FormUploadTest();
                    try {
                        fu.setUp();
                        try {
                            if (null != uptoken && !"".equals(uptoken)) {
                                picName = System.currentTimeMillis() + memberId;
                                boolean resup = fu.testHello(picName + ".jpg", stream.toByteArray(), uptoken);
                                if (resup) {
                                    String s1 = domain_str + picName + ".jpg";
                                }
                            } else {
                                getDataToken();
                            }
                        } catch (Throwable e) {
                        }
                    } catch (Exception e) {
                    }
                } catch (Throwable e) {
                    throw e;
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Shows at most three item images: with five items, three previews appear, verif_s4 becomes
     * visible, the loop stops and the count text reads "5件". With two items, both show and
     * verif_s4 stays hidden. An empty list leaves the count text unchanged.
     */
    private Handler handlerimg = new Handler() {
        public void handleMessage(Message msg) {
            democlassimg = getMinaDataList(msg);
            if (null != democlassimg && democlassimg.getSuccess()) {
                datamap = democlassimg.getData();
                List<Map<String, Object>> list = (List<Map<String, Object>>) datamap.get("orderItemInfoList");
                number_layout.removeAllViews();
                int i = 0;
                for (Map<String, Object> map2 : list) {
                    if (i < 3) {
                        orderdetailLayout_view2 = (LinearLayout) mInflater.inflate(R.layout.payitempic, null);
                        ImageView verif_s1_imageView = (ImageView) orderdetailLayout_view2.findViewById(R.id.verif_s1);
                        showImage(maptoString(map2.get("itemImageUrl")), verif_s1_imageView);
                        number_layout.addView(orderdetailLayout_view2);
                        verif_s4_imageView.setVisibility(View.GONE);
                        i++;
                        int count = list.size();
                        item_textview.setText(count + "件");
                    } else {
                        verif_s4_imageView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            super.handleMessage(msg);


        }

    };
    /**
     * Re-enables submit first. If the request succeeded and status is true, it opens the success
     * screen; if status is false, it toasts and closes the screen. On a failed request it shows
     * the server's message and stays open so the user can try again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            btnflg = true;
            democlass = getMinaDataList(msg);
            if (null != democlass) {
                if (democlass.getSuccess()) {
                    datamap = democlass.getData();
                    boolean status = (boolean) datamap.get("status");
                    if (status) {
                        Intent intent = new Intent();
                        intent.setClass(EvaluateActivity.this, EvaluateSucceedActivity.class);
                        startActivity(intent);
                        EvaluateActivity.this.finish();
                    } else {
                        Toast.makeText(EvaluateActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                        EvaluateActivity.this.finish();
                    }
                } else {
                    datamap = democlass.getMsg();
                    String massageString = maptoString(datamap.get("message"));
                    Toast.makeText(EvaluateActivity.this, massageString, Toast.LENGTH_SHORT).show();
                }

            }
            super.handleMessage(msg);
        }
    };
}
