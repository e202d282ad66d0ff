/*
 * Runs the app under Robolectric without a device: main starts the stub server, points the JVM's
 * HTTP proxy at it and runs Session, which feeds lines from standard input to a Driver and prints
 * each resulting screen. Driver plays both user and system. run turns a command such as "tap 2" or
 * "click loginbtn" into calls on views, menus or dialogs. settle then idles the main looper and
 * waits for background threads, and follow delivers started services and activities and tears down
 * finished ones, keeping its own stack of ActivityControllers. screen renders the top activity,
 * its dialog, the newest toast and the notes gathered since the last screen as text lines, which
 * tests assert on.
 */
package com.allavel.shortvideo.yule;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import stubs.host.MakerServer;

/** The start (not a test): the app under Robolectric and the stub server, driven from standard input. */
public class Start {

	public static void main(String[] args) throws Exception {
		// Standard output is rewrapped as UTF-8 with autoflush, so the non-ASCII screen texts
		// print intact and each screen appears at once.
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		MakerServer server = MakerServer.start(0);
		proxy(server.getPort());
		// Set only if absent, so a value given on the command line wins.
		System.getProperties().putIfAbsent("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		server.stop();
		// The exit status is 0 only when the session ran without failures.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Points the JVM's HTTP proxy, through which the app reaches the maker's servers, at port. */
	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			Driver driver = new Driver();
			System.out.print(driver.screen());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			// The loop ends when input runs out or the last activity has closed, since current
			// then returns null.
			for (String line; driver.current() != null && (line = in.readLine()) != null;)
				if (!line.trim().isEmpty()) {
					System.out.println("> " + line.trim());
					System.out.print(driver.run(line));
				}
		}
	}

	/** Plays the user and the system; usable from Robolectric-run tests. */
	public static class Driver {
		/**
		 * Upper bound for one settle; past it the busy threads are noted instead of waited on.
		 */
		static final long SETTLE_MS = 15000;
		/** Where idle pool, looper, timer, cleaner and keep-alive threads wait. */
		static final String IDLE = " ThreadPoolExecutor.getTask ForkJoinPool.awaitWork MessageQueue.next TimerThread.mainLoop KeepAliveCache.run ReferenceQueue.remove ";
		/**
		 * Maps resource ids to field names from both R.id classes, for labelling views on screen;
		 * the app's own R is read last, so its name wins on a shared id.
		 */
		static final Map<Integer, String> NAMES = new HashMap<>();
		static {
			for (Class<?> c : new Class<?>[] { com.allavel.R.id.class, R.id.class })
				for (Field f : c.getFields())
					NAMES.put(idOf(c, f.getName()), f.getName());
		}

		/**
		 * Threads alive when the driver was built; settle waits only for threads outside this set.
		 */
		private final Set<Thread> baseline = new HashSet<>(Thread.getAllStackTraces().keySet());
		private final Application app = RuntimeEnvironment.getApplication();
		private final String pkg = app.getPackageName();
		/**
		 * The driver's own back stack, top first; activities move through their lifecycles only
		 * through these controllers.
		 */
		private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
		private final List<String> notes = new ArrayList<>();
		/**
		 * The toast already reported, so each toast is printed once.
		 */
		private Toast lastToast;
		/**
		 * Increasing start id handed to onStartCommand for each delivered service start.
		 */
		private int startId;
		/**
		 * One DownloadService instance answers both binds and starts.
		 */
		private final Service service = Robolectric.buildService(DownloadService.class).create().get();

		public Driver() {
			Intent bind = new Intent(app, DownloadService.class);
			// Any bind to DownloadService receives this service's binder.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
			ResolveInfo found = check(app.getPackageManager().resolveActivity(main, 0), "launcher activity");
			// The launcher activity goes through the same launch path as later starts; the first
			// settle and follow then deliver whatever it started.
			launch(main.setClassName(pkg, found.activityInfo.name));
			settle();
			follow();
		}

