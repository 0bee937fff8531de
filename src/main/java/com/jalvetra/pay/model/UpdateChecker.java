/*
 * Fetches an XML version descriptor from the configured server and reports whether its version
 * differs from the installed app's versionName. parseVersionXml fills the VersionInfo created in
 * the constructor from the version, url, description and updatetype elements. It also copies url
 * and update type into the public fields, so those fields are set only after checkUpdate has
 * parsed a reply. Any exception while fetching, parsing or comparing is printed and yields false.
 */
package com.jalvetra.pay.model;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.jalvetra.pay.utils.AppConfig;
import com.jalvetra.pay.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UpdateChecker {

	private Context context;
	private VersionInfo versionInfo;
	public String url;
	public String updateType;
	
	public UpdateChecker(Context ct) {
		context = ct;
		versionInfo = new VersionInfo();
	}

	private VersionInfo parseVersionXml(InputStream xml) throws IOException,
			XmlPullParserException {
		XmlPullParser pull = Xml.newPullParser();
		pull.setInput(xml, "utf-8");
		int type = pull.getEventType();
		Log.i("VersionModel", "type= " + type);
		// Scans every event to the end of the document. Only start tags with the four known names
		// are read, through nextText, and a repeated tag overwrites the earlier value.
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("version".equals(pull.getName())) {
					versionInfo.setVersion(pull.nextText());
				} else if ("url".equals(pull.getName())) {
					versionInfo.setUrl(pull.nextText());
				} else if ("description".equals(pull.getName())) {
					versionInfo.setDescription(pull.nextText());
				}else if("updatetype".equals(pull.getName())){
					versionInfo.setUpdateType(pull.nextText());
				}
			}
			type = pull.next();
		}
		url =versionInfo.getUrl();
		updateType =versionInfo.getUpdateType();
		return versionInfo;
	}
	
    public final boolean checkUpdate() {
		Boolean upgradeFlag = false;
		String versionName = null;
		try {
			// Built from AppConfig.serverUrl at call time, so it follows whatever value was last
			// set there, for example by checkParams.
			String uri = AppConfig.serverUrl + "/versionupdate/version.xml";
			URL url = new URL(uri);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(2000);
			conn.connect();
			InputStream is = conn.getInputStream();
			VersionInfo model;
			try {
				model = parseVersionXml(is);
			} finally {
				is.close();
				conn.disconnect();
			}
			
			versionName = context.getPackageManager().getPackageInfo(
				    context.getPackageName(),0).versionName;

			// Any difference counts as an update, not only a higher version: a descriptor version
			// "1.2" against installed "1.3" also returns true. A descriptor without a version tag
			// throws here and yields false.
			if (!model.getVersion().equals(versionName)) {
				upgradeFlag = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.printLog("is update flag========="+upgradeFlag);
		return upgradeFlag;
	}
    
    
	
}
