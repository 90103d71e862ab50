/*
 * Serializable holder of 36 string request parameters, each set by its own setter and rendered in
 * two ways: toQueryString joins 28 of them as key=value pairs, and toJson puts all of them into a
 * JSONObject. Each render reads the fields as they are at that moment, so every setter must be
 * called before rendering.
 */
package com.c3733.sdk.core.network;

import java.io.Serializable;

import com.c3733.sdk.core.util2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestParams
		implements Serializable
{
	/**
	 * The output keys are string literals in toQueryString and toJson that match these field
	 * names, so renaming a field leaves the keys unchanged but those literals must be kept in step
	 * by hand.
	 */
	private String a;
	private String b;
	private String c;
	private String d;
	private String e;
	private String f;
	private String g;
	private String h;
	private String i;
	private String j;
	private String k;
	private String l;
	private String m;
	private String n;
	private String o;
	private String p;
	private String q;
	private String r;
	private String s;
	private String t;
	private String u;
	private String v;
	private String w;
	private String x;
	private String y;
	private String z;
	private String az;
	private String ab;
	private String ac;
	private String ai;
	private String ak;
	private String ad;
	private String ae;
	private String af;
	private String ag;
	private String ah;

	/**
	 * Every field starts as "", so an unset parameter still appears in both outputs with an empty
	 * value, rather than as "null" in the query string or as a missing key in the JSON.
	 */
	public RequestParams()
	{
		a = "";
		b = "";
		c = "";
		d = "";
		e = "";
		f = "";
		g = "";
		h = "";
		i = "";
		j = "";
		k = "";
		l = "";
		m = "";
		n = "";
		o = "";
		p = "";
		q = "";
		r = "";
		s = "";
		t = "";
		u = "";
		v = "";
		w = "";
		x = "";
		y = "";
		z = "";
		az = "";
		ab = "";
		ac = "";
		ai = "";
		ak = "";
		ad = "";
		ae = "";
		af = "";
		ag = "";
		ah = "";
	}

	/**
	 * Builds "a=...&b=...&...&ac=..." with a fixed key order. Values are appended as given, with
	 * no URL encoding, and a null field appears as the text "null". az, ad to ai and ak are not in
	 * this string, only in toJson.
	 */
	public final String toQueryString()
	{
		// Example: if only setAppId("x") and setServer("s") were called, the result runs
		// "a=x&b=&c=&..." through "&z=&ab=&ac=s", 28 pairs in all, with no leading "?".
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("a=").append(a)
				.append("&b=").append(b)
				.append("&c=").append(c)
				.append("&d=").append(d)
				.append("&e=").append(e)
				.append("&f=").append(f)
				.append("&g=").append(g)
				.append("&h=").append(h)
				.append("&i=").append(i)
				.append("&j=").append(j)
				.append("&k=").append(k)
				.append("&l=").append(l)
				.append("&m=").append(m)
				.append("&n=").append(n)
				.append("&o=").append(o)
				.append("&p=").append(p)
				.append("&q=").append(q)
				.append("&r=").append(r)
				.append("&s=").append(s)
				.append("&t=").append(t)
				.append("&u=").append(u)
				.append("&v=").append(v)
				.append("&w=").append(w)
				.append("&x=").append(x)
				.append("&y=").append(y)
				.append("&z=").append(z)
				.append("&ab=").append(ab)
				.append("&ac=").append(ac);
		return stringbuilder.toString();
	}

	/**
	 * Writes all 36 fields under their own names. org.json removes a key whose value is null, so a
	 * field set to null is absent here rather than empty.
	 */
	public final JSONObject toJson()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			// The 36 keys are all distinct, so the object ends with one entry for each field that
			// is not null.
			jsonObject.put("a", a);
			jsonObject.put("b", b);
			jsonObject.put("c", c);
			jsonObject.put("d", d);
			jsonObject.put("e", e);
			jsonObject.put("f", f);
			jsonObject.put("g", g);
			jsonObject.put("h", h);
			jsonObject.put("i", i);
			jsonObject.put("j", j);
			jsonObject.put("k", k);
			jsonObject.put("l", l);
			jsonObject.put("m", m);
			jsonObject.put("n", n);
			jsonObject.put("o", o);
			jsonObject.put("p", p);
			jsonObject.put("q", q);
			jsonObject.put("r", r);
			jsonObject.put("s", s);
			jsonObject.put("t", t);
			jsonObject.put("u", u);
			jsonObject.put("v", v);
			jsonObject.put("w", w);
			jsonObject.put("x", x);
			jsonObject.put("y", y);
			jsonObject.put("z", z);

			jsonObject.put("az", az);
			jsonObject.put("ab", ab);
			jsonObject.put("ac", ac);
			jsonObject.put("ai", ai);
			jsonObject.put("ak", ak);
			jsonObject.put("ad", ad);
			jsonObject.put("ae", ae);
			jsonObject.put("af", af);
			jsonObject.put("ag", ag);
			jsonObject.put("ah", ah);
		}
		catch(JSONException exception) {
			// If a put throws, the object is still returned, holding only the keys put before the
			// failure; the caller gets no sign of the error besides this log entry.
			Logger.logException(exception);
		}
		return jsonObject;
	}

	/**
	 * Setters store the value exactly as given, with no check or encoding. A value containing & or
	 * = shifts how the toQueryString output splits into pairs, and a null prints as "null" there
	 * and drops the key from toJson.
	 */
	public final void setAppId(String appId)
	{
		a = appId;
	}

	public final void setChannelId(String channelId)
	{
		b = channelId;
	}

	public final void setVersion(String version)
	{
		c = version;
	}

	public final void setOsVersion(String osVersion)
	{
		d = osVersion;
	}

	public final void setImei(String imei)
	{
		e = imei;
	}

	public final void setMac(String mac)
	{
		f = mac;
	}

	public final void setImsi(String imsi)
	{
		g = imsi;
	}

	public final void setIp(String ip)
	{
		h = ip;
	}

	public final void setNetwork(String network)
	{
		i = network;
	}

	public final void setCarrier(String carrier)
	{
		j = carrier;
	}

	public final void setScreen(String screen)
	{
		k = screen;
	}

	public final void setLanguage(String language)
	{
		l = language;
	}

	public final void setTimezone(String timezone)
	{
		m = timezone;
	}

	public final void setSessionId(String sessionId)
	{
		n = sessionId;
	}

	public final void setToken(String token)
	{
		o = token;
	}

	public final void setUserId(String userId)
	{
		p = userId;
	}

	public final void setNonce(String nonce)
	{
		q = nonce;
	}

	public final void setSign(String sign)
	{
		r = sign;
	}

	public final void setTimestamp(String timestamp)
	{
		s = timestamp;
	}

	/**
	 * setExtra1 to setExtra7 fill t through z, which both outputs include.
	 */
	public final void setExtra1(String extra)
	{
		t = extra;
	}

	public final void setExtra2(String extra)
	{
		u = extra;
	}

	public final void setExtra3(String extra)
	{
		v = extra;
	}

	public final void setExtra4(String extra)
	{
		w = extra;
	}

	public final void setExtra5(String extra)
	{
		x = extra;
	}

	public final void setExtra6(String extra)
	{
		y = extra;
	}

	public final void setExtra7(String extra)
	{
		z = extra;
	}

	/**
	 * Of these ten setters, only setTicket and setServer feed toQueryString; the other eight fill
	 * fields that only toJson writes out.
	 */
	public final void setTag(String tag) { az = tag; }

	public final void setTicket(String ticket) { ab = ticket; }

	public final void setServer(String server) { ac = server; }

	public final void setArea(String area) { ai = area; }

	public final void setPkg(String pkg) { ak = pkg; }

	public final void setPlatform(String platform) { ad = platform; }

	public final void setMode(String mode) { ae = mode; }

	public final void setGameId(String gameId) { af = gameId; }

	public final void setDeviceInfo(String deviceInfo) { ag = deviceInfo; }

	public final void setInitData(String initData) { ah = initData; }
}
