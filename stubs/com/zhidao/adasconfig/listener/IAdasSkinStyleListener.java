package com.zhidao.adasconfig.listener;

/**
 * Stand-in for the ADAS settings device's skin listener (not here).
 */
public interface IAdasSkinStyleListener {
    void whiteModel();

    void blackModel();
}
