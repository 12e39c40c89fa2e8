package com.pridator.service.v2x;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Stand-in for the launcher's display-effects type (not in this module); this module's
 * DisplayEffectsManager implements it.
 */
public interface DisplayEffectsInterface extends IProvider {
    void displayEffects(String effect);
}
