/*
 * Builds a framed card entirely in code. It has a colored title bar with an icon and text, and a
 * scrolling body with labels, three text lines, a randomly chosen row of small images with a
 * random number, body text and a density-scaled banner. A two-button bar sits at the bottom. Asset
 * bitmaps load in the constructor, and any that fail leave their view empty. topBitmap and
 * bottomBitmap reach the icon and banner only through the ImageHandler made at construction.
 * showWebPage later swaps the body for a JavaScript-enabled WebView and leaves only the confirm
 * button.
 */
package cn.jpush.android.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.ui.web.JsChromeClient;
import cn.jpush.android.ui.web.JsInterface;
import cn.jpush.android.ui.web.WebBridge;
import cn.jpush.android.util.Logger2;

import java.io.IOException;
import java.util.Random;

public final class WebAdLayout extends LinearLayout {
	ImageView iconView;
	ImageView bannerView;
	private LinearLayout outerLayout;
	private LinearLayout titleBar;
	private LinearLayout buttonBar;
	private TextView titleView;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private TextView headerView;
	private TextView sectionView;
	private TextView bodyView;
	private TextView firstLineView;
	private TextView secondLineView;
	private TextView thirdLineView;
	private LinearLayout optionsLayout;
	private LinearLayout imageBox;
	private Button confirmButton;
	private Button cancelButton;
	private WebView webView;
	private int screenWidth;
	private float density;
	private Context context;
	private PushCallback callback;
	/**
	 * Loaded from asset strings[5] and left null if loading fails, in which case addPatternRow
	 * skips its three leading images.
	 */
	private Bitmap dotBitmap = null;
	/**
	 * Loaded from asset strings[9] in the same try block as dotBitmap, so a failure on the first
	 * asset also leaves this one null.
	 */
	private Bitmap altBitmap = null;
	/**
	 * Picked once in the constructor and read by addPatternRow to choose a row of patterns.
	 */
	private int patternIndex = 0;
	/**
	 * In each pair, 0 selects dotBitmap and any other value selects altBitmap for that slot; for
	 * example, {0, 1} yields a dot and then an alt image. Every row has length 2, so with this
	 * table addPatternRow always takes its two-slot branch.
	 */
	int[][] patterns = {
			{ 0, 0 },
			{ 1, 1 },
			{ 0, 1 } };
	/**
	 * Read by ImageHandler on message 0 to fill iconView; while it is null, that message changes
	 * nothing.
	 */
	Bitmap topBitmap;
	/**
	 * Read by ImageHandler on message 1 to fill bannerView.
	 */
	Bitmap bottomBitmap;
	/**
	 * Created first in the constructor, so it is bound to the looper of the thread that builds
	 * this layout.
	 */
	Handler handler;
	/**
	 * Static, so all instances share one bridge, and each showWebPage call replaces it.
	 */
	public static WebBridge webBridge = null;
	/**
	 * Supplies asset names, label texts and web settings by index.
	 */
	private static final String strings[];
	static {
		String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String decoded[] = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			// Each constant is masked by XOR with a repeating five-value key.
			char chars[] = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 18;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
		webBridge = null;
	}
	public WebAdLayout(Context context, PushCallback callback) {
		super(context, null);
		// The no-argument Handler constructor ties it to the current thread's looper, so messages
		// run on the thread that creates the view.
		handler = new ImageHandler(this);
		Logger2.verbose();
		this.context = context;
		this.callback = callback;
		// screenWidth is in pixels and is later halved for each button; density scales only the
		// banner size.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;
		try {
			// BitmapFactory returns null for data it cannot decode, so a bitmap may be null even
			// when no exception is thrown.
			dotBitmap = BitmapFactory.decodeStream(context.getAssets().open(
					strings[5]));
			altBitmap = BitmapFactory.decodeStream(context.getAssets().open(
					strings[9]));
		} catch (IOException ignored) {
		}
		Random random = new Random();
		// nextInt(3) yields 0, 1 or 2, one index for each row of patterns.
		patternIndex = random.nextInt(patterns.length);
		android.widget.LinearLayout.LayoutParams rootParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The same match-parent params serve this view and outerLayout; paddings, sizes and
		// margins throughout are raw pixels, not density-scaled.
		setLayoutParams(rootParams);
		android.widget.LinearLayout.LayoutParams titleBarParams;
		android.widget.LinearLayout.LayoutParams iconParams;
		android.widget.LinearLayout.LayoutParams titleParams;
		android.widget.LinearLayout.LayoutParams scrollParams;
		android.widget.LinearLayout.LayoutParams contentParams;
		android.widget.LinearLayout.LayoutParams sectionParams;
		android.widget.LinearLayout.LayoutParams infoRowParams;
		android.widget.LinearLayout.LayoutParams lineParams;
		android.widget.LinearLayout.LayoutParams linesColumnParams;
		android.widget.LinearLayout.LayoutParams optionsParams;
		android.widget.LinearLayout.LayoutParams bodyParams;
		android.widget.LinearLayout.LayoutParams imageBoxParams;
		android.widget.LinearLayout.LayoutParams bannerParams;
		android.widget.LinearLayout.LayoutParams buttonBarParams;
		setOrientation(LinearLayout.VERTICAL);
		setPadding(5, 5, 5, 5);
		outerLayout = new LinearLayout(context);
		outerLayout.setOrientation(LinearLayout.VERTICAL);
		outerLayout.setGravity(Gravity.CENTER);
		// The 1-pixel padding over the grey background shows as a thin border around the card.
		outerLayout.setPadding(1, 1, 1, 1);
		outerLayout.setBackgroundColor(Color.rgb(117, 117, 117));
		addView(outerLayout, rootParams);
		// The title bar is a fixed 75 px tall, which leaves room for the 72x72 px icon plus its 5
		// px padding only partly, so the icon is squeezed to fit.
		titleBarParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 75);
		titleBar = new LinearLayout(context);
		titleBar.setBackgroundColor(Color.rgb(0, 160, 200));
		titleBar.setPadding(5, 5, 5, 5);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER);
		outerLayout.addView(titleBar, titleBarParams);
		iconParams = new android.widget.LinearLayout.LayoutParams(72, 72);
		iconView = new ImageView(context);
		iconView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		try {
			// If the asset is missing or undecodable, the icon stays blank until ImageHandler
			// applies topBitmap.
			Bitmap iconBitmap = BitmapFactory.decodeStream(context.getAssets()
					.open(strings[7]));
			if (iconBitmap != null)
				iconView.setImageBitmap(iconBitmap);
		} catch (IOException ignored) {
		}
		titleBar.addView(iconView, iconParams);
		titleParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView = new TextView(context);
		titleView.setMaxEms(10);
		titleView.setMaxLines(1);
		titleView.setSingleLine(true);
		titleView.setTextColor(0xff000000);
		titleView.setPadding(15, 0, 0, 0);
		titleView.setTextSize(20F);
		titleBar.addView(titleView, titleParams);
		scrollParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView = new ScrollView(context);
		// Weight 1 gives the scroll area the height left over after the title and button bars,
		// which keeps the buttons pinned to the bottom.
		scrollParams.weight = 1.0F;
		outerLayout.addView(scrollView, scrollParams);
		contentParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout, contentParams);
		sectionParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 1-pixel top margin leaves a gap through which the grey outer background shows as a
		// divider between sections.
		sectionParams.setMargins(0, 1, 0, 0);
		headerView = new TextView(context);
		headerView.setPadding(20, 5, 0, 5);
		headerView.setBackgroundColor(Color.rgb(229, 229, 229));
		headerView.setText(strings[11]);
		headerView.setTextColor(0xff000000);
		headerView.setTextSize(15F);
		contentLayout.addView(headerView, sectionParams);
		infoRowParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoRowParams.setMargins(0, 1, 0, 0);
		// LinearLayout defaults to horizontal, so the text column and optionsLayout sit side by
		// side.
		LinearLayout infoRow = new LinearLayout(context);
		infoRow.setBackgroundColor(Color.rgb(247, 248, 249));
		infoRow.setGravity(Gravity.CENTER);
		contentLayout.addView(infoRow, infoRowParams);
		lineParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linesColumnParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text column take the width that optionsLayout does not use.
		linesColumnParams.weight = 1.0F;
		LinearLayout linesColumn = new LinearLayout(context);
		linesColumn.setOrientation(LinearLayout.VERTICAL);
		infoRow.addView(linesColumn, linesColumnParams);
		firstLineView = new TextView(context);
		firstLineView.setPadding(20, 10, 5, 5);
		firstLineView.setTextColor(0xff000000);
		firstLineView.setTextSize(12F);
		linesColumn.addView(firstLineView, lineParams);
		secondLineView = new TextView(context);
		secondLineView.setPadding(20, 5, 5, 5);
		secondLineView.setTextColor(0xff000000);
		secondLineView.setTextSize(12F);
		linesColumn.addView(secondLineView, lineParams);
		thirdLineView = new TextView(context);
		thirdLineView.setPadding(20, 5, 5, 10);
		thirdLineView.setTextColor(0xff000000);
		thirdLineView.setTextSize(12F);
		linesColumn.addView(thirdLineView, lineParams);
		optionsParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linesColumnParams.weight = 1.0F;
		optionsLayout = new LinearLayout(context);
		optionsLayout.setOrientation(LinearLayout.VERTICAL);
		optionsLayout.setGravity(Gravity.CENTER);
		// The 100 px right padding pulls the image row and number away from the right edge.
		optionsLayout.setPadding(0, 0, 100, 0);
		infoRow.addView(optionsLayout, optionsParams);
		// Must run after dotBitmap, altBitmap and patternIndex are set, because addPatternRow
		// reads all three.
		addPatternRow(optionsLayout);
		sectionView = new TextView(context);
		sectionView.setBackgroundColor(Color.rgb(229, 229, 229));
		headerView.setTextSize(15F);
		sectionView.setPadding(20, 5, 5, 5);
		sectionView.setTextColor(0xff000000);
		sectionView.setText(strings[6]);
		contentLayout.addView(sectionView, sectionParams);
		bodyParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bodyParams.setMargins(0, 1, 0, 0);
		bodyView = new TextView(context);
		bodyView.setBackgroundColor(Color.rgb(247, 248, 249));
		bodyView.setTextSize(12F);
		bodyView.setPadding(20, 20, 20, 20);
		bodyView.setTextColor(0xff000000);
		contentLayout.addView(bodyView, bodyParams);
		imageBoxParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageBox = new LinearLayout(context);
		imageBox.setOrientation(LinearLayout.VERTICAL);
		imageBox.setGravity(Gravity.CENTER);
		imageBox.setPadding(0, 20, 0, 0);
		contentLayout.addView(imageBox, imageBoxParams);
		// The banner is 220x300 density-independent units turned into pixels; at density 2.0 that
		// is 440x600 px.
		bannerParams = new android.widget.LinearLayout.LayoutParams(
				(int) (220F * density), (int) (300F * density));
		bannerView = new ImageView(context);
		bannerView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		try {
			// On failure the banner stays empty until ImageHandler applies bottomBitmap.
			Bitmap bannerBitmap = BitmapFactory.decodeStream(context.getAssets()
					.open(strings[8]));
			if (bannerBitmap != null)
				bannerView.setImageBitmap(bannerBitmap);
		} catch (IOException ignored) {
		}
		imageBox.addView(bannerView, bannerParams);
		buttonBarParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonBar = new LinearLayout(context);
		buttonBar.setBackgroundColor(Color.rgb(0, 160, 200));
		buttonBar.setPadding(5, 5, 5, 5);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.CENTER);
		outerLayout.addView(buttonBar, buttonBarParams);
		// Integer division, so a 1081 px wide screen gives 540 px per button; -2 is WRAP_CONTENT
		// for the height.
		int halfWidth = screenWidth / 2;
		android.widget.LinearLayout.LayoutParams buttonParams = new android.widget.LinearLayout.LayoutParams(
				halfWidth, -2);
		// Added first, so cancel appears on the left and confirm on the right.
		cancelButton = new Button(context);
		cancelButton.setText(strings[12]);
		buttonBar.addView(cancelButton, buttonParams);
		confirmButton = new Button(context);
		confirmButton.setText(strings[10]);
		buttonBar.addView(confirmButton, buttonParams);
	}

	/**
	 * Adds a horizontal row of images to the parent, followed by a number label. The row gets
	 * three dotBitmap images only when dotBitmap loaded, then two images chosen by
	 * patterns[patternIndex]. For example, index 2 gives four dots and then one alt image when
	 * both bitmaps exist.
	 */
	private void addPatternRow(LinearLayout parent) {
		android.widget.LinearLayout.LayoutParams wrapParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		// The row and the number label are both added to the vertical parent, so the number
		// appears under the images rather than beside them.
		parent.addView(row, wrapParams);
		if (dotBitmap != null) {
			int i = 0;
			while (i < 3) {
				ImageView dotView = new ImageView(context);
				dotView.setImageBitmap(dotBitmap);
				row.addView(dotView, wrapParams);
				i++;
			}
		}
		int pattern[] = patterns[patternIndex];
		if (pattern.length == 2) {
			ImageView firstView = new ImageView(context);
			// A missing bitmap is still set here, which leaves an empty ImageView in that slot.
			firstView.setImageBitmap(pattern[0] == 0 ? dotBitmap : altBitmap);
			row.addView(firstView, wrapParams);
			ImageView secondView = new ImageView(context);
			secondView.setImageBitmap(pattern[1] == 0 ? dotBitmap : altBitmap);
			row.addView(secondView, wrapParams);
		} else {
			for (int i = 0; i < 2; i++) {
				ImageView altView = new ImageView(context);
				altView.setImageBitmap(altBitmap);
				row.addView(altView, wrapParams);
			}
		}
		Random random = new Random();
		TextView countView = new TextView(context);
		countView.setPadding(10, 5, 5, 5);
		countView.setTextSize(15F);
		// nextInt(2000) returns 0 to 1999, so the shown count ranges from 200 to 2199 inclusive.
		int count = random.nextInt(2000) + 200;
		countView.setText((new StringBuilder()).append(String.valueOf(count))
				.append(strings[0]).toString());
		parent.addView(countView, wrapParams);
	}

	/**
	 * Simply delegates to LinearLayout; no custom layout is done.
	 */
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Simply delegates to LinearLayout; no custom measuring is done.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Does nothing before showWebPage, because webView stays null until that call creates it.
	 */
	public final void destroyWebView() {
		if (webView != null)
			webView.destroy();
	}

	/**
	 * confirmButton is created in the constructor, so the listener attaches on any call made after
	 * construction.
	 */
	public final void setConfirmListener(View.OnClickListener listener) {
		if (confirmButton != null)
			confirmButton.setOnClickListener(listener);
	}

	/**
	 * Acts only when contentLayout exists, which the constructor always ensures. It hides the
	 * title bar, empties the scroll body and fills it with a new WebView that has weight 1. It
	 * then leaves confirm as the only visible button.
	 */
	@SuppressLint("NewApi")
	public final void showWebPage(String url, boolean firstFlag, boolean secondFlag) {
		(new StringBuilder(strings[4])).append(url).toString();
		Logger2.verbose();
		if (contentLayout != null) {
			titleBar.setVisibility(View.GONE);
			contentLayout.removeAllViews();
			android.widget.LinearLayout.LayoutParams webParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			webParams.weight = 1.0F;
			webView = new WebView(context);
			// clearCache(true) together with LOAD_NO_CACHE makes each load fetch the page from the
			// network instead of the stored cache.
			webView.clearCache(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName(strings[3]);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Builds a fresh bridge over this context and callback and stores it in the shared
			// static field.
			webBridge = new WebBridge(context, callback);
			webView.removeJavascriptInterface(strings[1]);
			// The chrome client is handed the name strings[2] and the JsInterface class; how it
			// uses them is decided inside JsChromeClient.
			webView.setWebChromeClient(new JsChromeClient(strings[2], JsInterface.class));
			webView.loadUrl(url);
			webView.requestFocus();
			// The WebView is added after loadUrl, so loading may start before it is attached to
			// the layout.
			contentLayout.addView(webView, webParams);
			// With cancel gone and confirm forced visible, the listener from setConfirmListener is
			// the only button action left on screen.
			cancelButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
		}
	}
}
