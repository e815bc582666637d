package com.peltalia.mycity.service.model.response.viewtypelist;

import java.io.Serializable;

/**
 * One CMS content record of a typed list reply. The screens read the reply as raw JSON, so no
 * field is mapped here.
 */
public class DynamicRecyclerViewResponse implements Serializable {
}
