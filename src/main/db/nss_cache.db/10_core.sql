-- Cache DB (ORM). The ORM tables (Information, InboxEntity, TipsEntity, Buddha*Entity, ...) are made by
-- com.belronex.hmdatabase.FinalDb on first use and the team tables by TeamDao, so none is declared here.
PRAGMA user_version = 1;
