package com.galvifen.sy4399;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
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
 * and an activity that a call started as "started Intent { ... }".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	@Test
	public void run() throws Exception {
		MainActivity activity = Device.start().get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			List<String> words = new ArrayList<String>();
			Matcher m = ARG.matcher(line);
			while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
			if (words.isEmpty() || words.get(0).startsWith("#")) continue;
			System.out.println("> " + line.trim());
			Object result = call(activity, words.get(0), words.subList(1, words.size()));
			if (result != null) System.out.println("-> " + result);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) System.out.println("started " + started);
		}
		System.out.println(UnityPlayer.sent.size() + " messages sent to Unity");
	}

	static Object call(MainActivity activity, String name, List<String> args) throws Exception {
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
		if (type == int.class) return Integer.parseInt(value);
		if (type == long.class) return Long.parseLong(value);
		if (type == float.class) return Float.parseFloat(value);
		if (type == boolean.class) return Boolean.parseBoolean(value);
		return value;
	}
}
