/*
 * Data holder with public fields in two groups that no shown code links, plus a toString that
 * prints all of them.
 */
package com.vivo.agentsdk.model;

public class FlightCityInfo {
    public String portCode;
    public String portName;
    public String portNameEn; // 英文名
    public String apsName;
    /**
     * Both coordinates are stored as double and stay 0.0 until set.
     */
    public double lat;
    public double lon;

    public int id;
    public String code;
    public String name;
    public String py;
    public String ename;
    public int countryId;
    public String countryName;

    /**
     * Puts single quotes around the string fields and prints unset ones as null, e.g.
     * portCode='null'.
     */
    @Override
    public String toString() {
        return "FlightCityInfo{" +
                "portCode='" + portCode + '\'' +
                ", portName='" + portName + '\'' +
                ", portNameEn='" + portNameEn + '\'' +
                ", apsName='" + apsName + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", id=" + id +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", py='" + py + '\'' +
                ", ename='" + ename + '\'' +
                ", countryId=" + countryId +
                ", countryName='" + countryName + '\'' +
                '}';
    }
}
