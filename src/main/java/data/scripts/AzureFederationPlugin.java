/*
 * Hooks this mod into the game's lifecycle. A new game first generates the sector content,
 * registers the faction for person bounties and adds the hostile-activity script. Once the economy
 * exists, it installs a named leader as administrator of one market. Every load, new or saved,
 * re-adds the hostile-activity script for saved games and registers two bar event creators,
 * checking each first so repeated loads do not add duplicates. Failures in the lifecycle steps are
 * rethrown through a helper that wraps them in a RuntimeException.
 */
package data.scripts;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.PersonImportance;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.ImportantPeopleAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.impl.campaign.ids.Ranks;
import com.fs.starfarer.api.impl.campaign.intel.bar.PortsideBarEvent;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BarEventManager;
import com.fs.starfarer.api.impl.campaign.intel.bar.events.BaseBarEventCreator;
import com.fs.starfarer.api.impl.campaign.intel.contacts.ContactIntel;
import com.fs.starfarer.api.impl.campaign.missions.hub.BaseMissionHub;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;

import data.scripts.campaign.bar.AF_TudouCreator;
import data.scripts.campaign.bar.AF_YuyuyumaoBarEvent;
import data.scripts.campaign.hostile.AzureFederationHostileActivityManager;

public class AzureFederationPlugin extends BaseModPlugin {
    public static final String NPC_ID_STARLIGHT = "starlight_1130";
    public static final String FACTION_ID = "Azure_Federation";

    /**
     * Always throws, wrapping the cause, so callers never continue past a failed step.
     */
    private void throwJokeError(Throwable t) {
        throw new RuntimeException("阿木是笨蛋！", t);
    }

    /**
     * Bar event creator that produces AF_YuyuyumaoBarEvent instances, with a high frequency weight
     * and the priority flag set.
     */
    public static class AF_YuyuyumaoCreator extends BaseBarEventCreator {
        @Override
        public PortsideBarEvent createBarEvent() {
            return new AF_YuyuyumaoBarEvent();
        }

        @Override
        public float getBarEventFrequencyWeight() {
            return 1000f;
        }

        @Override
        public boolean isPriority() {
            return true;
        }
    }

    @Override
    public void onNewGame() {
        try {
            new AzureFederationGenerate().generate(Global.getSector());
            // Adds the faction to the list that person bounty events may draw from.
            SharedData.getData().getPersonBountyEventData().addParticipatingFaction(FACTION_ID);
            // Runs on new games only; onGameLoad adds the manager for saved games.
            initHostileActivityManager();
        } catch (Throwable t) {
            throwJokeError(t);
        }
    }

    /**
     * Creates Starlight NPC in Selenara after the economy has loaded.
     */
    @Override
    public void onNewGameAfterEconomyLoad() {
        try {
            // Runs after the economy is loaded because it needs the market and its comm directory
            // to exist.
            createStarlightNPC();
        } catch (Throwable t) {
            throwJokeError(t);
        }
    }

    @Override
    public void onGameLoad(boolean newGame) {
        try {
            // For a new game onNewGame has already added the manager; for a saved game this adds
            // it only if none exists.
            if (!newGame) initHostileActivityManager();
        } catch (Throwable t) {
            throwJokeError(t);
        }

        // Runs outside the try block and on every load, including new games. The manager can be
        // null, in which case no creators are registered.
        BarEventManager bars = BarEventManager.getInstance();
        if (bars != null) {
            // The fully qualified name selects the creator class in the campaign.bar package, not
            // the nested creator with the same simple name declared in this class. The class check
            // keeps repeated loads from stacking creators.
            if (!bars.hasEventCreator(data.scripts.campaign.bar.AF_YuyuyumaoCreator.class))
                bars.addEventCreator(new data.scripts.campaign.bar.AF_YuyuyumaoCreator());
            if (!bars.hasEventCreator(AF_TudouCreator.class))
                bars.addEventCreator(new AF_TudouCreator());
        }
    }

    private void initHostileActivityManager() {
        // Adds the script only when getInstance() returns null, so calling this more than once
        // still leaves a single manager.
        if (AzureFederationHostileActivityManager.getInstance() == null) {
            Global.getSector().addScript(new AzureFederationHostileActivityManager());
        }
    }

    private void createStarlightNPC() {
        ImportantPeopleAPI ip = Global.getSector().getImportantPeople();
        MarketAPI market = Global.getSector().getEconomy().getMarket("selenara_market");
        // Does nothing if the market is absent or a person with this id is already registered, so
        // repeat calls cannot create a second leader.
        if (market != null && ip.getPerson(NPC_ID_STARLIGHT) == null) {
            // Removes the existing admin of the market
            if (market.getAdmin() != null && !market.getAdmin().isPlayer()) {
                // A player admin is left in place. Any other admin is detached from the market,
                // the important-people registry and the comm directory before the replacement is
                // added.
                PersonAPI oldAdmin = market.getAdmin();
                market.removePerson(oldAdmin);
                ip.removePerson(oldAdmin);
                market.getCommDirectory().removePerson(oldAdmin);
            }

            // A random person from the market's faction provides the base character. Faction, id,
            // name, portrait, rank, post and importance are then overwritten.
            PersonAPI starlight = market.getFaction().createRandomPerson(FullName.Gender.FEMALE);
            starlight.setFaction(FACTION_ID);
            starlight.setId(NPC_ID_STARLIGHT);
            starlight.setName(new FullName("Starlight", "1130", FullName.Gender.FEMALE));
            starlight.setPortraitSprite("graphics/portraits/leader.png");
            starlight.setRankId(Ranks.FACTION_LEADER);
            starlight.setPostId(Ranks.POST_FACTION_LEADER);
            starlight.setImportance(PersonImportance.VERY_HIGH);
            starlight.addTag("military");
            starlight.addTag("trade");
            starlight.addTag("science");
            // Sets the bonus mission count to 2 in this person's memory, which the mission hub
            // below reads.
            starlight.getMemoryWithoutUpdate().set(BaseMissionHub.NUM_BONUS_MISSIONS,
                    2);

            // Attaches a mission hub to this person so they can offer missions.
            BaseMissionHub.set(starlight, new BaseMissionHub(starlight));

            // Registers the person, records the market as their location and checks them out as
            // permanent staff, so they are placed at this market and tied to it.
            ip.addPerson(starlight);
            ip.getData(starlight).getLocation().setMarket(market);
            ip.checkOutPerson(starlight, "permanent_staff");

            // If the player is the admin, the player is replaced here even though they were not
            // removed above.
            market.setAdmin(starlight);

            // Adds character to the comms directory.
            market.getCommDirectory().addPerson(starlight, 0);
            // The person is added to the market's people and offered as a potential contact at
            // this market. No extra argument is passed for the contact.
            market.addPerson(starlight);
            ContactIntel.addPotentialContact(starlight, market, null);
        }
    }
}
