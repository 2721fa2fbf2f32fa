/*
 * Backs a list of shops in which each row shows the shop's name, address, type, a formatted
 * distance and an icon, plus two tap targets. The call target looks up the row's phone number and
 * either shows a short toast or opens an HMCallDialog. The route target copies the shop's location
 * and display fields into a PoiEntity and passes it to a new HMMapManager for navigation. Rows are
 * recycled through a ListItemView holder kept in each row view's tag. The list given to the
 * constructor is kept by reference, not copied.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TourismServiceMenuShopAdapter extends BaseAdapter {

	private Context context;//运行上下文
	/**
	 * The constructor always replaces this initial value, so the list is never null afterwards and
	 * a null argument gives a count of 0.
	 */
	List<ShopEntity> ShopList = new ArrayList<>();//地点列表信息集合
	private LayoutInflater layoutInflater; 
	/**
	 * 构造函数
	 * @param context
	 * @param shoplist
	 */
	public TourismServiceMenuShopAdapter(Context context, List<ShopEntity> shoplist){
		this.context = context;
		// A null list becomes an empty one so getCount, getItem and getView never have to check
		// for null.
		if(null==shoplist){
			this.ShopList= new ArrayList<>();
		}else{
			this.ShopList = shoplist;
		}
		this.layoutInflater=LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return ShopList.size();
	}

	@Override
	public Object getItem(int position) {
		return ShopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		/**************************/
		//初始化变量区
		ListItemView listItemView = null;
		
		/**************************/
		//数据处理区
		//convertView为null的时候初始化convertView。  
		if (convertView == null) {
			/**
			 * 初始化组件类元素
			 */
			listItemView = new ListItemView();    
			/**
			 * 获得组件布局
			 */
			convertView = layoutInflater.inflate(R.layout.touriseservice_shop_list_item, null);
			
			/**
			 * 组件初始化
			 */
			//商家名称
			listItemView.shopname = (TextView) convertView.findViewById(R.id.ShopName);
			//商家图片
			listItemView.shopIntroduceImage = (ImageView)convertView.findViewById(R.id.ShopItemIcon);
			//商家距离
			listItemView.shopdistance = (TextView)convertView.findViewById(R.id.ShopDistence);
			//拨号
			listItemView.tv_shopcall = (TextView)convertView.findViewById(R.id.tv_shopcall);
			//导航
			listItemView.shoproute = (RelativeLayout)convertView.findViewById(R.id.routeRela);
			//拨号跳转
			listItemView.shopTel = (RelativeLayout)convertView.findViewById(R.id.telRela);
			//商家地址
			listItemView.shopAddress = (TextView) convertView.findViewById(R.id.ShopAdress);
			//商家类型
			listItemView.shopType = (TextView) convertView.findViewById(R.id.ShopType);
			
			//将初始化结果存入View中
			convertView.setTag(listItemView);   
		}     
		else {    
			// A recycled row already holds the ListItemView stored by setTag when it was inflated,
			// so the findViewById lookups run once per row view, not once per bind.
			listItemView = (ListItemView)convertView.getTag();
		}    
		
		//距离换算
				Double distance=ShopList.get(position).dPoiDistance;
				// The distance is formatted by PublicUtil using the context, and that result is
				// what the row shows.
				String strDistance =PublicUtil.stringFromDitance(distance,context);
		
		/**************************/
		//赋值       
		//地点名称
		listItemView.shopname.setText(ShopList.get(position).getsShopName());
		//地点位置
		listItemView.shopAddress.setText(ShopList.get(position).getsShopAddress());
		//距离赋值
		listItemView.shopdistance.setText(strDistance);
		//拨号提示
		listItemView.tv_shopcall.setText(LanguageManager.getInstance(context).stringWithName("L_CALL_ENSURE"));
		//商家类型
		listItemView.shopType.setText(ShopList.get(position).getpShopType().getsShopTypeName());
		//地点位置截尾处理
		listItemView.shopAddress.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		//商家图标
		String iconUrl = ShopList.get(position).getsIconUrl();
		// This runs on every bind, so a recycled ImageView is pointed at this row's icon URL.
		ImageLoader.getInstance().displayImage(iconUrl, listItemView.shopIntroduceImage);
		/**************************/
		//事件注册区
		//拨号监听注册事件
		listItemView.shopTel.setOnClickListener(new View.OnClickListener() {
			// Both listeners are set again on every bind and capture the final position, so a
			// recycled row acts on the shop it now shows, not the one it was first inflated for.
			@Override
			public void onClick(View v) {
				//拨号操作
				dialPhoneNumber(position);
			}
		});
		
		//导航监听注册事件
		listItemView.shoproute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//导航操作
				
				HMMapManager hmMapManager = new HMMapManager(context);
				
				// Fields are copied one by one. The navigation coordinates are carried separately
				// from the display latitude and longitude.
				PoiEntity poiEntity = new PoiEntity();
				poiEntity.setdPoiDistance(ShopList.get(position).getdPoiDistance()); //距离
				poiEntity.setsID(ShopList.get(position).getsShopID());               //ID
				poiEntity.setdPoiLat(ShopList.get(position).getdPoiLat());                         //纬度
				poiEntity.setdPoiLng(ShopList.get(position).getdPoiLng());                         //经度
				poiEntity.setdPoiNavLat(ShopList.get(position).getdPoiNavLat());                      //导航纬度
				poiEntity.setdPoiNavLng(ShopList.get(position).getdPoiNavLng());                      //导航经度
				poiEntity.setsPoiName(ShopList.get(position).getsPoiName());                       //名称
				poiEntity.setsPoiType(ShopList.get(position).getsPoiType());
				poiEntity.setiPoiDisplay(ShopList.get(position).getiPoiDisplay());                     //地图显示等级
				poiEntity.setiPoiScaleMax(ShopList.get(position).getiPoiScaleMax());                   //显示最大尺寸
				poiEntity.setiPoiScaleMin(ShopList.get(position).getiPoiScaleMin());                   //显示最小尺寸
				
				// A new HMMapManager is created for each tap, using the adapter's context.
				hmMapManager.mapNaviPoi(poiEntity);
			}
		});
		
		/**************************/
		//返回值
		return convertView;
	}
	//ListItemView类设计
	public final class ListItemView{                //自定义控件集合       
		//名称
		public TextView shopname;
		//图片
		public ImageView shopIntroduceImage;
		//店铺等级图片
		public ImageView shoplevel;
		//店铺距离
		public TextView shopdistance;
		
		/**
		 * Shows the localized call prompt that getView sets on every bind.
		 */
		public TextView tv_shopcall;
		
		/**
		 * Tapping this layout starts navigation to the row's shop.
		 */
		public RelativeLayout shoproute;
		
		/**
		 * Tapping this layout opens the call flow for the row's shop.
		 */
		public RelativeLayout shopTel;
		//店铺地址
		public TextView shopAddress;
		//店铺类型
		public TextView shopType;
	}
	
	/**
	 * The argument is a list index, not a number. It selects the shop whose phone number is read.
	 */
	public void dialPhoneNumber(int phoneNumber) {
		
		String phoneNum = ShopList.get(phoneNumber).getsShopTel();
		
		// Null or very short values count as having no number. For example, "12345" (5 characters)
		// shows the toast, while "123456" opens the dialog.
		if(phoneNum == null || phoneNum.length()<6) {
			Toast.makeText(context, "暂无电话", Toast.LENGTH_SHORT).show();;
		}else{
			// The builder gets only the number, so the dialog uses its default confirm and cancel
			// labels.
			HMCallDialog.Builder callbuilder = new HMCallDialog.Builder(context);
			callbuilder.setTelNum(phoneNum);
			callbuilder.create().show();
		}
		
	}
}
