/*
 * Static networking facade that holds a single request queue, image loader and file downloader,
 * all built once by init from the application context. Image display calls pass each URL through
 * encodeURL before handing it to the image loader or a NetworkImageView, and file downloads go to
 * the downloader. The singleton instance holds no state of its own, and its getters return the
 * static fields, so nothing here works until init has run.
 */
package com.galdetor.mobile.am.core.netroid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.ImageView;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.cache.BitmapImageCache;
import com.galdetor.mobile.am.core.netroid.cache.DiskCache;
import com.galdetor.mobile.am.core.netroid.cookie.PersistentCookieStore;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.netroid.image.SelfImageLoader;
import com.galdetor.mobile.am.core.netroid.stack.HttpClientStack;
import com.galdetor.mobile.am.core.netroid.stack.HttpStack;
import com.galdetor.mobile.am.core.netroid.stack.HurlStack;
import com.galdetor.mobile.am.core.netroid.toolbox.BasicNetwork;
import com.galdetor.mobile.am.core.netroid.toolbox.FileDownloader;
import com.galdetor.mobile.am.core.netroid.toolbox.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetroidManager {
	
	/**
	 * Shared by every static and instance method. All four stay null until init assigns them.
	 */
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;
	private static FileDownloader mFileDownloader;
	private static Context mCtx;
	
	private static volatile NetroidManager mInstance = null;
	
    private NetroidManager() {
	}
    
    /**
     * Double-checked locking relies on mInstance being volatile, so other threads never see a
     * partly built instance.
     */
    public static NetroidManager getInstance() {
        if (mInstance == null) {
            synchronized (NetroidManager.class) {
                if (mInstance == null) {
                    mInstance = new NetroidManager();
                }
            }
        }
        return mInstance;
    }
	
	/**
	 * Throws for a null context. Because mRequestQueue is set at the end of a successful call, any
	 * later call throws instead of building a second queue.
	 */
	public static void init(Context context) {
		if (context == null) {
			throw new IllegalStateException("initial NetroidManager fail");
		}
		mCtx = context.getApplicationContext();
		if (mRequestQueue != null) {
			throw new IllegalStateException("请求对列初始化失败-initialized");
		}
		int poolSize = 4;
		// Fallback user agent, kept if the package lookup fails. Otherwise it becomes package
		// name, a slash and the version code, for example "com.example.app/12".
		String userAgent = "97Zhuanjia/0";
		try {
			String packageName = mCtx.getPackageName();
			PackageInfo info = mCtx.getPackageManager()
					.getPackageInfo(packageName, 0);
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		HttpStack stack;
		// Gingerbread and newer use HurlStack, with cookies going through the JVM-wide handler
		// that addCookie installs. Older releases use an Apache client with an in-memory
		// BasicCookieStore instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			addCookie();
			stack = new HurlStack(userAgent, null);
		} else {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new BasicCookieStore();
			httpclient.setCookieStore(cookieStore);
			stack = new HttpClientStack(httpclient);
		}
		Network network = new BasicNetwork(stack, "UTF-8");

		// Disk cache limit is 50 * 1024 * 1024 = 52,428,800 bytes under the app cache directory.
		// The memory bitmap cache below gets 2 * 1024 * 1024 = 2,097,152 bytes.
		mRequestQueue = new RequestQueue(network, poolSize,
				new DiskCache(new File(mCtx.getCacheDir(), "galdetorCache"),
						50 * 1024 * 1024));
		mImageLoader = new SelfImageLoader(mRequestQueue,
				new BitmapImageCache(2 * 1024 * 1024), mCtx.getResources(), mCtx.getAssets());
		mFileDownloader = new FileDownloader(mRequestQueue, 1);
		// Queue starts only after the loader and downloader that wrap it exist.
		mRequestQueue.start();


	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static void addCookie() {
		CookieManager cookieManager = new CookieManager(
				new PersistentCookieStore(mCtx), null);
		CookieHandler.setDefault(cookieManager);
	}
	
	
	public static void displayImage(String url, ImageView imageView) {
		Mlog.log("NetroidManager-displayImage-url=" + url
				+ ", imageView=" + imageView);
		// Passes 0 for both image resource ids and 0 for both size bounds.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, 0, 0);
		mImageLoader.get(encodeURL(url), listener, 0, 0);
	}
	
	public static void displayImage(String url, NetworkImageView imageView) {
		Mlog.log("NetroidManager-displayImage-url=" + url
				+ ", NetworkImageView=" + imageView);
		// Calls mImageLoader before any init check, so calling it before init fails on the null
		// loader.
		imageView.setImageUrl(encodeURL(url), mImageLoader);
	}
	
	public static void displayImage(String url, NetworkImageView imageView, int defaultImageId) {
		
		Mlog.log("NetroidManager-displayImage-url=" + url
				+ ", NetworkImageView=" + imageView+", defaultImageRes=" + defaultImageId);
		imageView.setImageUrl(encodeURL(url), mImageLoader);
		// Default and error resource ids are set after the URL on the view.
		imageView.setDefaultImageResId(defaultImageId);
	}
	

	public static void getBitmapFromUrl(String url, ImageLoader.ImageListener imageListener) {

		mImageLoader.get(encodeURL(url), imageListener, 0, 0);

	}
	
	public static void displayImage(String url, NetworkImageView imageView, int defaultImageId, int errorImageId) {
		
		Mlog.log("NetroidManager-displayImage-url=" + url
				+ ", NetworkImageView=" + imageView+", defaultImageRes=" + defaultImageId + ", errorImageRes=" + errorImageId);
		imageView.setImageUrl(encodeURL(url), mImageLoader);
		imageView.setDefaultImageResId(defaultImageId);
		imageView.setErrorImageResId(errorImageId);
	}

	/**
	 * Returns the downloader's controller for this file.
	 */
	public static FileDownloader.DownloadController addFileDownload(String storeFilePath, String downloadUrl,
			Listener<Void> listener) {
		return mFileDownloader.add(storeFilePath, downloadUrl, listener);
	}

	/**
	 * Works only after init, because the queue is read from the static field.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public FileDownloader getFileDownLoader() {
		return mFileDownloader;
	}

	// Percent-encodes the non-Latin-1 characters (e.g. Chinese) of a URL; null stays null.
	public static String encodeURL(String url) {
		Mlog.log("NetroidManager-encodeURL-url=" + url);
		if (url != null) {
			StringBuilder sb = new StringBuilder();
			StringBuilder unicodeBuilder = new StringBuilder();

			// Runs of characters above 255 are buffered and flushed as one UTF-8 percent-encoded
			// block when the next character of 255 or less arrives, so "a/中b" becomes
			// "a/%E4%B8%ADb". Characters of 255 or less, including spaces, are copied unchanged.
			for (int i = 0; i < url.length(); i++) {
				char ch = url.charAt(i);
				if (ch > 255) {
					unicodeBuilder.append(ch);
				} else {
					if (unicodeBuilder.length() != 0) {
						try {
							sb.append(URLEncoder.encode(unicodeBuilder.toString(),
									"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Empties the buffer so that the next run is encoded on its own.
						unicodeBuilder.delete(0, unicodeBuilder.length());
					}
					sb.append(ch);
				}
			}
			Mlog.log("NetroidManager-encodeURL-" + sb.toString());
			url = sb.toString();
		}
		return url;
	}
	
}
