package com.ralrovia.yuer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a phone, for the app under Robolectric: it starts activities as the system
 * would, keeps their back stack, waits for the app's background work, and finds, taps and reads
 * what is on the screen. The start (AppHost) and the tests drive the app through it.
 */
public class Phone {
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents for other apps (the package installer), which this host only records. */
	public final List<Intent> outside = new ArrayList<>();
	private int toastsSeen, outsideSeen;
	private Bitmap display;
	/** The app's AsyncTasks from execute() until their result is posted, counted as they start. */
	private static final AtomicInteger tasks = new AtomicInteger();

	public Phone launch() {
		// the app's clock reads today's date, as a phone's does
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		// a phone that is tapped is in touch mode, where a list scrolls to a header or footer row
		new Instrumentation().setInTouchMode(true);
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			tasks.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					tasks.decrementAndGet();
				}
			});
		});
		Application app = RuntimeEnvironment.getApplication();
		// as a phone's icon: an app that is open already only comes to the front
		if (stack.isEmpty()) {
			start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		}
		return settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private void start(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
			outside.add(intent);
			return;
		}
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause();
			}
			ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
			stack.add(next);
			next.setup();
			if (stack.size() > 1) {
				stack.get(stack.size() - 2).stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean busy() {
		return tasks.get() > 0;
	}

	/** Runs the app until its background work is done and no activity is left to start or close. */
	public Phone settle() {
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < 3000; i++) {
				boolean wasBusy = busy();
				ShadowLooper.idleMainLooper();
				boolean changed = false;
				for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
					start(next);
					changed = true;
				}
				for (int k = stack.size() - 1; k >= 0; k--) {
					if (stack.get(k).get().isFinishing()) {
						boolean wasTop = k == stack.size() - 1;
						ActivityController<? extends Activity> gone = stack.remove(k);
						(wasTop ? gone.pause().stop() : gone).destroy();
						if (wasTop && !stack.isEmpty()) {
							stack.get(stack.size() - 1).restart().resume();
						}
						changed = true;
					}
				}
				if (!wasBusy && !changed && !busy()) {
					break;
				}
				if (wasBusy) {
					sleep();
				}
			}
			frames(30);
		}
		return this;
	}

	/** Frames of the display: time passes and the top window is drawn, which moves scrolls and animations on. */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16));
			if (top() != null && top().getWindow().getDecorView().getWidth() > 0) {
				View decor = top().getWindow().getDecorView();
				// a display draws each frame at its own time, which moves the views' animations on
				ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
				if (display == null || display.getWidth() != decor.getWidth() || display.getHeight() != decor.getHeight()) {
					display = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				}
				decor.draw(new Canvas(display));
			}
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The newest dialog that shows over the top activity (one of a covered activity is hidden). */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		Context c = d == null ? null : d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return d != null && d.isShowing() && c == top() ? d : null;
	}

	public static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		if (dialog() != null) {
			roots.add(dialog().getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	private static String idName(View v) {
		try {
			return v.getId() <= 0 ? "" : v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().trim();
		}
		if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
			return shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").trim();
		}
		return "";
	}

	private static void shown(View v, List<View> out) {
		// Robolectric leaves a WebView unmeasured (0x0): it shows where its parent does
		View area = v instanceof WebView ? (View) v.getParent() : v;
		if (!v.isShown() || !area.getGlobalVisibleRect(new Rect())) {
			return;
		}
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				shown(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The n-th shown view (from 1) whose id name or text is x, in the popup, the dialog, then the activity. */
	public View find(String x, int n) {
		for (View root : roots()) {
			List<View> views = new ArrayList<>();
			shown(root, views);
			for (View v : views) {
				if ((x.equals(idName(v)) || x.equals(text(v))) && --n == 0) {
					return v;
				}
			}
		}
		throw new AssertionError("not on screen: " + x + "\n" + screen());
	}

	public View find(String x) {
		return find(x, 1);
	}

	/** A tap as a finger gives it: the nearest clickable view takes it, else the list row that holds it. */
	public Phone tap(String x, int n) {
		View v = find(x, n);
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			ViewParent parent = p.getParent();
			if (p.isClickable()) {
				p.performClick();
				return settle();
			}
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(p);
				list.performItemClick(p, position, list.getItemIdAtPosition(position));
				return settle();
			}
		}
		v.performClick();
		return settle();
	}

	public Phone tap(String x) {
		return tap(x, 1);
	}

	/**
	 * A finger's swipe up over the view x: the nearest list or scroll view that holds it and can move
	 * down moves by its own height. Returns false where nothing moves: the end shows.
	 */
	public boolean scroll(String x) {
		for (View p = find(x); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if ((p instanceof AbsListView || p instanceof ScrollView) && p.canScrollVertically(1)) {
				if (p instanceof AbsListView) {
					((AbsListView) p).scrollListBy(p.getHeight());
				} else {
					p.scrollBy(0, p.getHeight());
				}
				settle();
				return true;
			}
		}
		return false;
	}

	public Phone type(String id, String text) {
		((EditText) find(id)).setText(text);
		return settle();
	}

	public Phone back() {
		if (dialog() != null) {
			dialog().onBackPressed();
		} else if (popup() != null) {
			popup().dismiss();
		} else if (top() != null) {
			top().onBackPressed();
		}
		return settle();
	}

	/** What a person sees: the activity, each shown text with its view id, any dialog, popup and new toast. */
	public String screen() {
		StringBuilder s = new StringBuilder("== ").append(top() == null ? "(no activity: the app has closed)" : top().getClass().getSimpleName()).append('\n');
		for (View root : roots()) {
			if (top() == null || root != top().getWindow().getDecorView()) {
				s.append(popup() != null && root == popup().getContentView() ? "-- popup\n" : "-- dialog\n");
			}
			List<View> views = new ArrayList<>();
			shown(root, views);
			for (View v : views) {
				if (!text(v).isEmpty()) {
					s.append("  ").append(idName(v).isEmpty() ? "" : "[" + idName(v) + "] ").append(text(v).replace('\n', ' ')).append('\n');
				}
			}
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			s.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (; outsideSeen < outside.size(); outsideSeen++) {
			Intent i = outside.get(outsideSeen);
			s.append("-- started outside the app: ").append(i.getAction()).append(' ').append(i.getData()).append(' ').append(i.getType()).append('\n');
		}
		return s.toString();
	}
}
