// Stand-in for the game's part in running the mod: what Starsector does with it, and no more (STANDIN.md, "The runner").
package com.fs.starfarer.standin;

import java.awt.Color;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.characters.CharacterCreationData;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.Industry;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.econ.SubmarketAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;

public final class Runner {
    /** The game's own factions that the mod names. */
    public static final String[] GAME_FACTIONS = {"player", "neutral", "independent", "pirates", "hegemony", "tritachyon",
            "luddic_church", "luddic_path", "persean", "sindrian_diktat", "remnant"};

    public static void main(String[] args) throws Exception {
        Path mod = Path.of(System.getProperty("mod.dir", "."));
        if (args.length == 0 || args[0].equals("newgame")) {
            SectorAPI sector = newGame(mod);
            advance(sector, 60f);
            loadGame(mod);
            print(sector);
        } else if (args[0].equals("combat")) {
            combat(mod, Arrays.copyOfRange(args, 1, args.length), 220f);
        } else {
            System.out.println("usage: newgame | combat <hullmod id>...");
        }
    }

    /** A battle: the player's Azure cruiser with the hullmods, an Azure capital and carrier in reserve, against an enemy cruiser. */
    public static CombatEngineAPI combat(Path mod, String[] hullmods, float seconds) {
        Game.modDir = mod;
        Trace.LINES.clear();
        CombatEngineAPI engine = Combat.engine();
        ShipAPI player = Combat.ship("AF_cruiser", ShipAPI.HullSize.CRUISER, 0, "蔚蓝联邦");
        ShipAPI enemy = Combat.ship("enemy_cruiser", ShipAPI.HullSize.CRUISER, 1, "Common");
        player.getLocation().set(0, -1000);
        enemy.getLocation().set(0, 1000);
        Proxies.put(engine, "PlayerShip", player);
        Proxies.list(Global.getSettings(), "WeaponSpec").add(Proxies.make(WeaponSpecAPI.class, "WeaponId", "AF_artillery_support",
                "Damage", 1500f, "DamageType", DamageType.HIGH_EXPLOSIVE));
        Proxies.list(Global.getSettings(), "FighterWingSpec").add(Proxies.make(FighterWingSpecAPI.class, "Id", "CV_lingyun_variant_wing",
                "VariantId", "CV_lingyun_variant"));
        Combat.reserve(engine, 0, ShipAPI.HullSize.CAPITAL_SHIP, List.of("AF_CapitalFleet"), List.of("460mmzhupao_AP", "460mmzhupao_HE"), List.of());
        Combat.reserve(engine, 0, ShipAPI.HullSize.CRUISER, List.of("AF_AirSupportUnit"), List.of(), List.of("af_wing", "af_wing", "af_wing"));
        for (String id : hullmods) {
            System.out.println("== " + id + ": " + (Combat.hullmod(id).isApplicableToShip(player) ? "applicable" : Combat.hullmod(id).getUnapplicableReason(player)));
        }
        Combat.install(player, hullmods);
        for (int i = 0; i < seconds * 10; i++) Combat.advance(engine, 0.1f);
        System.out.println("== stats that changed on " + player);
        for (Method m : MutableShipStatsAPI.class.getMethods()) {
            if (m.getParameterCount() > 0 || !StatBonus.class.isAssignableFrom(m.getReturnType())) continue;
            try {
                StatBonus b = (StatBonus) m.invoke(player.getMutableStats());
                if (!b.isUnmodified()) System.out.println("   " + m.getName().substring(3) + " " + b
                        + (b instanceof MutableStat st ? " = " + st.getModifiedValue() : ""));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        for (ShipAPI s : engine.getShips()) System.out.println("== " + s + " side " + s.getOwner() + " hull " + s.getHitpoints() + (s.isAlive() ? "" : " destroyed"));
        System.out.println("== status " + Proxies.map(engine, "Status"));
        System.out.println("== plugins " + Proxies.list(engine, "Plugin").stream().map(p -> p.getClass().getSimpleName()).toList());
        System.out.println("== trace");
        for (String line : Trace.LINES) System.out.println("   " + line);
        return engine;
    }

    public static BaseModPlugin plugin(Path mod) throws Exception {
        Game.modDir = mod;
        String info = Game.read("mod_info.json");
        List<Object> enabled = Proxies.list(Global.getSettings().getModManager(), "EnabledMod");
        enabled.clear();
        enabled.add(Game.json(info, "id"));
        return (BaseModPlugin) Game.create(Game.json(info, "modPlugin"));
    }

    /** A new game: the sector with the game's factions and the mod's, then the plugin called as on a new game. */
    public static SectorAPI newGame(Path mod) throws Exception {
        Trace.LINES.clear();
        BaseModPlugin plugin = plugin(mod);
        SectorAPI sector = Proxies.make(SectorAPI.class);
        Global.setSector(sector);
        for (String id : GAME_FACTIONS) addFaction(sector, id, id, id, Color.GRAY);
        for (Map<String, String> row : Game.csv("data/world/factions/factions.csv").values()) {
            String f = Game.read(row.get("faction"));
            Matcher c = Pattern.compile("\"color\"\\s*:\\s*\\[\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)").matcher(f);
            Color color = c.find() ? new Color(Integer.parseInt(c.group(1)), Integer.parseInt(c.group(2)), Integer.parseInt(c.group(3))) : Color.GRAY;
            addFaction(sector, Game.json(f, "id"), Game.json(f, "displayName"), Game.json(f, "displayNameLong"), color);
        }
        Proxies.put(sector.getPlayerFleet(), "Id", "player_fleet");
        Proxies.put(sector.getPlayerFleet(), "Faction", "player");
        Proxies.put(sector.getPlayerFleet(), "Alive", true);
        Proxies.put(sector.getPlayerFleet().getFleetData(), "Fleet", sector.getPlayerFleet());

        plugin.onApplicationLoad();
        plugin.onNewGame();
        loadEconomy(sector);
        plugin.onNewGameAfterEconomyLoad();
        plugin.onGameLoad(true);
        return sector;
    }

    /** The game is saved and loaded again: a new plugin, called as on a load. */
    public static void loadGame(Path mod) throws Exception {
        BaseModPlugin plugin = plugin(mod);
        plugin.onApplicationLoad();
        plugin.onGameLoad(false);
    }

    /** The new game's character is made from the creation data: the starting ships become the player fleet, then its scripts run. */
    public static void createCharacter(SectorAPI sector, CharacterCreationData data) {
        for (String variantId : data.getStartingShips()) {
            ShipVariantAPI variant = Proxies.make(ShipVariantAPI.class, "HullVariantId", variantId, "Source", VariantSource.STOCK);
            sector.getPlayerFleet().getFleetData().getMembersListCopy().add(Proxies.make(FleetMemberAPI.class, "Variant", variant));
        }
        for (Script script : data.getScripts()) script.run();
    }

    static FactionAPI addFaction(SectorAPI sector, String id, String name, String longName, Color color) {
        FactionAPI f = Proxies.make(FactionAPI.class, "Id", id, "DisplayName", name, "DisplayNameLong", longName,
                "BaseUIColor", color, "DarkUIColor", color.darker());
        Proxies.list(sector, "Faction").add(f);
        return f;
    }

    /** As the economy loads, each market of a faction gets an administrator. */
    static void loadEconomy(SectorAPI sector) {
        for (MarketAPI m : sector.getEconomy().getMarketsCopy()) {
            if (m.getFaction() == null || Proxies.get(m, "Admin") != null) continue;
            PersonAPI admin = m.getFaction().createRandomPerson(FullName.Gender.ANY);
            admin.setPostId("administrator");
            m.setAdmin(admin);
            m.addPerson(admin);
            m.getCommDirectory().addPerson(admin, 0);
            sector.getImportantPeople().addPerson(admin);
        }
    }

    /** Days pass, a tenth of a day (one second) a frame: the clock, scripts, intel, markets and the player fleet's hullmods advance, memory expires. */
    public static void advance(SectorAPI sector, float days) {
        for (int i = 0; i < days * 10; i++) {
            List<EveryFrameScript> scripts = new ArrayList<>(sector.getScripts());
            for (Object o : sector.getIntelManager().getIntel()) if (o instanceof EveryFrameScript s) scripts.add(s);
            for (EveryFrameScript s : scripts) {
                if (!s.isDone()) s.advance(1f);
            }
            Proxies.put(sector.getClock(), "Timestamp", sector.getClock().getTimestamp() + 1L);
            sector.getScripts().removeIf(EveryFrameScript::isDone);
            for (FleetMemberAPI m : sector.getPlayerFleet().getFleetData().getMembersListCopy()) {
                for (String id : new ArrayList<>(m.getVariant().getHullMods())) {
                    if (Game.csv("data/hullmods/hull_mods.csv").containsKey(id)) Combat.hullmod(id).advanceInCampaign(m, 1f);
                }
            }
            for (MarketAPI m : sector.getEconomy().getMarketsCopy()) {
                for (Industry ind : new ArrayList<>(m.getIndustries())) ind.advance(1f);
                for (Object sub : Proxies.list(m, "Submarket")) {
                    if (Proxies.get(sub, "Plugin") != null) ((SubmarketAPI) sub).getPlugin().advance(1f);
                }
            }
            ((Memory) sector.getMemoryWithoutUpdate()).advance(0.1f);
        }
    }

    public static void print(SectorAPI sector) {
        for (StarSystemAPI s : sector.getStarSystems()) {
            System.out.println("== star system " + s.getName() + " at " + s.getLocation());
            for (Object e : Proxies.list(s, "Entity")) {
                Object orbit = Proxies.get(e, "CircularOrbit") != null ? Proxies.get(e, "CircularOrbit") : Proxies.get(e, "CircularOrbitPointingDown");
                String around = orbit instanceof List<?> l && l.get(0) != null ? " around " + Proxies.idOf(l.get(0)) + " r=" + l.get(2) : "";
                System.out.println("   " + Proxies.get(e, "Kind") + (Proxies.idOf(e) == null ? "" : " " + Proxies.idOf(e))
                        + (Proxies.get(e, "Name") == null ? "" : " \"" + Proxies.get(e, "Name") + "\"") + around
                        + (Proxies.get(e, "Faction") != null ? " faction=" + Proxies.get(e, "Faction") : "")
                        + (Proxies.get(e, "Market") != null ? " market=" + Proxies.idOf(Proxies.get(e, "Market")) : ""));
                MarketAPI m = (MarketAPI) Proxies.get(e, "Market");
                if (m != null && !sector.getEconomy().getMarketsCopy().contains(m))
                    System.out.println("      conditions " + Proxies.list(m, "Condition"));
            }
        }
        System.out.println("== markets");
        for (MarketAPI m : sector.getEconomy().getMarketsCopy()) {
            System.out.println("   " + m.getId() + " \"" + m.getName() + "\" faction=" + m.getFactionId() + " size=" + m.getSize()
                    + " tariff=" + m.getTariff().getModifiedValue() + " admin=" + (m.getAdmin() == null ? null : m.getAdmin().getId()));
            System.out.println("      conditions " + Proxies.list(m, "Condition"));
            List<String> ind = new ArrayList<>();
            for (Industry i : m.getIndustries()) ind.add(i.getId() + (i.getAICoreId() != null ? "[" + i.getAICoreId() + "]" : "")
                    + (Proxies.of(i) != null && Proxies.get(i, "SpecialItem") != null ? "[" + Proxies.get(i, "SpecialItem") + "]" : ""));
            System.out.println("      industries " + ind);
            System.out.println("      submarkets " + Proxies.list(m, "Submarket"));
            System.out.println("      bar events " + BarEventManager.getInstance().getEventsFor(m).stream().map(e -> e.getClass().getSimpleName()).toList());
            System.out.println("      people " + Proxies.list(m, "Person") + " comm directory " + Proxies.list(m.getCommDirectory(), "Person"));
        }
        System.out.println("== important people");
        for (Object o : Proxies.list(sector.getImportantPeople(), "Person")) {
            PersonAPI p = (PersonAPI) o;
            System.out.println("   " + p.getId() + " \"" + p.getName() + "\" faction=" + Proxies.get(p, "Faction") + " rank=" + Proxies.get(p, "RankId")
                    + " post=" + Proxies.get(p, "PostId") + " importance=" + Proxies.get(p, "Importance") + " tags=" + Proxies.list(p, "Tag")
                    + " memory=" + p.getMemoryWithoutUpdate() + " checked out=" + Proxies.map(sector.getImportantPeople(), "CheckedOut").get(p.getId()));
        }
        System.out.println("== bar event creators");
        for (Object c : BarEventManager.getInstance().getCreators()) System.out.println("   " + c.getClass().getName());
        FactionAPI azure = sector.getFaction("Azure_Federation");
        System.out.println("== relations of " + (azure == null ? "(no Azure_Federation)" : azure.getDisplayName()));
        if (azure != null) System.out.println("   " + Proxies.map(azure, "Relationship"));
        System.out.println("== person bounty factions " + SharedData.getData().getPersonBountyEventData().getParticipatingFactions());
        System.out.println("== scripts " + sector.getScripts().stream().map(s -> s.getClass().getSimpleName()).toList());
        System.out.println("== listeners " + Proxies.list(sector.getListenerManager(), "Listener").stream().map(s -> s.getClass().getSimpleName()).toList());
        System.out.println("== intel");
        for (IntelInfoPlugin i : sector.getIntelManager().getIntel()) System.out.println("   " + i.getClass().getSimpleName() + (i.isEnded() ? " (ended)" : ""));
        System.out.println("== trace");
        for (String line : Trace.LINES) System.out.println("   " + line);
    }
}
