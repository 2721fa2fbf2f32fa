/*
 * Holds one day's weather forecast read from JSON by Gson, with @SerializedName mapping the date,
 * weather, wind, temp and week keys onto the five String fields.
 */
package com.belronex.niushoushan.Niushoushan.Model.MoreService;

import com.google.gson.annotations.SerializedName;

public class WeatherEntity {

    @SerializedName("date")
    private String sDay;

    @SerializedName("weather")
    private String sWeatherStats;

    @SerializedName("wind")
    private String sWindStats;

    @SerializedName("temp")
    private String sTempRange;

    @SerializedName("week")
    private String sWeekDay;

    /**
     * The parameter order differs from the field order and puts sWeekDay second. All five are
     * Strings, so misordered arguments still compile; for example, passing the week value first
     * would store it in sDay.
     */
    public WeatherEntity(String sDay, String sWeekDay, String sWeatherStats, String sWindStats, String sTempRange){
        this.sDay = sDay;
        this.sWeekDay = sWeekDay;
        this.sWeatherStats = sWeatherStats;
        this.sWindStats = sWindStats;
        this.sTempRange = sTempRange;
    }

    /**
     * Leaves every field null until a setter runs or Gson fills it.
     */
    public WeatherEntity(){}

    public String getsTempRange() {
        return sTempRange;
    }

    public void setsTempRange(String sTempRange) {
        this.sTempRange = sTempRange;
    }

    public String getsDay() {
        return sDay;
    }

    public void setsDay(String sDay) {
        this.sDay = sDay;
    }

    public String getsWeekDay() {
        return sWeekDay;
    }

    public void setsWeekDay(String sWeekDay) {
        this.sWeekDay = sWeekDay;
    }

    public String getsWeatherStats() {
        return sWeatherStats;
    }

    public void setsWeatherStats(String sWeatherStats) {
        this.sWeatherStats = sWeatherStats;
    }

    public String getsWindStats() {
        return sWindStats;
    }

    public void setsWindStats(String sWindStats) {
        this.sWindStats = sWindStats;
    }
}
