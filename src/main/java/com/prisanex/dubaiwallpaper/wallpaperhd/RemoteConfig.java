/*
 * Parses a comma-separated rule into six numbers, an action and a target, stripping spaces from
 * each part. With fewer than eight parts, or any of the first six not a whole number, all numbers
 * become 0 and both strings empty, so MainActivity's cap comparisons fail for non-negative counts.
 */
package com.prisanex.dubaiwallpaper.wallpaperhd;

public class RemoteConfig {

    public RemoteConfig (String config) {

        // Parse config for new limiting factors. Pre-qualifying attributes for an ad to be shown
        String configData[] = config.split(",");
        // E.g. "3, 1000, 2, 5, 4, 10, Net, abc" gives maxShown 3, delay 1000, maxClicks 2,
        // threshold 5, interval 4, limit 10, action "net", target "abc"; parts after the eighth
        // are ignored.
        if (configData.length > 7) {
            if (this.isNumeric(configData[0].replace(" ","")) && this.isNumeric(configData[1].replace(" ","")) && this.isNumeric(configData[2].replace(" ",""))
                    && this.isNumeric(configData[3].replace(" ","")) && this.isNumeric(configData[4].replace(" ",""))
                    && this.isNumeric(configData[5].replace(" ",""))) {
                this.maxShown = Long.parseLong(configData[0].replace(" ", ""));
                this.delay = Long.parseLong(configData[1].replace(" ", ""));
                this.maxClicks = Long.parseLong(configData[2].replace(" ", ""));
                this.threshold = Long.parseLong(configData[3].replace(" ", ""));
                this.interval = Long.parseLong(configData[4].replace(" ", ""));
                // Raised to at least 1 only on this path; the fallback leaves interval 0.
                if (this.interval < 1) {
                    this.interval = 1;
                }
                this.limit = Long.parseLong(configData[5].replace(" ", ""));
                this.action = configData[6].replace(" ", "").toLowerCase();
                this.target = configData[7].replace(" ","");
            } else {
                this.maxShown = 0;
                this.delay = 0;
                this.maxClicks = 0;
                this.threshold = 0;
                this.interval = 0;
                this.limit = 0;
                this.action = "";
                this.target = "";
            }
        } else {
            this.maxShown = 0;
            this.delay = 0;
            this.maxClicks = 0;
            this.threshold = 0;
            this.interval = 0;
            this.limit = 0;
            this.action = "";
            this.target = "";
        }
    }

    /**
     * True whenever Long.parseLong accepts the text, so "-5" passes while "1.5", "" and values
     * beyond the long range fail.
     */
    public boolean isNumeric(String str)
    {
        try {
            Long.parseLong(str);
        }
        catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }
    /**
     * Package-private fields read directly by MainActivity.
     */
    long maxShown;
    long delay;
    long maxClicks;
    long threshold;
    long interval;
    long limit;
    String action;
    String target;
}
