package cn.sellavik.bean;

/**
 * 消息中心的一条消息: title, content, a flag that the callers pass as 0 and that nothing reads, and
 * the time text, which may be null.
 */
public class MessageBean {
	private String title;
	private String content;
	private int readed;
	private String time;

	public MessageBean(String title, String content, int readed, String time) {
		this.title = title;
		this.content = content;
		this.readed = readed;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
