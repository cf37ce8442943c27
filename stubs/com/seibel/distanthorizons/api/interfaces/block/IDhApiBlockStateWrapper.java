// Stand-in for the Distant Horizons API's block state wrapper.
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBlockStateWrapper {
    boolean isAir();

    boolean isLiquid();

    String getSerialString();
}
