// Stand-in for the Distant Horizons API's level wrapper.
package com.seibel.distanthorizons.api.interfaces.world;

public interface IDhApiLevelWrapper {
    Object getWrappedMcObject();

    String getDimensionName();
}
