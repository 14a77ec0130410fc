package com.ixtafen.tint.prefs;

import android.os.AsyncTask;

/**
 * The platform AsyncTask under the app's name.
 */
public abstract class LoaderTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
