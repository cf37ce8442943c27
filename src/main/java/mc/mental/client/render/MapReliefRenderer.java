package mc.mental.client.render;

import java.util.List;

import mc.mental.client.ClientHeightCache;
import mc.mental.client.ReliefToggle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10090;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_9209;

/**
 * Draws the terrain of a filled map as real geometry, textured with the map
 * picture.
 *
 * <p>Nothing is drawn until the height grid for the map has arrived.
 */
@Environment(EnvType.CLIENT)
public final class MapReliefRenderer {
    /** Height scale passed to the mesh. */
    private static final float EXAGGERATION = 1.0f;
    /** How far in front of the relief surface a marker icon stands. */
    private static final float MARKER_LIFT = 0.05f;

    private MapReliefRenderer() {
    }

    public static void render(class_4587 poses, class_4597 buffers, class_9209 id, class_2960 background,
                              List<class_10090.class_10091> decorations, int light) {
        if (!ReliefToggle.isEnabled()) {
            return;
        }
        // This is null until the height grid for this map has arrived, and this frame then draws
        // nothing.
        ClientHeightCache.Entry entry = ClientHeightCache.getOrRequest(id.comp_2315());
        if (entry == null || background == null) {
            return;
        }
        TerrainMesh terrain = entry.mesh(EXAGGERATION);
        // False when no cell inside the map was surveyed.
        if (!terrain.hasTerrain()) {
            return;
        }
        terrain.render(poses.method_23760(), buffers.getBuffer(class_1921.method_23576(background)), light, class_4608.field_21444);
        // The relief hides the flat markers, so the ones a frame shows stand on its surface.
        for (class_10090.class_10091 marker : decorations) {
            if (!marker.field_53644) {
                continue;
            }
            // Height layers rise along -z, so subtracting the lift puts the icon just in front of
            // its cell's top.
            float surface = terrain.surfaceZAt(MapMarkers.mapX(marker.field_53641), MapMarkers.mapY(marker.field_53642));
            MapMarkers.position(poses, marker.field_53641, marker.field_53642, marker.field_53643, surface - MARKER_LIFT);
            MapMarkers.quad(poses.method_23760(), buffers.getBuffer(class_1921.method_23028(marker.field_53640.method_45852())),
                    marker.field_53640, light);
            // Pops the pose pushed by position; each marker drawn needs exactly one pop to keep
            // the stack balanced.
            poses.method_22909();
        }
    }
}
