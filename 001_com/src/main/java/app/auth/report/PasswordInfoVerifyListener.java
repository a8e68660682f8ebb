/*
 * Receives each password check result as JSON with stat, msg and fromcontext keys.
 */
package app.auth.report;

public abstract interface PasswordInfoVerifyListener
{
  public abstract void onPasswordInfoVerified(String paramString);
}
