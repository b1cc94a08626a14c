/*
 * Resolves string resources through ContextCompat.getContextForLanguage, which yields a context
 * adjusted to the app's language setting. The overloads without a Context use the global
 * Application instance, and the formatArgs variants pass the arguments to getString for
 * formatting.
 */
package com.zalvaren.mobile.n8q4link.utils;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zalvaren.mobile.n8q4link.Application;

public class LanguageUtils {

    public static String getLanguageString(@StringRes int resId){
        return getLanguageString(Application.application,resId);
    }

    public static String getLanguageString(@StringRes int resId,Object... formatArgs){
        return getLanguageString(Application.application,resId,formatArgs);
    }

    public static String getLanguageString(Context context, @StringRes int resId){
        return ContextCompat.getContextForLanguage(context).getString(resId);
    }

    public static String getLanguageString(Context context, @StringRes int resId, Object... formatArgs){
        return ContextCompat.getContextForLanguage(context).getString(resId,formatArgs);
    }
}
