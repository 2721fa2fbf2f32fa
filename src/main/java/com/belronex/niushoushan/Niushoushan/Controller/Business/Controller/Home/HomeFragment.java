/*
 * Builds the home screen from a picture banner, a bar of small top icons, two rows of eight
 * icon-and-label menu buttons and an arc image, sizing each as a fixed fraction of the screen's
 * pixel width or height. onCreateView inflates the layout once, then runs initViews before
 * initListeners. initViews measures the display, sizes the banner, lays out the menus, creates the
 * auto-scrolling banner and sets up the top icons. initListeners uses the button fields that
 * initViews assigns, so that order must hold. Menu and search taps open other activities, and the
 * banner starts or stops scrolling as the fragment's visibility hint changes.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belronex.hmandlib.util.MediaUtil.HmImageUtils;
import com.belronex.hmmaplib.HMMap.HMPublicUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS.BeautyNSActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha.BuddhaActivityBlank;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Business.BusinessActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.MoreService.MoreServiceActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.HMMapActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Search.SearchActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.TourismServiceActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Home.HomeManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Home.HomeImageEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureFixXY;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 * */
public class HomeFragment extends Fragment implements View.OnClickListener{

	/** 全屏宽度 */
	private int iFullWindowWidth = 0;
	/** 全屏高度 */
	private int iFullWindowHeight = 0;
	/** 分辨率-不带状态栏的高度 */
	private int iWindowHeightNoStatusBar = 0;
	/** 中间高度 */
	private int iCenterHeight = 0;
	/** 主页顶部按钮高度在全屏的比例 */
	private final double fTopButton = 0.035982008995502246;
	/** 主页顶部左侧图标的宽度 */
	private final double fTopLeftButtonWidth = 0.050666666666666665;
	/** 主页顶部左侧图标的高度 */
	private final double fTopLeftButtonHeight = 0.04533333333333334;
	/** 主页顶部右侧图标的高度 */
	private final double fTopButtonWidth = 0.064;
	/** 主页顶部距离顶部与右侧的距离 */
	private final double fTopButtonMargin = 0.05333333333333334;
	
	/** 主页顶部banner的高度在全屏的比例 */
	private final double fTopPercent = 0.4827586206896552;
	
	/** 菜单第一行距离Banner的百分比 */
	private final double fMenuLine1MarginTop = 0.07865168539325842;
	/** 菜单第二行距离第一行的百分比 */
	private final double fMenuLine2MarginLine1 = 0.09737827715355805;
	/** Button高度的百分比 */
	private final double fImageButtonHeight = 0.23466666666666666;
	/** Button宽度的百分比 */
	private final double fImageButtonWidth = 0.17333333333333334;
	/** Button的图片宽度的百分比 */
	private final double fImageWidthInButton = 0.16533333333333333;
	/** 左边的第一个Button距离左边的距离 */
	private final double fIBFirstMarginLeft = 0.064;
	/** Button之间的间距百分比 */
	private final double fIBOtherMarginLeft = 0.058666666666666666;
	
	/** 信息Button */
	private HMImageButton hmibInfo;
	/** 路线Button */
	private HMImageButton hmibRoute;
	/** 众旅通Button */
	private HMImageButton hmibTourismService;
	/** 导航Button */
	private HMImageButton hmibNavigation;
	/** 佛教Button */
	private HMImageButton hmibBuddha;
	/** 美论Button */
	private HMImageButton hmibBeautyNs;
	/** 经营户Button */
	private HMImageButton hmibBussiness;
	/** 更多服务Button */
	private HMImageButton hmibMore;
	
	/** Banner */
	private HMScrollPictureFixXY _pHMScrollPicture;
	/** 顶部电话Button */
	private ImageButton ibTel;
	/** 顶部搜索Button */
	private ImageButton ibSearch;
	/** 侧边栏Button */
	private ImageButton ibLeft;
	/** 弧线 */
	private ImageView ivArc;
	
	/** Banner比例 */
	private final double fBottomPercent = 0.0734632683658171;
	
	/**
	 * Root view inflated on the first onCreateView and kept for the fragment's lifetime;
	 * initTopButton reads this field rather than a parameter, so it must be assigned before
	 * initViews runs.
	 */
	private View view;
	
	/** 滚动图片点击监听器 */
	private HMScrollPictureFixXY.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPictureFixXY.HMScrollPictureListener() {

		// Banner taps reach this listener but produce no action.
		@Override
		public void onImageClick(int iPosition, View view) {
		}
	};

