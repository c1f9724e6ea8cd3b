package com.tormedex.agentor.protollib.model.city;

import java.io.Serializable;

/**
 * One administrative region of the region table that RegionImporter loads from the app's raw
 * "city" resource (a serialized list of regions) into the local store.
 */
public class Region implements Serializable {
}
