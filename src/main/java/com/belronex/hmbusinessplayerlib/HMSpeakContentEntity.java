package com.belronex.hmbusinessplayerlib;

/**
 * One item to speak or play: the file, url or text (waitPlayFile), its level (navigation inserts
 * beat spots, spots beat background music) and the player that handles it.
 */
public class HMSpeakContentEntity {

    public enum PlayerLevel {
        PlayerLevel_High_Navigation,
        PlayerLevel_Nomal_Spot,
        PlayerLevel_Low_BgMusic
    }

    public enum PlayerType {
        PLAY_ONLINE,
        PLAY_LOCAL,
        PLAY_TTS
    }

    private String waitPlayFile;
    private PlayerLevel waitPlayLevel;
    private PlayerType waitPlayerType;

    public HMSpeakContentEntity(String waitPlayFile, PlayerLevel waitPlayLevel, PlayerType waitPlayerType) {
        this.waitPlayFile = waitPlayFile;
        this.waitPlayLevel = waitPlayLevel;
        this.waitPlayerType = waitPlayerType;
    }

    public String getWaitPlayFile() {
        return waitPlayFile;
    }

    public void setWaitPlayFile(String waitPlayFile) {
        this.waitPlayFile = waitPlayFile;
    }

    public PlayerLevel getWaitPlayLevel() {
        return waitPlayLevel;
    }

    public PlayerType getWaitPlayerType() {
        return waitPlayerType;
    }
}
