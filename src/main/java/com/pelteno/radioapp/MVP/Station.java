package com.pelteno.radioapp.MVP;

/**
 * A station as the server sends it; station_id is the cat_id of the channels under it.
 */
public class Station {
    /**
     * Each name must equal a JSON key. The server's cat_id key has no field here, so Gson ignores
     * it.
     */
    private String id, station_id, name, image, streamingUrl;

    public String getId() {
        return id;
    }

    public String getStation_id() {
        return station_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }
}
