// Stand-in for Minecraft's ClientPlayerEntity (class_746): keeps the messages it is shown.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 {
    /** Each message shown, those above the hotbar starting with "[above hotbar] ". */
    public final List<String> shown = new ArrayList<>();

    public void method_7353(class_2561 message, boolean overlay) {
        shown.add((overlay ? "[above hotbar] " : "") + message.getString());
    }
}
