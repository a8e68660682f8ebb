/*
 * Serves raw byte ranges from synthesis resource groups, addressed by group index, using one
 * DataReader opened per group. loadResInfo turns any base-class failure into 24005 and allocates a
 * 1024-byte buffer that is reused for reads of exactly that size.
 */
package com.iflytek.speechsdk.pro;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 
 * AisoundResource
 * 
 */
public class AisoundResource extends ResourceLoader {

	private byte[] buffer;

	@Override
	public int loadResInfo(String resInfo) {

		int ret = super.loadResInfo(resInfo);

		if (ret != 0) {
			return 24005;
		}

		// This shared buffer is created only after a successful base load.
		this.buffer = new byte[1024];

		return 0;
	}

	/** 读取文件 */
	public byte[] readItem(int kind, int start, int len) throws IOException {

		byte[] buf = null;
		// A 1024-byte request returns the shared buffer, so the next such read overwrites what the
		// caller received.
		if (len == 1024) {
			buf = this.buffer;
		} else {
			buf = new byte[len];
		}

		// 根据资源文件的下标得到资源库的下标，并校验是否文件为空
		ResGroup group = this.groups[kind];
		DataReader reader = group.reader;

		if (reader == null) {
			DebugLog.logError("AisoundRes", "readFile file is null");
			throw new IOException();
		}

		// 下标+offset得到offset
		long offset = start + group.offset;
		reader.seek(offset);
		reader.readInto(buf);

		return buf;
	}

	/***
	 * 加载资源
	 */
	@SuppressWarnings("resource")
	@Override
	protected int loadResources() throws FileNotFoundException {

		// 先释放资源
		this.close();

		// Every group gets a new reader from its path, after close has been called on earlier
		// state.
		for (ResGroup group : this.groups) {
			DebugLog.logDebug("AisoundRes", "initRes | group.mPath = "
					+ group.path);

			group.reader = new DataReader(group.path, "r");
		}
		return 0;
	}

}
