/*
 * Common entry point that runs once when the mod loads. It registers the network payload types,
 * then the server handlers, the height surveyor and the command, in that order, and logs one line
 * when done.
 */
package mc.mental;

import mc.mental.command.MapReliefCommand;
import mc.mental.height.HeightSurveyor;
import mc.mental.net.ModNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopographicMaps implements ModInitializer {
    public static final String MOD_ID = "topographic-maps";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModNetworking.registerPayloads();
        ModNetworking.registerServerHandlers();
        HeightSurveyor.register();
        MapReliefCommand.register();
        LOGGER.info("Topographic Maps initialised");
    }
}
