/*
 * Backs a grid with three parallel lists read at the same position: names gives the item count and
 * the label, imageUrls the icon to fetch, and links is what getItem hands out. getView inflates or
 * reuses an item view and resets its icon. loadIcon then fetches the bitmap on a new thread and
 * posts it back to the main looper. There the view's tag decides whether the icon still belongs to
 * that item.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolor.callernameid.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The more-apps grid: each item shows an app's icon and name. Icons load off the main thread; a
 * failed load leaves the placeholder.
 */
public class MoreAppsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Read by position up to names.size() - 1, so links and imageUrls must be at least as long as
     * names, or getItem and getView throw.
     */
    private final ArrayList<String> links;
    private final ArrayList<String> imageUrls;
    private final ArrayList<String> names;

    public MoreAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> imageUrls, ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.imageUrls = imageUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // The value handed to a click is the link string at that position, not the name or the
        // view.
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.more_apps_item, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.app_icon);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(names.get(position));
        // Reset first so a reused view never shows the previous item's icon while the new one
        // loads.
        icon.setImageResource(R.drawable.app_icon_placeholder);
        loadIcon(icon, imageUrls.get(position));
        return convertView;
    }

    private void loadIcon(final ImageView icon, final String url) {
        // The tag records the URL this view now waits for; a later getView on the same reused view
        // overwrites it, so the older download's result is dropped.
        icon.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream gives null for data it cannot decode, and the posted check then
                    // leaves the placeholder in place.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be touched on the main thread, so the bitmap is handed to the
                    // main looper instead of being set here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled item may show another app by now.
                            if (bitmap != null && url.equals(icon.getTag())) {
                                icon.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    // The placeholder stays.
                }
            }
        }).start();
    }
}
