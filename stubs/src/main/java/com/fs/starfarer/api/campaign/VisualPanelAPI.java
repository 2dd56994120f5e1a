// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.InteractionDialogImageVisual;
import com.fs.starfarer.api.characters.PersonAPI;

public interface VisualPanelAPI {
    void showImageVisual(InteractionDialogImageVisual visual);

    void showPersonInfo(PersonAPI person, boolean minimalMode);
}
