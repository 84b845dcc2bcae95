package cn.sellavik.business;

import cn.sellavik.cache.BusinessCacheManager;

/**
 * Static entry point over one shared bean cache. Every method is static and works on the same
 * cache instance.
 */
public class BusinessFactory {

	public static final String CLASSIFY = "";
	
	public static final String RechargerResponse = "cn.sellavik.business.TestResponse";
	public static final String PAGERESPONSE = "cn.sellavik.business.PageResponse";
	/**
	 * Fetched once when the class loads, so all calls share this single cache manager.
	 */
	private static BusinessCacheManager beanCacheManager = BusinessCacheManager.getInstance();
	
	
	
	/**
	 * to get BusinessResponse from the bean cache by its name.
	 * @param PName
	 * @return the cached bean
	 */
	public static BusinessResponseBean getResponseBeanByName(String PName){
		
		// Beans are looked up only by PName; the second argument is always null here.
		return beanCacheManager.getBeanFromCache(PName, null);
		
	
		
	}
	/**
	 * remove certain bean from cache.
	 * @param PName
	 */
	public static void removeBean(String PName){
		beanCacheManager.removeBeanFromCache(PName);
	}
	/**
	 * NOT IMPLEMENT! always returns null.
	 * @param RequestCondition
	 * @return
	 */
	public static BusinessResponseBean getResponseBeanByRequestCondition(String RequestCondition){
		
		return null;
	}
	
	
}
