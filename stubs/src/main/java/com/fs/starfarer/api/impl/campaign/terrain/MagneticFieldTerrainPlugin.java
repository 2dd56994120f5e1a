// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.impl.campaign.terrain;

import com.fs.starfarer.api.campaign.SectorEntityToken;
import java.awt.Color;

public class MagneticFieldTerrainPlugin {
    public static class MagneticFieldParams {
        public float bandWidthInEngine, middleRadius, innerRadius, outerRadius, auroraFrequency;
        public SectorEntityToken relatedEntity;
        public Color baseColor;
        public Color[] auroraColors;

        public MagneticFieldParams(float bandWidthInEngine, float middleRadius, SectorEntityToken relatedEntity,
                                   float innerRadius, float outerRadius, Color baseColor, float auroraFrequency,
                                   Color[] auroraColors) {
            this.bandWidthInEngine = bandWidthInEngine;
            this.middleRadius = middleRadius;
            this.relatedEntity = relatedEntity;
            this.innerRadius = innerRadius;
            this.outerRadius = outerRadius;
            this.baseColor = baseColor;
            this.auroraFrequency = auroraFrequency;
            this.auroraColors = auroraColors;
        }

        public String toString() {
            return "magnetic field r=" + middleRadius + (relatedEntity == null ? "" : " around " + relatedEntity.getId());
        }
    }
}
