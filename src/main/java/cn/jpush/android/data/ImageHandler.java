/*
 * Copies bitmaps from a WebAdLayout onto its views on this handler's looper thread: what 0 sets
 * the icon from topBitmap, and what 1 sets the banner from bottomBitmap.
 */
package cn.jpush.android.data;

import android.os.Handler;
import android.os.Message;

final class ImageHandler extends Handler {
	ImageHandler(WebAdLayout layout) {
		super();
		owner = layout;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			if (owner.iconView != null && owner.topBitmap != null)
				owner.iconView.setImageBitmap(owner.topBitmap);
		} else if (message.what == 1 && owner.bannerView != null
				&& owner.bottomBitmap != null)
			owner.bannerView.setImageBitmap(owner.bottomBitmap);
	}

	final WebAdLayout owner;
}
