/*
 * Persists the state of two offline download packages as fixed rows of TB_OfflineData: the row
 * with ID 1 holds the map package and the row with ID 2 the voice package. Each update method
 * copies an entity into ContentValues and writes it through DBHelper.rawUpdate. The matching get
 * method reads the same row back into a fresh entity. Both directions add ".zip" to a name that
 * lacks it and convert the download state to and from the integers 0, 1 and 2. The map and voice
 * pairs differ only in entity type and row ID.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.OfflineData;

import android.content.ContentValues;
import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base.BaseDao;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.DOWNLOAD_STATE;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineMapEntity;
import com.belronex.niushoushan.Niushoushan.Model.OfflineData.OfflineVoiceEntity;

import java.util.List;
import java.util.Map;

/**
* 离线数据数据操作类Dao
*
*/
public class OfflineDataDao extends BaseDao {

	private static final HMLoggerUtil logger = HMLoggerUtil.getLog(OfflineDataDao.class);

	public OfflineDataDao(Context context) {
		super(context);
	}

	/**
	 * 更新离线地图信息数据
	 */
	public void updateOfflineMapInfo(OfflineMapEntity offlineMapEntity)
	{
		ContentValues initialValues = new ContentValues();

		// The check uses contains, not endsWith, so "map" is stored as "map.zip" while a name such
		// as "a.zip.bak" is kept as given.
		if(offlineMapEntity.getsMapName().contains(".zip")){
			initialValues.put("OfflineData_Name", offlineMapEntity.getsMapName());
		}else{
			initialValues.put("OfflineData_Name", offlineMapEntity.getsMapName() +".zip");
		}
		initialValues.put("OfflineData_LocalVersion", offlineMapEntity.getsLocalMapVersion());
		initialValues.put("OfflineData_ServerVersion", offlineMapEntity.getsServerMapVersion());
		initialValues.put("OfflineData_LocalSize", offlineMapEntity.getsLocalMapSize());
		initialValues.put("OfflineData_ServerSize", offlineMapEntity.getsServerMapSize());
		initialValues.put("OfflineData_ServerDownloadUrl", offlineMapEntity.getsServerMapDownloadUrl());
		// Download state is stored as 0 for NONE, 1 for DOWNLOADING and 2 for any other state.
		// Reading maps 2 back to PAUSE, so any state besides NONE and DOWNLOADING reads back as
		// PAUSE.
		initialValues.put("OfflineData_DownloadState", Integer.valueOf(offlineMapEntity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_NONE ? 0 : offlineMapEntity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING ? 1 : 2));

		// Only the row with ID 1 is updated, which is the same row getOfflineMapInfo reads.
		DBHelper.getInstance(context).rawUpdate("TB_OfflineData",initialValues,"ID=1");
	}

	/**
	 * 获取离线地图信息
	 */
	public OfflineMapEntity getOfflineMapInfo() {
		// Starts with an empty entity so that a missing row yields default fields rather than
		// null.
		OfflineMapEntity offlineMapEntity = new OfflineMapEntity();
		String sSql = "SELECT * FROM TB_OfflineData where ID ='1'";
		List<Map<String, String>> resultMapList = DBHelper.getInstance(context).rawQuery(sSql);
		if(null==resultMapList || resultMapList.size()==0){
			return offlineMapEntity;
		}
		Map<String, String> resultElementMap = resultMapList.get(0);
		offlineMapEntity.setsMapName(resultElementMap.get("OfflineData_Name"));
		// Names saved without ".zip" are given the suffix on read as well, matching what the
		// update methods store.
		if ( !offlineMapEntity.getsMapName().contains(".zip") ) {
			offlineMapEntity.setsMapName(resultElementMap.get("OfflineData_Name") + ".zip");
		}
		offlineMapEntity.setsLocalMapVersion(resultElementMap.get("OfflineData_LocalVersion"));
		offlineMapEntity.setsServerMapVersion(resultElementMap.get("OfflineData_ServerVersion"));
		offlineMapEntity.setsLocalMapSize(resultElementMap.get("OfflineData_LocalSize"));
		offlineMapEntity.setsServerMapSize(resultElementMap.get("OfflineData_ServerSize"));
		offlineMapEntity.setsServerMapDownloadUrl(resultElementMap.get("OfflineData_ServerDownloadUrl"));
		// Reverses the state encoding: "0" is NONE, "1" is DOWNLOADING, and any other stored text,
		// including "2", becomes PAUSE.
		offlineMapEntity.setsDownloadState(resultElementMap.get("OfflineData_DownloadState").equals("0") ? DOWNLOAD_STATE.DOWNLOAD_STATE_NONE : resultElementMap.get("OfflineData_DownloadState").equals("1") ? DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING : DOWNLOAD_STATE.DOWNLOAD_STATE_PAUSE);

		return offlineMapEntity;
	}

