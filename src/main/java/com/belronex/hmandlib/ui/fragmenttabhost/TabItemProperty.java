package com.belronex.hmandlib.ui.fragmenttabhost;

/**
 * Tab按钮的外观：背景选择器、按钮布局及其中图标、名称、角标的id。
 */
public class TabItemProperty {
	public int bgSelector;
	public int itemLayout;
	public int iconId;
	public int nameId;
	public int badgeId;

	public TabItemProperty(int bgSelector, int itemLayout, int iconId, int nameId, int badgeId) {
		this.bgSelector = bgSelector;
		this.itemLayout = itemLayout;
		this.iconId = iconId;
		this.nameId = nameId;
		this.badgeId = badgeId;
	}
}
