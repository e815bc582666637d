/*
 * Holds one method that returns the given map-or-list flag unchanged.
 */
package com.peltalia.grievances.activities;

import androidx.fragment.app.Fragment;

public class MapListToggleFragment extends Fragment {

    public boolean changeMapOrList(boolean isChecked)
    {

        return  isChecked;
    }
}