	/**
	 * 更新离线语音信息数据
	 */
	public void updateOfflineVoiceInfo(OfflineVoiceEntity offlineVoiceEntity)
	{
		ContentValues initialValues = new ContentValues();
		// Same normalisation as the map row: ".zip" is appended only when the name does not
		// already contain it.
		if(offlineVoiceEntity.getsVoiceName().contains(".zip")){
			initialValues.put("OfflineData_Name", offlineVoiceEntity.getsVoiceName());
		}else{
			initialValues.put("OfflineData_Name", offlineVoiceEntity.getsVoiceName() + ".zip");
		}
		initialValues.put("OfflineData_LocalVersion", offlineVoiceEntity.getsLocalVoiceVersion());
		initialValues.put("OfflineData_ServerVersion", offlineVoiceEntity.getsServerVoiceVersion());
		initialValues.put("OfflineData_LocalSize", offlineVoiceEntity.getsLocalVoiceSize());
		initialValues.put("OfflineData_ServerSize", offlineVoiceEntity.getsServerVoiceSize());
		initialValues.put("OfflineData_ServerDownloadUrl", offlineVoiceEntity.getsServerVoiceDownloadUrl());
		// Uses the same 0/1/2 state encoding as updateOfflineMapInfo.
		initialValues.put("OfflineData_DownloadState", Integer.valueOf(offlineVoiceEntity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_NONE ? 0 : offlineVoiceEntity.getsDownloadState() == DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING ? 1 : 2));

		// Voice data lives in the row with ID 2, kept apart from the map row with ID 1.
		DBHelper.getInstance(context).rawUpdate("TB_OfflineData",initialValues,"ID=2");
	}

	/**
	 * 获取离线语音信息
	 */
	public OfflineVoiceEntity getOfflineVoiceInfo() {
		OfflineVoiceEntity offlineVoiceEntity = new OfflineVoiceEntity();
		String sSql = "SELECT * FROM TB_OfflineData where ID ='2'";
		List<Map<String, String>> resultMapList = DBHelper.getInstance(context).rawQuery(sSql);
		// A null or empty result returns the blank entity instead of null.
		if(null==resultMapList || resultMapList.size()==0){
			return offlineVoiceEntity;
		}
		Map<String, String> resultElementMap = resultMapList.get(0);
		offlineVoiceEntity.setsVoiceName(resultElementMap.get("OfflineData_Name"));
		if ( !offlineVoiceEntity.getsVoiceName().contains(".zip") ) {
			offlineVoiceEntity.setsVoiceName(resultElementMap.get("OfflineData_Name") + ".zip");
		}
		offlineVoiceEntity.setsLocalVoiceVersion(resultElementMap.get("OfflineData_LocalVersion"));
		offlineVoiceEntity.setsServerVoiceVersion(resultElementMap.get("OfflineData_ServerVersion"));
		offlineVoiceEntity.setsLocalVoiceSize(resultElementMap.get("OfflineData_LocalSize"));
		offlineVoiceEntity.setsServerVoiceSize(resultElementMap.get("OfflineData_ServerSize"));
		offlineVoiceEntity.setsServerVoiceDownloadUrl(resultElementMap.get("OfflineData_ServerDownloadUrl"));
		// Unknown stored states fall back to PAUSE, as in getOfflineMapInfo.
		offlineVoiceEntity.setsDownloadState(resultElementMap.get("OfflineData_DownloadState").equals("0") ? DOWNLOAD_STATE.DOWNLOAD_STATE_NONE : resultElementMap.get("OfflineData_DownloadState").equals("1") ? DOWNLOAD_STATE.DOWNLOAD_STATE_DOWNLOADING : DOWNLOAD_STATE.DOWNLOAD_STATE_PAUSE);

		return offlineVoiceEntity;
	}
}
