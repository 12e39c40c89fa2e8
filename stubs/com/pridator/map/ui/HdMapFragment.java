package com.pridator.map.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pridator.commons.mvp.MvpFragment;
import com.pridator.map.listener.IMogoMapListener;
import com.pridator.module.common.MogoApisHandler;

/**
 * Stand-in for the map engine's HD-map fragment (not here), at /hd_map_ui/: a plain view that,
 * once it is up, reports the map loaded to the host map listener of the map service.
 */
public class HdMapFragment extends MvpFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IMogoMapListener listener = MogoApisHandler.getInstance().getApis().getMapServiceApi()
                .getHostListenerRegister().getHostMapListener();
        if (listener != null) {
            listener.onMapLoaded();
        }
    }
}
