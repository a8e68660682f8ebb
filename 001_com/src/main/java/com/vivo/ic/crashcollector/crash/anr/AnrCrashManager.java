/*
 * Collects app ANR reports that the system writes to its dropbox directory and passes them to the
 * crash collector for upload. init decides from a stored check time and the current launch info
 * whether to run, then starts a background task. The task reads the last processed timestamp,
 * copies newer system_app_anr files into a private anr folder (unpacking .gz ones), parses each
 * into a CollectorInfo and stores the newest timestamp seen. The collecting flag blocks a second
 * pass until results are sent on the main thread. Launcher info saved at the end of one pass
 * supplies default fields for reports in the next.
 */
package com.vivo.ic.crashcollector.crash.anr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.upload.ExecutorHolder;
import com.vivo.ic.crashcollector.util.DeviceUtil2;
import com.vivo.ic.crashcollector.util.FileUtil2;
import com.vivo.ic.crashcollector.util.Logger2;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.security.SecurityCipher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class AnrCrashManager {
	/**
	 * Set only in init and holds the timestamp file and the anr and debug subfolders; these paths
	 * are null until init runs, so the task must only be started from there.
	 */
	private String baseDir;
	private String anrDir;
	private String debugDir;
	/**
	 * Eager singleton, so the cipher is built from the collector's context when this class is
	 * first loaded.
	 */
	private static AnrCrashManager instance = new AnrCrashManager();
	private final String dropBoxDir = "/data/system/dropbox/";
	private final String timestampFileName = "timestamp";
	/**
	 * Set in init just before the task starts and cleared in sendResults, so init calls during a
	 * running pass return early.
	 */
	public boolean collecting = false;
	/**
	 * Watermark of processed ANR times: dropbox files whose name timestamp is not greater than
	 * this are neither copied nor reported.
	 */
	private static long lastTimestamp = 0;
	/**
	 * 5 * 1024 = 5120 bytes; larger copied files are skipped when building reports.
	 */
	private final long maxAnrFileSize = 5 * 1024;

	/**
	 * 30 days = 2,592,000,000 ms; the L suffix makes the last multiplication long, since this
	 * exceeds the int range.
	 */
	private final long maxAnrAge = 30 * 24 * 3600 * 1000L;
	/**
	 * 6 hours = 21,600,000 ms between checks when the launch type is -1.
	 */
	private final long minCheckInterval = 6 * 3600 * 1000L;
	/**
	 * Used for launchType when the stored one is -1, for crashType when the stored one is 0, and
	 * for launchType when no launcher info exists.
	 */
	private final int defaultLaunchType = 2;
	/**
	 * Outside debug mode, more than 10 files in the anr folder makes the pass report nothing.
	 */
	private final int maxAnrFileCount = 10;
	private final String timestampPrefsName = "timestampmillis";
	private final String launcherInfoKey = "last_load_launcher_info";
	private final String lastCheckTimeKey = "last_check_timesplit";
	/**
	 * Timestamps parsed from every dropbox ANR file name in one pass, including ones not newer
	 * than the watermark; the largest becomes the next watermark and the list is cleared
	 * afterwards.
	 */
	ArrayList<Long> anrTimestamps = new ArrayList<Long>();
	public SharedPreferences prefs = null;
	private SecurityCipher cipher = null;

	/**
	 * Launch info saved by the previous pass, read at the start of this one; when present it
	 * overrides the current cache info as the source of report defaults.
	 */
	public CollectorInfo lastLauncherInfo;
	public static AnrCrashManager getInstance() {
		return instance;
	}

	public AnrCrashManager() {
		cipher = new SecurityCipher(CrashCollector.getInstance().getContext());
	}

	/**
	 * Runs the collection off the main thread; anrInfos is filled in the background and read in
	 * onPostExecute.
	 */
	private class AnrCollectTask extends AsyncTask<Void, Void, Void> {
		private List anrInfos;
		private boolean sendToServer;

		private AnrCollectTask(boolean sendToServer) {
			this.sendToServer = sendToServer;
		}

		protected Void doInBackground(Void... params) {
			Void result = collectInBackground(params);
			return result;
		}

		protected Void collectInBackground(Void... params) {
			// The watermark and last launcher info must be loaded before copying and parsing,
			// since both filter or fill records from them.
			lastTimestamp = readTimestamp();
			lastLauncherInfo = getLastLauncherInfo();
			copyAnrLogs("/data/system/dropbox/", anrDir);
			anrInfos = getAnrCrashInfos();
			long timestamp = 0;
			// Keeps the largest timestamp; with no dropbox ANR files seen this stays 0 and 0 is
			// written.
			for(int i=0; i<anrTimestamps.size(); i++) {
				if(timestamp <= anrTimestamps.get(i)) timestamp = anrTimestamps.get(i);
			}
			if(prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				// Saves this launch's info after parsing, so reports in this pass use the previous
				// launch's info and the next pass uses this one.
				editor.putString(launcherInfoKey, CrashCollector.getInstance().getCacheInfoStr());
				editor.commit();
			}
			writeTimestamp(timestamp);
			anrTimestamps.clear();
			try {
				// Debug mode keeps the copied and debug files on disk for inspection.
				if(!CrashCollector.getInstance().isDebugMode()) {
					FileUtil2.deleteDirectory(anrDir);
					FileUtil2.deleteDirectory(debugDir);
				}
			} catch (Exception e) {
				Logger2.error("CrashCollector", "deleteDirectory ");
			}
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground returns.
		 */
		protected void onPostExecute(Void aVoid) {
			sendResults(aVoid);
		}

		protected void sendResults(Void aVoid) {
			if (sendToServer) {
				CrashCollector.getInstance().sendAnrToServer(anrInfos);
			}
			collecting = false;
		}
	}

	/**
	 * Does nothing on a null context, while a pass is running, or when no cache info is available.
	 */
	public void init(Context context) {
		if (context == null)
			return;
		if (collecting)
			return;
		baseDir = DeviceUtil2.getCrashDirectory() + DeviceUtil2.getPackageName(context);
		anrDir = baseDir + "/anr/";
		debugDir = baseDir + "/debug/";
		prefs = context.getApplicationContext().getSharedPreferences(timestampPrefsName, Context.MODE_PRIVATE);
		long lastCheckTime = prefs.getLong(lastCheckTimeKey, 0);
		long currentMillis = System.currentTimeMillis();

		CollectorInfo cacheInfo = CrashCollector.getInstance().getCacheInfo();
		if (cacheInfo == null)
			return;
		// Skips when launchType is -1 and the last check was 1 to 21,600,000 ms ago; e.g. 2 hours
		// ago skips, while 7 hours ago, or a stored time at or after now, runs.
		if(cacheInfo.launchType == -1 && currentMillis - lastCheckTime <= minCheckInterval && currentMillis - lastCheckTime > 0) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		// The check time is stored before the task starts, so a failed pass still delays the next
		// -1 launch check by 6 hours.
		editor.putLong(lastCheckTimeKey, currentMillis);
		editor.commit();
		collecting = true;
		new AnrCollectTask(true).executeOnExecutor(ExecutorHolder.executor, (Void[]) null);
	}

	/**
	 * For the dropbox directory, only system_app_anr files newer than the watermark are copied,
	 * and their timestamps are recorded; any other source directory is copied file by file in
	 * full.
	 */
	private void copyAnrLogs(String sourceDir, String destDir) {
		File source = new File(sourceDir);
		if (!source.exists() || source.listFiles()==null) return;
		File dest = new File(destDir);
		if (!dest.exists()) {
			dest.mkdir();
		}
		File[] files = source.listFiles();
		if (files == null) return;
		for (int i=0; i< files.length; i++) {
			if (!files[i].isFile()) {
				continue;
			}
			try {
				if (!dropBoxDir.equals(sourceDir)) {
					copyFile(files[i], new File(destDir + File.separator + files[i].getName()), true);
				} else {
					if(!files[i].getName().startsWith("system_app_anr"))
						continue;
					String fileName = files[i].getName();
					// the timestamp follows the last '@' in the file name
					int index = fileName.lastIndexOf('@');
					if (index < 0) {
						return;
					}
					String timeStampStr;
					if (fileName.endsWith(".txt")) {
						timeStampStr = fileName.substring(index + 1, fileName.length() - 4);
					} else if (fileName.endsWith(".txt.gz")) {
						timeStampStr = fileName.substring(index + 1, fileName.length() - 7);
					} else {
						continue;
					}
					long timestamp = 0;
					if (timeStampStr != null) {
						try {
							// An unparsable timestamp stays 0 and is still added to the list.
							timestamp = Long.parseLong(timeStampStr);
						} catch (NumberFormatException e) {
							Logger2.error("CrashCollector", "copySourceLog NumberFormatException");
						}
					}
					anrTimestamps.add(timestamp);
					if (timestamp > lastTimestamp) {
						if (fileName.endsWith(".txt.gz")) {
							unGzipFile(files[i], anrDir + fileName.substring(0, fileName.lastIndexOf('.')), false);
						} else if (fileName.endsWith(".txt")) {
							timeStampStr = fileName.substring(index + 1, fileName.length() - 4);
							// Passing false means only about the first 2048 bytes are copied.
							copyFile(files[i], new File(destDir + File.separator + files[i].getName()), false);
						}
					}
				}
			} catch (Exception e) {
				Logger2.error("CrashCollector", "copySourceLog ");
			}
		}
	}

	/**
	 * Reads the launch info saved by the previous pass, decodes it with the cipher and parses the
	 * JSON; a missing key, bad number or failed decode returns null.
	 */
	private CollectorInfo getLastLauncherInfo() {
		if(prefs == null) return null;
		String cacheString = prefs.getString(launcherInfoKey, "");
		if(TextUtils.isEmpty(cacheString)) return null;
		CollectorInfo info = null;
		try {
			cacheString = cipher.decodeString(cacheString.toString().trim());
			if(cacheString == null) return null;
			info = new CollectorInfo();
			JSONObject localInfoJson = new JSONObject(cacheString);
			info.pkgName = localInfoJson.getString("pkgName");
			info.processName = localInfoJson.getString("processName");
			info.model = localInfoJson.getString("model");
			info.imei = localInfoJson.getString("imei");
			info.rv = localInfoJson.getString("rv");
			// Numeric fields are stored as JSON strings and parsed here, so a non-numeric value
			// fails the whole read.
			info.av = Integer.parseInt(localInfoJson.getString(
					"av"));
			info.an = localInfoJson.getString("an");
			info.sdkVersion = localInfoJson.getString("sdkVersion");
			info.versionCode = Integer.parseInt(localInfoJson.getString("versionCode"));
			info.versionName = localInfoJson.getString("versionName");
			info.launchType = Integer.parseInt(localInfoJson.getString("launchType"));
			if(info.launchType == -1) info.launchType = defaultLaunchType;
			info.launchTime = Long.parseLong(localInfoJson.getString("launchTime"));
			info.crashType = Integer.parseInt(localInfoJson.getString("crashType"));
			if(info.crashType == 0) info.crashType = defaultLaunchType;
		} catch (Exception e) {
			Logger2.error("CrashCollector", "getLastLauncherInfoFromFile ");
			return null;
		}
		return info;
	}

	/**
	 * Returns null when anrDir is empty or missing, can't be listed, or holds more than 10 entries
	 * outside debug mode; otherwise returns a list of the reports that pass every filter.
	 */
	private List getAnrCrashInfos() {
		if (TextUtils.isEmpty(anrDir))
			return null;
		File file = null;
		List infos = null;
		try {
			file = new File(anrDir);
			if(!file.exists())
				return null;
			File[] files = file.listFiles();
			if(files == null)
				return null;
			infos = new ArrayList();
			if (!CrashCollector.getInstance().isDebugMode() && files.length > maxAnrFileCount) {
				return null;
			}
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f == null || !f.exists())
					continue;
				try {
					if (f.length() > maxAnrFileSize)
						continue;
					// Only .txt names are parsed; gz files were already unpacked to .txt names by
					// the copy step.
					if(!f.getName().startsWith("system_app_anr") || !f.getName().endsWith(".txt"))
						continue;
					String fileName = f.getName();
					int index = fileName.lastIndexOf('@');
					if (index < 0) {
						continue;
					}
					// Strips the 4-character ".txt" suffix to get the number after '@'.
					String timeStampStr = fileName.substring(index + 1, fileName.length() - 4);
					long timestamp = 0;
					if (timeStampStr != null) {
						try {
							timestamp = Long.parseLong(timeStampStr);
						} catch (NumberFormatException e) {
							Logger2.debug("CrashCollector", "NumberFormatException ");
						}
					}
					// Keeps only times after the watermark, before now, and less than 30 days old.
					if (timestamp <= lastTimestamp || timestamp >= System.currentTimeMillis() || System.currentTimeMillis() - timestamp >= maxAnrAge) {
						continue;
					}
					CollectorInfo anrFileInfo = parseAnrFile(f, timestamp);
					if (anrFileInfo != null) {
						infos.add(anrFileInfo);
					}
				} catch (Exception e) {
					Logger2.error("CrashCollector", "getAnrCrashInfoFromFiles ");
				}
			}
			return infos;
		} catch (Exception e) {
			Logger2.error("CrashCollector", "getANRFilesFromDropBox ");
		}
		return infos;
	}

	/**
	 * Starts from default fields, then overrides them from header lines; returns the info only
	 * when a Package line names the same package, and null otherwise or on any read error.
	 */
	private CollectorInfo parseAnrFile(File file, long timestamp) {
		if (file == null || !file.exists()) {
			return null;
		}
		CollectorInfo cifo = CrashCollector.getInstance().getCacheInfo();
		if (cifo == null) return null;
		CollectorInfo info = new CollectorInfo();
		info.pkgName = (lastLauncherInfo != null ? lastLauncherInfo.pkgName : cifo.pkgName);
		info.processName = (lastLauncherInfo != null ? lastLauncherInfo.processName : cifo.processName);
		info.model = (lastLauncherInfo != null ? lastLauncherInfo.model : cifo.model);
		info.imei = (lastLauncherInfo != null ? lastLauncherInfo.imei : cifo.imei);
		info.rv = (lastLauncherInfo != null ? lastLauncherInfo.rv : cifo.rv);
		info.av = (lastLauncherInfo != null ? lastLauncherInfo.av : cifo.av);
		info.an = (lastLauncherInfo != null ? lastLauncherInfo.an : cifo.an);
		info.sdkVersion = (lastLauncherInfo != null ? lastLauncherInfo.sdkVersion : cifo.sdkVersion);
		info.versionCode = (lastLauncherInfo != null ? lastLauncherInfo.versionCode : cifo.versionCode);
		info.versionName = (lastLauncherInfo != null ? lastLauncherInfo.versionName : cifo.versionName);
		// Without launcher info, launch type falls back to 2 and launch time to the ANR time.
		info.launchType = (lastLauncherInfo != null ? lastLauncherInfo.launchType : defaultLaunchType);
		info.launchTime = (lastLauncherInfo != null ? lastLauncherInfo.launchTime : timestamp);
		info.isCrash = 1;
		info.crashType = (lastLauncherInfo != null ? lastLauncherInfo.crashType : 2);
		info.crashInfo = "ANR";
		info.crashTime = timestamp;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			String line;
			// Lines are matched with contains in the order Softversion, Appversion, Process,
			// Package, so a line matches only the first key it contains.
			while ((line = br.readLine()) != null) {
				if(TextUtils.isEmpty(line))
					continue;
				if(line.contains("Softversion")) {
					String[] infoPart = line.split(": ");
					if (infoPart != null && infoPart.length == 2)
						info.rv = infoPart[1].trim();
				} else if(line.contains("Appversion")) {
					try {
						String[] infoPart = line.split(": ");
						if (infoPart != null && infoPart.length == 2) {
							String verInfo = infoPart[1];
							if(!TextUtils.isEmpty(verInfo)) {
								// E.g. "k = 1.2 (x) = 42" splits into three parts: versionCode
								// becomes 42, and "1.2 (x)" split on a space gives versionName
								// "1.2".
								infoPart = verInfo.split(" = ");
								if (infoPart != null && infoPart.length == 3) {
									info.versionCode = Integer.parseInt(infoPart[2].trim());
									infoPart = infoPart[1].split(" ");
									if (infoPart != null && infoPart.length == 2)
										info.versionName = infoPart[0].trim();
								}
							}
						}
					} catch (Exception e) {
						Logger2.debug("CrashCollector", "parseAnrCrashInfoFromFile readline Appversion ");
					}
				} else if(line.contains("Process")) {
					try {
						String[] infoPart = line.split(": ");
						if (infoPart != null && infoPart.length == 2) {
							String pName = infoPart[1];
							if(!TextUtils.isEmpty(pName))
								info.processName = pName.trim();
						}
					} catch (Exception e) {
						Logger2.debug("CrashCollector", "parseAnrCrashInfoFromFile readline Process ");
					}
				} else if(line.contains("Package")) {
					try {
						String[] infoPart = line.split(": ");
						if (infoPart != null && infoPart.length == 2) {
							String[] pNameInfo = infoPart[1].split(" ");
							// Only a value of exactly three space-separated tokens is checked; a
							// mismatching first token ends the read and the file yields null.
							if (pNameInfo != null && pNameInfo.length==3) {
								if(!TextUtils.isEmpty(pNameInfo[0])) {
									if (pNameInfo[0].trim().equals(info.pkgName)) {
										br.close();
										fr.close();
										return info;
									} else {
										break;
									}
								}
							}
						}
					} catch (Exception e) {
						Logger2.debug("CrashCollector", "parseAnrCrashInfoFromFile readline Package ");
					}
				}
			}
			// Reached when no matching Package line was found, so the file produces no report.
			br.close();
			fr.close();
			return null;
		} catch (Exception e) {
			Logger2.error("CrashCollector", "parseAnrCrashInfoFromFile ");
			return null;
		}
	}

	/**
	 * Copies source to dest, writing the whole file when the flag is true and at most two
	 * 1024-byte buffers when it is false; errors are logged and leave a partial or empty dest.
	 */
	private void copyFile(File source, File dest, boolean overwrite) {
		if (source == null || dest == null)
			return;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			// Creates anrDir, not dest's own parent folder, before opening the output.
			File destDir = new File(anrDir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			in = new BufferedInputStream(new FileInputStream(source));
			out = new BufferedOutputStream(new FileOutputStream(dest));
			int length;
			byte[] buffer = new byte[1024];
			if (overwrite) {
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
			} else {
				// only the first two buffers are copied
				int number = 0;
				// Stops after 2 writes, so at most 2048 bytes reach dest; the read in the
				// condition runs before the count check.
				while ((length = in.read(buffer)) != -1 && number < 2) {
					out.write(buffer, 0, length);
					number++;
				}
			}
			out.flush();
		} catch (Exception e) {
			Logger2.error("CrashCollector", "copyFile ");
		} finally {
			try {
				if(in != null) in.close();
				if(out != null) out.close();
			} catch (IOException e) {
				Logger2.error("CrashCollector", "copyFile close ");
			}
		}
	}

	/**
	 * Unpacks a gzip file to dest, truncating it to at most two 1024-byte buffers when the flag is
	 * false; the streams are closed again in finally, where extra close errors are ignored.
	 */
	public void unGzipFile(File source, String dest, boolean overwrite) {
		FileInputStream fin = null;
		GZIPInputStream gzin = null;
		FileOutputStream out = null;
		try {
			fin = new FileInputStream(source);
			gzin = new GZIPInputStream(fin);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int length;
			if(overwrite) {
				while ((length = gzin.read(buffer, 0, buffer.length)) != -1) {
					out.write(buffer, 0, length);
				}
			}else{
				// only the first two buffers are unpacked
				int number = 0;
				while ((length = gzin.read(buffer, 0, buffer.length)) != -1 && number < 2) {
					out.write(buffer, 0, length);
					number++;
				}
			}
			gzin.close();
			out.close();
			fin.close();
		} catch (Exception e) {
			Logger2.error("CrashCollector", "unGzipFile close ");
		} finally {
			try {
				if(gzin != null) gzin.close();
			} catch (IOException e) {
			}
			try {
				if(out != null) out.close();
			} catch (IOException e) {
			}
			try {
				if(fin != null) fin.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Reads the watermark stored as a serialized Long; a missing file or any read error gives 0,
	 * so every file counts as new.
	 */
	private long readTimestamp() {
		File file = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		long value = 0;
		try {
			file = new File(baseDir + File.separator + timestampFileName);
			if (!file.exists()) {
				return value;
			}
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			value = (Long) ois.readObject();
		} catch (Exception e) {
			Logger2.error("CrashCollector", "readTimeStampFromFile ");
		} finally {
			try {
				if(fis != null) fis.close();
				if(ois != null) ois.close();
			} catch (IOException e) {
			}
		}
		return value;
	}

	/**
	 * Overwrites the timestamp file with the value as a serialized Long, the format readTimestamp
	 * expects; errors are only logged.
	 */
	private void writeTimestamp(long timestamp) {
		File file = null;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			file = new File(baseDir + File.separator + timestampFileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(timestamp);
			oos.flush();
		} catch (Exception e) {
			Logger2.error("CrashCollector", "writeTimeStampToFile ");
		} finally {
			try {
				if(oos != null) oos.close();
				if(fos != null) fos.close();
			} catch (IOException e) {
			}
		}
	}
}
