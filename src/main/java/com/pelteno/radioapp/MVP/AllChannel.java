/*
 * Gson target for the stations response, an object that wraps a stations array.
 */
package com.pelteno.radioapp.MVP;

import java.util.List;

public class AllChannel {
    private List<Station> stations;

    public List<Station> getStations() {
        return stations;
    }
}
