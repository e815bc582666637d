package com.peltalia.mycity.view.model.geopolygon;

import java.io.Serializable;

/**
 * One geo-fence content record of a typed list reply. Its callers only pass the list on, so no
 * field is mapped here.
 */
public class GeoPolyGonModuleResponse implements Serializable {
}