	/**
	 * Only the first call inflates and initializes. Later calls return the same cached view, so
	 * listeners are wired and the banner is created once per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.home_fragment, container, false);
			// A view that still has a parent cannot be added to another container, so it is
			// detached here before being returned.
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
			
			/* 初始化布局 */
			initViews(view);
			
			/* 初始化事件 */
			initListeners(view);
			
			/* 初始化参数 */
			initParams(savedInstanceState);
		}
		return view;
	}

	/**
	 * 开始滚动 外部使用
	 * */
	public void startScroll() {
		// Requires the banner, which initScrollPicture creates during onCreateView.
		_pHMScrollPicture.startAutoScroll();
	}

	/**
	 * 暂停滚动
	 * */
	public void stopScroll() {
		_pHMScrollPicture.stopAutoScroll();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The visibility hint can arrive before onCreateView has built the banner, so nothing is
		// toggled until it exists.
		if (_pHMScrollPicture == null) {
			return;
		}
		if (isVisibleToUser) {
			startScroll();
		} else {
			stopScroll();
		}
	}

	/**
	 * @Title:getWindowRealSize
	 * @Description:获取分辨率
	 * @return:Point
	 */
	private Point getWindowRealSize() {
		Point pRealSize;
		try {
			WindowManager pWindowManager = getActivity().getWindowManager();
			Display pDisplay = pWindowManager.getDefaultDisplay();
			pRealSize = new Point();
			// Reflection is used to call getRealSize; if any step throws, the fallback uses the
			// display's width and height without the system bars.
			Display.class.getMethod("getRealSize", Point.class).invoke(pDisplay, pRealSize);
		} catch (Exception ex) {
			Display pFallbackDisplay = getActivity().getWindowManager().getDefaultDisplay();
			pRealSize = new Point(pFallbackDisplay.getWidth(), pFallbackDisplay.getHeight());
		}
		return pRealSize;
	}

	/**
	 * @Title:initViews
	 * @Description: 初始化界面
	 * @param view
	 */
	public void initViews(View view) {
		
		/* 设置屏幕分辨率 */
		iFullWindowHeight = this.getWindowRealSize().y;
		// Each call repeats the reflective lookup. When getRealSize succeeds, width and height are
		// the physical display size, including areas taken by system bars.
		iFullWindowWidth = this.getWindowRealSize().x;
		Display pMetrics = getActivity().getWindowManager().getDefaultDisplay();
		// getHeight reports the display height available to the app, which can be smaller than the
		// real height read above.
		iWindowHeightNoStatusBar = pMetrics.getHeight();
		
		/* Banner高度 */
		RelativeLayout rlTop = (RelativeLayout) view.findViewById(R.id.rlTop);
		RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
		// The banner height is a fraction of the full real height; for example, a 1920-pixel-tall
		// screen gives (int)(1920 × 0.4827586…) = 926 pixels.
		lpTop.height = (int) (iFullWindowHeight * fTopPercent);
		
		// Height left below the banner. The menu row gaps are fractions of it, so it must be set
		// before initMenusLine1 runs; an app height of 1794 with a 926-pixel banner gives 868.
		iCenterHeight = iWindowHeightNoStatusBar - lpTop.height;
		
		/* 主页顶部菜单的位置 */
		initMenusLine1(view);
		
		/* 滚动图片 */
		initScrollPicture(rlTop);
		
		/* Arc */
		ivArc = (ImageView) view.findViewById(R.id.ivArc);
		// Moved to the end of its parent's drawing order, so the arc is drawn over sibling views
		// added before it.
		ivArc.bringToFront();
		
		/* 初始化顶部按钮 */
		initTopButton();
	}
	
	/**
	 * @Title:initTopButton
	 * @Description:初始化顶部按钮大小与位置
	 */
	private void initTopButton() {
		
		/* 位置 */
		RelativeLayout rlTopButton = (RelativeLayout) view.findViewById(R.id.rlTopButton);
		// Moved to the end of its parent's drawing order, so the icon bar is drawn above its
		// sibling views.
		rlTopButton.bringToFront();
		/* 大小 */
		RelativeLayout.LayoutParams lpTopButton = (RelativeLayout.LayoutParams) rlTopButton.getLayoutParams();
		// The bar height scales with screen height, for example 69 pixels on a 1920-tall screen,
		// but the 15-pixel top margin is fixed and does not scale.
		lpTopButton.height = (int) (iFullWindowHeight * fTopButton);
		lpTopButton.setMargins(0, 15, 0, 0);
		
		/* 左边图标大小 */
		ibLeft = (ImageButton) view.findViewById(R.id.ibLeft);
		RelativeLayout.LayoutParams lpIbleft = (RelativeLayout.LayoutParams) ibLeft.getLayoutParams();
		// Both sides of the drawer icon scale with screen width. At 1080 wide it is 54 × 48 with a
		// 57-pixel left margin, and that iMargin is reused for the phone icon's right margin and
		// the spacer width.
		lpIbleft.width = (int) (iFullWindowWidth * fTopLeftButtonWidth);
		lpIbleft.height = (int) (iFullWindowWidth * fTopLeftButtonHeight);
		int iMargin= (int) (iFullWindowWidth * fTopButtonMargin);
		lpIbleft.setMargins(iMargin, 0, 0, 0);
		
		/* 右边电话图标大小 */
		ibTel = (ImageButton) view.findViewById(R.id.ibTel);
		RelativeLayout.LayoutParams lpIbTel = (RelativeLayout.LayoutParams) ibTel.getLayoutParams();
		// The phone and search icons are square at 0.064 of screen width, which is 69 × 69 on a
		// 1080-wide screen.
		lpIbTel.width = (int) (iFullWindowWidth * fTopButtonWidth);
		lpIbTel.height = (int) (iFullWindowWidth * fTopButtonWidth);
		lpIbTel.setMargins(0, 0, iMargin, 0);
		
		/* 右边搜索图标大小 */
		ibSearch = (ImageButton) view.findViewById(R.id.ibSearch);
		RelativeLayout.LayoutParams lpIbSearch = (RelativeLayout.LayoutParams) ibSearch.getLayoutParams();
		lpIbSearch.width = (int) (iFullWindowWidth * fTopButtonWidth);
		lpIbSearch.height = (int) (iFullWindowWidth * fTopButtonWidth);
		
		// Spacer view whose width is set to the same iMargin used for the left icon's inset.
		RelativeLayout rlMargin = (RelativeLayout) view.findViewById(R.id.ibRightMargin);
		RelativeLayout.LayoutParams lpMargin = (RelativeLayout.LayoutParams) rlMargin.getLayoutParams();
		lpMargin.width = iMargin;
		
	}
	
	/**
	 * @Title:initMenusLine1
	 * @Description:初始化两排菜单大小与位置
	 */
	private void initMenusLine1(View view) {
		/* 第一排距离Banner的距离 */
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.munesLine1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		// Both row gaps are fractions of iCenterHeight, not of the full screen. With iCenterHeight
		// 868, the first row sits (int)(868 × 0.0786…) = 68 pixels below the banner and the second
		// sits 84 pixels below the first.
		int marginTop = (int) (iCenterHeight * fMenuLine1MarginTop);
		lp.setMargins(0, marginTop, 0, 0);
		
		/* 第二排距离第一排的距离 */
		RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.munesLine2);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rl2.getLayoutParams();
		marginTop = (int) (iCenterHeight * fMenuLine2MarginLine1);
		lp2.setMargins(0, marginTop, 0, 0);
		
		/* 初始化八个按钮与文字 */
		setMenuLines(view);
	}
	
	/**
	 * Each button gets the same size plus a left margin passed in. Information and Buddhism use
	 * the 0.064 fraction and the other six use 0.0587, giving 69 and 63 pixels at 1080 wide.
	 * Labels are looked up by key through LanguageManager.
	 */
	private void setMenuLines(View view) {
		
		/* 信息 */
		hmibInfo = (HMImageButton) view.findViewById(R.id.hmibInformation);
		setImageButtonSize(hmibInfo, (int) (iFullWindowWidth * fTopButtonWidth));
		hmibInfo.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_MAIN_HOME_INFO"));
		hmibInfo.setOnClickListener(this);
			
		/* 路线 */
		hmibRoute = (HMImageButton) view.findViewById(R.id.hmibRoute);
		setImageButtonSize(hmibRoute, (int)(iFullWindowWidth * fIBOtherMarginLeft));
		hmibRoute.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_MAIN_HOME_LINE"));
		
		/* 众旅通 */
		hmibTourismService = (HMImageButton) view.findViewById(R.id.hmibTourismService);
		setImageButtonSize(hmibTourismService, (int)(iFullWindowWidth * fIBOtherMarginLeft));
		hmibTourismService.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_MAIN_HOME_TRAVELSERVICE"));
		
		/* 导航 */
		hmibNavigation = (HMImageButton) view.findViewById(R.id.hmibNavgation);
		setImageButtonSize(hmibNavigation, (int)(iFullWindowWidth * fIBOtherMarginLeft));
		hmibNavigation.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_MAIN_HOME_NAV"));
		
		/* 佛教 */
		hmibBuddha = (HMImageButton) view.findViewById(R.id.hmibBuddha);
		setImageButtonSize(hmibBuddha, (int)(iFullWindowWidth * fTopButtonWidth));
		hmibBuddha.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_MAIN_HOME_BUDDHISM"));
		
		/* 美论 */
		hmibBeautyNs = (HMImageButton) view.findViewById(R.id.hmibBeautyNs);
		setImageButtonSize(hmibBeautyNs, (int)(iFullWindowWidth * fIBOtherMarginLeft));
		hmibBeautyNs.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_MAIN_HOME_BEAUTIFUL"));
		
		/* 经营户 */
		hmibBussiness = (HMImageButton) view.findViewById(R.id.hmibBussiness);
		setImageButtonSize(hmibBussiness, (int)(iFullWindowWidth * fIBOtherMarginLeft));
		hmibBussiness.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_MAIN_HOME_ECOMMERCE"));
		
		/* 更多 */
		hmibMore = (HMImageButton) view.findViewById(R.id.hmibMore);
		setImageButtonSize(hmibMore, (int)(iFullWindowWidth * fIBOtherMarginLeft));
		hmibMore.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_MAIN_HOME_MORE"));
		
	}

	/**
	 * Box and icon sizes are all fractions of screen width, so proportions hold across devices: at
	 * 1080 wide the box is 187 × 253 and the icon 178 × 178. Only the left margin varies per call;
	 * setMargins also resets the other three margins to zero.
	 */
	private void setImageButtonSize(HMImageButton button, int MarginLeft) {
		/* 设置图文按钮大小与位置 */
		RelativeLayout.LayoutParams lpHmibInfo = (RelativeLayout.LayoutParams) button.getLayoutParams();
		lpHmibInfo.width = (int) (iFullWindowWidth * fImageButtonWidth);
		lpHmibInfo.height = (int) (iFullWindowWidth * fImageButtonHeight);
		/* 设置图标大小 */
		button.setImageSize((int) (iFullWindowWidth * fImageWidthInButton), (int) (iFullWindowWidth * fImageWidthInButton));
		lpHmibInfo.setMargins(MarginLeft, 0, 0, 0);
	}
	
	/**
	 * Creates one banner entry per image record from HomeManager. Each entry points to the SD-card
	 * root, then the home-image folder string, then the record's image name. An empty list still
	 * creates and adds a banner with no pictures.
	 */
	private void initScrollPicture(RelativeLayout pImageRelativeLayout)
	{
		HomeManager pManager = new HomeManager(getActivity());
		List<HomeImageEntity> arrHomeImage = pManager.getHomeImageNameList();
		
		ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();
		for (HomeImageEntity pHomeImageEntity : arrHomeImage) {
			HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeSandbox);
			String sUrl = HMPublicUtil.getSDRootPath() + getResources().getString(R.string.PUBLIC_HOME_IMAGE_SDCARD_PATH) + pHomeImageEntity.getsImageName();
			pHMScrollPictureImage.setsImageUrl(sUrl);
			arrayImageList.add(pHMScrollPictureImage);
		}
		
		// Created in code with no attribute set and appended as the last child of the banner
		// layout that initViews sized.
		_pHMScrollPicture = new HMScrollPictureFixXY(getActivity(),null);
		// Auto scroll is switched on before images are supplied; later starts and stops come from
		// setUserVisibleHint.
		_pHMScrollPicture.setAutoScroll(true);
		pImageRelativeLayout.addView(_pHMScrollPicture);
		_pHMScrollPicture.setImageResources(arrayImageList, pHMScrollPictureListener);
	}

	/**
	 * Must run after initViews, because every button field used here is assigned there. Search and
	 * the eight menu buttons share this fragment's onClick, while the phone and drawer icons get
	 * their own listeners.
	 */
	public void initListeners(View view) {
		hmibInfo.setOnClickListener(this);
		hmibRoute.setOnClickListener(this);
		hmibTourismService.setOnClickListener(this);
		hmibNavigation.setOnClickListener(this);
		hmibBuddha.setOnClickListener(this);
		hmibBeautyNs.setOnClickListener(this);
		hmibBussiness.setOnClickListener(this);
		hmibMore.setOnClickListener(this);
		
		ibSearch.setOnClickListener(this);
		ibTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number comes from the language strings, so it follows the active language. A
				// new call dialog is built on each tap.
				String tel = LanguageManager.getInstance(getActivity()).stringWithName("L_ABOUT_US_PHONE_NUMBER");
				HMCallDialog.Builder build = new HMCallDialog.Builder(getActivity());
				build.setTelNum(tel);
				build.create().show();
			}
		});
		
		ibLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks the drawer up in the host activity's layout, so this works only when that
				// activity contains a DrawerLayout with this id.
				DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.id_drawerlayout);
				drawerLayout.openDrawer(3);
			}
		});
		
	}

	/**
	 * The saved state passed in from onCreateView is not read.
	 */
	public void initParams(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.index_main_content);

		// Search starts with request code 10013, and information and more services use 100. Only
		// 100 is acted on in onActivityResult; the other buttons start activities without
		// expecting a result.
		switch (v.getId())
		{
		case R.id.ibSearch:
			Intent searchIntent = new Intent();
			searchIntent.setClass(getActivity(), SearchActivity.class);
			startActivityForResult(searchIntent, 10013);
			break;
		case R.id.hmibInformation:
			Intent infoInent = new Intent();
			infoInent.setClass(getActivity(), InformationActivity.class);
			startActivityForResult(infoInent, 100);
			break;
		case R.id.hmibRoute:
			Intent RouteIntent = new Intent();
			RouteIntent.setClass(getActivity(), RouteActivity.class);
			startActivity(RouteIntent);
			break;
		case R.id.hmibTourismService:
			Intent tourIntent = new Intent();
			tourIntent.setClass(getActivity(), TourismServiceActivity.class);
			startActivity(tourIntent);
			break;
		case R.id.hmibNavgation:
			Intent navIntent = new Intent();
			navIntent.setClass(getActivity(), HMMapActivity.class);
			startActivity(navIntent);
			break;
		case R.id.hmibBuddha:
			Intent buddhaIntent = new Intent();
			buddhaIntent.setClass(getActivity(), BuddhaActivityBlank.class);
			startActivity(buddhaIntent);
			break;
		case R.id.hmibBeautyNs:
			Intent beautyNSIntent = new Intent();
			beautyNSIntent.setClass(getActivity(), BeautyNSActivity.class);
			startActivity(beautyNSIntent);
			break;
		case R.id.hmibBussiness:
			Intent eBusiness = new Intent();
			eBusiness.setClass(getActivity(), BusinessActivity.class);
			startActivity(eBusiness);
			break;
		case R.id.hmibMore:
			Intent moreIntent = new Intent();
			moreIntent.setClass(getActivity(), MoreServiceActivity.class);
			startActivityForResult(moreIntent, 100);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	 /** 
     * 将布局模糊后显示在图片上，并将模糊后的图片保存到SD卡 
     *  
     * @param rl  要模糊的布局 
     * @param ivTest  显示模糊结果的图片 
     */  
    private void saveBlur(RelativeLayout rl,ImageView ivTest) {  
    	// The overlay image is shown first, then the layout is blurred into it. Its drawing cache
    	// is enabled only long enough to capture the blurred bitmap, which is written as a PNG to
    	// a fixed file under the SD root. Disabling the cache afterward releases that bitmap, so
    	// saveFile must finish before that step.
    	ivTest.setVisibility(View.VISIBLE);
		HmImageUtils.applyBlur(rl, ivTest);
		ivTest.setDrawingCacheEnabled(true);
    	Bitmap bm = ivTest.getDrawingCache(true);
    	saveFile(bm, PublicUtil.getSDRootPath() + "nss/a.png");
    	ivTest.setDrawingCacheEnabled(false);
    }  
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode)
    	{
    		// Returning from information or more services with code 100 shows the three top icons
    		// again, whatever the result code. Results for other codes, such as search's 10013,
    		// change nothing.
    		case 100:
    			ibLeft.setVisibility(View.VISIBLE);
    			ibSearch.setVisibility(View.VISIBLE);
    			ibTel.setVisibility(View.VISIBLE);
    			
    			break;
    			
		}
    }
    
    
    /**
     * Opens the file before compressing, so when the path cannot be opened no encoding is done and
     * the method returns quietly. The whole PNG is built in memory and written in one call.
     * Failures are printed, not thrown, and close is still attempted after a failed write. bm must
     * be non-null.
     */
    public void saveFile(Bitmap bm, String filePath) {
        FileOutputStream fos = null;
        try {
        	 fos = new FileOutputStream(filePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
        if (fos == null) {
        	return;
        }

        ByteArrayOutputStream baops = new ByteArrayOutputStream(); 
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inPreferredConfig = Bitmap.Config.ARGB_4444; 
        // PNG is lossless, so the quality value 30 does not lower image quality.
        bm.compress(Bitmap.CompressFormat.PNG, 30, baops);
        byte[] baosData = baops.toByteArray();
        
        try {
			fos.write(baosData);
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }  
	
}
