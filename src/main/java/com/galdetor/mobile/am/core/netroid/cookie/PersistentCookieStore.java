package com.galdetor.mobile.am.core.netroid.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdetor.mobile.am.core.log.Mlog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * CookieStore that keeps the cookies in memory and also writes each one to SharedPreferences, so
 * that a new process starts with the cookies (and the login session) of the last one. Session
 * cookies (no max-age) are kept as well; expired ones are dropped when loaded.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String PREFS_NAME = "NetroidCookies";

	/**
	 * A fresh in-memory store from CookieManager. The prefs mirror it, and only the prefs outlive
	 * the process.
	 */
	private final CookieStore mStore = new CookieManager().getCookieStore();
	private final SharedPreferences mPrefs;

	public PersistentCookieStore(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One editor collects the removals of expired and unreadable entries, and they are applied
		// once after the loop.
		SharedPreferences.Editor editor = mPrefs.edit();
		for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
			try {
				JSONObject json = new JSONObject((String) entry.getValue());
				long expiry = json.getLong("expiry");
				// expiry is absolute milliseconds, and -1 means no max-age. An expiry 90,000 ms
				// ahead gives a maxAge of 90 s. One 500 ms ahead gives 0, and the entry is
				// removed.
				long maxAge = expiry < 0 ? -1 : (expiry - System.currentTimeMillis()) / 1000;
				if (expiry >= 0 && maxAge <= 0) {
					editor.remove(entry.getKey());
					continue;
				}
				HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
				cookie.setDomain(json.optString("domain", null));
				cookie.setPath(json.optString("path", null));
				cookie.setSecure(json.getBoolean("secure"));
				cookie.setHttpOnly(json.getBoolean("httpOnly"));
				cookie.setVersion(json.getInt("version"));
				// Max-age is recomputed from the remaining time, so the cookie still expires at
				// the moment first given.
				cookie.setMaxAge(maxAge);
				String uri = json.optString("uri", null);
				mStore.add(uri == null ? null : new URI(uri), cookie);
			} catch (JSONException | URISyntaxException e) {
				Mlog.log("PersistentCookieStore-unreadable cookie dropped-" + entry.getKey() + ", " + e);
				editor.remove(entry.getKey());
			}
		}
		editor.apply();
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		// The memory store is updated first, and the prefs only mirror it.
		mStore.add(uri, cookie);
		if (cookie.getMaxAge() == 0) {
			// A max-age of 0 deletes the cookie.
			mPrefs.edit().remove(keyOf(cookie)).apply();
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("uri", uri == null ? null : uri.toString());
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("secure", cookie.getSecure());
			json.put("httpOnly", cookie.isHttpOnly());
			json.put("version", cookie.getVersion());
			// Stored as an absolute time so that the next process can recompute the remaining
			// life.
			json.put("expiry", cookie.getMaxAge() < 0 ? -1
					: System.currentTimeMillis() + cookie.getMaxAge() * 1000);
		} catch (JSONException e) {
			// Only thrown for a null key, and every key here is a constant.
			throw new IllegalStateException(e);
		}
		mPrefs.edit().putString(keyOf(cookie), json.toString()).apply();
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return mStore.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return mStore.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return mStore.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		// The prefs entry is removed even when the memory store had no such cookie.
		mPrefs.edit().remove(keyOf(cookie)).apply();
		return mStore.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		mPrefs.edit().clear().apply();
		return mStore.removeAll();
	}

	/** Cookies with the same name, domain and path replace each other, as in the store. */
	private static String keyOf(HttpCookie cookie) {
		// A null domain or path appears as the text null in the key.
		return cookie.getName() + "@" + cookie.getDomain() + "@" + cookie.getPath();
	}
}
