/*
 * Accumulates synthesized or recorded PCM in a MemoryFile and feeds it to an AudioTrack while more
 * data may still arrive. appendChunks writes bytes at the running totalSize and records each call
 * as a PcmBlock that maps a byte range to millisecond times. writeToTrack pulls data through a
 * staging array. The progress, current-block and end checks subtract the unwritten part of that
 * array from readOffset to get the position actually handed to the track. readyToPlay, isOver and
 * getPlayProgress depend on the percent supplied by the producer. deleteFile releases the
 * MemoryFile.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.media.AudioTrack;
import android.os.MemoryFile;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PcmBuffer {
	/**
	 * Capacity of the MemoryFile, fixed when the first bytes are appended. setBufferSizeByText
	 * must run before then to have any effect.
	 */
	private int maxBufferSize = 3145728;
	private ArrayList<PcmBlock> blockList = null;
	private Context context = null;
	private boolean isRecord = false;
	private int sampleRate = 16000;
	/**
	 * Producer's completion percentage, volatile so that reads from another thread see the latest
	 * value.
	 */
	private volatile int percent = 0;
	private MemoryFile memoryFile = null;
	private volatile long totalSize = 0L;
	private volatile long readOffset = 0L;
	private PcmBlock currentBlock = null;
	private String filePath = "";

	private boolean isLogAudio = false;
	private String audioLogPath = null;
	private int audioLogMaxCount = 10;

	/**
	 * Sized on first load to ten times the track's minimum buffer. The range
	 * bufferReadPos..bufferLength holds bytes not yet written to the track.
	 */
	private byte[] readBuffer = null;
	private int bufferReadPos = 0;
	private int bufferLength = 0;
	/**
	 * Highest progress returned so far, so getPlayProgress never goes backwards.
	 */
	private int maxPlayOffset = 0;

	public PcmBuffer(Context context, int sampleRate, boolean isRecord) {
		this.context = context;
		this.isRecord = isRecord;
		percent = 0;
		blockList = new ArrayList<PcmBlock>();
		totalSize = 0L;
		this.sampleRate = sampleRate;
	}

	public void setAudioLogConfig(boolean IsLogAudio, String AudioLogPath,
			int AudioLogMaxCount) {
		isLogAudio = IsLogAudio;
		audioLogPath = AudioLogPath;
		audioLogMaxCount = AudioLogMaxCount;
	}

	public void setBufferSizeByText(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// Integer division comes first. A 103-character text gives 103/5=20, then *4*32=2560, then
		// *1024=2621440 bytes. Any result under 614400 is raised to that floor.
		maxBufferSize = text.length() / 5 * 4 * 32;

		maxBufferSize *= 1024;

		if (maxBufferSize <= 614400) {
			maxBufferSize = 614400;
		}
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void appendChunks(List<byte[]> chunksList, int percent,
			int beginTime, int endTime) throws IOException {
		DebugLog.logDebug("PcmBuffer", "buffer percent = " + percent
				+ " beg=" + beginTime + " end=" + endTime);
		// Start and end both begin at the current total, and the end is moved once all chunks are
		// written. An empty list therefore yields a zero-length block.
		PcmBlock block = new PcmBlock(totalSize, totalSize, beginTime,
				endTime);
		for (int i = 0; i < chunksList.size(); i++) {
			byte[] datas = chunksList.get(i);
			appendBytes(datas);
		}
		block.endOffset = totalSize;
		this.percent = percent;
		// Locked because getCurrentBlock iterates the list under the same monitor.
		synchronized (blockList) {
			blockList.add(block);
		}
		DebugLog.logDebug("PcmBuffer", "allSize = " + totalSize + " maxSize="
				+ maxBufferSize);
	}

	public boolean saveToLocal() {
		DebugLog.logDebug("PcmBuffer", "saveToLocal | mTotalSize = "
				+ totalSize + ", IsLogAudio = " + isLogAudio
				+ ", AudioLogPath = " + audioLogPath + ", AudioLogMaxCount = "
				+ audioLogMaxCount);
		if (!isLogAudio) {
			return false;
		}
		VadFileLog vadFileLog = new VadFileLog();
		vadFileLog.setEnabled(isLogAudio);
		vadFileLog.setSaveVad(false);
		if (!TextUtils.isEmpty(audioLogPath)) {
			vadFileLog.setFilePath(audioLogPath);
		} else {
			vadFileLog.setSubDir("tts");
		}
		vadFileLog.setLogMaxCount(audioLogMaxCount);
		vadFileLog.open();
		// Copies the first totalSize bytes of the MemoryFile. On success, logging is switched off
		// so the same audio is not saved again.
		boolean result = writeMemoryTo(memoryFile, totalSize, vadFileLog);
		vadFileLog.close();
		if (result) {
			isLogAudio = false;
		}
		return result;
	}

	public boolean readyToPlay(int bufferingMillisec) {
		DebugLog.logInfo("PcmBuffer", "readyToPlay | bufMillSec = "
				+ bufferingMillisec + ", mPercent = " + percent);
		// Above 95 percent, playback may start regardless of how much is buffered.
		if (percent > 95) {
			return true;
		}
		// The code treats 32 bytes as one millisecond. A negative request therefore needs 32000
		// bytes (1000 ms), and 500 ms needs a totalSize of at least 16000.
		if (bufferingMillisec < 0)
			return 32000L <= totalSize;
		if ((totalSize / 32 >= bufferingMillisec) && (0L < totalSize)) {
			return true;
		}
		return false;
	}

	private void appendBytes(byte[] data) throws IOException {
		if ((data == null) || (data.length == 0)) {
			return;
		}
		// Created lazily on the first non-empty chunk, with maxBufferSize as its fixed length; the
		// capacity is not changed afterwards.
		if (memoryFile == null) {
			filePath = generateFileName();
			memoryFile = new MemoryFile(filePath, maxBufferSize);
			memoryFile.allowPurging(false);
		}
		memoryFile.writeBytes(data, 0, (int) totalSize, data.length);
		totalSize += data.length;
	}

	private String generateFileName() {
		String filePath = getTmpPath(context)
				+ String.valueOf(System.currentTimeMillis()) + "_";
		if (isRecord) {
			filePath = filePath + "record.pcm";
		} else {
			filePath = filePath + "tts.pcm";
		}
		return filePath;
	}

	public void resetPlayback() {
		readOffset = 0L;
		currentBlock = null;
		if (blockList.size() > 0)
			currentBlock = blockList.get(0);
	}

	public int getPlayProgress() {
		if (totalSize <= 0L) {
			return 0;
		}
		// Position the track has actually received: bytes read from the MemoryFile minus those
		// still pending in the staging array. It is scaled by percent, so an offset of 50000 out
		// of 100000 at percent 80 gives 40.
		long playProgressOffset = readOffset
				- (bufferLength - bufferReadPos);
		int playProgress = (int) (playProgressOffset * percent / totalSize);
		if (maxPlayOffset < playProgress) {
			maxPlayOffset = playProgress;
		}
		return maxPlayOffset;
	}

	public PcmBlock getCurrentBlock() {
		if (currentBlock != null) {
			// If the position has left the cached block, the list is scanned from the start.
			// currentBlock is only set here and by resetPlayback, so before resetPlayback this
			// returns null.
			long offset = readOffset - (bufferLength - bufferReadPos);
			if ((offset >= currentBlock.startOffset)
					&& (offset <= currentBlock.endOffset)) {
				return currentBlock;
			}
			synchronized (blockList) {
				for (PcmBlock b : blockList) {
					currentBlock = b;
					if ((offset >= currentBlock.startOffset)
							&& (offset <= currentBlock.endOffset)) {
						return currentBlock;
					}
				}

			}

		}

		return null;
	}

	public boolean isOver() {
		if (isRecord) {
			return true;
		}
		// A recording buffer reports finished at once. Otherwise the producer must have reported
		// 100 and both the MemoryFile and the staging array must be drained.
		boolean ret = (100 == percent) && (readOffset >= totalSize)
				&& (bufferReadPos >= bufferLength);
		DebugLog.logDebug("PcmBuffer", "isOver | mPercent = " + percent
				+ ", mReadOffset = " + readOffset + ", mTotalSize = "
				+ totalSize);
		return ret;
	}

	public boolean isPlayable() {
		boolean ret = (readOffset < totalSize) || (bufferReadPos < bufferLength);

		DebugLog.logDebug("PcmBuffer", "playAble | ret = " + ret
				+ ", mReadOffset = " + readOffset + ", mTotalSize = "
				+ totalSize);
		return ret;
	}

	public void writeToTrack(AudioTrack track, int minBufferSize)
			throws IOException {
		// Refills the staging array only when it is fully consumed.
		if (bufferReadPos >= bufferLength) {
			loadReadBuffer(minBufferSize);
		}
		int dataLenToWrite = minBufferSize;
		// One minBufferSize slice is written unless fewer than two slices remain. With 2500
		// pending and a 1000 minimum, 1000 is written, then the remaining 1500 in one call.
		if (minBufferSize * 2 > bufferLength - bufferReadPos) {
			dataLenToWrite = bufferLength - bufferReadPos;
		}
		int ret = track.write(readBuffer, bufferReadPos, dataLenToWrite);
		if (ret <= 0) {
			DebugLog.logError("PcmBuffer", "write data ret = " + ret);
		}
		bufferReadPos += dataLenToWrite;
		// Once isOver holds, a zero-filled block of twice minBufferSize bytes follows the last
		// audio.
		if (isOver())
			writeSilence(track, minBufferSize);
	}

	public void writeSilence(AudioTrack track, int minBufferSize) {
		byte[] tmpBuffer = new byte[minBufferSize * 2];
		int ret = track.write(tmpBuffer, 0, tmpBuffer.length);
		if (ret <= 0)
			DebugLog.logError("PcmBuffer", "write blank data ret = " + ret);
	}

	public void deleteFile() {
		DebugLog.logInfo("PcmBuffer", "deleteFile");
		try {
			if (memoryFile != null) {
				memoryFile.close();
				memoryFile = null;
			}
			File file = new File(filePath);
			if (file.exists())
				file.delete();
		} catch (Exception e) {
			DebugLog.logWarnThrowable("PcmBuffer", e);
		}
	}

	/**
	 * Releases the MemoryFile if the owner never called deleteFile. A repeated call does nothing
	 * to the MemoryFile because the field was already nulled.
	 */
	@Override
	protected void finalize() throws Throwable {
		deleteFile();
		super.finalize();
	}

	private String getTmpPath(Context cxt) {
		if (cxt == null) {
			throw new IllegalArgumentException("getTmpPath | context is null");
		}
		return cxt.getFilesDir().getAbsolutePath() + "tmp" + File.separator;
	}

	/**
	 * Copies dataLen bytes in 1024-byte pieces, shortening the last piece to what remains. Any
	 * exception is logged and reported as false.
	 */
	private boolean writeMemoryTo(MemoryFile memoryFile2, long dataLen,
			VadFileLog fileLog) {
		int len = 1024;
		long startPos = 0L;
		byte[] buff = new byte[len];
		if (memoryFile2 == null)
			return false;
		try {
			int wLen = len;
			while (startPos < dataLen) {
				if (dataLen - startPos > len)
					wLen = len;
				else {
					wLen = (int) (dataLen - startPos);
				}
				memoryFile2.readBytes(buff, (int) startPos, 0, wLen);
				fileLog.writeOriginal(buff, 0, wLen);
				startPos += wLen;
			}
			return true;
		} catch (Exception e) {
			DebugLog.logWarnThrowable("PcmBuffer", e);
		}
		return false;
	}

	private void loadReadBuffer(int minBufferSize) throws IOException {
		// Allocated once, so the first minBufferSize seen fixes its length. A later load with 2500
		// bytes left and a 10000-byte array reads 2500.
		if (readBuffer == null)
			readBuffer = new byte[minBufferSize * 10];
		int readSize = readBuffer.length;
		int sizeLeft = (int) (totalSize - readOffset);
		if (sizeLeft < readSize) {
			readSize = sizeLeft;
		}
		memoryFile.readBytes(readBuffer, (int) readOffset, 0, readSize);
		readOffset += readSize;

		bufferReadPos = 0;
		bufferLength = readSize;
	}

	/**
	 * One appendChunks call: the inclusive byte range in the MemoryFile plus the begin and end
	 * times the caller passed. Adjacent blocks share an endpoint, and the earlier block wins in
	 * getCurrentBlock's scan.
	 */
	public class PcmBlock {
		long startOffset;
		long endOffset;
		int beginMs;
		int endMs;

		public PcmBlock(long startOffset, long endOffset, int beginMs,
				int endMs) {
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			this.beginMs = beginMs;
			this.endMs = endMs;
		}
	}
}
