package com.belronex.hmandlib.ui.fragmenttabhost;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部Tab + Fragment切换管理：Fragment放在containerId指定的容器里，Tab按钮条放在布局中
 * id为android:id/tabs的ViewGroup里；布局中没有时，加在容器的父布局中容器之后。
 */
public class TabFragmentManager {
	private final FragmentActivity activity;
	private final List<TabFragment> tabs;
	private final TabItemProperty property;
	private final int containerId;
	private View[] itemViews;
	private Fragment[] fragments;
	private int current = -1;

	public TabFragmentManager(FragmentActivity activity, List<TabFragment> tabs,
			TabItemProperty property, int containerId) {
		this.activity = activity;
		this.tabs = tabs;
		this.property = property;
		this.containerId = containerId;
	}

	/** 创建Tab按钮条并显示第defaultIndex个Fragment */
	public void build(int defaultIndex) {
		ViewGroup bar = (ViewGroup) activity.findViewById(android.R.id.tabs);
		if (bar == null) {
			View container = activity.findViewById(containerId);
			ViewGroup parent = (ViewGroup) container.getParent();
			LinearLayout ll = new LinearLayout(activity);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setId(android.R.id.tabs);
			parent.addView(ll, parent.indexOfChild(container) + 1, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bar = ll;
		}
		bar.removeAllViews();
		itemViews = new View[tabs.size()];
		fragments = new Fragment[tabs.size()];
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < tabs.size(); i++) {
			TabFragment tab = tabs.get(i);
			View item = inflater.inflate(property.itemLayout, bar, false);
			if (property.bgSelector > 0) {
				item.setBackgroundResource(property.bgSelector);
			}
			ImageView icon = (ImageView) item.findViewById(property.iconId);
			if (icon != null && tab.iconRes > 0) {
				icon.setImageResource(tab.iconRes);
			}
			TextView name = (TextView) item.findViewById(property.nameId);
			if (name != null) {
				name.setText(tab.title);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			item.setClickable(true);
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrent(index);
				}
			});
			bar.addView(item, lp);
			itemViews[i] = item;
			fragments[i] = activity.getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (tab.badgeCount > 0) {
				showBadge(i);
			} else {
				hideBadge(i);
			}
		}
		setCurrent(defaultIndex);
	}

	/** 切换到第index个Tab（Fragment第一次显示时才创建，之后只做隐藏/显示） */
	public void setCurrent(int index) {
		if (index < 0 || index >= tabs.size() || index == current) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != index && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = Fragment.instantiate(activity, tabs.get(index).fragmentClass.getName());
			ft.add(containerId, fragments[index], "tab" + index);
		} else {
			ft.show(fragments[index]);
		}
		ft.commitAllowingStateLoss();
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i].setSelected(i == index);
		}
		current = index;
	}


	public void showBadge(int index) {
		setBadgeVisibility(index, View.VISIBLE);
	}

	public void hideBadge(int index) {
		setBadgeVisibility(index, View.GONE);
	}

	private void setBadgeVisibility(int index, int visibility) {
		if (itemViews == null || index < 0 || index >= itemViews.length) {
			return;
		}
		View badge = itemViews[index].findViewById(property.badgeId);
		if (badge != null) {
			badge.setVisibility(visibility);
		}
	}
}
