/*
 * Declares an abstract ContentProvider base that holds one Boolean value per thread.
 */
package com.mivorio.dev733677.app866322;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> perThreadFlag = new ThreadLocal<>();
}
