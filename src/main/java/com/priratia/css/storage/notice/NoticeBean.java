/*
 * Carries a notice's title, content and read status, which the constructor sets once and the
 * getters only read; it holds no id or time.
 */
package com.priratia.css.storage.notice;

public class NoticeBean {
	private String title;
	private String content;
	private String readStatus;

	public NoticeBean(String title, String content, String readStatus) {
		this.title = title;
		this.content = content;
		this.readStatus = readStatus;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getReadStatus() {
		return readStatus;
	}
}
