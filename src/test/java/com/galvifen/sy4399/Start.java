/*
 * Replays a text file of calls against a Robolectric MainActivity and prints what each leaves
 * behind. Each line is split by ARG, matched by call to a public method with the same name and
 * argument count, converted by convert and invoked. The main looper then runs a second of fake
 * time, printScreen prints the toasts and dialogs added since the previous line, and any activity
 * the call started is run. The static counters toasts and dialogs hold how much is already
 * printed, so printScreen must run after every line to report each item exactly once.
 */
package com.galvifen.sy4399;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: Unity's part and no more. It starts MainActivity on the device stand-in, then runs
 * the calls file named by -Dcalls, one call a line: a public method's name and its arguments,
 * separated by spaces, "quoted" where they hold one. Each argument is converted to the
 * parameter's type as Unity's AndroidJavaObject.Call does; after each call a second passes on the
 * main looper. Each UnitySendMessage is printed as it is sent, each return value as "-> value",
 * an exception as "!! class: message" before the next line runs, each toast and dialog shown,
 * and an activity that a call started as "started Intent { ... }" before it runs on the device.
 * As the process ends (restartGame), the alarm that the device holds is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Group 1 is the text between double quotes, without them, and group 2 a run of non-spaces:
	 * for showConfirm "a b" x the words are showConfirm, a b and x. A quote can't be escaped
	 * inside, and "" gives an empty argument because group 1 then matches the empty string.
	 */
	private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	/**
	 * Index of the first toast and of the first dialog not yet printed; being static, they carry
	 * across lines within one run.
	 */
	private static int toasts, dialogs;

	@Test
	public void run() throws Exception {
		MainActivity activity = Device.start().get();
		AlarmManager alarms = activity.getSystemService(AlarmManager.class);
		// Written to the process's own stderr: what System.out holds is lost once the process exits.
		PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
		// The hook runs as the JVM exits, including when a call ends the process; only the next
		// scheduled alarm is peeked, and its trigger time is printed as a UTC instant.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
			if (alarm != null) err.println("alarm at " + Instant.ofEpochMilli(alarm.triggerAtTime)
					+ " starts " + shadowOf(alarm.operation).getSavedIntent());
		}));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			List<String> words = new ArrayList<String>();
			Matcher m = ARG.matcher(line);
			while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
			// Blank lines and lines whose first word starts with # are skipped; a quoted first
			// word is tested without its quotes.
			if (words.isEmpty() || words.get(0).startsWith("#")) continue;
			System.out.println("> " + line.trim());
			try {
				Object result = call(activity, words.get(0), words.subList(1, words.size()));
				if (result != null) System.out.println("-> " + result);
			} catch (Exception e) {
				// Reflection wraps what the method itself throws in InvocationTargetException, so
				// its cause is printed; NoSuchMethodException and a NumberFormatException from
				// convert arrive unwrapped. Only Exception is caught, so an Error ends the run.
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				System.out.println("!! " + cause.getClass().getName() + ": " + cause.getMessage());
			}
			// One second of fake time runs posted and delayed work, such as ten passes of a 100 ms
			// recording task, before the screen is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			printScreen();
			// getNextStartedActivity removes the intent it returns, so each started activity is
			// run once; only one is taken per line.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				System.out.println("started " + started);
				Device.run(started);
			}
		}
		System.out.println(UnityPlayer.sent.size() + " messages sent to Unity");
	}

	private static void printScreen() {
		List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shownToasts.size(); toasts++) {
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shownToasts.get(toasts)), "text"));
		}
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (; dialogs < shownDialogs.size(); dialogs++) {
			Dialog dialog = shownDialogs.get(dialogs);
			if (dialog instanceof AlertDialog) {
				List<CharSequence> buttons = new ArrayList<CharSequence>();
				// BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL are -1, -2 and -3, so
				// counting down lists them positive, negative, neutral; buttons that are not
				// visible are left out.
				for (int which = AlertDialog.BUTTON_POSITIVE; which >= AlertDialog.BUTTON_NEUTRAL; which--) {
					Button button = ((AlertDialog) dialog).getButton(which);
					if (button.getVisibility() == View.VISIBLE) buttons.add(button.getText());
				}
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " | "
						+ shadowOf((AlertDialog) dialog).getMessage() + " " + buttons);
			} else {
				System.out.println("edit box: " + ActivityCase.field(dialog).getText());
			}
		}
	}

	static Object call(MainActivity activity, String name, List<String> args) throws Exception {
		// getMethods includes inherited public methods and has no set order; only the name and the
		// argument count choose, so among overloads with the same count whichever comes first is
		// invoked.
		for (Method method : MainActivity.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.size()) continue;
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) values[i] = convert(types[i], args.get(i));
			Device.media(values);
			return method.invoke(activity, values);
		}
		throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
	}

	private static Object convert(Class<?> type, String value) {
		// Only int, long, float and boolean are parsed; any other parameter receives the String,
		// which invoke rejects with IllegalArgumentException unless the type accepts a String.
		// parseBoolean gives true only for "true" in any case, so "1" becomes false; a bad number
		// throws NumberFormatException before anything is invoked.
		if (type == int.class) return Integer.parseInt(value);
		if (type == long.class) return Long.parseLong(value);
		if (type == float.class) return Float.parseFloat(value);
		if (type == boolean.class) return Boolean.parseBoolean(value);
		return value;
	}
}
