/*
 * Holds one settings row read by SettingAdapter; the no-argument constructor leaves listtype at 0,
 * which is CATEGORY, and sets check to true.
 */
package com.obravik.kidsvideo;

public class SettingItem {

	public static final int CATEGORY	= 0;
	public static final int NORMAL		= 1;
	public static final int CHECKBOX	= 2;
	
	int		listtype;
	String	title;
	String	content;
	boolean	check;

	public SettingItem() {
		title = "";
		content = "";
		check = true;
	}
	
	public SettingItem(int listtype, String title, String content, boolean check) {
		this.listtype = listtype;
		this.title = title;
		this.content = content;
		this.check = check;
	}
}
