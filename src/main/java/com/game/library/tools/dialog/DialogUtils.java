package com.game.library.tools.dialog;

import com.game.fxhgl.R;

public class DialogUtils {

    /**
     * Dialog theme without title and with a transparent window, so the layout draws its own card.
     */
    public static int getStyle() {
        return R.style.CommonDialogStyle;
    }
}
