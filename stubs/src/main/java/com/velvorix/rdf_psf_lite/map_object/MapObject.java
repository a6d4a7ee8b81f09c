// Stand-in for the map library: any object of a layer.
package com.velvorix.rdf_psf_lite.map_object;

public class MapObject {
}
