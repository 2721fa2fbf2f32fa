/*
 * Constants for local navigation: route-search result codes, distance thresholds and short string
 * codes for spoken prompts, grouped as the inline notes describe. NAV_LASTFIX is the extension
 * that HmLocalNavPlayManager.naviInfoPlay appends when it builds an audio file path. So a code
 * passed there as naviInfo, such as AFD_TURN_LEFT "004", resolves to <naviPath>/004.aac. The class
 * has no behaviour; each value means something only to the code that compares or plays it.
 */
package com.belronex.hmroutinglib.hmdev.navi;

public class HmLocalNavAudio {
    /**
     * A large finite int that the note calls infinity. Comparisons against it are plain integer
     * comparisons, so a real value above 9999999 would exceed it.
     */
    public static final int INTIFY=9999999;//无穷大
    /**
     * Three consecutive result codes starting at 10001. The names and notes tie them to success,
     * missing base data and a failed request.
     */
    public final static int SEARCH_ROUTE_SUCCESS = 10001;// 请求成功
    public final static int SEARCH_ROUTE_DATAMISSING = 10002;//底图数据加载失败
    public final static int SEARCH_ROUTE_ERROR = 10003;//请求失败

    /**
     * These thresholds carry no unit in this class; they get their scale from the code that
     * compares them.
     */
    public final static int NAV_FOBIDDEN_DISTANCE = 60;//maker不可移除距离，过于靠近目的地

    public final static int NAV_DIDTOTURN_CAR = 100;//导航逆行、转弯等提示语音时，超出纠偏路径距离后，开始重新定位
    public final static int NAV_DIDTURN_WALK = 25;//步行导航转弯提示区域范围
    public final static int NAV_DISTANCE_END = 50;
    public final static int NAV_YAW_DISTANCE = 30;

    //路径距离播报
    public final static String AFD_GO_STRAIGHT_50 = "021";//向前方直行50米
    public final static String AFD_GO_STRAIGHT_100 = "029";//向前方直行100米
    public final static String AFD_GO_STRAIGHT_200 = "037";//向前方直行200米
    public final static String AFD_GO_STRAIGHT_500 = "049";//向前方直行500米
    //车载转弯提示语音（车载的未来方向引导提示与步行一致）
    public final static String AFD_TURN_LEFT_50 = "022";//前方50米左转
    public final static String AFD_TURN_LEFT_100 = "030";//前方100米左转
    public final static String AFD_TURN_LEFT_200 = "038";//前方200米左转
    public final static String AFD_TURN_LEFT_500 = "050";//前方500米左转
    public final static String AFD_TURN_RIGHT_50 = "023";//前方50米右转
    public final static String AFD_TURN_RIGHT_100 = "031";//前方100米右转
    public final static String AFD_TURN_RIGHT_200 = "039";//前方200米右转
    public final static String AFD_TURN_RIGHT_500 = "051";//前方500米右转
    public final static String AFD_TURN_BACK_50 = "024";//前方50米调头
    public final static String AFD_TURN_BACK_100 = "032";//前方100米调头
    public final static String AFD_TURN_BACK_200 = "040";//前方200米调头
    public final static String AFD_TURN_BACK_500 = "052";//前方500米调头
    //行走提示语音
    public final static String AFD_TURN_LEFT = "004";//左转
    public final static String AFD_TURN_RIGHT = "005";//右转
    public final static String AFD_TURN_BACK = "006";//向后方调头
    //500,200,100,50米可以都有，5秒间隔
    public final static String AFD_KEEP_LEFT_DRIVE = "007";//保持在左车道行驶
    public final static String AFD_KEEP_LEFT_DRIVE_50 = "025";//保持在左车道行驶50米
    public final static String AFD_KEEP_LEFT_DRIVE_100 = "033";//保持在左车道行驶100米
    public final static String AFD_KEEP_LEFT_DRIVE_200 = "041";//保持在左车道行驶200米
    public final static String AFD_KEEP_LEFT_DRIVE_500 = "053";//保持在左车道行驶500米
    public final static String AFD_KEEP_RIGHT_DRIVE = "008";//保持在右车道行驶
    public final static String AFD_KEEP_RIGHT_DRIVE_50 = "026";//保持在右车道行驶50米
    public final static String AFD_KEEP_RIGHT_DRIVE_100 = "034";//保持在右车道行驶100米
    public final static String AFD_KEEP_RIGHT_DRIVE_200 = "042";//保持在右车道行驶200米
    public final static String AFD_KEEP_RIGHT_DRIVE_500 = "054";//保持在右车道行驶500米
    //500和50米必须播报，可选200和100米
    public final static String AFD_KEEP_LEFT_WALK = "009";//保持在道路左侧行驶
    public final static String AFD_KEEP_LEFT_WALK_50 = "027";//保持在道路左侧行驶50米
    public final static String AFD_KEEP_LEFT_WALK_100 = "035";//保持在道路左侧行驶100米
    public final static String AFD_KEEP_LEFT_WALK_200 = "043";//保持在道路左侧行驶200米
    public final static String AFD_KEEP_LEFT_WALK_500 = "055";//保持在道路左侧行驶500米
    public final static String AFD_KEEP_RIGHT_WALK = "010";//保持在道路右侧行驶
    public final static String AFD_KEEP_RIGHT_WALK_50 = "028";//保持在道路右侧行驶50米
    public final static String AFD_KEEP_RIGHT_WALK_100 = "036";//保持在道路右侧行驶100米
    public final static String AFD_KEEP_RIGHT_WALK_200 = "044";//保持在道路右侧行驶200米
    public final static String AFD_KEEP_RIGHT_WALK_500 = "056";//保持在道路右侧行驶500米
    //路段提示（这个可能一直播报）
    public final static String AFD_GO_STRAIGHT = "003";//向前方直行
    public final static String AFD_KEEP_GO_STRAIGHT = "120";//沿着此道路一直直行
    //直行过的路段（这个可能一直播报）
    public final static String AFD_KEEP_GO_STRAIGHT_UNTILL_HEAD_VOICE = "065";//沿此方向行驶
    //路线规划
    public final static String AFD_ROUTE_SOLVE_COMPLITE = "001";//路线规划完成，驾车/步行语音
    public final static String AFD_ROUTE_SOLVE_FAIL = "002";//规划失败，请重新尝试
    //车载语音（可能没有）
    public final static String AFD_YOU_ARE_YAW = "122";//您已偏航，现在开始为您重新计算路线
    public final static String AFD_YOU_ARE_ARRIVE = "123";//您已到达目的地，光影相机将开始扫描您的照片
    public final static String AFD_YOU_ARE_FINISH = "124";//扫描完成，当前有**张照片处于#状态
    public final static String AFD_YOU_ARE_APART = "125";//您已与目的地相距***米

    /**
     * Appended straight after the code with no separator of its own, so the dot has to stay in the
     * value.
     */
    public final static String NAV_LASTFIX = ".aac";

}
