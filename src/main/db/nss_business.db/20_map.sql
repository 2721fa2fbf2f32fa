-- Map / POI part of the business DB: places of a small scenic area (lng 118.715-118.765, lat 31.878-31.932),
-- their types, broadcast bounds, lines and the v_* views the DAOs read. POI type ids match R.string.POI_TYPE_*
-- (values/map_strings.xml): 1 spot, 2 hotel, 3 cater, 4 shop, 5 WC, 6 park, 8 entrance, 100 tour line.
CREATE TABLE TB_Poi (Poi_ID TEXT PRIMARY KEY, Poi_Name TEXT, Poi_Lat TEXT, Poi_Lng TEXT, Poi_NavLat TEXT, Poi_NavLng TEXT,
  Poi_Display TEXT, Poi_ScaleMax TEXT, Poi_ScaleMin TEXT, Poi_OneKeyNav TEXT, Poi_Name_en TEXT, Poi_SearchKey_cn TEXT, Poi_SearchKey_en TEXT);
CREATE TABLE TB_PoiType (PoiType_ID INTEGER PRIMARY KEY, PoiType_IconName TEXT);
CREATE TABLE TB_PoiTypeRelationship (Poi_ID TEXT, PoiType_ID INTEGER);
CREATE TABLE TB_PoiLevel (PoiLevel_ID INTEGER PRIMARY KEY, PoiLevel_Min TEXT, PoiLevel_Max TEXT);
CREATE TABLE TB_Bound (Bound_ID TEXT PRIMARY KEY, Bound_Array TEXT, Bound_latitude TEXT, Bound_longitude TEXT);
CREATE TABLE TB_PoiBroadcast (Poi_ID TEXT, BroadcastBoundID TEXT, BroadcastContent TEXT);
CREATE TABLE TB_BroadcastContent (BroadcastContent_Key TEXT PRIMARY KEY, BroadcastContent_cn TEXT, cn_URL TEXT);
CREATE TABLE TB_Scenic (Scenic_ID INTEGER PRIMARY KEY, Scenic_InBoundID TEXT, Scenic_OutBoundID TEXT, Scenic_InBroadcastContent TEXT,
  Scenic_InBroadcastUrl TEXT, Scenic_OutBroadcastContent TEXT, Scenic_OutBroadcastUrl TEXT);
CREATE TABLE TB_DefaultMapSacle (InitEnvXMin TEXT, InitEnvYMin TEXT, InitEnvXMax TEXT, InitEnvYMax TEXT, Nav_Scale TEXT, Loc_Scale TEXT,
  Map_MaxScale TEXT, Map_MinScale TEXT, Map_Scale TEXT, Center_Lat TEXT, Center_Lng TEXT);
CREATE TABLE TB_SpotType (SpotType_ID TEXT PRIMARY KEY, SpotType_name_cn TEXT, SpotType_name_en TEXT);
CREATE TABLE TB_HotelType (HotelType_ID TEXT PRIMARY KEY, HotelType_name_cn TEXT, HotelType_name_en TEXT);
CREATE TABLE TB_CaterType (CaterType_ID TEXT PRIMARY KEY, CaterType_name_cn TEXT, CaterType_name_en TEXT);
CREATE TABLE TB_ShopType (ShopType_ID TEXT PRIMARY KEY, ShopType_name_cn TEXT, ShopType_name_en TEXT);
CREATE TABLE TB_LineType (LineType_ID TEXT PRIMARY KEY, LineType_Name_cn TEXT, LineType_Name_en TEXT);
CREATE TABLE TB_Spot (Spot_ID TEXT PRIMARY KEY, Poi_ID TEXT, Spot_type TEXT, Spot_IconUrl TEXT, Spot_ImgUrl TEXT, Spot_OpenTime TEXT,
  Spot_CloseTime TEXT, Spot_PlayTime TEXT, Spot_Price TEXT, Spot_IntroductionVoice TEXT, Spot_Summary_cn TEXT, Spot_Introduction_cn TEXT,
  Spot_Address_cn TEXT, Spot_PriceDes_cn TEXT, Spot_Summary_en TEXT, Spot_Introduction_en TEXT, Spot_Address_en TEXT, Spot_PriceDes_en TEXT,
  controller_id TEXT, storybord_name TEXT);
