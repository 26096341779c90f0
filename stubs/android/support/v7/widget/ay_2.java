/*
 * Stand-in for the support library's popup menu, under the obfuscated names the app calls:
 * b() the inflater, a() the menu, a(b_2) the click listener, c() show. It hands on to the
 * platform's PopupMenu.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class ay_2 {

    private final PopupMenu popupMenu;

    public ay_2(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
    }

    public MenuInflater b() {
        return popupMenu.getMenuInflater();
    }

    public Menu a() {
        return popupMenu.getMenu();
    }

    public void a(final b_2 listener) {
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.a(item);
            }
        });
    }

    public void c() {
        popupMenu.show();
    }

    public interface b_2 {
        boolean a(MenuItem item);
    }
}
