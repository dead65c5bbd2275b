/*
 * Holds the app's remote settings: the music service to search, banner and interstitial types and
 * ids with fallback values for when the first ones fail, cross-promotion text and a test link.
 * Every field starts as null or 0 and is filled through the setters. getMusicService is the only
 * getter that converts its field, turning the stored code into a MusicService value.
 */
package com.zenlezo.musicplayer.entity;

public class BlogPanelJson {

    /**
     * Stored as received; this class never checks or converts this value.
     */
    private String playerOrDownloader;

    private String soundCloudId; //id de clientId de sound cloud

    private String bannerType;
    private String bannerId; // id del banner

    private String interstitialType;
    private String interstitialId; // id del interstitial
    /**
     * Kept as a plain int with no range check in this class.
     */
    private int interstitialPercent;

    private String crossPromotion;
    private int clicNinja;
    private String messageCrossPromotion; //mensaje de cross promotion
    private String urlSoundCloudTest; //url de prueba de soundcloud
    private String musicService; // Q (QQMusic) o S (Soundcloud)

    //valores de respaldo en caso de que no entre un banner o un interstitial
    private String onFailedBannerType;
    private String onFailedBannerId; // id del banner

    private String onFailedInterstitialType;
    private String onFailedInterstitialId; // id del interstitial
    private String nativeFacebookId; // id de anuncio nativo de facebook

    public BlogPanelJson() {
    }

    public String getNativeFacebookId() {
        return nativeFacebookId;
    }

    public void setNativeFacebookId(String nativeFacebookId) {
        this.nativeFacebookId = nativeFacebookId;
    }

    public String getUrlSoundCloudTest() {
        return urlSoundCloudTest;
    }

    public void setUrlSoundCloudTest(String urlSoundCloudTest) {
        this.urlSoundCloudTest = urlSoundCloudTest;
    }

    public String getPlayerOrDownloader() {
        return playerOrDownloader;
    }

    public void setPlayerOrDownloader(String playerOrDownloader) {
        this.playerOrDownloader = playerOrDownloader;
    }

    public String getSoundCloudId() {
        return soundCloudId;
    }

    public void setSoundCloudId(String soundCloudId) {
        this.soundCloudId = soundCloudId;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getInterstitialType() {
        return interstitialType;
    }

    public void setInterstitialType(String interstitialType) {
        this.interstitialType = interstitialType;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public int getInterstitialPercent() {
        return interstitialPercent;
    }

    public void setInterstitialPercent(int interstitialPercent) {
        this.interstitialPercent = interstitialPercent;
    }

    public String getCrossPromotion() {
        return crossPromotion;
    }

    public void setCrossPromotion(String crossPromotion) {
        this.crossPromotion = crossPromotion;
    }

    public int getClicNinja() {
        return clicNinja;
    }

    public void setClicNinja(int clicNinja) {
        this.clicNinja = clicNinja;
    }

    public String getMessageCrossPromotion() {
        return messageCrossPromotion;
    }

    public void setMessageCrossPromotion(String messageCrossPromotion) {
        this.messageCrossPromotion = messageCrossPromotion;
    }

    public String getOnFailedBannerType() {
        return onFailedBannerType;
    }

    public void setOnFailedBannerType(String onFailedBannerType) {
        this.onFailedBannerType = onFailedBannerType;
    }

    public String getOnFailedBannerId() {
        return onFailedBannerId;
    }

    public void setOnFailedBannerId(String onFailedBannerId) {
        this.onFailedBannerId = onFailedBannerId;
    }

    public String getOnFailedInterstitialType() {
        return onFailedInterstitialType;
    }

    public void setOnFailedInterstitialType(String onFailedInterstitialType) {
        this.onFailedInterstitialType = onFailedInterstitialType;
    }

    public String getOnFailedInterstitialId() {
        return onFailedInterstitialId;
    }

    public void setOnFailedInterstitialId(String onFailedInterstitialId) {
        this.onFailedInterstitialId = onFailedInterstitialId;
    }

    /**
     * Converts the stored code on every call instead of caching it, so a later setMusicService
     * takes effect at once.
     */
    public MusicService getMusicService() {
        MusicService service;
        try {
            // A switch on a null String throws NullPointerException, which the catch below maps to
            // SoundCloud, so an unset service behaves like "S".
            switch (musicService) {
                // Matching is exact and case-sensitive: "Q" selects QQMusic, while "q" or "QQ"
                // fall to the default.
                case "Q": {
                    service = MusicService.SERVICE_QQMUSIC;
                    break;
                }
                case "S": {
                    service = MusicService.SERVICE_SOUNDCLOUD;
                    break;
                }
                // Any other code, including the empty string or an unknown letter, gives
                // SoundCloud.
                default:
                    service = MusicService.SERVICE_SOUNDCLOUD;
            }
        } catch (Exception e) {
            service = MusicService.SERVICE_SOUNDCLOUD;
        }
        return service;
    }

    /**
     * Stores the raw code, while the getter returns the enum, whose toString gives "QQMUSIC" or
     * "SOUNDCLOUD". Passing that text back here would read as SoundCloud, so a round trip has to
     * use "Q" or "S".
     */
    public void setMusicService(String musicService) {
        this.musicService = musicService;
    }
}
