package ads;

public class AdState {
    /**
     * True once a loaded interstitial has been shown; an ad error sets it back to false.
     */
    public static boolean interstitialShown;
}
