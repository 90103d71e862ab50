/*
 * Value object for one card entry. It keeps id, title, card body, card password, remain, and the
 * yi_ling_qu count as claimed; missing keys become empty strings or 0.
 */
package com.c3733.sdk.core.util;

import org.json.JSONObject;

public final class CardInfo {
	public String id;
	public String title;
	public String cardBody;
	public String cardPass;
	public int remain;
	public int claimed;

	public CardInfo() { }

	public CardInfo(JSONObject o) {
		id = o.optString("id");
		o.optString("classid");
		o.optString("titlepic");
		title = o.optString("title");
		o.optString("titlegame");
		cardBody = o.optString("cardbody");
		o.optString("cardtext");
		cardPass = o.optString("cardpass");
		remain = o.optInt("remain");
		claimed = o.optInt("yi_ling_qu");
	}
}
