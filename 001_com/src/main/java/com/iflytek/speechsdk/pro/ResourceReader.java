/*
 * Reads a resource's bytes from one of three sources, chosen by the type given at construction:
 * 257 reads an APK asset, 258 a file path and 259 a file served by another app's content provider.
 * Each source keeps one cached stream or file between reads. readBytes first closes the cached
 * handles of the other sources, then seeks or skips to the offset and reads. genResInfo instead
 * describes where the bytes live, as a file path plus offset and length, without reading them, and
 * close releases every handle.
 */
package com.iflytek.speechsdk.pro;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class ResourceReader {

	final private String tag = "ResourceReader";
	final private String readMode = "r";
	final private String contentScheme = "content://";
	
	/**
	 * Only the constructor writes it, so every read uses the same source branch.
	 */
	private int resType = 0x101;
	private String clientPkgName;
	private String resPath;
	private String providerName;

	/**
	 * Built once from the provider authority and resource path, then shared by genResInfo and
	 * readResFromClient.
	 */
	private Uri providerUri = null;
	private RandomAccessFile randomAccessFile;
	private Context context;
	private InputStream providerStream, assetStream;
	
	public ResourceReader(Context c, int type, String path, String providerName){
		resType = type;
		
		context = c;
		resPath = path;
		this.providerName = providerName;
		
		if (resPath == null) {
			resPath = "";
		}
	}

	/**
	 * nOffset and len are in bytes. A len of -1 reads the whole resource from its start and
	 * ignores nOffset, and an unknown type returns null.
	 */
	public byte[] readBytes(int nOffset, int len)
	{
		byte[] result = null;
		closeStreams();

		switch(resType){
			case 257:
				result = readResFromAssets(resPath, nOffset, len);
				break;
			case 258:
				result = readResFromPath(resPath, nOffset, len);
				break;
			case 259:
				result = readResFromClient(resPath, nOffset, len, providerName);
				break;
		}
		
		return result;
	}
	
	public String genResInfo(){
		String resInfo= null;
		long offset = 0;
		long length = 0;
		String filePath = null;
		
		AssetFileDescriptor fd = null;
		File file = null;
		switch(resType){
			case 257:
				// For an asset, the path is the APK itself, and offset and length locate the asset
				// inside it.
				filePath = context.getPackageResourcePath();
				try {
					fd = context.getAssets().openFd(resPath);
					offset = fd.getStartOffset();
					length = fd.getLength();
				} catch (IOException e) {
					DebugLog.logErrorWithThrowable(tag, "", e);
					filePath = null;
				} finally{
					IoUtil2.closeQuietly(fd);
				}
				break;
			case 258:
				// A plain file is described from byte 0 with its full length; a missing path or a
				// directory leaves filePath null, so null is returned.
				file = new File(resPath);
				if(!file.exists() || !file.isFile()){
					DebugLog.logError(tag, "genResInfo | RES_SPECIFIED, not exists or not isFile");
					break;
				}
				filePath = resPath;
				length = file.length();
				break;
			case 259:
				// The client package is the one that hosts the provider.
				if (TextUtils.isEmpty(clientPkgName) && !TextUtils.isEmpty(providerName)) {
					// Resolved only on the first call; a provider that can't be resolved leaves it
					// empty and null is returned.
					ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider(providerName, 0);
					if (providerInfo != null) {
						clientPkgName = providerInfo.packageName;
					}
				}
				if(TextUtils.isEmpty(clientPkgName)){
					DebugLog.logError(tag, "genResInfo | RES_FROM_CLIENT, ClientPkgName is empty");
					break;
				}
				PackageManager pm = context.getPackageManager();
				ApplicationInfo appInfo;
				try {
					appInfo = pm.getApplicationInfo(clientPkgName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					DebugLog.logErrorWithThrowable(tag, "", e);
					break;
				}
				// The path is the provider app's APK, with offset and length taken from the
				// descriptor the provider opens.
				filePath = appInfo.sourceDir;
				try {
					if (providerUri == null) {
						providerUri = Uri.parse(contentScheme + providerName + File.separator + resPath);
					}
					ContentResolver contentResolver = context.getContentResolver();
					fd = contentResolver.openAssetFileDescriptor(providerUri, readMode);
					if(fd == null) {
						DebugLog.logError(tag, "genResInfo | fd = null");
						filePath = null;
						break;
					}
					offset = fd.getStartOffset();
					length = fd.getLength();
				} catch (IOException e) {
					DebugLog.logErrorWithThrowable(tag, "", e);
					filePath = null;
				} finally {
					IoUtil2.closeQuietly(fd);
				}
				break;
			default:
				DebugLog.logError(tag, "genResInfo | unknown ResType = " + resType);
		}
		
		if(filePath == null)
			return null;
		
		// Example: an asset at offset 4096 with length 800 gives fo|apk path|4096|800.
		resInfo = "fo|" + filePath + "|" + offset + "|" + length;
		DebugLog.logInfo(tag, "genResInfo | resInfo = " + resInfo + ", type = " + resType + ", path = " + resPath
				+ ", ProviderName = " + providerName);
		
		return resInfo;
	}
	
	
	// res 为apk assets下
	
	private byte[] readResFromAssets(String file, int offset, int len){

		DebugLog.logDebug(tag, "readResFromAssets | file = " + file + ", offset = " + offset + ", length = " + len);
		byte[] res = null;
		try{
			// 这里做流的缓冲
			if (assetStream == null) {
				// Opened once per instance. reset rewinds the cached stream to its mark, so each
				// read counts its offset from there and not from where the previous read ended.
				assetStream = context.getResources().getAssets().open(file);
			}
			assetStream.reset();
			
			// With len -1 the remaining byte count becomes the length and no skip happens, so the
			// read starts at the rewound position.
			if (len == -1) {
				len = assetStream.available();
			} else {
				assetStream.skip(offset);
			}
			res = new byte[len];
			assetStream.read(res, 0, len);
		} catch(IOException e){
			e.printStackTrace();
			res = null;
		}
		
		return res;
	}
	
	private byte[] readResFromPath(String file, int offset, int len){

		DebugLog.logDebug(tag, "readResFromPath | file = " + file + ", offset = " + offset + ", length = " + len);
		byte[] res = null;
		try{
			// 这里做流的缓冲
			if (randomAccessFile == null) {
				randomAccessFile = new RandomAccessFile(file, readMode);
			}
			
			// Example: a 1000-byte file with len -1 reads all 1000 bytes from 0; with offset 200
			// and len 100 it reads bytes 200 to 299.
			if (len == -1) {
				len = (int)randomAccessFile.length();
				randomAccessFile.seek(0);
			} else {
				randomAccessFile.seek(offset);
			}
			res = new byte[len];
			randomAccessFile.read(res, 0, len);
		} catch(Exception e){
			e.printStackTrace();
			res = null;
		}
		
		return res;
	}
	
	private byte[] readResFromClient(String file, int offset, int len, String providerName){

		DebugLog.logDebug(tag, "readResFromClient | file = " + file + ", offset = " + offset + ", length = " + len + ", providerName = " + providerName);
		
		byte[] res = null;
		// Without a provider authority no URI can be built, so null is returned before any stream
		// is opened.
		if (TextUtils.isEmpty(providerName)) {
			DebugLog.logError(tag, "Bad argument, resource Content Provider arg is empty");
			return res;
		}
		
		try{
			// 这里做流的缓冲
			if (providerStream != null && !providerStream.markSupported()) {
				providerStream.close();
				providerStream = null;
			}
			if (providerStream == null) {
				if (providerUri == null) {
					providerUri = Uri.parse(contentScheme + providerName + File.separator + file);
				}
				providerStream = context.getContentResolver().openInputStream(providerUri);
			}
			if (providerStream.markSupported()) {
				providerStream.reset();
			}
			if (len == -1) {
				len = providerStream.available();
			} else {
				providerStream.skip(offset);
			}
			res = new byte[len];
			providerStream.read(res, 0, len);
		} catch(Exception e){
			e.printStackTrace();
			res = null;
		}
		
		return res;
	}
	
	/**
	 * Leaves the handle for the current resType open for reuse and closes the other two; failures
	 * are only printed.
	 */
	private void closeStreams() {

		try {
			
			switch(resType){
				case 257:
					if (randomAccessFile != null) {
						randomAccessFile.close();
						randomAccessFile = null;
					}
					if (providerStream != null) {
						providerStream.close();
						providerStream = null;
					}
					break;
				case 258:
					if (assetStream != null) {
						assetStream.close();
						assetStream = null;
					}
					if (providerStream != null) {
						providerStream.close();
						providerStream = null;
					}
					break;
				case 259:
					if (assetStream != null) {
						assetStream.close();
						assetStream = null;
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
						randomAccessFile = null;
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Releases every cached handle regardless of type; a later read reopens what it needs.
	 */
	public void close() {
		
		DebugLog.logDebug(tag, "TTSResConfig | close");
		try {
			if (assetStream != null) {
				assetStream.close();
				assetStream = null;
			}
			if (randomAccessFile != null) {
				randomAccessFile.close();
				randomAccessFile = null;
			}
			if (providerStream != null) {
				providerStream.close();
				providerStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
