// Stand-in for Nexerelin (a mod that runs custom starts and backgrounds): a small replacement.
package exerelin.campaign;

public class PlayerFactionStore {
    private static String playerFactionIdNGC = "player";

    public static void setPlayerFactionIdNGC(String factionId) {
        playerFactionIdNGC = factionId;
    }

    public static String getPlayerFactionIdNGC() {
        return playerFactionIdNGC;
    }
}
