/*
 * A plain data holder for one carousel image: where to load it from, its address in that source,
 * and a title. The carousel uses the title as the pager's content description.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture;

/**
 * 轮播图中的一张图片：来源类型、地址（本地资源名/网络地址/文件路径）和标题。
 */
public class HMScrollPictureImage {
	public enum ImageResourceType {
		/** drawable资源名，如"tmp_default.png" */
		ScrollPictureImageTypeLocal,
		/** 网络图片地址 */
		ScrollPictureImageTypeNetwork,
		/** 本机文件路径 */
		ScrollPictureImageTypeSandbox
	}

	/**
	 * Defaults to a local drawable name, so an image whose type is never set is looked up among
	 * the app's resources.
	 */
	private ImageResourceType iImageType = ImageResourceType.ScrollPictureImageTypeLocal;
	private String sImageUrl;
	private String sTitle;

	public ImageResourceType getiImageType() {
		return iImageType;
	}

	public void setiImageType(ImageResourceType iImageType) {
		this.iImageType = iImageType;
	}

	public String getsImageUrl() {
		return sImageUrl;
	}

	public void setsImageUrl(String sImageUrl) {
		this.sImageUrl = sImageUrl;
	}

	public String getsTitle() {
		return sTitle;
	}

	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}
}
