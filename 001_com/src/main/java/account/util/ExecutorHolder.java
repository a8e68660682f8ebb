/*
 * Holds one static ExecutorService slot, null until some code assigns it.
 */
package account.util;

import java.util.concurrent.ExecutorService;

public class ExecutorHolder {

    public static ExecutorService sIO;

}