		/** Runs one command and returns the screen after settling. */
		public String run(String command) {
			// Splits into at most three words: command, argument and the rest kept whole, so typed
			// text may contain spaces; "type mbupdatetxt a b" gives arg mbupdatetxt and rest "a
			// b".
			String[] w = command.trim().split("\\s+", 3);
			String arg = w.length > 1 ? w[1] : "", rest = w.length > 2 ? w[2] : null;
			try {
				Activity a = current();
				check(a != null, "app: it has closed");
				switch (w[0]) {
				case "tap":
				case "hold": item(find(ListView.class), arg, w[0].equals("hold")); break;
				// With a third word, click targets the view with that id inside that list row.
				case "click": view(arg, rest).performClick(); break;
				// type without text clears the field.
				case "type": ((EditText) view(arg, null)).setText(rest == null ? "" : rest); break;
				case "menu": menu(id(arg)); break;
				case "pick": pick(arg); break;
				case "seek": seek((SeekBar) view(arg, null), Integer.parseInt(rest)); break;
				// Fakes the end of playback by calling the VideoView's completion listener
				// directly.
				case "ended": check(shadowOf(find(VideoView.class)).getOnCompletionListener(), "video playing").onCompletion(null); break;
				case "back": back(); break;
				// wait does nothing by itself but still settles and follows, giving background
				// work time to finish.
				case "wait": break;
				default: notes.add("error: unknown command: " + command.trim());
				}
				// Skipped when the command throws; the error becomes a note and the screen is
				// still returned.
				settle();
				follow();
			} catch (Refused e) {
				notes.add("error: " + e.getMessage());
			} catch (Exception | AssertionError e) {
				e.printStackTrace();
				notes.add("error: " + e);
			}
			return screen();
		}

		/** A command refused on this screen. */
		static class Refused extends RuntimeException {
			Refused(String message) { super(message); }
		}

		public Activity current() {
			// Null once the stack is empty, meaning the app has closed.
			return stack.isEmpty() ? null : stack.peek().get();
		}

		/** The view with that id name, in list row `row` if given. */
		private View view(String name, String row) {
			// A dialog's view with the id wins over the activity's, and the view found must be
			// shown.
			int id = id(name);
			if (row != null)
				return check(row(find(ListView.class), Integer.parseInt(row)).findViewById(id), "view " + name);
			Dialog d = dialog();
			View v = check(d != null && d.findViewById(id) != null ? d.findViewById(id) : current().findViewById(id), "view " + name);
			check(v.isShown(), "shown view " + name);
			return v;
		}

		/**
		 * tap goes through performItemClick; hold calls the long-click listener directly and does
		 * nothing when none is set.
		 */
		private void item(ListView lv, String n, boolean hold) {
			int p = Integer.parseInt(n);
			View row = row(lv, p);
			if (!hold)
				lv.performItemClick(row, p, lv.getItemIdAtPosition(p));
			else if (lv.getOnItemLongClickListener() != null)
				lv.getOnItemLongClickListener().onItemLongClick(lv, row, p, lv.getItemIdAtPosition(p));
		}

		/**
		 * Builds a new row from the adapter on each call without recycling, so it reflects current
		 * data even for rows off screen.
		 */
		private View row(ListView lv, int p) {
			check(p >= 0 && p < lv.getCount(), "row " + p);
			return lv.getAdapter().getView(p, null, lv);
		}

		/**
		 * Looks in R.id, then com.allavel.R.id, then the resources by name; an unknown name is
		 * refused.
		 */
		private int id(String name) {
			int id = idOf(R.id.class, name);
			id = id != 0 ? id : idOf(com.allavel.R.id.class, name);
			id = id != 0 ? id : app.getResources().getIdentifier(name, "id", pkg);
			check(id != 0, "id " + name);
			return id;
		}

		private static int idOf(Class<?> r, String name) {
			// Answers 0 when the class has no such field.
			try { return r.getField(name).getInt(null); } catch (ReflectiveOperationException e) { return 0; }
		}

		/**
		 * Builds a fresh menu each time and runs both create and prepare, so an item hidden or
		 * disabled in the current state is refused.
		 */
		private void menu(int id) {
			Activity a = current();
			Menu menu = new RoboMenu(a);
			a.onCreateOptionsMenu(menu);
			a.onPrepareOptionsMenu(menu);
			MenuItem item = menu.findItem(id);
			check(item != null && item.isVisible() && item.isEnabled(), "such menu item");
			a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		}