CREATE TABLE TB_Hotel (Hotel_ID TEXT PRIMARY KEY, Poi_ID TEXT, Hotel_Type TEXT, Hotel_IconUrl TEXT, Hotel_ImgUrl TEXT, Hotel_Rooms TEXT,
  Hotel_Star TEXT, Hotel_Tel TEXT, Hotel_Address_cn TEXT, Hotel_Introduction_cn TEXT, Hotel_OpenTime_cn TEXT, Hotel_StartTime_cn TEXT,
  Hotel_Summary_cn TEXT, Hotel_Address_en TEXT, Hotel_Introduction_en TEXT, Hotel_OpenTime_en TEXT, Hotel_StartTime_en TEXT, Hotel_Summary_en TEXT);
CREATE TABLE TB_Cater (Cater_ID TEXT PRIMARY KEY, Poi_ID TEXT, Cater_Type TEXT, Cater_IconUrl TEXT, Cater_ImgUrl TEXT, Cater_OpenTime TEXT,
  Cater_Seats TEXT, Cater_Star TEXT, Cater_Tel TEXT, Cater_Address_cn TEXT, Cater_Introduction_cn TEXT, Cater_OpenTime_cn TEXT,
  Cater_Summary_cn TEXT, Cater_Address_en TEXT, Cater_Introduction_en TEXT, Cater_OpenTime_en TEXT, Cater_Summary_en TEXT);
CREATE TABLE TB_Shop (Shop_ID TEXT PRIMARY KEY, Poi_ID TEXT, Shop_Type TEXT, Shop_IconUrl TEXT, Shop_ImgUrl TEXT, Shop_OpenTime TEXT,
  Shop_Tel TEXT, Shop_Address_cn TEXT, Shop_Introduction_cn TEXT, Shop_OpenTime_cn TEXT, Shop_Summary_cn TEXT, Shop_Address_en TEXT,
  Shop_Introduction_en TEXT, Shop_OpenTime_en TEXT, Shop_Summary_en TEXT);
CREATE TABLE TB_hotel_function (hotel_id TEXT, hotel_function_id TEXT);
CREATE TABLE TB_All_Hotel_Funciton (Hotel_function_id TEXT PRIMARY KEY, hotel_function_order INTEGER, hotel_function_pic_name TEXT);
CREATE TABLE TB_Line (Line_ID TEXT PRIMARY KEY, Line_Name TEXT, line_name_en TEXT, Line_Type TEXT, LineIconUrl TEXT, Line_ImgUrl TEXT,
  Line_Remmand TEXT, Line_Summary_cn TEXT, Line_Introduction_cn TEXT, Line_PlayTime_cn TEXT, Line_CarPlayTime_cn TEXT,
  Line_Summary_en TEXT, Line_Introduction_en TEXT, Line_PlayTime_en TEXT, Line_CarPlayTime_en TEXT);
CREATE TABLE TB_LineSpotRelationship (Line_ID TEXT, Spot_ID TEXT, Spot_Order INTEGER);
CREATE TABLE TB_SPOT_R_POI (OtherPoi_ID TEXT, Spot_ID TEXT);

