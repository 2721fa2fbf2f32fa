/*
 * Wraps PoiDao for map and point-of-interest work. Each method builds a new PoiDao from the stored
 * Context and forwards its arguments, covering navigation POIs by language, reading and updating
 * the default map center area, the map scale, scenic POIs, and a phone number by POI id and type.
 * Only getPoiByPoiType changes the DAO's result, sorting it in place by ascending distance. The
 * static exchange sort and the empty image hook are not called by any other method here.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService;

import android.content.Context;
import android.location.Location;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService.PoiDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.MapCenterAreaEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.PoiMapCenterAreaEntity;
import com.belronex.niushoushan.Niushoushan.Model.map.MapScaleEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 处理和PoiDao相关的所有处理逻辑
 */
public class PoiManager extends BaseManager implements Comparator {
    /**
     * Shared by every PoiDao this manager creates; it is set once in the constructor and has no
     * setter.
     */
    private Context context;

    public PoiManager(Context context) {
        this.context = context;
    }

    /**
     * 根据语言类型获取地图导航控件所有兴趣点数据
     * @return 相应语言类型的所有兴趣点结果集
     */
    public List getNavPoiListwithLaguage(LanguageEntity languageEntity) {
        PoiDao pPoiDao = new PoiDao(context);
        return pPoiDao.getNavPoiListwithLaguage(languageEntity);
    }

    /**
     * 获取项目中所有兴趣点的地图区域范围默认值
     */
    public PoiMapCenterAreaEntity getDefualtMapCenterArea() {
        PoiDao pPoiDao = new PoiDao(context);
        return pPoiDao.getDefualtMapCenterArea();
    }

    /**
     * 交换排序：将数组原地按升序排列并返回该数组
     */
    public static int[] testMethod(int[] array){
        // Each pass x swaps whenever a later element is smaller, which leaves the smallest
        // remaining value at index x; for example [3,1,2] becomes [1,3,2] and then [1,2,3]. An
        // empty or one-element array skips the loop, and a null array throws NullPointerException
        // on length.
        for(int x = 0;x < array.length - 1 ; x++){
            for(int y = x+1; y < array.length; y++){
                if(array[x] > array[y]){ // 交换位置
                    int temp = array[x];
                    array[x] = array[y];
                    array[y] = temp;
                }
            }
        }


        // Returns the same array object it was given, now sorted.
        return array;
    }

    /**
     * 钩子函数，暂无实现
     */
    public void treatHomeImage() {

    }

    /**
     * 根据类型，语言类型和当前地理位置获取该类型的兴趣点实体的集合
     * @return 该类型的兴趣点实体的集合
     */
    public List<PoiEntity> getPoiByPoiType(String poiType, LanguageEntity byLanguage, Location pLocationPoint) {
        PoiDao pPoiDao = new PoiDao(context);

        List<PoiEntity> listPoiEntity = pPoiDao.getPoiByPoiType(poiType, byLanguage, pLocationPoint);

        // Stable in-place sort by distance, so POIs that the DAO reports at equal distance keep
        // their relative order.
        Collections.sort(listPoiEntity,new SortByDistence());
        return listPoiEntity;
    }

    /**
     * 更新默认项目中所有兴趣点的地图区域范围默认值
     */
    public void updateDefualtMapCenterArea(MapCenterAreaEntity pMapCenterAreaEntity) {
        PoiDao pPoiDao = new PoiDao(context);
        pPoiDao.updateDefualtMapCenterArea(pMapCenterAreaEntity);
    }

    public List getAllSenicPoiWithLanguage(){
        PoiDao pPoiDao = new PoiDao(context);

        // Returned unsorted and as a raw List, unlike the result of getPoiByPoiType.
        List<PoiEntity> listPointEntity =  pPoiDao.getAllSenicPoiWithLanguage();
        return listPointEntity;
    }

    /**
     * 获取当地默认比例尺数据
     * @return 比例尺数据
     */
    public MapScaleEntity getMapScale() {
        PoiDao pdao = new PoiDao(context);

        return pdao.getMapScale();
    }

    /**
     * 根据poi动态根据poi类型获取对应的电话
     *
     * @param sPoiId 兴趣点id
     * @param iPoiType poi类型
     */
    public String getPoiTelByPoiId(String sPoiId, int iPoiType){
        PoiDao pdao = new PoiDao(context);

        // The id and type go to the DAO unchanged; this manager does no lookup of its own.
        return pdao.getPoiTelByPoiId(sPoiId,iPoiType);
    }

    ///////////////比较器////////////////
    @Override
    public int compare(Object lhs, Object rhs) {
        // Returns 0 for every pair; sorting in this class relies on SortByDistence.
        return 0;
    }

    class SortByDistence implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            PoiEntity vehiPoiEntity_lhs = (PoiEntity) lhs;
            PoiEntity vehiPoiEntity_rhs = (PoiEntity) rhs;
            double l = vehiPoiEntity_lhs.getdPoiDistance();
            double r = vehiPoiEntity_rhs.getdPoiDistance();
            // Casts both sides to PoiEntity and compares getdPoiDistance in ascending order: 5.0
            // against 12.5 gives -1, so the closer POI sorts first.
            int flag = l < r ? -1 : (l > r ? 1 : 0);
            return flag;
        }
    }

    @Override
    public void requestMoreDataAsync() {

    }

    @Override
    public void requestNewDataAsync() {

    }
}
