/*
 * Plain holder for one cached JSON document: its cache id, the JSON text and its update date, each
 * with a getter and setter.
 */
package cn.sellavik.database;

import java.sql.Date;

public class CacheJsonBean {
	    private String cacheId;             // 缓存ID
	    private String jsonContent;         // json数据结构
	    private Date   updateDate;          // 更新日期

	    public String getCacheId() {
			return cacheId;
		}
		public void setCacheId(String cacheId) {
			this.cacheId = cacheId;
		}
		
		public String getJsonContent() {
			return jsonContent;
		}
		public void setJsonContent(String jsonContent) {
			this.jsonContent = jsonContent;
		}
		public Date getUpdateDate() {
			return updateDate;
		}
		public void setUpdateDate(Date updateDate) {
			this.updateDate = updateDate;
		}
}
