package com.c3733.sdk.core.util;

public final class OrderInfo {
	public int code;
	public String title;
	public String content;
	public String url;
	public int count;
	public int amount;

	public OrderInfo(int code, String title, String desc, String url) {
		this.code  = code;
		this.title   = title;
		this.content = desc;
		this.url     = url;
	}

	public OrderInfo(int code, String title, String desc, String orderId, int count, int amount) {
		this.code  = code;
		this.title   = title;
		this.content = desc;
		this.url     = orderId;
		this.count   = count;
		this.amount  = amount;
	}
}
