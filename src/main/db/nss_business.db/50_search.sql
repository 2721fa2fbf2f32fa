-- Search / tourism service / surroundings part of the business DB.
-- TB_AppFunction: app functions found by SearchActivity (activity_name is relative to ...Controller.Business.Controller;
-- MainIndexTabBarViewController switches the index tab to indexTo). TB_SurroundingSearch: the AMap category searched
-- for each of the 28 surroundings cells (the place file of the AMap stand-in, assets/amap/pois.json, uses these types).
CREATE TABLE TB_AppFunction (function_id INTEGER PRIMARY KEY, function_name_cn TEXT, function_name_en TEXT, function_name_kr TEXT,
  search_key_cn TEXT, search_key_en TEXT, search_key_kr TEXT, storybord_name TEXT, controller_id TEXT, activity_name TEXT,
  tag INTEGER, indexTo INTEGER, iconUrl TEXT);
INSERT INTO TB_AppFunction VALUES (1,'温馨提示','Tips','여행 팁','提示 须知','tips notice','팁','TourismService','tips','TourismService.TourismServiceActivity',0,0,'search_func_tips');
INSERT INTO TB_AppFunction VALUES (2,'旅游服务','Tourism Service','관광 서비스','服务 餐饮 酒店 购物','service food hotel shop','서비스','TourismService','menu','TourismService.TourismServiceActivity',1,0,'search_func_service');
INSERT INTO TB_AppFunction VALUES (3,'实时信息','Real-time Info','실시간 정보','停车 客流 车位','parking crowd','주차','TourismService','realinfo','TourismService.TourismServiceActivity',2,0,'search_func_realinfo');
INSERT INTO TB_AppFunction VALUES (4,'景区资讯','Information','소식','资讯 公告 活动','news notice event','소식','Information','info','Information.InformationActivity',0,0,'search_func_info');
INSERT INTO TB_AppFunction VALUES (5,'周边','Surroundings','주변','周边 附近','nearby around','주변','Index','surrounding','MainIndexTabBarViewController',0,0,'search_func_surrounding');
INSERT INTO TB_AppFunction VALUES (6,'找车','Find My Car','차 찾기','停车 找车 车牌','car parking plate','차','CarLocating','car','CarLocating.CarLocatingSearchCarActivity',0,0,'search_func_car');

CREATE TABLE TB_SurroundingSearch (Surrounding_SearchKey TEXT PRIMARY KEY, Surrounding_SearchValue TEXT);
INSERT INTO TB_SurroundingSearch VALUES ('SURROUNDING_SEARCH_KEY_ZSKC','中式快餐'),('SURROUNDING_SEARCH_KEY_XCJC','西餐厅'),
  ('SURROUNDING_SEARCH_KEY_XCKC','西式快餐'),('SURROUNDING_SEARCH_KEY_XXNJ','农家乐'),('SURROUNDING_SEARCH_KEY_XJJD','星级宾馆'),
  ('SURROUNDING_SEARCH_KEY_JJJD','经济型连锁酒店'),('SURROUNDING_SEARCH_KEY_DJJD','度假酒店'),('SURROUNDING_SEARCH_KEY_XCKZ','客栈'),
  ('SURROUNDING_SEARCH_KEY_MSGJ','风景名胜'),('SURROUNDING_SEARCH_KEY_ZRFG','自然风光'),('SURROUNDING_SEARCH_KEY_RWYZ','人文遗址'),
  ('SURROUNDING_SEARCH_KEY_ZTGY','主题公园'),('SURROUNDING_SEARCH_KEY_LYDJ','度假村'),('SURROUNDING_SEARCH_KEY_XCLY','乡村旅游'),
  ('SURROUNDING_SEARCH_KEY_FJC','飞机场'),('SURROUNDING_SEARCH_KEY_HCZ','火车站'),('SURROUNDING_SEARCH_KEY_CTCZ','长途汽车站'),
  ('SURROUNDING_SEARCH_KEY_DTZ','地铁站'),('SURROUNDING_SEARCH_KEY_TCC','停车场'),('SURROUNDING_SEARCH_KEY_JYZ','加油站'),
  ('SURROUNDING_SEARCH_KEY_CDZ','充电站'),('SURROUNDING_SEARCH_KEY_QCWX','汽车维修'),('SURROUNDING_SEARCH_KEY_ATM','ATM'),
  ('SURROUNDING_SEARCH_KEY_YY','综合医院'),('SURROUNDING_SEARCH_KEY_CS','超市'),('SURROUNDING_SEARCH_KEY_SXCY','果品市场'),
  ('SURROUNDING_SEARCH_KEY_WLKD','物流速递'),('SURROUNDING_SEARCH_KEY_DXYYT','营业厅');
