// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api;

public class InteractionDialogImageVisual {
    public final String filename;
    public final float width, height;

    public InteractionDialogImageVisual(String filename, float width, float height) {
        this.filename = filename;
        this.width = width;
        this.height = height;
    }

    public String toString() {
        return filename;
    }
}
