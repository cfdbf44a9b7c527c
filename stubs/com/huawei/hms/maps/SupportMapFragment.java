/*
 * Stand-in for Huawei Mobile Services (not served by any registry): part of a small replacement of
 * the HMS map and location services that keeps what it is given and computes what is asked, so the
 * app's map screen runs; it draws nothing but a plain placeholder.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** The map's fragment: a plain placeholder view, whose size the map uses for its visible region. */
public class SupportMapFragment extends Fragment {

    private OnMapReadyCallback callback;

    /**
     * The callback is answered only if set before onViewCreated, unlike HMS, which always answers.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(getContext());
        placeholder.setBackgroundColor(Color.rgb(0xE0, 0xEC, 0xD8));
        return placeholder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            callback.onMapReady(new HuaweiMap(view));
        }
    }
}
