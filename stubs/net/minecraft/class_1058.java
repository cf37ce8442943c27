// Stand-in for Minecraft's Sprite (class_1058): a region of an atlas texture.
package net.minecraft;

public record class_1058(class_2960 atlas, float minU, float minV, float maxU, float maxV) {
    public float method_4594() {
        return minU;
    }

    public float method_4593() {
        return minV;
    }

    public float method_4577() {
        return maxU;
    }

    public float method_4575() {
        return maxV;
    }

    public class_2960 method_45852() {
        return atlas;
    }
}
