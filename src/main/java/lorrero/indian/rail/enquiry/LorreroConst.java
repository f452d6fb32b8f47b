package lorrero.indian.rail.enquiry;

/**
 * App-wide settings: the ad switch and ad unit ids, and the address of the rail enquiry API.
 */
public class LorreroConst {
    /**
     * Not final, so ads can be turned off at run time; each screen reads it once in onCreate.
     */
    public static boolean isActive_adMob = true;
    public static final String BANNER_AD_PUB_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTRESTITIAL_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Base address every rail API request starts with; runs and tests point it at the stand-in.
     */
    public static String RAIL_API_URL = "https://api.railwayapi.com/";
}
