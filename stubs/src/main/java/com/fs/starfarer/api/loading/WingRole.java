// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.loading;

public enum WingRole {
    FIGHTER, BOMBER, INTERCEPTOR, SUPPORT, ASSAULT, WARSHIP
}
