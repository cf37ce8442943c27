// Stand-in for the Distant Horizons API entry point: what DH hands out once it has started, and its version.
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataRepo;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiWorldProxy;

public final class DhApi {
    private DhApi() {
    }

    /** Null until Distant Horizons has started. */
    public static final class Delayed {
        public static IDhApiTerrainDataRepo terrainRepo;
        public static IDhApiWorldProxy worldProxy;

        private Delayed() {
        }
    }

    public static int getApiMajorVersion() {
        return 4;
    }

    public static int getApiMinorVersion() {
        return 0;
    }

    public static int getApiPatchVersion() {
        return 0;
    }
}