CREATE VIEW v_poi_all AS SELECT p.Poi_ID AS Poi_ID, r.PoiType_ID AS PoiType_ID, t.Text_Language_cn AS poi_name_cn, p.Poi_Name_en AS poi_name_en,
  p.Poi_SearchKey_cn AS poi_search_key_cn, p.Poi_SearchKey_en AS poi_search_key_en, p.Poi_Lat AS Poi_Lat, p.Poi_Lng AS Poi_Lng,
  p.Poi_NavLat AS Poi_NavLat, p.Poi_NavLng AS Poi_NavLng, p.Poi_Display AS Poi_Display, p.Poi_ScaleMax AS Poi_ScaleMax,
  p.Poi_ScaleMin AS Poi_ScaleMin, p.Poi_OneKeyNav AS Poi_OneKeyNav, pt.PoiType_IconName AS poiType_iconName,
  s.Spot_ID AS Spot_ID, s.Spot_type AS Spot_type, s.Spot_IconUrl AS Spot_IconUrl, s.Spot_ImgUrl AS Spot_ImgUrl, s.Spot_OpenTime AS Spot_OpenTime,
  s.Spot_CloseTime AS Spot_CloseTime, s.Spot_PlayTime AS Spot_PlayTime, s.Spot_Price AS Spot_Price, s.Spot_IntroductionVoice AS Spot_IntroductionVoice,
  s.Spot_Summary_cn AS Spot_Summary_cn, s.Spot_Introduction_cn AS Spot_Introduction_cn, s.Spot_Address_cn AS Spot_Address_cn,
  s.Spot_PriceDes_cn AS Spot_PriceDes_cn, s.Spot_Summary_en AS Spot_Summary_en, s.Spot_Introduction_en AS Spot_Introduction_en,
  s.Spot_Address_en AS Spot_Address_en, s.Spot_PriceDes_en AS Spot_PriceDes_en, st.SpotType_name_cn AS SpotType_name_cn, st.SpotType_name_en AS SpotType_name_en,
  h.Hotel_ID AS Hotel_ID, h.Hotel_Type AS Hotel_Type, h.Hotel_IconUrl AS Hotel_IconUrl, h.Hotel_ImgUrl AS Hotel_ImgUrl, h.Hotel_Rooms AS Hotel_Rooms,
  h.Hotel_Star AS Hotel_Star, h.Hotel_Tel AS Hotel_Tel, h.Hotel_Address_cn AS Hotel_Address_cn, h.Hotel_Introduction_cn AS Hotel_Introduction_cn,
  h.Hotel_OpenTime_cn AS Hotel_OpenTime_cn, h.Hotel_StartTime_cn AS Hotel_StartTime_cn, h.Hotel_Summary_cn AS Hotel_Summary_cn,
  h.Hotel_Address_en AS Hotel_Address_en, h.Hotel_Introduction_en AS Hotel_Introduction_en, h.Hotel_OpenTime_en AS Hotel_OpenTime_en,
  h.Hotel_StartTime_en AS Hotel_StartTime_en, h.Hotel_Summary_en AS Hotel_Summary_en, ht.HotelType_name_cn AS HotelType_name_cn, ht.HotelType_name_en AS HotelType_name_en,
  c.Cater_ID AS Cater_ID, c.Cater_Type AS Cater_Type, c.Cater_IconUrl AS Cater_IconUrl, c.Cater_ImgUrl AS Cater_ImgUrl, c.Cater_OpenTime AS Cater_OpenTime,
  c.Cater_Seats AS Cater_Seats, c.Cater_Star AS Cater_Star, c.Cater_Tel AS Cater_Tel, c.Cater_Address_cn AS Cater_Address_cn,
  c.Cater_Introduction_cn AS Cater_Introduction_cn, c.Cater_OpenTime_cn AS Cater_OpenTime_cn, c.Cater_Summary_cn AS Cater_Summary_cn,
  c.Cater_Address_en AS Cater_Address_en, c.Cater_Introduction_en AS Cater_Introduction_en, c.Cater_OpenTime_en AS Cater_OpenTime_en,
  c.Cater_Summary_en AS Cater_Summary_en, ct.CaterType_name_cn AS CaterType_name_cn, ct.CaterType_name_en AS CaterType_name_en,
  sh.Shop_ID AS Shop_ID, sh.Shop_Type AS Shop_Type, sh.Shop_IconUrl AS Shop_IconUrl, sh.Shop_ImgUrl AS Shop_ImgUrl, sh.Shop_OpenTime AS Shop_OpenTime,
  sh.Shop_Tel AS Shop_Tel, sh.Shop_Address_cn AS Shop_Address_cn, sh.Shop_Introduction_cn AS Shop_Introduction_cn, sh.Shop_OpenTime_cn AS Shop_OpenTime_cn,
  sh.Shop_Summary_cn AS Shop_Summary_cn, sh.Shop_Address_en AS Shop_Address_en, sh.Shop_Introduction_en AS Shop_Introduction_en,
  sh.Shop_OpenTime_en AS Shop_OpenTime_en, sh.Shop_Summary_en AS Shop_Summary_en, sht.ShopType_name_cn AS ShopType_name_cn, sht.ShopType_name_en AS ShopType_name_en,
  COALESCE(s.controller_id, '') AS controller_id, COALESCE(s.storybord_name, '') AS storybord_name
  FROM TB_Poi p JOIN TB_PoiTypeRelationship r ON r.Poi_ID = p.Poi_ID
  LEFT JOIN TB_Language_Text_Sync t ON t.Text_Key = p.Poi_Name LEFT JOIN TB_PoiType pt ON pt.PoiType_ID = r.PoiType_ID
  LEFT JOIN TB_Spot s ON s.Poi_ID = p.Poi_ID AND r.PoiType_ID = 1 LEFT JOIN TB_SpotType st ON st.SpotType_ID = s.Spot_type
  LEFT JOIN TB_Hotel h ON h.Poi_ID = p.Poi_ID AND r.PoiType_ID = 2 LEFT JOIN TB_HotelType ht ON ht.HotelType_ID = h.Hotel_Type
  LEFT JOIN TB_Cater c ON c.Poi_ID = p.Poi_ID AND r.PoiType_ID = 3 LEFT JOIN TB_CaterType ct ON ct.CaterType_ID = c.Cater_Type
  LEFT JOIN TB_Shop sh ON sh.Poi_ID = p.Poi_ID AND r.PoiType_ID = 4 LEFT JOIN TB_ShopType sht ON sht.ShopType_ID = sh.Shop_Type;
