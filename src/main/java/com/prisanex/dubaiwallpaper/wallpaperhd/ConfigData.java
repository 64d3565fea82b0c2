/*
 * Plain holder that MainActivity fills with Gson from the JSON stored under the "fable"
 * preference; MainActivity reads only continents31, continents32, meridian, fraternity and
 * violation.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

// Field names are the JSON keys read by Gson
public class ConfigData {
    public String continents32;

    public String continents31;


    public long meridian;

    public String fraternity;
    public String violation;
    public String continents11;
    public String continents12;
    public String continents21;
    public String continents22;
    public String continents41;
    public String continents42;
    public long layouts;
    public long sunday;
    public long rightly;
    public String carefully;
    public long block;

    public String burnt;

}
