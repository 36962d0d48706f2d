/*
 * Declares an ImageView subclass whose three static methods and both view overrides, onDraw and
 * onMeasure, throw NoSuchMethodError on any call; its protected constructor passes a null Context
 * to ImageView.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ImageView;

public final class zai extends ImageView {
    public static int a() {
        throw new NoSuchMethodError();
    }

    public static void b(int i) {
        throw new NoSuchMethodError();
    }

    public static void c(Uri uri) {
        throw new NoSuchMethodError();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        throw new NoSuchMethodError();
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw new NoSuchMethodError();
    }

    protected zai() {
        super(null);
    }
}
