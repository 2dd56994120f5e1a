// Stand-in for UNGP (a mod that runs rule effects): a small replacement.
package ungp.scripts.campaign.specialist;

public class UNGP_SpecialistSettings {
    public enum Difficulty {ALPHA, BETA, GAMMA, DELTA, EPSILON, ZETA, ETA, THETA, IOTA, KAPPA}
}
