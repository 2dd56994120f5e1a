// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.terrain;

public class AsteroidFieldTerrainPlugin {
    public static class AsteroidFieldParams {
        public float bandWidthInEngine, middleRadius;
        public int minAsteroids, maxAsteroids;
        public float minSize, maxSize;
        public String name;

        public AsteroidFieldParams(float bandWidthInEngine, float middleRadius, int minAsteroids, int maxAsteroids,
                                   float minSize, float maxSize, String name) {
            this.bandWidthInEngine = bandWidthInEngine;
            this.middleRadius = middleRadius;
            this.minAsteroids = minAsteroids;
            this.maxAsteroids = maxAsteroids;
            this.minSize = minSize;
            this.maxSize = maxSize;
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
