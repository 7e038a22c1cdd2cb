package com.evvirix.main;

/**
 * 自定义ListView MenuItem 
 * 
 *
 */
public class MenuItem {
	/**
	 * 图标链接
	 */
	public String iconUrl;
	
	/**
	 * 显示名称
	 */
	public String name;
	
	/**
	 * 链接
	 */
	public String url;
	
	/**
	 * 被选中图标链接
	 */
	public String selectedIcon;
}
