// Stand-in for RichText (not served here): renders HTML into a TextView with Html.fromHtml; its images are fetched on a
// worker thread (kept in the cache folder set by initCacheDir), fitted to the text's width and made tappable.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RichText {
    private static File cacheDir;
    private static ExecutorService loader;
    private static final Map<Object, List<RichText>> BOUND = new WeakHashMap<>();

    private final RichTextConfig config;
    private final TextView textView;
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private final List<Slot> slots = new ArrayList<>();
    private volatile boolean cleared;

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
    }

    public static void initCacheDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(base, "_rt");
        cacheDir.mkdirs();
    }

    public static RichTextConfig fromHtml(String html) {
        return new RichTextConfig(html);
    }

    /** Stops the image loading of every text shown in the given context (tag). */
    public static void clear(Object tag) {
        List<RichText> texts = BOUND.remove(tag);
        if (texts != null) {
            for (RichText text : texts) {
                text.cleared = true;
            }
        }
    }

    /** Stops all image loading and ends the worker thread. */
    public static void recycle() {
        for (Object tag : new ArrayList<>(BOUND.keySet())) {
            clear(tag);
        }
        if (loader != null) {
            loader.shutdownNow();
            loader = null;
        }
    }

    void show() {
        List<RichText> texts = BOUND.get(textView.getContext());
        if (texts == null) {
            texts = new ArrayList<>();
            BOUND.put(textView.getContext(), texts);
        }
        texts.add(this);
        final int width = width();
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(config.html == null ? "" : config.html,
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Slot slot = new Slot(width);
                        imageUrls.add(source);
                        slots.add(slot);
                        return slot;
                    }
                }, null));
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            final int position = slots.indexOf(span.getDrawable());
            if (config.imageClick != null && position >= 0) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        config.imageClick.imageClicked(imageUrls, position);
                    }
                }, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
            }
        }
        if (config.imageClick != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
        for (int i = 0; i < slots.size(); i++) {
            load(imageUrls.get(i), slots.get(i), width);
        }
    }

    private int width() {
        int width = textView.getWidth() > 0 ? textView.getWidth()
                : textView.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width - textView.getPaddingLeft() - textView.getPaddingRight());
    }

    private void load(final String url, final Slot slot, final int width) {
        if (loader == null) {
            loader = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "RichText");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                if (cleared) {
                    return;
                }
                final Bitmap bitmap = fetch(url);
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cleared && bitmap != null) {
                            slot.set(new BitmapDrawable(textView.getResources(), bitmap), width);
                            textView.setText(textView.getText());
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        try {
            if (url.startsWith("file://")) {
                return BitmapFactory.decodeFile(url.substring("file://".length()));
            }
            if (url.startsWith("/")) {
                return BitmapFactory.decodeFile(url);
            }
            if (cacheDir == null) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
            if (!file.exists()) {
                cacheDir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                File part = new File(cacheDir, file.getName() + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                part.renameTo(file);
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            return null;
        }
    }

    /** The drawable an image span holds: a grey box until the picture has come. */
    private static class Slot extends Drawable {
        private Drawable inner;

        Slot(int width) {
            set(new ColorDrawable(Color.LTGRAY), width);
            setBounds(0, 0, width, width / 2);
            inner.setBounds(getBounds());
        }

        void set(Drawable drawable, int width) {
            inner = drawable;
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w > 0 && h > 0) {
                if (w > width) {
                    h = h * width / w;
                    w = width;
                }
                setBounds(0, 0, w, h);
                inner.setBounds(0, 0, w, h);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
