package jp.co.calvadex.GooUCSearch.old.model;

import java.util.Date;

/**
 * One chat message: its sender, body, type and time, and the URI of the stored object it came
 * from (null for messages made locally).
 */
public class ChatMessageData {

	private String uri;
	private String messageBody;
	private String messageType;
	private String user;
	private Date remarkDate;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Date getRemarkDate() {
		return remarkDate;
	}

	public void setRemarkDate(Date remarkDate) {
		this.remarkDate = remarkDate;
	}
}
