package com.belronex.hmandlib.ui.fragmenttabhost;

/**
 * 一个Tab的元数据：标题、角标数、图标和对应的Fragment类。
 */
public class TabFragment {
	public String title;
	/** 初始角标数，小于0不显示 */
	public int badgeCount;
	public int iconRes;
	public Class<?> fragmentClass;

	public TabFragment(String title, int badgeCount, int iconRes, Class<?> fragmentClass) {
		this.title = title;
		this.badgeCount = badgeCount;
		this.iconRes = iconRes;
		this.fragmentClass = fragmentClass;
	}
}
