/*
 * Exception whose message is only the text set through setMsg; it is empty until then.
 */
package cn.sellavik.xml;

public class ResponseFailedException extends Exception{

	private static final long serialVersionUID = 7992419297324984451L;
	
	private String faildMsg = "";
	
	@Override  
    public String getMessage() {  
        return faildMsg;  
    }  

	public void setMsg(String msg) {
		this.faildMsg = msg;
	}

}
