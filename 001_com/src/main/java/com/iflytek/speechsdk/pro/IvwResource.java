/*
 * Parses wake-up resource groups into a flat list of ResPart entries and serves byte ranges of
 * those parts. loadResources opens a reader per group from a file path or from in-memory data,
 * checks a fixed header and an optional version, and records each part's size and position.
 * readItem uses the 1-based kind to find the part, its group and the read position. parseResInfo
 * must be called before loading for the version check to take effect.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IvwResource extends ResourceLoader {

	private ArrayList<ResPart> items;
	private byte[] buffer;

	private String checkVersion = null;

	@Override
	public int loadResInfo(String resInfo) {
		
		int ret = super.loadResInfo(resInfo);
		if (ret != 0) {
			// Any base-class failure becomes 25107.
			return 25107;
		}
		
		buffer = new byte[1024];
		
		return 0;
	}
	
	/***
	 * 设置需要校验的资源版本
	 */
	public void parseResInfo(String checkVersion) {
		// A null or empty value turns the version check in loadGroup off.
		this.checkVersion = checkVersion;
	}

	/** 获取所有的文件列表 */
	public List<ResPart> getItems() {
		return items;
	}

	/**
	 * 读取文件
	 * 
	 * @throws IOException
	 */
	public byte[] readItem(int kind, int start, int len) throws IOException {

		byte[] buf = null;
		if (len == 1024) {
			buf = this.buffer;
		} else {
			buf = new byte[len];
		}

		// kind is 1-based, matching item.kind = size + 1. A kind of 0 or past the end makes
		// ArrayList.get throw IndexOutOfBoundsException before the null check is reached.
		ResPart item = this.items.get(kind - 1);
		if (item == null) {
			DebugLog.logError("IvwRes", "readFile item is null");
			throw new FileNotFoundException();
		}

		// item.length holds the part's position within the group. For example, a length of 364 and
		// a start of 10 with a group offset of 0 seek to 374.
		long start2 = item.length + start;

		// 根据资源文件的下标得到资源库的下标，及真实的文件句柄
		ResGroup group = this.groups[item.end];
		DataReader reader = group.reader;
		if (reader == null) {
			DebugLog.logError("IvwRes", "readFile file is null");
			throw new IOException();
		}
		reader.seek(start2 + group.offset);
		reader.readInto(buf);

		return buf;
	}

	@SuppressWarnings("resource")
	@Override
	protected int loadResources() throws IOException {
		// 先释放资源
		this.close();

		// The list is rebuilt on every load, and kinds run on across all groups in order. A
		// failing group stops the loop, leaving a partial list.
		this.items = new ArrayList<ResPart>();
		for (ResGroup group : groups) {
			int ret = this.loadGroup(group);
			if (ret != 0) {
				return ret;
			}
		}
		return 0;
	}

	/***
	 * 解析一个资源组的文件头和文件列表
	 */
	private int loadGroup(ResGroup group) throws IOException {

		DebugLog.logDebug("IvwRes", "initResGroup | path = " + group.path);

		if (!TextUtils.isEmpty(group.path)) {
			group.reader = new DataReader(group.path, "r");
		} else {
			group.reader = new DataReader(group.data);
		}

		// Every header position below is taken relative to group.offset.
		group.reader.seek(group.offset);

		// 验证文件头
		byte[] buf = new byte[ResGroup.EMPTY_LENGTH];
		group.reader.read(buf, 0, ResGroup.EMPTY_LENGTH);

		if (!Arrays.equals(ResGroup.EMPTY_BYTES, buf)) {
			DebugLog.logError("IvwRes", "auth header check fail");
			return 1001;
		}

		// From byte 256 the fields are a head size, an unused int, the part count, then an 8-byte
		// version.
		group.reader.seek(group.offset + 256L);

		// headsize
		int headSize = this.readLeInt(group.reader);

		// 跳过一个未使用的字段
		this.readLeInt(group.reader);

		DebugLog.logDebug("IvwRes", "headSize = " + headSize);

		// number of resource
		int number = this.readLeInt(group.reader);

		DebugLog.logDebug("IvwRes", "fileCount = " + number);
		// A count above 64 is rejected with 1001, before any entries are read.
		if (64 < number) {
			DebugLog.logError("IvwRes", "MAX_FILE_COUNT = 64, fileCount = " + number);
			return 1001;
		}

		// 版本号
		byte[] version = new byte[8];
		group.reader.readInto(version);

		// trim removes the NUL and space padding, so a shorter version string still compares
		// equal.
		String version2 = new String(version).trim();
		DebugLog.logDebug("IvwRes", "version = " + version2);

		// 验证版本
		if (!TextUtils.isEmpty(checkVersion) && !checkVersion.equals(version2)) {
			DebugLog.logError("IvwRes",
					"check version fail, CheckVersion = " + checkVersion);
			return 1002;
		}

		// Example: with headSize 100, the first part sits at 100 + 256 + 8 = 364 and the second at
		// 364 plus the first part's size.
		int curOffset = headSize + 256 + 4 + 4;

		for (int i = 0; i < number; i++) {

			// Each entry is a 60-byte name followed by an int size read with readLeInt.
			byte[] partName = new byte[60];
			group.reader.read(partName, 0, 60);

			ResPart item = new ResPart();
			item.label = new String(partName).trim();
			item.start = this.readLeInt(group.reader);
			item.length = curOffset;
			// The kind is numbered after all parts from earlier groups.
			item.kind = this.items.size() + 1;

			// 资源在组文件中的下标
			item.end = group.groupId;
			// The size is stored in item.start and added up to give the next part's position.
			curOffset += item.start;

			DebugLog.logDebug("IvwRes", "itemName name = " + item.label
					+ ",itemLen = " + item.start + ",baseOffset = "
					+ item.length);
			this.items.add(item);
		}

		return 0;
	}

}
