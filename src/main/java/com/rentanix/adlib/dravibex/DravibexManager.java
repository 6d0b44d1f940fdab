/*
 * Shared state and file helpers for the ad resources. A lazily created singleton holds the context
 * set by AdLoader and the entries cache, which AdLoader reads and ResponseHandler writes. Static
 * helpers turn a resource URL into a local path under ResourceStorage.baseDir. checkResources
 * starts an AdEngine download when the engine pak is missing or its size differs from the
 * configured one, and deleteStaleResources clears stored resources at most once every seven days.
 */
package com.rentanix.adlib.dravibex;

import android.content.Context;

import com.rentanix.adlib.config.AdConfig;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;
import com.rentanix.adlib.http.AdEngine;
import com.rentanix.adlib.http.AdLogger;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

public final class DravibexManager {
	/**
	 * Set by the AdLoader constructor and used for the query builder and the Wi-Fi checks.
	 */
	Context context;
	public static DravibexManager instance = null;
	public Hashtable<String, String> fileNames;
	public Hashtable<String, CacheEntry> entries;

	public DravibexManager() {
		this.fileNames = new Hashtable<String, String>();
		this.entries = new Hashtable<String, CacheEntry>();
	}

	/**
	 * 싱글톤패턴 getInstance
	 * @return 싱글톤 인스턴스
	 */
	public static DravibexManager getInstance() {
		// Created on the first call; the static field then keeps the same instance.
		if (instance == null)
			instance = new DravibexManager();
		return instance;
	}
	
	/**
	 * url에서 파일 명칭을 가져온다.
	 * @param url
	 * @return
	 */
	public static String getFileName(String url) {
		String filename = "";
		try {
			// Example: a/b/c.pak gives c.pak; with no slash, lastIndexOf is -1, so the whole
			// string comes back, and a null url yields an empty string.
			filename = url.substring(url.lastIndexOf("/") + 1, url.length());
		} catch (Exception e) {
		}
		return filename;
	}

	/**
	 * 리소스 타입별 로컬 저장 경로를 반환한다.
	 * @param url
	 * @param resType
	 * @return
	 */
	public static String getResourcePath(String url, int resType) {
		String resourcePath = "";
		String dirName = "";

		// Example: .../abc_main.pak with resType 1 gives baseDir/banner/abc/main.pak, while
		// abc.pak, which has no underscore, gives the same directory with abc/abc.pak.
		String key = getBaseName(url);
		String path = getSuffix(url);		
		try {
			if (resType == 1 || resType == 5)		dirName = ResourceStorage.baseDir + "/banner";
			else if (resType == 2 || resType == 6)	dirName = ResourceStorage.baseDir + "/inters";
			else if (resType == 100)	dirName = ResourceStorage.baseDir + "/icon";
			else if (resType == 7)	dirName = ResourceStorage.baseDir + "/intro";
			else if (resType == 8)	dirName = ResourceStorage.baseDir + "/section";
			else if (resType == 9)	dirName = ResourceStorage.baseDir + "/virtual";
		
			// If the name has neither an underscore nor .pak, getBaseName returns empty and the
			// result stays empty, which ResponseHandler reports as onFailed(200).
			if (key != null && !key.equals("") && path != null && !path.equals("")) {
				resourcePath = dirName + "/" + key + "/" + path;
			}
		} catch (Exception e) {
		}

		return resourcePath;
	}

	/**
	 * script인덱스 parser
	 * @param path
	 * @return
	 */
	public static int parseFileIndex(String path) {
		int fileIndex = 0;
		String filename;
		String fileIndexStr;
		
		try {
			filename = path.substring(path.lastIndexOf("/")+1);
			fileIndexStr = filename.substring(0, filename.indexOf("."));
			// Drops the first four characters of the name before the dot, so dir/file12.js gives
			// 12; any parse failure returns 0.
			fileIndexStr = fileIndexStr.substring(4);//file1
			fileIndex=Integer.parseInt(fileIndexStr);
		} catch (Exception e) {
		}

		return fileIndex;
	}
	
	/**
	 * 파일명에서 '_' 앞부분(없으면 ".pak" 앞부분)을 가져온다.
	 * @param path
	 * @return
	 */
	private static String getBaseName(String path) {
		String baseName = "";
		try {
			String fileName = path.substring(path.lastIndexOf("/") + 1);
			// An underscore at position 0 is not taken as a separator, so _x.pak yields _x.
			if (fileName.indexOf("_") > 0) {
				baseName = fileName.substring(0, fileName.indexOf("_"));
			} else {
				baseName = fileName.substring(0, fileName.indexOf(".pak"));
			}
		} catch (Exception e) {
		}
		return baseName;
	}

