// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

public interface CampaignClockAPI {
    /** A day is ten seconds of campaign time. */
    default float convertToDays(float seconds) {
        return seconds / 10f;
    }

    long getTimestamp();

    default float getElapsedDaysSince(Long timestamp) {
        return convertToDays(getTimestamp() - timestamp);
    }
}
