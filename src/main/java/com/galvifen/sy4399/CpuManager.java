/*
 * Reads CPU facts from the kernel's text files. The three frequency getters each take the trimmed
 * first line of a cpufreq file through firstLine, and the name is found by scanning /proc/cpuinfo
 * line by line.
 */
package com.galvifen.sy4399;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * cpu0's frequencies, in kHz as the kernel gives them, and the processor's name. What can't be
 * read comes back as "N/A".
 */
public class CpuManager {
	private static final String CPUFREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

	public static String GetMaxCpuFreq() {
		return firstLine(CPUFREQ + "cpuinfo_max_freq");
	}

	public static String GetMinCpuFreq() {
		return firstLine(CPUFREQ + "cpuinfo_min_freq");
	}

	public static String GetCurCpuFreq() {
		return firstLine(CPUFREQ + "scaling_cur_freq");
	}

	/**
	 * The name is the value of the first "Hardware", "Processor" or "model name" line of
	 * /proc/cpuinfo.
	 */
	public static String GetCpuName() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Splitting at the first colon only keeps later colons in the value. A line
				// without a colon, blank ones included, gives a single element and fails the
				// length check, so "Hardware\t: X" gives "X" but "Hardware" alone is skipped.
				String[] pair = line.split(":", 2);
				String key = pair[0].trim();
				if (pair.length == 2 && (key.equals("Hardware") || key.equals("Processor") || key.equals("model name"))) {
					return pair[1].trim();
				}
			}
		} catch (IOException e) {
		}
		return "N/A";
	}

	private static String firstLine(String path) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line = reader.readLine();
			// An empty file gives null here and a missing one throws FileNotFoundException, so
			// both come back as N/A.
			return line == null ? "N/A" : line.trim();
		} catch (IOException e) {
			return "N/A";
		}
	}
}
