package common.ui.core;

import com.peltalia.mycity.R;

/**
 * R.layout ids of list and grid items, under the same names.
 */
public final class ItemLayoutIds {
    public static final int media_grid_item2 = R.layout.media_grid_item2;
}
