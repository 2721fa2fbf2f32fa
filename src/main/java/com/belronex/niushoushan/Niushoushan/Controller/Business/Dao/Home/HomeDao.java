/*
 * Keeps the TB_HomePic table and the home image folder on external storage in step for the home
 * screen. treatImageByRequestResult copies a list of images, and deletes rows whose names are not
 * in it. updateDownloadImageToDb moves one downloaded file from the temp folder into the home
 * folder, then inserts or reorders its row. treatHomeImage seeds the folder from assets when it is
 * missing and recopies the active images. getHomeImageNameList returns the active names in order,
 * or four bundled default names.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Home;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.FileUtil.HMFileUtils;
import com.belronex.hmmaplib.HMMap.HMPublicUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.Home.HomeImageEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 主界面Dao<br>
 *      处理主界面的与数据库的操作
 */
public class HomeDao extends BaseDao{
	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(HomeDao.class);

	public HomeDao(Context context) {
		super(context);
	}

	// 转义SQL字符串中的单引号，null原样返回
	private static String escapeSql(String value) {
		// Doubles each single quote so names can sit inside the string-built SQL below, e.g.
		// a'b.jpg becomes a''b.jpg.
		return value == null ? null : value.replace("'", "''");
	}

	//======================================================== 首页图片 START ==================================================================

	/**
	 * 处理主页图片<br>
	 * 先判断主页的4个文件的文件夹是否存在，以及看看有没有下载的文件等
	 *
	 */
	public void treatHomeImage() {
		// The temp folder holds downloaded images; the second path is the folder that
		// getHomeImageNameList checks for existing files.
		String sHomeFileDownloadPath = new StringBuilder(HMPublicUtil.getSDRootPath()).append(context.getResources().getString(R.string.PUBLIC_HOME_IMAGE_SDCARD_PATH_TEMP)).toString();
		String sHomeFilePath = new StringBuilder(HMPublicUtil.getSDRootPath()).append(context.getResources().getString(R.string.PUBLIC_HOME_IMAGE_SDCARD_PATH)).toString();

		// 如果文件夹不存在，则从assets目录中拷贝文件到文件夹
		String sSql = "Update TB_HomePic set pic_state = '1'";
		// When the home folder is missing, the bundled Home assets are copied in and every row is
		// marked active with pic_state '1'.
		if (!HMFileUtils.isExit(sHomeFilePath)) {
			HMFileUtils.CopyAssetsToFile("Home", sHomeFilePath, context.getResources());

			DBHelper.getInstance(context).rawUpdate(sSql);
		}

		// 读取有效的图片路径更新
		sSql = "select * from TB_HomePic where pic_state = '1'";
		// Collects the names of active rows; these are the images whose temp copies are moved into
		// the home folder below.
		List<Map<String, String>> list = DBHelper.getInstance(context).rawQuery(sSql);
		List<HomeImageEntity> arrResult = new ArrayList<HomeImageEntity>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = list.get(i);
			HomeImageEntity pHomeImageEntity = new HomeImageEntity();
			pHomeImageEntity.setsImageName(map.get("Pic_Name"));
			arrResult.add(pHomeImageEntity);
		}


		// The image name is appended straight onto the temp folder path to form each source file.
		for (HomeImageEntity pHomeImageEntity : arrResult) {
			PublicUtil.copySDCardFileToTargetFolder(new StringBuilder(sHomeFileDownloadPath).append(pHomeImageEntity.getsImageName()).toString(), sHomeFilePath);
		}