CREATE VIEW v_Spottype AS SELECT SpotType_ID, SpotType_name_cn, SpotType_name_en FROM TB_SpotType;
CREATE VIEW v_Hoteltype AS SELECT HotelType_ID, HotelType_name_cn, HotelType_name_en FROM TB_HotelType;
CREATE VIEW v_catertype AS SELECT CaterType_ID, CaterType_name_cn, CaterType_name_en FROM TB_CaterType;
CREATE VIEW v_Shoptype AS SELECT ShopType_ID, ShopType_name_cn, ShopType_name_en FROM TB_ShopType;
CREATE VIEW v_LineType AS SELECT LineType_ID, LineType_Name_cn, LineType_Name_en FROM TB_LineType;
CREATE VIEW v_Line AS SELECT l.Line_ID AS Line_ID, t.Text_Language_cn AS line_name_cn, l.line_name_en AS line_name_en, l.Line_Type AS Line_Type,
  l.LineIconUrl AS LineIconUrl, l.Line_ImgUrl AS Line_ImgUrl, l.Line_Remmand AS Line_Remmand, l.Line_Summary_cn AS Line_Summary_cn,
  l.Line_Introduction_cn AS Line_Introduction_cn, l.Line_PlayTime_cn AS Line_PlayTime_cn, l.Line_CarPlayTime_cn AS Line_CarPlayTime_cn,
  l.Line_Summary_en AS Line_Summary_en, l.Line_Introduction_en AS Line_Introduction_en, l.Line_PlayTime_en AS Line_PlayTime_en,
  l.Line_CarPlayTime_en AS Line_CarPlayTime_en FROM TB_Line l LEFT JOIN TB_Language_Text_Sync t ON t.Text_Key = l.Line_Name;

INSERT INTO TB_Language_Text_Sync (Text_Key, Text_Language_cn) VALUES
 ('POI_NAME_1','佛顶宫'),('POI_NAME_2','佛顶塔'),('POI_NAME_3','弘觉寺'),('POI_NAME_4','隐龙湖'),('POI_NAME_5','禅意酒店'),
 ('POI_NAME_6','素斋馆'),('POI_NAME_7','文创商店'),('POI_NAME_8','东门卫生间'),('POI_NAME_9','东门停车场'),('POI_NAME_10','东门'),
 ('LINE_NAME_1','禅文化经典线'),('LINE_NAME_2','山水休闲线');

