/*
 * String constants holding planet type ids, split by blank lines into loose families such as
 * habitable, cold or dry, barren, rocky, giant, lava, toxic and irradiated. The class is final and
 * holds no state. Each value is a plain id, used wherever a planet type string is needed.
 */
package data.config;

public final class PlanetType {
    public static final String terran = "terran";
    public static final String jungle = "jungle";
    public static final String water = "water";
    /**
     * Field names are camelCase, but the values keep their own separators, hyphen in
     * "terran-eccentric" and underscore in "barren_castiron". The value must match the id exactly,
     * not the field name.
     */
    public static final String terranEccentric = "terran-eccentric";

    public static final String tundra = "tundra";
    public static final String arid = "arid";
    public static final String desert = "desert";
    /**
     * Numbered names such as desert1 and frozen1 to frozen3 are separate ids, not counts or levels
     * of the unnumbered type.
     */
    public static final String desert1 = "desert1";
    public static final String frozen = "frozen";
    public static final String frozen1 = "frozen1";
    public static final String frozen2 = "frozen2";
    public static final String frozen3 = "frozen3";

    public static final String barren = "barren";
    public static final String barren2 = "barren2";
    public static final String barren3 = "barren3";
    public static final String barrenDesert = "barren-desert";
    public static final String barrenCastiron = "barren_castiron";
    public static final String barrenVenuslike = "barren_venuslike";

    public static final String barrenBombarded = "barren-bombarded";
    public static final String rockyMetallic = "rocky_metallic";
    public static final String rockyUnstable = "rocky_unstable";

    public static final String rockyIce = "rocky_ice";

    public static final String gasGiant = "gas_giant";
    public static final String iceGiant = "ice_giant";

    public static final String lava = "lava";
    public static final String lavaMinor = "lava_minor";

    public static final String cryovolcanic = "cryovolcanic";

    public static final String toxic = "toxic";
    public static final String toxicCold = "toxic_cold";

    public static final String irradiated = "irradiated";
}
