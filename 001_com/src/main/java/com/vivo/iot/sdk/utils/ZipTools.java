/*
 * Unpacks zip archives to disk, packs a file or directory tree into a new zip, and checks an
 * archive for native-library entries, all built on java.util.zip. Each extraction method opens a
 * ZipFile and walks its entries in archive order. It rejects any entry whose name contains "../"
 * via isUnsafeName. Whole-archive and library extraction also confirm through isWithin that the
 * canonical target lies under the destination directory. Most byte copying goes through
 * copyStream, including the recursive packing done by createZipFile and appendFileToZipEntry.
 */
package com.vivo.iot.sdk.utils;

import com.vivo.iot.sdk.debug.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import vivo.util.VLog;

public class ZipTools {
    
    private static final boolean DEBUG = true;
    private static final String TAG = "ZipTools";
    
    /**
     * Copies the single entry whose name equals name into targetFile, overwriting it. Entries are
     * checked in archive order, so an unsafe name met before the match returns false even if the
     * wanted entry is fine. It returns true only once the copy finishes. A missing entry, or any
     * exception while opening, reading or writing, gives false.
     */
    public static boolean extract(String zipFile, String name, File targetFile) {
        
        ZipFile f = null;
        
        try {
            f = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = f.entries();
            
            while(entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                String entryName = entry.getName();
                if(entryName.contains("../")) {
                    return false;
                }
                
                if(isUnsafeName(entryName)) {
                    return false;
                }
                
                if(name.equals(entryName)) {
                    InputStream in = f.getInputStream(entry);
                    try {
                        OutputStream out = new FileOutputStream(targetFile);
                        try {
                            LocalLog.d(TAG, "extrat "+targetFile.getAbsolutePath());
                            copyStream(in, out);
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    return true;
                }
            }
            
        } catch(Exception e) {
            VLog.e(TAG, "extract zip error!");
            e.printStackTrace();
            
        } finally {
            if(f != null) {
                try {
                    f.close();
                } catch(Exception e) {
                    VLog.e(TAG, e.toString());
                }
            }
        }
        
        return false;
    }
    
    /**
     * Unpacks every entry under targetDir. It stops at the first entry that is unsafe, resolves
     * outside targetDir, or cannot have its directory created or its bytes written, and returns
     * false; entries already written stay on disk. Otherwise the result reports whether at least
     * one entry was produced, so an archive with no entries yields false.
     */
    public static boolean extract(String zipFile, File targetDir) {
        
        ZipFile zip = null;
        boolean file_created = false;
        
        try {
            zip = new ZipFile(zipFile);
            Enumeration enumeration = zip.entries();
            
            while(enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                if (isUnsafeName(entry.getName())) {
                    return false;
                }
                
                File file = new File(targetDir, entry.getName());
                // Using targetDir/. as the base makes both sides go through the same
                // canonicalization. For example, targetDir /data/x and entry a/b resolve to
                // /data/x/a/b, which starts with /data/x/ and passes.
                if (!isWithin(new File(targetDir, "."), file)) {
                    return false;
                }
                boolean file_xisted;
                
                if(entry.isDirectory()) {
                    file_xisted = file.exists();
                    if((file_xisted) || (file.mkdirs())) {
                        file_created = true;
                    } else {
                        return false;
                    }
                    
                } else {
                    // Archives may list files without separate directory entries, so the parent
                    // chain is created before the output stream is opened.
                    File parent = file.getParentFile();
                    if(parent != null) {
                        file_xisted = parent.exists();
                        if (!file_xisted && !parent.mkdirs()) {
                            return false;
                        }
                        
                        InputStream in = null;
                        FileOutputStream out = null;
                        
                        try {
                            in = zip.getInputStream(entry);
                            out = new FileOutputStream(file);
                            copyStream(in, out);
                        } catch(Exception e) {
                            VLog.e(TAG, "");
                            return false;
                        } finally {
                            if(in != null) {
                                in.close();
                            }
                            
                            if(out != null) {
                                out.close();
                            }
                        }
                        file_created = true;
                    }
                }
            }
            
        } catch(Exception e) {
            VLog.e(TAG, "", e);
            
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        
        return file_created;
    }
    
    /**
     * Writes file, or a whole directory tree, into a new archive at zip, naming entries from
     * filename. finish writes the central directory before the stream is flushed and closed. An
     * exception from appendFileToZipEntry, including its wrapped RuntimeException, is caught here
     * and turns into false, possibly leaving a partial archive behind.
     */
    public static boolean createZipFile(File zip, File file, String filename) {
        ZipOutputStream zipOut = null;
        
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(zip));
            appendFileToZipEntry(zipOut, file, filename);
            zipOut.finish();
            zipOut.flush();
            return true;
            
        } catch(Exception e) {
            VLog.e(TAG, "", e);
        } finally {
            if(zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException e) {}
            }
        }
        
        return false;
    }
    