INSERT INTO TB_PoiType VALUES (1,'poi_spot'),(2,'poi_hotel'),(3,'poi_cater'),(4,'poi_shop'),(5,'poi_wc'),(6,'poi_park'),(8,'poi_entrance');
-- Poi_NavLat/NavLng lie on the roads of assets/NaviData/LocalNav.zip. A place's Spot/Hotel/Cater/Shop_ID is its Poi_ID
-- (the lists hand the type's id to the detail pages, which look it up as poi_id).
INSERT INTO TB_Poi VALUES
 ('1','POI_NAME_1','31.9055','118.7400','31.9050','118.7400','1','500','25000','1','Buddha Top Palace','fodinggong','palace'),
 ('2','POI_NAME_2','31.8955','118.7400','31.8950','118.7400','1','500','25000','1','Buddha Top Pagoda','fodingta','pagoda'),
 ('3','POI_NAME_3','31.8952','118.7300','31.8950','118.7300','1','500','25000','1','Hongjue Temple','hongjuesi','temple'),
 ('4','POI_NAME_4','31.9155','118.7400','31.9150','118.7400','1','500','25000','1','Yinlong Lake','yinlonghu','lake'),
 ('5','POI_NAME_5','31.9060','118.7300','31.9050','118.7300','1','500','15000','0','Zen Hotel','jiudian','hotel'),
 ('6','POI_NAME_6','31.9045','118.7500','31.9050','118.7500','1','500','15000','0','Vegetarian Hall','suzhai','food'),
 ('7','POI_NAME_7','31.9045','118.7550','31.9050','118.7550','1','500','15000','0','Gift Shop','wenchuang','shop'),
 ('8','POI_NAME_8','31.9055','118.7580','31.9050','118.7580','1','500','7500','0','East Gate WC','cesuo','wc'),
 ('9','POI_NAME_9','31.9040','118.7610','31.9050','118.7600','1','500','15000','0','East Parking','tingche','parking'),
 ('10','POI_NAME_10','31.9050','118.7600','31.9050','118.7600','1','500','25000','0','East Gate','dongmen','gate');
INSERT INTO TB_PoiTypeRelationship VALUES ('1',1),('2',1),('3',1),('4',1),('5',2),('6',3),('7',4),('8',5),('9',6),('10',8);
INSERT INTO TB_PoiLevel VALUES (1,'500','25000'),(2,'5000','25000'),(3,'10000','25000');
INSERT INTO TB_SpotType VALUES ('1','佛教圣地','Buddhist sites'),('2','自然风光','Scenery');
INSERT INTO TB_HotelType VALUES ('1','精品酒店','Boutique hotel');
INSERT INTO TB_CaterType VALUES ('1','素食','Vegetarian');
INSERT INTO TB_ShopType VALUES ('1','文创','Souvenirs');
INSERT INTO TB_Spot VALUES
 ('1','1','1','http://127.0.0.1:18080/images/spot1_icon.png','http://127.0.0.1:18080/images/spot1.jpg;http://127.0.0.1:18080/images/spot1b.jpg','08:00','17:30','90','98','http://127.0.0.1:18080/audio/spot1.mp3','景区核心建筑，供奉佛顶骨舍利。','佛顶宫建于山体之中，分为禅境大观、舍利大殿等区域。','景区中部','门票含','The core hall of the area.','A palace built into the hill.','Centre of the area','Included','',''),
 ('2','2','1','http://127.0.0.1:18080/images/spot2_icon.png','http://127.0.0.1:18080/images/spot2.jpg','08:00','17:30','40','0','http://127.0.0.1:18080/audio/spot2.mp3','九层八角的佛塔。','佛顶塔可登高远眺整个景区。','景区南部','免费','A nine-storey pagoda.','View over the whole area.','South','Free','',''),
 ('3','3','1','http://127.0.0.1:18080/images/spot3_icon.png','http://127.0.0.1:18080/images/spot3.jpg','08:00','17:00','30','0','http://127.0.0.1:18080/audio/spot3.mp3','千年古寺。','弘觉寺始建于南朝，现存古塔一座。','景区西南','免费','An old temple.','Founded centuries ago.','South-west','Free','',''),
 ('4','4','2','http://127.0.0.1:18080/images/spot4_icon.png','http://127.0.0.1:18080/images/spot4.jpg','07:00','18:00','45','0','http://127.0.0.1:18080/audio/spot4.mp3','山间湖泊。','隐龙湖四周林木环绕，适合休憩。','景区北部','免费','A lake in the hills.','Quiet woods around the lake.','North','Free','','');
INSERT INTO TB_Hotel VALUES ('5','5','1','http://127.0.0.1:18080/images/hotel1_icon.png','http://127.0.0.1:18080/images/hotel1.jpg','60','4','025-80000001','景区西侧','山间禅意酒店。','全天','14:00','安静舒适','West side','A zen hotel in the hills.','All day','14:00','Quiet');
INSERT INTO TB_hotel_function VALUES ('5','1'),('5','2');
INSERT INTO TB_All_Hotel_Funciton VALUES ('1',1,'hotel_func_wifi.png'),('2',2,'hotel_func_park.png');
INSERT INTO TB_Cater VALUES ('6','6','1','http://127.0.0.1:18080/images/cater1_icon.png','http://127.0.0.1:18080/images/cater1.jpg','10:00-20:00','120','4','025-80000002','东门内','素斋料理。','10:00-20:00','素食自助','Inside east gate','Vegetarian dishes.','10:00-20:00','Vegetarian buffet');
INSERT INTO TB_Shop VALUES ('7','7','1','http://127.0.0.1:18080/images/shop1_icon.png','http://127.0.0.1:18080/images/shop1.jpg','09:00-18:00','025-80000003','东门内','文创纪念品。','09:00-18:00','纪念品','Inside east gate','Souvenirs.','09:00-18:00','Souvenirs');
INSERT INTO TB_SPOT_R_POI VALUES ('1','1'),('2','2'),('3','3'),('4','4'),('5','1'),('6','1'),('7','2');
INSERT INTO TB_LineType VALUES ('1','文化线路','Culture'),('2','休闲线路','Leisure');
INSERT INTO TB_Line VALUES
 ('1','LINE_NAME_1','Zen culture line','1','http://127.0.0.1:18080/images/line1_icon.png','http://127.0.0.1:18080/images/line1.jpg;http://127.0.0.1:18080/images/line1b.jpg','1','佛顶宫、佛顶塔、弘觉寺一线游览。','自东门入，经佛顶宫、佛顶塔至弘觉寺。','3小时','1.5小时','Palace, pagoda and temple.','From the east gate past the palace and pagoda to the temple.','3 h','1.5 h'),
 ('2','LINE_NAME_2','Lake and hills line','2','http://127.0.0.1:18080/images/line2_icon.png','http://127.0.0.1:18080/images/line2.jpg','0','隐龙湖与佛顶宫休闲游。','自佛顶宫北行至隐龙湖。','2小时','1小时','Lake and palace.','North from the palace to the lake.','2 h','1 h');
INSERT INTO TB_LineSpotRelationship VALUES ('1','1',1),('1','2',2),('1','3',3),('2','1',1),('2','4',2);
-- Broadcast bounds: "lng;lat;lng;lat;..." rings around each spot; the scenic in/out rings are stored in TB_Scenic.
INSERT INTO TB_Bound VALUES
 ('1','118.7390;31.9045;118.7410;31.9045;118.7410;31.9065;118.7390;31.9065;118.7390;31.9045','31.9055','118.7400'),
 ('2','118.7390;31.8945;118.7410;31.8945;118.7410;31.8965;118.7390;31.8965;118.7390;31.8945','31.8955','118.7400'),
 ('3','118.7290;31.8942;118.7310;31.8942;118.7310;31.8962;118.7290;31.8962;118.7290;31.8942','31.8952','118.7300'),
 ('4','118.7385;31.9140;118.7415;31.9140;118.7415;31.9170;118.7385;31.9170;118.7385;31.9140','31.9155','118.7400');
INSERT INTO TB_BroadcastContent VALUES
 ('BC_1','您已到达佛顶宫，这里供奉着佛顶骨舍利。','http://127.0.0.1:18080/audio/spot1.mp3'),
 ('BC_2','您已到达佛顶塔，可登塔远眺。','http://127.0.0.1:18080/audio/spot2.mp3'),
 ('BC_3','您已到达弘觉寺。','http://127.0.0.1:18080/audio/spot3.mp3'),
 ('BC_4','您已到达隐龙湖。','http://127.0.0.1:18080/audio/spot4.mp3');
INSERT INTO TB_PoiBroadcast VALUES ('1','1','BC_1'),('2','2','BC_2'),('3','3','BC_3'),('4','4','BC_4');
INSERT INTO TB_Scenic VALUES (1,
 '118.715;31.878;118.765;31.878;118.765;31.932;118.715;31.932;118.715;31.878',
 '118.712;31.875;118.768;31.875;118.768;31.935;118.712;31.935;118.712;31.875',
 '欢迎来到牛首山景区。','http://127.0.0.1:18080/audio/welcome.mp3','您已离开牛首山景区，欢迎再来。','http://127.0.0.1:18080/audio/goodbye.mp3');
INSERT INTO TB_DefaultMapSacle VALUES ('118.714389','31.877292','118.765250','31.933210','2000','5000','500','25000','10000','31.9050','118.7400');
