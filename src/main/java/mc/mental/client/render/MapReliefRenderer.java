package mc.mental.client.render;

import mc.mental.client.ClientHeightCache;
import mc.mental.client.ReliefToggle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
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

    private MapReliefRenderer() {
    }

    public static void render(class_4587 poses, class_4597 buffers, class_9209 id, class_2960 background, int light) {
        if (!ReliefToggle.isEnabled()) {
            return;
        }
        ClientHeightCache.Entry entry = ClientHeightCache.getOrRequest(id.comp_2315());
        if (entry == null || background == null) {
            return;
        }
        TerrainMesh terrain = entry.mesh(EXAGGERATION);
        if (!terrain.hasTerrain()) {
            return;
        }
        terrain.render(poses.method_23760(), buffers.getBuffer(class_1921.method_23576(background)), light, class_4608.field_21444);
    }
}