    /**
     * Recurses depth-first, giving each child the path filename + "/" + its name. Packing
     * directory d with filename "root" yields entries such as root/a.txt and root/sub/b.txt.
     * Directories add no entries of their own, so empty directories are not stored. Unreadable
     * files and unlistable directories are skipped silently. A failure while writing one file is
     * rethrown as RuntimeException, which aborts the whole archive.
     */
    private static void appendFileToZipEntry(ZipOutputStream zipOut, File file, String filename) {
        
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            if(files == null) {
                return;
            }
            
            int length = files.length;
            for(int i = 0; i < length; ++i) {
                appendFileToZipEntry(zipOut, files[i], filename+"/"+files[i].getName());
            }
            
        } else {
            if(!file.canRead()) {
                return;
            }
            
            FileInputStream iStream = null;
            try {
                iStream = new FileInputStream(file);
                zipOut.putNextEntry(new ZipEntry(filename));
                copyStream(iStream, zipOut);
                zipOut.closeEntry();
                
            } catch(Exception e) {
                VLog.e(TAG, "", e);
                throw new RuntimeException(e);
            } finally {
                if(iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException e) {}
                }
            }
        }
    }
    
    /**
     * Copies in 4096-byte chunks until read returns no more bytes (end of stream), then flushes
     * out. Neither stream is closed here, so callers own both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        
        int readNum = 0;
        while((readNum = in.read(buffer)) > 0) {
            out.write(buffer, 0, readNum);
        }
        out.flush();
    }
    
    /**
     * Extracts every entry whose name starts with libPrefix into targetPath, removing the prefix
     * text from the name. With prefix lib/arm64-v8a/, the entry lib/arm64-v8a/libfoo.so is written
     * to targetPath/libfoo.so. A null prefix matches nothing. The method returns null if a
     * matching entry is unsafe or escapes targetPath, and targetPath otherwise. An IOException on
     * one entry is logged and the loop moves on.
     */
    public static String extractLibrary(String zipFile, String libPrefix, String targetPath) {

        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration enumeration = zip.entries();

            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();

                if (libPrefix != null && entry.getName().startsWith(libPrefix)) {

                    if (isUnsafeName(entry.getName())) {
                        return null;
                    }

                    File targetFile = new File(targetPath, entry.getName().replace(libPrefix, ""));
                    if (!isWithin(new File(targetPath, "."), targetFile)) {
                        return null;
                    }

                    VLog.i(TAG, "extract " + entry.getName() + " ==> " + targetFile.getAbsolutePath());

                    // The result of mkdirs is not checked; if the directory is missing, the
                    // FileOutputStream below throws and the catch logs it.
                    File parent = targetFile.getParent() != null ? new File(targetFile.getParent()) : null;
                    if (parent != null) {
                        parent.mkdirs();
                    }

                    InputStream in = null;
                    FileOutputStream fos = null;

                    try {
                        in = zip.getInputStream(entry);
                        fos = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[4096];
                        int readNum = 0;

                        while((readNum = in.read(buffer)) > 0) {
                            fos.write(buffer, 0, readNum);
                        }
                    } catch(IOException e){
                        LocalLog.e(TAG, "[extractLibrary], e = " + e);
                    } finally{
                        if(in != null){
                            try{
                                in.close();
                            }catch(IOException iseOfIn){
                                LocalLog.e(TAG,"[extractLibrary], is e = " +iseOfIn);
                            }
                        }
                        if(fos != null){
                            try{
                                fos.close();
                            }catch(IOException iseOfFos){
                                LocalLog.e(TAG,"[extractLibrary], fos e = " +iseOfFos);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LocalLog.e("extract library error");
        } finally {
            VivoIoUtils.closeSilently(zip);
        }

        return targetPath;
    }


    /**
     * Reports whether any entry name contains a match for custLibRegx followed by one or more
     * non-whitespace characters, any character, then so. find lets the match start anywhere in the
     * name. custLibRegx is inserted as a regular expression, not literal text. The method returns
     * false when the archive cannot be opened or read.
     */
    public static boolean isExsistLibraryPath(String apkPath, String custLibRegx) {
        ZipFile zip = null;

        Pattern custPattern = Pattern.compile(
                custLibRegx + "\\S+.so");
        try {
            zip = new ZipFile(apkPath);
            Enumeration enumeration = zip.entries();

            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();

                if (custPattern.matcher(entry.getName()).find()) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            VivoIoUtils.closeSilently(zip);
        }
        return false;

    }
    
    /**
     * Canonical paths resolve ".", ".." and symbolic links before comparing. The separator is
     * appended so a sibling sharing the prefix is rejected: with base /data/app, the target
     * /data/app2/x fails. A target equal to the base counts as within.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }
    
    /**
     * Only the exact sequence "../" is flagged, and each flagged name is logged at debug level.
     */
    private static boolean isUnsafeName(String name) {
        boolean isUnsafe = name.contains("../");
        if(isUnsafe) {
            VLog.d(TAG, "is unsage path name " + name);
        }
        return isUnsafe;
    }
}
