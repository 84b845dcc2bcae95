/*
 * Keeps business response beans in two in-memory LruCache maps, one keyed by caller tag and one by
 * request condition, and stores images and serialized objects as files on external storage. The
 * single instance comes from getInstance and owns both maps; the file helpers are static and share
 * no state. getBeanFromCache falls back to a file named by the MD5 of the request condition when
 * the tagged bean is missing or was built for another condition, and puts what it reads back under
 * the tag. Image files are named the same way, by the MD5 hex of their URL, under one fixed
 * directory.
 */
package cn.sellavik.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sellavik.business.BusinessResponseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

/**
 * 
 * <h1>业务对象缓存管理类</h1>
 * 
 * 
 */
public class BusinessCacheManager {
    /**
     * Beans keyed by caller tag, sized by MAX_CACHE_SIZE passed to the constructor.
     */
    private LruCache<String, BusinessResponseBean> beanCache;
    /**
     * Beans keyed by request condition string, sized by MAX_RESPONSE_CACHE_SIZE; kept apart from
     * beanCache, so clearCache must empty both.
     */
    private LruCache<String, BusinessResponseBean> responseCache;
    /**
     * Directory where getBeanFromCache looks for serialized beans; the path is built as
     * cacheFolder + "/" + the MD5 name of the condition.
     */
    private File cacheFolder;
    /** 缓存空间为 */
    private static final int MAX_CACHE_SIZE = 20;
    /** 缓存空间为 */
    private static final int MAX_RESPONSE_CACHE_SIZE = 50;
    /** SDCARD缓存地址 */
    private static final String SDCARD_IMAGE_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/aidaijia/cache/image/";

