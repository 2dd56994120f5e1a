// Stand-in for Nexerelin (a mod that runs custom starts and backgrounds): a small replacement.
package exerelin.utilities;

public class NexFactionConfig {
    public String factionId;

    public NexFactionConfig(String factionId) {
        this.factionId = factionId;
    }
}