		private void pick(String what) {
			check(dialog() instanceof AlertDialog, "dialog on screen");
			AlertDialog d = (AlertDialog) dialog();
			if (what.equals("ok") || what.equals("cancel")) {
				Button b = d.getButton(what.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
				check(b != null && b.isShown(), what + " button");
				b.performClick();
			} else {
				// Any word other than ok or cancel is an item index in the dialog's list.
				item(check(d.getListView(), "items in the dialog"), what, false);
			}
		}

		/**
		 * The listener is detached while the progress is set, so it sees no change from
		 * setProgress itself; it then gets one user change between start and stop tracking.
		 */
		private void seek(SeekBar bar, int n) {
			SeekBar.OnSeekBarChangeListener l = check(shadowOf(bar).getOnSeekBarChangeListener(), "seek bar listener");
			l.onStartTrackingTouch(bar);
			bar.setOnSeekBarChangeListener(null);
			bar.setProgress(n);
			bar.setOnSeekBarChangeListener(l);
			l.onProgressChanged(bar, bar.getProgress(), true);
			l.onStopTrackingTouch(bar);
		}

		/** The back key goes to the dialog on screen, else to the activity. */
		private void back() {
			Window.Callback target = dialog() != null ? dialog() : current();
			// The key is sent as a down followed by an up event.
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}

		private <T extends View> T find(Class<T> type) {
			return check(search(current().getWindow().getDecorView(), type), type.getSimpleName() + " on screen");
		}

		/**
		 * Depth-first: a hidden view and everything under it are skipped, and the first match in
		 * child order wins.
		 */
		private static <T extends View> T search(View v, Class<T> type) {
			T found = v.isShown() && type.isInstance(v) ? type.cast(v) : null;
			for (int i = 0; found == null && v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
				found = search(((ViewGroup) v).getChildAt(i), type);
			return found;
		}

		/**
		 * Refuses null and Boolean.FALSE and returns anything else, so one helper serves both as a
		 * null check and as a condition check.
		 */
		private static <T> T check(T value, String what) {
			if (value == null || Boolean.FALSE.equals(value))
				throw new Refused("no " + what);
			return value;
		}

		/**
		 * Scans shown dialogs from newest to oldest, unwrapping each context until it reaches the
		 * current activity, so only a showing dialog of the top activity counts.
		 */
		private Dialog dialog() {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0; i--) {
				Context c = shown.get(i).getContext();
				while (c instanceof ContextWrapper && c != current())
					c = ((ContextWrapper) c).getBaseContext();
				if (shown.get(i).isShowing() && c == current())
					return shown.get(i);
			}
			return null;
		}

		/** Idles the main looper until it and the threads started since the driver began are idle. */
		public void settle() {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			long end = System.currentTimeMillis() + SETTLE_MS;
			// Each round idles the looper and then lists live threads started since the driver
			// began that are not parked in a known idle place; it ends when that list is empty and
			// the looper is idle, or once SETTLE_MS has passed.
			for (List<String> busy; ; ) {
				looper.idle();
				busy = new ArrayList<>();
				for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
					if (!baseline.contains(e.getKey()) && e.getKey().isAlive() && !idle(e.getKey(), e.getValue()))
						busy.add(e.getKey().getName());
				if (busy.isEmpty() && looper.isIdle())
					return;
				if (System.currentTimeMillis() > end) {
					notes.add("busy after " + SETTLE_MS + " ms: " + busy);
					return;
				}
				// Polls every 10 ms.
				try { Thread.sleep(10); } catch (InterruptedException e) { throw new IllegalStateException(e); }
			}
		}

		/**
		 * Threads named maker-server always count as idle. A thread that is not waiting counts as
		 * busy unless it is the calling thread. A waiting thread is idle only if some frame,
		 * reduced to simple class name and method, is listed in IDLE;
		 * java.util.concurrent.ThreadPoolExecutor.getTask becomes ThreadPoolExecutor.getTask. The
		 * surrounding spaces prevent partial matches.
		 */
		private static boolean idle(Thread t, StackTraceElement[] stack) {
			if (t.getName().startsWith("maker-server"))
				return true;
			if (t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING)
				return t == Thread.currentThread();
			for (StackTraceElement f : stack)
				if (IDLE.contains(" " + f.getClassName().replaceAll(".*\\.", "") + "." + f.getMethodName() + " "))
					return true;
			return false;
		}

		/** The system's part: started services and activities, finished activities. */
		private void follow() {
			// Repeats until a round changes nothing, since a launched or resumed activity may
			// start more.
			for (boolean changed = true; changed;) {
				changed = false;
				// Only starts of DownloadService are delivered; other service intents are drained
				// and dropped.
				for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
					if (new ComponentName(app, DownloadService.class).equals(i.getComponent()))
						service.onStartCommand(i, 0, ++startId);
				for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
					ComponentName c = component(i);
					// Intents that resolve to nothing in this package are not launched and become
					// opens notes with action and data.
					if (c == null)
						notes.add("opens: " + i.getAction() + " " + i.getDataString());
					else {
						launch(new Intent(i).setComponent(c));
						changed = true;
					}
				}
				// Iterates over a copy because finished controllers are removed from the stack
				// during the loop.
				for (ActivityController<? extends Activity> ac : new ArrayList<>(stack)) {
					if (!ac.get().isFinishing())
						continue;
					// Only a finishing top activity is paused and stopped first; once it is
					// removed, the new top is restarted and resumed.
					boolean top = ac == stack.peek();
					if (top)
						ac.pause().stop();
					stack.remove(ac.destroy());
					if (top && !stack.isEmpty())
						stack.peek().restart().resume();
					changed = true;
				}
				if (changed)
					settle();
			}
		}

