// Stand-in for the SlidingMenu library: a frame holding the content and, over it, the behind (menu) view,
// which showMenu makes visible and showContent hides.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View content;
	private View behind;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		removeView(content);
		content = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		removeView(behind);
		behind = view;
		if (view.getBackground() == null) {
			view.setBackgroundColor(Color.WHITE);
		}
		view.setVisibility(GONE);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return behind != null && behind.getVisibility() == VISIBLE;
	}

	public void showMenu() {
		if (behind != null) {
			behind.setVisibility(VISIBLE);
		}
	}

	public void showContent() {
		if (behind != null) {
			behind.setVisibility(GONE);
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
