package com.talrilia.mobile;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.mobile.stock.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * The start: `mvn -q test -Dtest=Start`. Starts the stand-in backend, launches the launcher activity
 * Splash under Robolectric, follows the activities it starts to the home screen and prints what that
 * screen shows. (Its name is outside surefire's test patterns, so the normal test run skips it.)
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity main = Host.startApp();
        // Host.waitFor runs the main looper before each check, so content that reaches the screen
        // after the launch can arrive; a check that throws counts as not ready yet.
        Host.waitFor("the home screen's content", 20000, () -> Host.texts(main.findViewById(R.id.ll_jrtg_items)).size() > 0
                && Host.texts(main.findViewById(R.id.zy_viewpager)).size() > 0);
        System.out.println("== " + main.getClass().getName());
        System.out.println("-- index ticker:");
        ViewPager indexes = (ViewPager) main.findViewById(R.id.zy_viewpager);
        // Only the pages the pager holds as child views are printed, not every page its adapter
        // could give.
        for (int i = 0; i < indexes.getChildCount(); i++) {
            View page = indexes.getChildAt(i);
            for (int id : new int[] {R.id.price_top1, R.id.price_top2, R.id.price_top3}) {
                System.out.println("   " + String.join(" ", Host.texts(page.findViewById(id))));
            }
        }
        // The entries section is whatever container holds R.id.zjyyb, so its parent is printed.
        print("entries", main.findViewById(R.id.zjyyb).getParent());
        print("headlines", main.findViewById(R.id.ll_gptt));
        print("agency picks", main.findViewById(R.id.ll_jgjg_content));
        print("top traders", main.findViewById(R.id.ll_cgnr));
        print("today's advisers", main.findViewById(R.id.ll_jrtg_items));
        System.out.println("-- menu:");
        for (int id : new int[] {R.id.btnzx, R.id.btnpm, R.id.btnzj, R.id.btnyb, R.id.btnmore}) {
            // The menu buttons are images, so their content descriptions serve as their labels.
            System.out.println("   " + ((ImageView) main.findViewById(id)).getContentDescription());
        }
        System.out.println("-- ads: " + ((ViewPager) main.findViewById(R.id.gg_viewpager)).getAdapter().getCount()
                + " pages");
        System.out.println("-- requests to the backend:");
        for (String r : BackendServer.requests()) {
            System.out.println("   " + r);
        }
    }

    /**
     * Takes Object because getParent returns a ViewParent; the cast throws if the view is not a
     * ViewGroup. Each child's texts are joined with " | ", and children without text are skipped.
     */
    private static void print(String title, Object view) {
        System.out.println("-- " + title + ":");
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            List<String> t = Host.texts(group.getChildAt(i));
            if (!t.isEmpty()) {
                System.out.println("   " + String.join(" | ", t));
            }
        }
        // "(empty)" appears only for a LinearLayout with no children; a group whose children all
        // lack text prints just the title.
        if (group instanceof LinearLayout && group.getChildCount() == 0) {
            System.out.println("   (empty)");
        }
    }
}