		/**
		 * An explicit component is kept; an implicit intent is resolved through the package
		 * manager. Either way only a component in this app's package is returned, else null.
		 */
		private ComponentName component(Intent i) {
			ComponentName c = i.getComponent();
			ResolveInfo r = c == null ? app.getPackageManager().resolveActivity(i, 0) : null;
			c = r != null ? new ComponentName(r.activityInfo.packageName, r.activityInfo.name) : c;
			return c != null && pkg.equals(c.getPackageName()) ? c : null;
		}

		private void launch(Intent intent) {
			Class<? extends Activity> cls = ReflectionHelpers.loadClass(getClass().getClassLoader(), intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> below = stack.peek(), front = null;
			// With FLAG_ACTIVITY_REORDER_TO_FRONT the topmost unfinished instance of the class is
			// moved forward with the new intent instead of building another; if it is already on
			// top, nothing happens.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)
				for (ActivityController<? extends Activity> ac : stack)
					if (front == null && ac.get().getClass() == cls && !ac.get().isFinishing())
						front = ac;
			if (front != null && front == below)
				return;
			// The old top is paused before the new one starts and stopped after it is set up.
			if (below != null)
				below.pause();
			if (front != null) {
				stack.remove(front);
				stack.push(front.newIntent(intent).restart().resume());
			} else
				stack.push(Robolectric.buildActivity(cls, intent).setup());
			if (below != null)
				below.stop();
		}

		/** The screen as plain text, with the toast and notes since the previous screen. */
		public String screen() {
			Activity a = current();
			List<String> out = new ArrayList<>(List.of("== " + (a == null ? "(closed)" : a.getClass().getSimpleName())));
			if (a != null)
				walk(a.getWindow().getDecorView(), out, "", false);
			Dialog d = a == null ? null : dialog();
			// add always returns true, so the marker line is written only when a dialog is
			// showing.
			if (d != null && out.add("-- dialog"))
				walk(d.getWindow().getDecorView(), out, "  ", false);
			Toast t = ShadowToast.getLatestToast();
			// A toast is printed only when it is a different object from the last one reported.
			if (t != null && t != lastToast)
				out.add("toast: " + clean(ShadowToast.getTextOfLatestToast()));
			lastToast = t;
			out.addAll(notes);
			// Notes are cleared, so each one appears on exactly one screen.
			notes.clear();
			return String.join("\n", out) + "\n";
		}

		/** Adds the texts under v: as "id: text" lines, or bare when inside a list row. */
		private void walk(View v, List<String> out, String indent, boolean row) {
			// A row built off screen is not attached, so isShown would be false; inside rows only
			// the view's own visibility is checked.
			if (row ? v.getVisibility() != View.VISIBLE : !v.isShown())
				return;
			// A list becomes one line per adapter item with its row's texts joined by " | ",
			// prefixed "#i: " at top level and "[i] " under the dialog's indent.
			if (v instanceof ListView && !row) {
				ListView lv = (ListView) v;
				for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
					List<String> texts = new ArrayList<>();
					walk(row(lv, i), texts, "", true);
					out.add(indent + (indent.isEmpty() ? "#" + i + ": " : "[" + i + "] ") + String.join(" | ", texts));
				}
				return;
			}
			String text = null;
			// A seek bar shows progress over max, such as 30/100.
			if (v instanceof SeekBar)
				text = ((SeekBar) v).getProgress() + "/" + ((SeekBar) v).getMax();
			else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				text = clean(((TextView) v).getText()) + (v instanceof CompoundButton ? ((CompoundButton) v).isChecked() ? " [x]" : " [ ]" : "");
			if (text != null)
				out.add(row ? text : indent + name(v) + ": " + text);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
				walk(((ViewGroup) v).getChildAt(i), out, indent, row);
		}

		private String name(View v) {
			// A view without an id is named by its class; otherwise by its R field name, then its
			// resource entry name, and as hex when no resource matches.
			String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : NAMES.get(v.getId());
			try {
				return name != null ? name : app.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				return "0x" + Integer.toHexString(v.getId());
			}
		}

		private static String clean(CharSequence text) {
			// Collapses each line break and the spaces around it into one space, so "a \n b"
			// becomes "a b".
			return String.valueOf(text).replaceAll("\\s*\\n\\s*", " ").trim();
		}
	}
}