	/**
	 * 파일명에서 '_' 뒷부분(없으면 파일명 전체)을 가져온다.
	 * @param path
	 * @return
	 */
	private static String getSuffix(String path) {
		String suffix = "";
		try {
			suffix = path.substring(path.lastIndexOf("/") + 1);
			if (suffix.indexOf("_") > 0) {
				suffix = suffix.substring(suffix.indexOf("_") + 1);
			}
		} catch (Exception e) {
		}
		return suffix;
	}
	
	// 엔진 pak 파일을 확인하고 없거나 크기가 다르면 다시 요청한다.
	public final void checkResources(Context context)
	{
		try {
			
			AdConfig adConfig = AdConfigManager.getInstance().adConfig;
			AdLogger.getInstance().debug(getClass(), "setDravibexSource - engine path ::: "+adConfig.getDataPath());
			AdLogger.getInstance().debug(getClass(), "setDravibexSource - engine version ::: "+adConfig.getMaxWidth());
			AdLogger.getInstance().debug(getClass(), "setDravibexSource - engine length ::: "+adConfig.getMaxHeight());
			
			// Zero width and zero height turn the 3D ads off, and no download happens.
			if(adConfig.getHeight() == 0 && adConfig.getWidth() == 0) {
				AdLogger.getInstance().warn(getClass(), "The 3D advertising of Adlib is disable!");
			} else {
				// With vibration enabled the engine is only fetched over Wi-Fi; otherwise it is
				// fetched on any connection.
				if(adConfig.isVibrationEnabled()){
					if(AdConfigManager.getInstance().isWifiConnected(this.context) ) {
						File enginePak = new File(adConfig.getDataPath());
						if(enginePak.exists()) {
							long pakFileLength = enginePak.length();

							long maxHeight =  adConfig.getMaxHeight(); //pak사이즈
							// A configured size of 0 or less skips the size check, so only a
							// missing file triggers a download.
							if(maxHeight > 0 && pakFileLength != maxHeight) {
								AdEngine pak = new AdEngine();
								pak.start(context); // pak 사이즈 서로 다를때 엔진 요청 하는 부분
							}
						}
						else {
							AdEngine pak = new AdEngine();
							pak.start(context);
						}
					}
				}
				else {
					File enginePak = new File(adConfig.getDataPath());
					if(enginePak.exists()) {
						long pakFileLength = enginePak.length();
						long maxHeight =  adConfig.getMaxHeight(); //pak사이즈
						if(maxHeight > 0 && pakFileLength != maxHeight) {
							AdEngine pak = new AdEngine();
							pak.start(context); // pak 사이즈 서로 다를때 엔진 요청 하는 부분
						}
					}
					else {
						AdEngine pak = new AdEngine();
						pak.start(context);
					}
				}
			}	
		
		} catch (Exception e) {
			// A null data path makes new File throw, which lands here and is only logged.
			AdLogger.getInstance().logException(getClass(), e);
		}

	}
	
	/**
	 * 리소스삭제부분
	 * @param context
	 */
	public final void deleteStaleResources(Context context)
	{
		// The new time is written before clearing, so the next clear waits a full interval from
		// now.
		long nowDate = new Date().getTime();
		long prevDate = AdConfigManager.getInstance().getPrefLong(context, "3D_resouce_delete_date");
		// A stored 0 is treated as the first run and clears at once.
		if(prevDate==0) {
			AdLogger.getInstance().debug(getClass(), "Dravibex deleteResource : "+prevDate);
			AdConfigManager.getInstance().putPrefLong(context, "3D_resouce_delete_date", nowDate);
			ResourceStorage resStorage = ResourceStorage.getInstance();
			resStorage.clearResources(context);
		} else if(nowDate-prevDate >= 604800000L) {
			AdConfigManager.getInstance().putPrefLong(context, "3D_resouce_delete_date", nowDate);
			AdLogger.getInstance().debug(getClass(), "Dravibex deleteResource : "+prevDate);
			ResourceStorage resStorage = ResourceStorage.getInstance();
			resStorage.clearResources(context);
		}
	}
}
