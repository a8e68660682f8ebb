/*
 * Installs an APK by running the pm install command in a child process and returns its exit code
 * together with the collected stdout and stderr text in a ShellResult. On API 24 and up it names
 * this app as installer with -i, and it adds a --user argument when the context's user id can be
 * read through reflection. Older releases run only pm install -r. The method waits for the process
 * to exit before reading its output, and every exit path closes the readers and destroys the
 * process.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public final class ShellInstaller {

    /**
     * Holds the exit code and the stdout and stderr text. Lines are appended without separators,
     * so the output "a" then "b" is stored as "ab".
     */
    public static final class ShellResult {
        public String errorMsg;
        public int resultCode;
        public String successMsg;

        public ShellResult(int result, String successMsg2, String errorMsg2) {
            this.resultCode = result;
            this.successMsg = successMsg2;
            this.errorMsg = errorMsg2;
        }

        @Override
        public final String toString() {
            return "result = " + this.resultCode + " successMsg = " + this.successMsg + " errorMsg = " + this.errorMsg;
        }
    }

    public static ShellResult runPmInstall(Context context, String path) {
        String[] args;
        ProcessBuilder processBuilder;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        Process process = null;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        // Stays -1 if starting or waiting on the process throws, so -1 with empty messages means
        // the command did not finish.
        int result = -1;
        if (Build.VERSION.SDK_INT >= 24) {
            int userId = getUserId(context);
            LogPrinter.print("getUserId for context:", Integer.valueOf(userId));
            // A negative id means the reflective lookup failed, so the --user flag is left out. -r
            // replaces an existing install and -i names the installing package.
            if (userId >= 0) {
                args = new String[]{"pm", "install", "--user", String.valueOf(userId), "-r", "-i", context.getPackageName(), path};
            } else {
                args = new String[]{"pm", "install", "-r", "-i", context.getPackageName(), path};
            }
            processBuilder = new ProcessBuilder(args);
            LogPrinter.print(Arrays.toString(args));
        } else {
            args = new String[]{"pm", "install", "-r", path};
            processBuilder = new ProcessBuilder(args);
            LogPrinter.print(Arrays.toString(args));
        }
        try {
            process = processBuilder.start();
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // Blocks until pm exits. After that both streams are drained fully, stdout first and
            // then stderr.
            result = process.waitFor();
            while (true) {
                String s = successReader.readLine();
                if (s == null) {
                    break;
                }
                successMsg.append(s);
            }
            while (true) {
                String s2 = errorReader.readLine();
                if (s2 == null) {
                    break;
                }
                errorMsg.append(s2);
            }
            // A failure to close is only printed; the exit code and the text already read are
            // still returned.
            try {
                successReader.close();
                errorReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            try {
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e5) {
                e5.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        } catch (Throwable th) {
            try {
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e6) {
                e6.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
            throw th;
        }
        return new ShellResult(result, successMsg.toString(), errorMsg.toString());
    }

    /**
     * Calls a getUserId method declared on Context through reflection. Any failure, such as the
     * method being absent or inaccessible, returns -1, which runPmInstall treats as no user id.
     */
    private static int getUserId(Context context) {
        try {
            return ((Integer) Context.class.getDeclaredMethod("getUserId", new Class[0]).invoke(context, new Object[0])).intValue();
        } catch (Exception e) {
            LogPrinter.print("getUserId for context failed.");
            e.printStackTrace();
            return -1;
        }
    }
}
