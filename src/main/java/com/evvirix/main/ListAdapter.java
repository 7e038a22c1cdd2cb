/*
 * Shows a list of MenuItem objects as rows with an icon and a title, reusing row views through
 * ViewHolder tags. Each row first shows the launcher icon, then passes the item's iconUrl to
 * ImageLoader.display.
 */
package com.evvirix.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

import java.util.List;

/**
 * 自定义Adapter，用于显示图标列表，统一格式
 *
 */
@SuppressLint("InflateParams")
public class ListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw List: every element must be a MenuItem, or getView throws ClassCastException.
	 */
	private List itemList;
	private ImageLoader imageLoader;
 
	public ListAdapter(Context cxt, List itemList) {
		inflater = LayoutInflater.from(cxt);
		this.itemList = itemList;
		imageLoader = new ImageLoader();
	}
 
	@Override
	public int getCount() {
		return itemList.size();
	}
 
	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in a new holder set as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
 
			convertView = inflater.inflate(R.layout.list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.listImg);
			holder.title = (TextView) convertView.findViewById(R.id.listTx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
 
		MenuItem subMenu = (MenuItem) itemList.get(position);
        //显示默认icon
		holder.icon.setImageResource(R.drawable.ic_launcher);
		
		//显示图片
		String imageUrl = subMenu.iconUrl;
		holder.icon.setTag(imageUrl);
		imageLoader.display(holder.icon, imageUrl);
        
		//显示文字
		holder.title.setText(subMenu.name);
		return convertView;
	}
}
