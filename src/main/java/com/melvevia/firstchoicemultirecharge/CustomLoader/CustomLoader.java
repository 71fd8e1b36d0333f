/*
 * Full-screen dialog whose only content is a ProgressBar; callers give it a translucent theme,
 * show it, then hand it to a UtilMethods request.
 */
package com.melvevia.firstchoicemultirecharge.CustomLoader;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A progress spinner shown while a backend request runs; the request dismisses it.
 */
public class CustomLoader extends Dialog {

    public CustomLoader(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
