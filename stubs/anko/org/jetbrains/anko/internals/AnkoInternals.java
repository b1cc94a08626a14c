/*
 * Stands in for Anko's org.jetbrains.anko.internals.AnkoInternals (Anko is not served): only
 * internalStartActivity, which starts an activity with the given pairs as its extras. Its one
 * caller passes String values.
 */
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.Pair;

public final class AnkoInternals {

    private AnkoInternals() {
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity,
                                             Pair<String, String>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, String> param : params) {
            intent.putExtra(param.getFirst(), param.getSecond());
        }
        ctx.startActivity(intent);
    }
}
