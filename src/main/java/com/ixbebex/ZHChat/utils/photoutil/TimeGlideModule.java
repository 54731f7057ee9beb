package com.ixbebex.ZHChat.utils.photoutil;

import android.content.Context;

import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.DecodeFormat;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.w;

/**
 *  强制使用ARGB_8888模式进行加载
 */
public class TimeGlideModule implements com.bumptech.glide.o.a {
    @Override
    public void a(Context context, j builder) {
        // Decodes with ARGB_8888, as the class comment requires.
        builder.b(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void b(Context context, i_2 glide) {
        // An okhttp3 client built with two 10-minute settings is registered with glide for
        // InputStream loading.
        w.b clientBuilder = new w.b();
        clientBuilder.f(10, TimeUnit.MINUTES);
        clientBuilder.k(10, TimeUnit.MINUTES);
        clientBuilder.l(true);
        w client = clientBuilder.c();
        glide.s(com.bumptech.glide.load.h.d.class,InputStream.class,new com.bumptech.glide.integration.okhttp3.b.a(client));
    }

}
