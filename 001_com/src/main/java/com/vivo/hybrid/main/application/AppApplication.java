/*
 * Application class that adds nothing to RuntimeApplication's behaviour.
 */
package com.vivo.hybrid.main.application;

import org.brivirel.runtime.RuntimeApplication;

public class AppApplication extends RuntimeApplication {
}
