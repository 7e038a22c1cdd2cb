/*
 * Handles taps on the side menu. It looks up the tapped entry in Myapplication.menuItems and acts
 * on its selectedIcon text: it opens the about or cache-cleaning screen, shares the current page,
 * starts a code scan for a result, or opens the entry's url in MenuWebActivity. Sharing reads the
 * last stored title and URL from preferences, then uses a plain-text chooser or ShareHelper
 * depending on a flag in a bundled XML asset.
 */
package com.evvirix.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zz.wzw.appcloud.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MenuContentFragment fragment;

	MenuItemClickListener(MenuContentFragment it) {
		fragment = it;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position must be a valid index into menuItems; the icon text, not the url, chooses the
		// action.
		String icon = Myapplication.menuItems.get(position).selectedIcon.toString();
		String urlString = Myapplication.menuItems.get(position).url.toString();
		if (icon.equals("关于")) {
			intent.setClass(fragment.context, AboutActivity.class);
			fragment.startActivity(intent);
		} else if (icon.equals("分享")) {
			
			// The defaults apply when no page has stored a share title or URL yet.
			String title = fragment.prefs.getString("shareTitle", "示例站点");
			String url = fragment.prefs.getString("shareUrl", "http://www.shop.example");
			String imgUrl = fragment.prefs.getString("app_logo_pic", "");
			
			InputStream in = this.getClass().getResourceAsStream("/assets/ShareSDK.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder;
	        try {
	            builder = factory.newDocumentBuilder();
	            Document document = builder.parse(in, null);
	            Element root = document.getDocumentElement();
	            NodeList list = root.getElementsByTagName("Wechat");
	            // When several matching elements exist, the last one's Enable attribute wins.
	            for (int i = 0; i < list.getLength(); i++) {
	                Element element = (Element) list.item(i);
	                fragment.wechatEnable = element.getAttribute("Enable");
	            }
	            // Only the exact text false selects the system chooser; any other value, including
	            // an empty attribute, goes to ShareHelper.
	            if (fragment.wechatEnable.equals("false")) {
	            	Intent shareIntent = new Intent();  
		            shareIntent.setAction(Intent.ACTION_SEND);  
		            shareIntent.putExtra(Intent.EXTRA_TEXT, title + "：" + url);  
		            shareIntent.setType("text/plain");  
		            fragment.startActivity(Intent.createChooser(shareIntent, "分享到"));
				}
				else {
					ShareHelper.share(fragment.context, title, url, title, imgUrl);
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else if (icon.equals("清理缓存")) {
			intent.setClass(fragment.context, CleanActivity.class);
			fragment.startActivity(intent);
		} else if (icon.equals("扫一扫")) {
			Intent scanIntent = new Intent();
			scanIntent.putExtra("scanType", "menuvs");
			scanIntent.setClass(fragment.context, CaptureActivity.class);
			// Request code 1 comes back to the fragment together with the scan result.
			fragment.startActivityForResult(scanIntent, 1);
			Myapplication.drawerLayout.closeDrawers();
		} else {
			intent.putExtra("menuUrl", urlString);
			intent.setClass(fragment.context, MenuWebActivity.class);
			fragment.startActivity(intent);
			Myapplication.drawerLayout.closeDrawers();
		}
	}
}
