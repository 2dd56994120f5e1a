// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.characters;

public class FullName {
    public enum Gender {MALE, FEMALE, ANY}

    private final String first, last;
    private final Gender gender;

    public FullName(String first, String last, Gender gender) {
        this.first = first;
        this.last = last;
        this.gender = gender;
    }

    public Gender getGender() {
        return gender;
    }

    public String getFullName() {
        return first + " " + last;
    }

    public String toString() {
        return getFullName();
    }
}
