/*
 * Counts completion messages for downloaded items on the given Looper. Message 4 adds one to
 * successCount, and -4 only logs the count. Once the count equals the number of items, the m.html
 * template in dirPath is filled in and written out as the file "ok".
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.json.JSONArray;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

final class HtmlWriteHandler extends Handler {
	private final JSONArray items;
	private final String dirPath;
	private final String appId;
	private final String dialogType;

	int successCount = 0;
	final AdlibCore owner;

	HtmlWriteHandler(AdlibCore o, Looper parent,
					 JSONArray items, String dirPath, String appId, String dialogType) {
		super(parent);
		this.owner = o;
		this.items = items;
		this.dirPath = dirPath;
		this.appId = appId;
		this.dialogType = dialogType;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 4:
				this.successCount++;

				AdLogger.getInstance().debug(getClass(), "nSucc : "
						+ successCount);

				// once every item is counted, build the final html file
				if (this.successCount == this.items.length()) {
					// dirPath must end with a separator, since file names are appended to it
					// directly.
					String htmlPath = this.dirPath + "m.html";
					File htmlFile = null;
					FileOutputStream outputStream = null;
					try {
						String html = AdlibCore.readFileText(htmlPath);
						// images
						File ads = new File(this.dirPath);
						File[] images = ads.listFiles(new PrefixFilenameFilter(owner, "i"));

						for (int i = 0; i < images.length; i++) {
							String imagePath = images[i].getAbsolutePath();
							html = html.replace("#"+ images[i].getName() +"#", "file://"+ imagePath);
						}

						// app id
						if (!this.appId.equals("")) {
							html = html.replace("#APPID#", this.appId);
						}

						// config
						String idConfig = "";
						String udid = AdConfigManager.getInstance().udid;
						String cc = owner.context.getResources().getConfiguration().locale.getLanguage();
						idConfig += "key="+ this.appId;
						idConfig += "&";
						idConfig += "udid="+ udid;
						idConfig += "&";
						idConfig += "cc="+ cc;
						idConfig += "&";
						idConfig += "dlg="+ this.dialogType;
						idConfig += "&";
						idConfig += "ver="+ URLEncoder.encode(AdlibCore.getVersion(), "utf-8");
						html = html.replace("##smart_banner##", idConfig);

						htmlFile = new File(this.dirPath + "ok");
						htmlFile.createNewFile();
						outputStream = new FileOutputStream(htmlFile);
						outputStream.write(html.getBytes());
						outputStream.close();

						AdLogger.getInstance().debug(getClass(),"nSucc ok");
					} catch (final Exception e) {
						// Reports the failure to the core and deletes any partly written "ok"
						// file.
						owner.markHtmlFailed();
						AdLogger.getInstance().error(getClass(), e);

						try {
							if (htmlFile != null) {
								htmlFile.delete();
							}
						} catch (Exception ie) {
							// do nothing
						}
					} finally {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (Exception e) {
								// do nothing
							}
						}
					}
				}
				break;

			case -4:
				AdLogger.getInstance().debug(getClass(),
						"#nSucc : " + this.successCount);
				break;

		}
	}
}
