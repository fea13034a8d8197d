package com.garrenia.oldmonterrey.utils;

/**
 * Contract for showing ads and loading privacy settings, implemented elsewhere.
 */
public interface AdController {
    // shows ads
    void showAds();
    // loads privacy settings
    void loadPrivacySettings();
}
