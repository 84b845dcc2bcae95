/*
 * A SimpleAdapter subclass that fills one row view per map in a list: for each index i it reads
 * the map value under key mFrom[i] and puts it into the child view whose id is mTo[i]. getView
 * reuses or inflates the row, then bindView looks up the child views and dispatches on the key and
 * the view type. The "usernicename" key gets an "@" prefix, an underline and a click listener.
 * Checkable, TextView, ImageView and RatingBar children each get their own conversion. Helpers can
 * also download an image URL into a local folder built from string resources, or find such a file
 * there.
 */
package cn.sellavik.async;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sellavik.R;
import cn.sellavik.activity.CommonActivity;
import cn.sellavik.activity.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends SimpleAdapter {

	/**
	 * mTo and mFrom are parallel arrays: mFrom[i] is the map key and mTo[i] the child view id that
	 * receives it, so bindView walks both by the same index.
	 */
	private int[] mTo;
	private String[] mFrom;
	private SimpleAdapter.ViewBinder mViewBinder;	
	private List<? extends Map<String, ?>> mData;
	private int mResource;
	private int mDropDownResource;
	private LayoutInflater mInflater;
	private int mDateSize;
	private Context context;
	private int[] mTo2;
 
	private ImageView headerimgIv;	
	private LinearLayout searchfristlayout;	
	private LinearLayout searchsecondlayout;	
	private int mobeilwidth;		
 
	private Activity activitycontext;	
	private ImageLoader mImageLoader;

	/**
	 * Used only by setViewImage(ImageView, String); bindView loads URL images through mImageLoader
	 * instead.
	 */
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	private Map<Integer, View> viewMap=new HashMap<Integer, View>();
	
	private int maxcount=-1;
	private String singleFlg="false";
	/**
	 * The cout argument is accepted but not stored; this form leaves mTo2, the width and the
	 * activity unset.
	 */
	public MySimpleAdapter(Context context,
    		List<? extends Map<String, ?>> data, int resource, String[] from,
    		int[] to,int cout) {
		super(context, data, resource, from, to);
		this.context=context;		
		mData = data;
		// setmDropDownResource returns its argument, so this one call stores the layout in both
		// mResource and mDropDownResource.
		mResource= setmDropDownResource(resource);
		mFrom = from;
		mTo = to;
		mImageLoader = ImageLoader.getInstance(2, ImageLoader.Type.LIFO);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	 
	/**
	 * Same setup as the first constructor, plus mTo2, a width and an Activity, none of which
	 * bindView reads.
	 */
	public MySimpleAdapter(Context context,
    		List<? extends Map<String, ?>> data, int resource, String[] from,
    		int[] to,int[] to2,int cout,int width,Activity activitycontext) { 
		super(context, data, resource, from, to);
		this.context=context;		
		mData = data;
		mResource= setmDropDownResource(resource);
		mFrom = from;
		mTo = to;
		mTo2=to2;		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		mobeilwidth=width;
		this.activitycontext=activitycontext;
		mImageLoader = ImageLoader.getInstance(2, ImageLoader.Type.LIFO);
	}
 
	/**
	 * Replaces the list that getCount, bindView and the click listener read. getItem and
	 * getItemId, inherited from SimpleAdapter, still read the list passed to the constructor.
	 */
	public void setDataList(List<? extends Map<String, ?>> data){
		mData = data;
	}	
	@Override
	public int getCount() {
			
		// Each row binds one entry by position, so the count is the list size, and an empty
		// list gives 0.
		mDateSize=mData.size();
		return mDateSize;
	}
	
	/**
	 * getView stamps time3, bindView logs the time elapsed since that stamp, and then it stamps
	 * time3 again, so the three fields are shared across calls.
	 */
	private long time,time2,time3;	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		time3 = System.currentTimeMillis();
		return createViewFromResource(position, convertView, parent, mResource);
	}
		
	/**
	 * A layout is inflated only when there is no recycled view to reuse. Both branches rebind,
	 * because a recycled row still shows another position's data.
	 */
	private View createViewFromResource(int position, View convertView,ViewGroup parent, int resource) {
		View rowView = null;
		if (convertView == null) {
			rowView = mInflater.inflate(resource, parent, false);
			bindView(position, rowView);
		}else{
			rowView = convertView;
			bindView(position, rowView);		
		}   
		return rowView;
	}
 
	private void bindView(int position, View view) {
		// A null entry returns before any view is touched, so the row keeps whatever it showed
		// before.
		final Map dataSet = mData.get(position);
		if (dataSet == null) {
			return;
		}
		 
		// The binder gets the first chance at every key except "usernicename". A true result means
		// it handled the view, and the built-in conversion is then skipped.
		final ViewBinder binder = getViewBinder();
		 
		View[] holder = (View[]) view.getTag();
		final String[] from = mFrom;
		final int[] to = mTo;
		
		// the child views are looked up once per row and kept in the tag
		if (holder == null) {
			holder = new View[to.length];
			for (int i = 0, j = to.length; i < j; i++) {
				holder[i] = view.findViewById(to[i]);
			}
			view.setTag(holder);
		}
		
		final int count = to.length;	
		time2 = System.currentTimeMillis();
        Log.e("2", "2------"+ String.valueOf(time2-time3));

		time3 = System.currentTimeMillis();
		for (int i = 0; i < count; i++) {
			final View v = holder[i];
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				String text = data == null ? "" : data.toString();				
				// This branch casts the view to TextView and then continues, bypassing both the
				// binder and the type checks. For example, a value of "tom" is shown underlined as
				// "@tom".
				if ("usernicename".equals(from[i])) {
					text = "@" + text;
					// The listener keeps this row's position so that it can find the matching map
					// when clicked.
					v.setOnClickListener(new PublicSquareOnClickListener(position));	
	
					SpannableString spanString = new SpannableString(text);
					UnderlineSpan underlineSpan = new UnderlineSpan();
					spanString.setSpan(underlineSpan, 0, spanString.length(),0);
					TextView nameTv = (TextView) v;	
					nameTv.setText(spanString);					
					continue;
				} else {
					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(v, data, text);			
					}
					if (!bound) {					
						// Checkable is tested before TextView because a view such as CheckBox is
						// both. Putting it first makes such a view take a Boolean checked state
						// rather than text.
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass()
										.getName()
										+ " should be bound to a Boolean, not a "
										+ data.getClass());
							}
						} else if (v instanceof TextView) {
							TextView tv=(TextView) v;		
							setViewText(tv, text);
						} else if (v instanceof ImageView) {
							// An Integer value is treated as a drawable resource id. Any other
							// value is read as an image URL.
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								// The text is lowercased only for the extension test, so "A.JPG"
								// matches while the loader still receives the original text. A
								// value with any other ending leaves the image view unchanged.
								String imgurl = text.toLowerCase();
								Log.d("loadingimg", imgurl);
								if ((text != null)
										&& (imgurl.endsWith(".jpg")
												|| imgurl.endsWith(".jpeg")
												|| imgurl.endsWith(".png")
												|| imgurl.endsWith(".gif")
												|| imgurl.endsWith(".bmp")
												|| imgurl.endsWith(".tiff") || imgurl
												.endsWith(".svg"))) {																			
									mImageLoader.loadImage(text, (ImageView) v, true);
								}
							}
						} else if (v instanceof RatingBar) {							
							// A missing or empty rating is shown as 1.
							if (data == null || "".equals(data)) {
								RatingBar rb=(RatingBar) v;
								setRatingBar(rb, 1);
							} else {
								int id = 0;							
								float resrb = 1;
								String sdata = data + "";
								
								// Fractions round up to the next whole star: "3.5" gives id 3 and,
								// because 3.5 > 3, a rating of 4. "3" stays 3, and "0.4" gives id
								// 0 and then 1.
								float fd = Float.parseFloat(sdata);
								// A value starting with "." (index 0) matches neither test, so id
								// stays 0 and the rating becomes 1.
								if (sdata.indexOf(".") > 0) {
									id = Integer.parseInt(sdata.substring(0,
											sdata.indexOf(".")));
								} else if (sdata.indexOf(".") < 0) {
									id = Integer.parseInt(sdata);
								}								
								
								if (id == 0) {
									resrb = 1;
								} else {									
									if (fd > id) {										
										resrb = id + 1;
									} else {										
										resrb = id;
									}
								}
								RatingBar rb=(RatingBar) v;
								setRatingBar(rb, resrb);
							}
						} else {
							throw new IllegalStateException(v.getClass()
									.getName()
									+ " is not a "
									+ " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}
		
		time2 = System.currentTimeMillis();
        Log.e("3", "3------"+ String.valueOf(time2-time3));

		time3 = System.currentTimeMillis();
	}
	
	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}	
	
	public void setRatingBar(RatingBar v, float value) {
		v.setRating(value);
	}
	
    /**
     * The drawable is applied only when it is non-null and has a positive intrinsic width.
     * Otherwise the view keeps its current image.
     */
    public void setViewImage(final ImageView v,final String url) {
        imageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            	if (imageDrawable!=null&&imageDrawable.getIntrinsicWidth()>0) {
            		v.setImageDrawable(imageDrawable);
    			}                  
            }
        });
    }
    
    
    /**
     * Decodes a local file path with inSampleSize 2, which halves the width and the height, so
     * about a quarter of the pixels are kept.
     */
    public void setViewImageLol(final ImageView v,final String url){
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize=2;
    	Bitmap bm = BitmapFactory.decodeFile(url, options);        
        v.setImageBitmap(bm);
    	
	}
	
	public int setmDropDownResource(int mDropDownResource) {
		this.mDropDownResource = mDropDownResource;
		return mDropDownResource;
	}

	public int getmDropDownResource() {
		return mDropDownResource;
	}
	
	 /**
	  * Created per bound "usernicename" view with that row's position.
	  */
	 private class PublicSquareOnClickListener implements View.OnClickListener{
	    	
	    	private int index;
	    	
	    	public PublicSquareOnClickListener(int index) {
				super();
				this.index = index;
			}
	    	
			@Override
			public void onClick(View arg0) {
				Map xfarticles = (Map) mData.get(index);
				
				// The context passed to the adapter must be a CommonActivity, or this cast throws
				// ClassCastException.
				CommonActivity fatherActivity =(CommonActivity) context;					
			}
	    }	

	/**
	 * The local path mirrors the URL. With urlStr = imgUrl + "a/b/c.jpg", filename is "c.jpg",
	 * filedir is "a/b/", and the file is written to imgPath + "a/b/" + "/" + "c.jpg", creating any
	 * missing folders.
	 */
	public void downLoadImg(String urlStr){
		 String imgUrl=context.getResources().getString(R.string.imgUrl);
       	 String imgPath=context.getResources().getString(R.string.imgPath);       	 
         InputStream inputStream = null;
         FileOutputStream fos = null;
         File partFile = null;
        try {        	        	            
            String filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
            String filedir=urlStr.replace(imgUrl, "");
            filedir=filedir.replace(filename, "");

            URL url=new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();                
            inputStream = urlConn.getInputStream();
            urlConn.connect();
            int fileLength = urlConn.getContentLength();
            // Nothing is written unless the server reports a positive content length.
            if (fileLength > 0 && null != inputStream) {
            	File dirfile=new File(imgPath+filedir);//目录文件
                File filenm=new File(imgPath+filedir+"/"+filename);//文件名                
            	if(!dirfile.exists()){//目录不存在
                	dirfile.mkdirs();
                }
            	if(!filenm.exists()){//文件不存在
                	filenm.createNewFile();
                }

            	fos = new FileOutputStream(filenm);
            	partFile = filenm;
                               
            	// The buffer holds a tenth of the reported length, for example 250 bytes for 2500.
            	// Below 10 bytes the tenth is 0, so the whole length is used, for example 7 bytes
            	// for 7.
            	int step=fileLength/10;
            	int bt=step>0?step:fileLength;
                byte[] buffer = new byte[bt];
                int len = 0;
                while ((len=inputStream.read(buffer,0,bt)) != -1) {
                    fos.write(buffer, 0, len);
                }               
                fos.flush();
            }
        } catch (IOException e) {
        	 // Errors are only printed, and a partially written file is removed.
        	 System.out.println(e.toString());
        	 if (null != partFile) {
        	     partFile.delete();
        	 }
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != fos) {                	
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
	}
		
	/**
	 * Derives the same imgPath and filedir as downLoadImg and checks whether that file exists. It
	 * returns imgPath + filedir + filename when the file is there, and null when it is not.
	 */
	private String filePathName(String url){
		String imgUrl=context.getResources().getString(R.string.imgUrl);
       	String imgPath=context.getResources().getString(R.string.imgPath);
        
        String filename = url.substring(url.lastIndexOf("/") + 1);
        String filedir=url.replace(imgUrl, "");
        filedir=filedir.replace(filename, "");
              
        File filenm=new File(imgPath+filedir+"/"+filename);//文件名             
             
        if(filenm.exists()){   
        	return imgPath+filedir+filename;             
        }else{   
        	return null;             
        }     
	}
	
	/**
	 * Holds a view, a view id that starts at -1 and a tag object. bindView keeps its per-row views
	 * in a View[] tag rather than in this class.
	 */
	public class ViewHolder{
		Object data;
		public View view;
		public int viewId = -1;
	         
		public Object getTag()
		{
			return this.data;
		}
	         
		public void setTag(Object paramObject)
		{
			this.data = paramObject;
		}

	}


}
