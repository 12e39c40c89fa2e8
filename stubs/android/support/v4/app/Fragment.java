package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment, which arouter-api 1.5.2 names when it builds a
 * FRAGMENT route. The real support library cannot sit beside androidx in one resource table, and
 * nothing here extends this class.
 */
public class Fragment {
    /**
     * The bundle is dropped in this stub, unlike the support library, whose Fragment keeps it for
     * getArguments.
     */
    public void setArguments(Bundle args) {
    }
}
