CREATE TABLE TB_Appversion (AppVersion_CurrentVersion TEXT);
INSERT INTO TB_Appversion VALUES ('1.0');
