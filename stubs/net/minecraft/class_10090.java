// Stand-in for Minecraft's MapRenderState (class_10090): a map's texture and its decorations.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10090 {
    public class_2960 field_53638;
    public final List<class_10091> field_53639 = new ArrayList<>();

    /** A map decoration (marker icon). */
    public static class class_10091 {
        public final class_1058 field_53640;
        public final byte field_53641;
        public final byte field_53642;
        public final byte field_53643;
        public final boolean field_53644;

        public class_10091(class_1058 sprite, byte x, byte z, byte rotation, boolean alwaysRendered) {
            this.field_53640 = sprite;
            this.field_53641 = x;
            this.field_53642 = z;
            this.field_53643 = rotation;
            this.field_53644 = alwaysRendered;
        }
    }
}