    /**
     * Returns the instance held by Singleton; the constructor runs once, when the holder class is
     * first initialised by this call.
     */
    public static BusinessCacheManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Only reachable through Singleton. The image directory is created only when external storage
     * is mounted; the image methods repeat that check on every call.
     */
    private BusinessCacheManager() {
        beanCache = new LruCache<String, BusinessResponseBean>(MAX_CACHE_SIZE);
        responseCache = new LruCache<String, BusinessResponseBean>(MAX_RESPONSE_CACHE_SIZE);

        //如果SD卡存在，则创建图片缓存目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File imageDir = new File(SDCARD_IMAGE_DIR);

            // mkdirs reports failure by returning false, so the catch only covers runtime errors
            // such as a SecurityException.
            if (!imageDir.exists()) {
                try {
                    imageDir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holder class: JVM class initialisation creates instance once, on first access, without
     * explicit locking.
     */
    private static final class Singleton {
        public static final BusinessCacheManager instance = new BusinessCacheManager();
    }

    /**
     * 获取BeanCache
     * 
     * @param tag
     * @param requestCondition
     * @return
     */
    public BusinessResponseBean getBeanFromCache(String tag, String requestCondition) {
        BusinessResponseBean bean = null;

        // A null or empty tag returns null before any lookup, even when requestCondition could
        // have found a file.
        if ((tag == null) || "".equals(tag)) {
            return null;
        }

        bean = beanCache.get(tag);

        // Without a request condition the in-memory bean is returned as it is, possibly null, and
        // disk is never read.
        if (requestCondition != null) {
            // The tagged bean is reused only if it was built for the same condition; for example,
            // tag "list" holding a bean for page=1 and asked for page=2 falls through to the file
            // for page=2.
            if ((bean == null) || !requestCondition.equals(bean.getRequestCondition())) {
                String fileName = getMD5Str(requestCondition);
                bean = (BusinessResponseBean) readObjectFromFile(cacheFolder + "/" + fileName);

                // A hit replaces the tag's entry so the next call with that condition is served
                // from memory; a miss returns null but leaves the old bean under the tag.
                if (bean != null) {
                    beanCache.put(tag, bean);
                }
            }
        }

        return bean;
    }

    /**
     * 将响应数据缓存到内存中
     * 
     * @param tag 标识号
     * @param bean 响应数据
     */
    public void putBeanToCache(String tag, BusinessResponseBean bean) {
        // Stores the bean as given; getBeanFromCache later compares its getRequestCondition() with
        // the caller's condition before reusing it.
        beanCache.put(tag, bean);
    }

    /**
     * 从内存中删除响应数据
     * 
     * @param tag
     */
    public void removeBeanFromCache(String tag) {
        beanCache.remove(tag);
    }

    /**
     * 将响应数据缓存到内存中
     * 
     * @param requestCondition 请求条件
     * @param bean 响应数据
     */
    public void cacheResponse(String requestCondition, BusinessResponseBean bean) {
        // Separate from beanCache: a response stored here is not seen by getBeanFromCache, and the
        // reverse.
        responseCache.put(requestCondition, bean);
    }

    /**
     * 从内存中获取响应数据
     * 
     * @param requestCondition
     */
    public BusinessResponseBean getCachedResponse(String requestCondition) {
        return responseCache.get(requestCondition);
    }

    /**
     * 清除内存中服务器返回的数据
     */
    public void clearCache() {
        // Only memory is emptied; image files and serialized files stay on disk.
        beanCache.clear();
        responseCache.clear();
    }
    
    /**
     * 写图片到SDcard
     * 
     */
    public void writeImageDataToSDcard(String url,Bitmap imageData) {
    	// Does nothing when storage is not mounted.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		// The same URL always yields the same 32-character name, which readImageDataFromSDCard
    		// recomputes to find the file.
    		String imageName = getMD5Str(url); 
    		String imagePath = SDCARD_IMAGE_DIR + imageName;
    		writeBitmapToSDCard(imagePath, imageData);
		}
    }
    
    /**
     * 从SDcard读图片
     * @param url
     * @return
     */
    public Bitmap readImageDataFromSDCard(String url){
    	Bitmap bm  = null;
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		String imageName = getMD5Str(url);
    		// Gives null when the file is absent or cannot be decoded, as well as when storage is
    		// unmounted.
    		bm = BitmapFactory.decodeFile(SDCARD_IMAGE_DIR+imageName, null);
    	}
    	return bm;
    }
    
    /**
     * 求字符串的MD5值
     * @param value
     * @return String
     */
    public static String getMD5Str(String value) {
		MessageDigest messageDigest = null;
		try {
			// MD5 gives 16 bytes, rendered below as 32 lowercase hex characters.
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// The mask turns a signed byte into 0-255 (byte -1 becomes "ff"); single-digit values
			// get a leading zero, so 0x0a becomes "0a" rather than "a", keeping every byte two
			// characters wide.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}
    
    /**
	 * 将图片写入到SD卡本地文件
	 * @param imagePath 写入的文件名
	 * @param imageData 写入的图片
	 */
	public static void writeBitmapToSDCard(String imagePath, Bitmap imageData) {
		if (imagePath != null && imageData != null) {
			File imageFile = null;
			FileOutputStream imageOutputStream = null;
			try {
				imageFile = new File(imagePath);
				// An existing file is kept; a new bitmap for the same path does not overwrite it.
				if(imageFile.exists())
				{
					return;
				}
				imageFile.createNewFile();
				imageOutputStream = new FileOutputStream(imageFile);
				// Always JPEG at quality 99 whatever the source format, so any transparency is
				// dropped.
				imageData.compress(Bitmap.CompressFormat.JPEG, 99, imageOutputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (imageOutputStream != null) {
					try {
						imageOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 从SD卡读取序列化的对象
	 * @param filePathName SD卡文件名
	 * @return 返回序列化的对象
	 */
	public static Object readObjectFromFile(String filePathName) {
		Object objRead = null;
		File file = null;
		FileInputStream file_in = null;
		ObjectInputStream object_in = null;
		if (filePathName != null) {
			file = new File(filePathName);
			try {
				// A missing file returns null without logging; read or deserialisation errors are
				// printed and also give null.
				if (!file.exists()) {//判断文件是否存在
					return null;//不存在直接返回null
				}
				//存在
				file_in = new FileInputStream(filePathName);
				object_in = new ObjectInputStream(file_in);
				objRead = object_in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{//释放所有引用
				try {
					if(object_in != null){
						object_in.close();
					}
					if(file_in != null){
						file_in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return objRead;
	}
	
	/**
	 * 将序列化的对象保存到SD卡
	 * @param filePathName 待保存SD卡文件名
	 * @param objWrite 待保存对象
	 */
	public static void writeObjectToFile(String filePathName,Object objWrite) {
		File file = null;
		ObjectOutputStream object_out = null;
		FileOutputStream file_out = null;
		if (filePathName != null && objWrite != null) {
			file = new File(filePathName);
			// An old file is deleted first so the write starts from an empty file; if the delete
			// fails, the exists check below skips writing and the old content stays.
			if(file.exists()){//判断文件是否存在，存在则删除
				file.delete();
			}
			try {
				//判断文件是否存在，不存在则新建
				if (!file.exists()) {
					file.createNewFile();
					file_out = new FileOutputStream(file);
					object_out = new ObjectOutputStream(file_out);
					object_out.writeObject(objWrite);//写入
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{//释放全部引用
				try {
					if(object_out != null){
						object_out.close();
					}
					if(file_out != null){
						file_out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//删除sd卡上序列化文件
	public static void DeleteObjectFromFile(String  fileName){
		// A null name or missing file does nothing; a failed delete is not reported.
		File file    = null;
		if(fileName != null){
			file = new File(fileName);
			try{
				if(file.exists()){
					file.delete();
				}
			}
			catch(Exception e){	e.printStackTrace();}
		}
	}
    
}
