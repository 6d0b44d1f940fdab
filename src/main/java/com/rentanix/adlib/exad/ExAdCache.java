/*
 * Keeps failed ad responses for the whole process and prepares ad HTML. putCache records the
 * status, time and optional lifetime of a failed request under the MD5 key that ExAdLoader builds.
 * ExAdLoader reads this table before each request to decide whether to replay the stored error
 * instead of contacting the server. wrapHtml adds missing head tags, a viewport and reset styles
 * to ad markup before it reaches the listener.
 */
package com.rentanix.adlib.exad;

import android.content.Context;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;
import com.rentanix.adlib.dravibex.CacheEntry;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.config.AdlibConstants;

import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

public final class ExAdCache{

	/**
	 * Created on first use by getInstance. The shared context is set by the ExAdLoader constructor
	 * and read when request parameters are built.
	 */
	public static ExAdCache instance = null;
	Context context = null;

	public Hashtable<String, CacheEntry> responseCache = new Hashtable<String, CacheEntry>();
	public Queue<JSONObject> pendingQueue = new LinkedList<JSONObject>();

	public static ExAdCache getInstance(){
		if (instance == null){
			instance = new ExAdCache();
			return instance;
		}
		return instance;
	}

	/**
	 * Replaces any entry under key with a fresh unpinned one stamped now. interval is stored as
	 * errorLifetimeSeconds only when positive, so the -1 that callers pass leaves CacheEntry's own
	 * default. Any exception is logged, and the entry is then not stored.
	 */
	void putCache(String key, int retCode, int interval){
		try{
			if(responseCache == null)
				responseCache = new Hashtable<String, CacheEntry>();

			CacheEntry cache = new CacheEntry();
			cache.pinned = false;
			cache.statusCode = retCode;
			cache.info = null;
			cache.timestamp = new Date();

			if(interval > 0){
				cache.errorLifetimeSeconds = interval;
			}

			// each further 300 failure moves to the next retry delay
			if(retCode == 300){
				// With no earlier entry, the new one keeps CacheEntry's starting index. At the
				// last delay slot the index wraps to 0: with four delays, for example, index 3
				// becomes 0.
				CacheEntry oldCache = responseCache.get(key);
				if(oldCache != null){
					if(oldCache.retryIndex < AdlibConstants.RETRY_DELAYS_SEC.length-1){
						cache.retryIndex = (oldCache.retryIndex + 1);
					}else{
						cache.retryIndex = 0;
					}
				}
			}
			responseCache.put(key, cache);
		}catch(Exception e){
			AdLogger.getInstance().logException(getClass(), e);
		}
	}

	/**
	 * Returns html unchanged when isAdjustsize is true. Otherwise the markup is parsed and only
	 * the meta tags absent from the head are added, so an existing charset or cache header is
	 * kept. type 1 adds a viewport. type 2 also zooms the body to window width over content width:
	 * 320/640 gives 0.5. The result is the re-serialised document.
	 */
	public final String wrapHtml(String html, boolean isAdjustsize, int type){
		String ret = html;
		if(!isAdjustsize){
			Document doc = Parser.htmlParser().parseInput(html, "");

			String metaStr = "";
			Elements el = doc.head().select("meta[http-equiv=Content-Type]");
			Elements el2 = doc.head().select("meta[charset]");

			if(el.isEmpty() && el2.isEmpty()){
				metaStr += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />";
			}

			el = doc.head().select("meta[http-equiv=Cache-Control]");
			if(el.isEmpty()){
				metaStr += "<meta http-equiv='Cache-Control' content='no-cache, no-store, must-revalidate'>";
			}

			el = doc.head().select("meta[http-equiv=Pragma]");
			if(el.isEmpty()){
				metaStr += "<meta http-equiv='Pragma' content='no-cache'>";
			}

			el = doc.head().select("meta[http-equiv=Expires]");
			if(el.isEmpty()){
				metaStr += "<meta http-equiv='Expires' content='-1'>";
			}

			if(type == 1){
				metaStr += "<meta name='viewport' content='width=device-width, initial-scale=1'>";
			}else if(type == 2){
				metaStr += "<meta name='viewport' content='width=device-width, initial-scale=1'>";
				metaStr += "<script>"+
						"function customScaleThisScreen() { "+
						"var contentWidth = document.body.scrollWidth, "+
						"windowWidth = window.innerWidth, "+
						"newScale = windowWidth / contentWidth; "+
						"document.body.style.zoom = newScale; "+
						"} "+
						"window.onload=customScaleThisScreen;"+
						"</script>";
			}
			metaStr += "<style>" +
					" *,body{margin:0;padding:0;}" +
					" body{text-align:center;overflow-x:hidden; overflow-y:hidden;}" +
					" </style>";
			doc.head().append(metaStr);

			AdLogger.getInstance().info(getClass(), "html:"+doc.outerHtml());
			ret = doc.outerHtml();
		}
		return ret;
	}
}
