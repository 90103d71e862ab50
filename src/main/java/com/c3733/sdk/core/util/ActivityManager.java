/*
 * Lazily created singleton that parses the detail object of an activity response into an
 * ActivityData. Its getters return fixed defaults until a successful response has been loaded.
 */
package com.c3733.sdk.core.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.util2.Logger;

public final class ActivityManager {
	private static ActivityManager self = null; 
	private ActivityData data;

	private ActivityManager() { }
	
	public final static ActivityManager getInstance() {
		if (self == null) {
			self = new ActivityManager();
		}
		return self;
	}

	/**
	 * A null or failed response keeps the previous data. Otherwise the data is replaced before
	 * parsing, so an error part way through leaves a partly filled object.
	 */
	public void loadActivity(ApiResponse response) {
		if (response == null || !response.isSuccess()) {
			return;
		}
		data = new ActivityData();
		data.vipLevels = new ArrayList<VipLevel>();
		try {
			JSONObject o = response.getNestedObject("detail");
			data.activity = o.optString("activity");
			o.optString("kefu_qq_url");
			o.optString("newstext");
			o.optString("smalltext");
			// The class id defaults to "1", the same value getClassId returns before any load.
			data.classId = o.optString("classid", "1");
			
			// getJSONArray throws when vip_price is missing, which ends parsing with vipLevels
			// empty.
			JSONArray vips = o.getJSONArray("vip_price");
			if (vips != null && vips.length() > 0) {
				int vipSize = vips.length();
				for (int i = 0; i < vipSize; ++i) {
					// A header row is added once, before the first level, so three server levels
					// give four entries.
					if (i == 0) {
						VipLevel none = new VipLevel();
						none.title = "VIP等级";
						none.recharge = "RMB";
						data.vipLevels.add(none);
					}
					
					JSONObject vip = vips.getJSONObject(i);
					
					VipLevel level = new VipLevel();
					level.title = vip.optString("level_title");
					level.recharge = vip.optString("recharge");
					
					data.vipLevels.add(level);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public String getClassId() {
	  return data == null ? "1" : data.classId;
	}
	
	public String getActivityText() {
		// Falls back to the fixed placeholder text both before any load and when the activity text
		// is empty.
		return data == null ? "暂无活动内容" : SdkUtils.isEmptyString(data.activity) ? "暂无活动内容" : data.activity;
	}

	public boolean hasActivity() {
		return data != null && !SdkUtils.isEmptyString(data.activity);
	}

	/**
	 * Returns null before a successful load; otherwise returns the live list, which may be empty.
	 */
	public List getVipLevels() {
		return data == null ? null : data.vipLevels;
	}
}
