package zenlevel.application.helpers;

import android.content.Context;

/**
 * Project screen helper. AddProjectScreen only creates it with its context.
 */
public class ProjectConstant {

    private Context context = null;

    public ProjectConstant(Context context) {
        this.context = context;
    }
}
