/*
 * Value object for one news entry. A null object leaves titleUrl and title null and newsTime 0,
 * and missing keys become empty strings or 0.
 */
package com.c3733.sdk.core.util;

import org.json.JSONObject;

public final class NewsItem {
	public String titleUrl;
	public String title;
	public long newsTime;

	public NewsItem() { }

	public NewsItem(JSONObject o) {
		if (o != null) {
			o.optInt("id");
			o.optInt("classid");
			o.optInt("onclick");
			this.titleUrl = o.optString("titleurl");
			this.title    = o.optString("title");
			this.newsTime = o.optLong("newstime");
			o.optString("titlepic");
			o.optString("titlegame");
			o.optString("smalltext");
			o.optString("class_name");
			o.optString("tag_color");
		}
	}
}
