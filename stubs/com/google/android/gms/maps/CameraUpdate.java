// Stand-in for Google Maps' CameraUpdate (Play services): the camera position a move ends at, worked out from the map's.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition from(CameraPosition camera, MapView view);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