		// Runs only when at least one active row exists; it marks active every row whose validity
		// date, compared by SQLite date(), is today or earlier.
		if (arrResult.size() > 0) {
			sSql = "Update TB_HomePic set pic_state = '1' where date(pic_validateDate) <= date('now') ";
			DBHelper.getInstance(context).rawUpdate(sSql);
		}
	}

	/**
	 * Returns names ordered by pic_order only when exactly four rows are active and each file
	 * exists in the home folder; otherwise it returns the four defaults home-pic1.jpg to
	 * home-pic4.jpg.
	 */
	public List getHomeImageNameList() {
		String sSql = "select * from TB_HomePic where pic_state = '1' order by pic_order";
		List<Map<String, String>> list = DBHelper.getInstance(context).rawQuery(sSql);
		List<HomeImageEntity> arrResult = new ArrayList<HomeImageEntity>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = list.get(i);
			HomeImageEntity pHomeImageEntity = new HomeImageEntity();
			pHomeImageEntity.setsImageName(map.get("Pic_Name"));
			arrResult.add(pHomeImageEntity);
		}

		// Any other count, e.g. three active rows, discards the query result in favour of the
		// defaults.
		if (arrResult.size() != 4) {
			arrResult.clear();
			HomeImageEntity pHomeImageEntity = new HomeImageEntity();
			pHomeImageEntity.setsImageName("home-pic1.jpg");
			arrResult.add(pHomeImageEntity);

			pHomeImageEntity = new HomeImageEntity();
			pHomeImageEntity.setsImageName("home-pic2.jpg");
			arrResult.add(pHomeImageEntity);

			pHomeImageEntity = new HomeImageEntity();
			pHomeImageEntity.setsImageName("home-pic3.jpg");
			arrResult.add(pHomeImageEntity);

			pHomeImageEntity = new HomeImageEntity();
			pHomeImageEntity.setsImageName("home-pic4.jpg");
			arrResult.add(pHomeImageEntity);
		} else {
			for (int i = 0; i < arrResult.size(); i++) {
				String imageUsePath = PublicUtil.getSDRootPath() + PublicUtil.getResString(R.string.PUBLIC_HOME_IMAGE_SDCARD_PATH, context) + arrResult.get(i).getsImageName();
				File imageFile = new File(imageUsePath);
				// One missing file replaces the whole list with the defaults. The loop then goes
				// on over the replaced list, so the result stays those four names.
				if (!imageFile.exists()) {
					arrResult.clear();
					HomeImageEntity pHomeImageEntity = new HomeImageEntity();
					pHomeImageEntity.setsImageName("home-pic1.jpg");
					arrResult.add(pHomeImageEntity);

					pHomeImageEntity = new HomeImageEntity();
					pHomeImageEntity.setsImageName("home-pic2.jpg");
					arrResult.add(pHomeImageEntity);

					pHomeImageEntity = new HomeImageEntity();
					pHomeImageEntity.setsImageName("home-pic3.jpg");
					arrResult.add(pHomeImageEntity);

					pHomeImageEntity = new HomeImageEntity();
					pHomeImageEntity.setsImageName("home-pic4.jpg");
					arrResult.add(pHomeImageEntity);
				}
			}
		}
		return arrResult;
	}

	/**
	 * 将更新的主页图片更新到数据库中
	 */

	public void updateDownloadImageToDb(HomeImageEntity pHomeImageEntity) {
		// The file is copied first; after that, the row for this name is updated or inserted to
		// match the entity.
		String sSourcePath = HMPublicUtil.getSDRootPath() + context.getString(R.string.PUBLIC_HOME_IMAGE_SDCARD_PATH_TEMP) + pHomeImageEntity.getsImageName();
		String sTargetPath = HMPublicUtil.getSDRootPath() + context.getString(R.string.PUBLIC_HOME_IMAGE_SDCARD_PATH);
		PublicUtil.copySDCardFileToTargetFolder(sSourcePath, sTargetPath);
		System.out.println("将文件从下载目录" + sSourcePath + "移动到" + sTargetPath + ";" + pHomeImageEntity.getiPicOrder());
		// Only the day part of the validity date is kept; SQLite datetime() then stores it as that
		// day at 00:00:00.
		SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
		//判断数据库中是否存在该图
		String sSql = "select pic_order from  TB_HomePic where  Pic_Name = '" + escapeSql(pHomeImageEntity.getsImageName()) + "'";
		// The lookup by name decides between update and insert; only the first matching row is
		// examined.
		List<Map<String, String>> list = DBHelper.getInstance(context).rawQuery(sSql);

		if (list.size() > 0) {
			//主页图片存在数据库中，校验顺序是否变化，有变化则更新顺序
			Map<String, String> map = list.get(0);
			// pic_order comes back as text; a stored value that is not an integer makes parseInt
			// throw NumberFormatException.
			int iPicOrder = Integer.parseInt(map.get("pic_order"));
			// An existing row only has its order changed; its state and validity date are left as
			// stored.
			if (iPicOrder != pHomeImageEntity.getiPicOrder()) {
				sSql = "update TB_HomePic set pic_order = " + pHomeImageEntity.getiPicOrder() + " where pic_name='" + escapeSql(pHomeImageEntity.getsImageName()) + "'";
				DBHelper.getInstance(context).rawUpdate(sSql);
			}
		} else {
			//主页图片不存在数据库中，只要添加就好了。
			sSql = "insert into TB_HomePic(Pic_Name,pic_state,pic_validateDate,pic_order) " + "   values('" + escapeSql(pHomeImageEntity.getsImageName()) + "','1',datetime('" + dFormat.format(pHomeImageEntity.getpValidateDate()) + "')," + pHomeImageEntity.getiPicOrder() + ")";
			// A new name is inserted active ('1') with the entity's validity date and order.
			DBHelper.getInstance(context).rawUpdate(sSql);
		}
	}

	/**
	 * 将网络请求得到主页结果图片，更新至数据库
	 */
	public List treatImageByRequestResult(List<HomeImageEntity> pArrayHomeImageObject) {
		// Each input is copied into a new entity with name, URL, order and validity date, so the
		// returned list holds different objects from the caller's list.
		List<HomeImageEntity> arrResult = new ArrayList<HomeImageEntity>();
		StringBuffer sb = new StringBuffer();
		// Null or empty input returns an empty list and leaves the table untouched.
		if (null != pArrayHomeImageObject && pArrayHomeImageObject.size() > 0) {
			for (HomeImageEntity pHomeImageEntity : pArrayHomeImageObject) {
				HomeImageEntity pNewHomeImageEntity = new HomeImageEntity();
				pNewHomeImageEntity.setsImageName(pHomeImageEntity.getsImageName());
				pNewHomeImageEntity.setsDownloadUrl(pHomeImageEntity.getsDownloadUrl());
				pNewHomeImageEntity.setiPicOrder(pHomeImageEntity.getiPicOrder());
				pNewHomeImageEntity.setpValidateDate(pHomeImageEntity.getpValidateDate());
				arrResult.add(pNewHomeImageEntity);

				// Builds a comma-prefixed, quoted list, e.g. a.jpg and b.jpg give
				// ,'a.jpg','b.jpg'.
				sb.append(",'" + escapeSql(pHomeImageEntity.getsImageName()) + "'");
			}
			//删除该无效性质的图片
			String sSb = sb.toString();
			// substring(1) drops the leading comma, leaving 'a.jpg','b.jpg' for the NOT IN clause.
			String sCondition = sSb.substring(1, sSb.length());
			String sSql = "delete from TB_HomePic where pic_name not in (" + sCondition + ")";
			// Deletes every row whose name is not in the received list; rows for listed names keep
			// their state and order.
			DBHelper.getInstance(context).rawUpdate(sSql);
		}
		return arrResult;
	}

	//======================================================== 首页图片 END ==================================================================
}
