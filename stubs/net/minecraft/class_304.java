// Stand-in for Minecraft's KeyBinding (class_304): counts presses until they are consumed.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final int code;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    /** True once for each press not yet consumed. */
    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    public void press() {
        presses++;
    }
}
