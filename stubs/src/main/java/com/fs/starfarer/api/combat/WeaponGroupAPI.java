// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.combat;

import java.util.List;

public interface WeaponGroupAPI {
    List<WeaponAPI> getWeaponsCopy();

    boolean isAutofiring();

    AutofireAIPlugin getAutofirePlugin(WeaponAPI weapon);
}
