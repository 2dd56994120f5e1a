// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.standin.Proxies;
import java.util.Set;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class Global {
    private static SectorAPI sector;
    private static final FactoryAPI factory = Proxies.make(FactoryAPI.class);
    private static final SettingsAPI settings = Proxies.make(SettingsAPI.class);

    public static SectorAPI getSector() {
        return sector;
    }

    /** Set by the runner when it starts a game. */
    public static void setSector(SectorAPI s) {
        sector = s;
    }

    public static FactoryAPI getFactory() {
        return factory;
    }

    public static SettingsAPI getSettings() {
        return settings;
    }

    public static Logger getLogger(Class c) {
        if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) BasicConfigurator.configure();
        return Logger.getLogger(c);
    }

    private static CombatEngineAPI combatEngine;
    private static final SoundPlayerAPI soundPlayer = Proxies.make(SoundPlayerAPI.class);

    public static CombatEngineAPI getCombatEngine() {
        return combatEngine;
    }

    /** Set by the runner when a battle starts. */
    public static void setCombatEngine(CombatEngineAPI engine) {
        combatEngine = engine;
    }

    public static SoundPlayerAPI getSoundPlayer() {
        return soundPlayer;
    }
}
