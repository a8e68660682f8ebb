/*
 * Turns a type key plus a list of values into a type-tagged decimal MD5-derived number. Calls on
 * the ParamSigner from getInstance reach invoke. invoke looks up the type's APP_KEYS entry, strips
 * four-byte UTF-8 characters from each value, joins the values with colons, and hashes the result
 * in md5Sign. md5Sign folds the hex digest into an unsigned 32-bit value. The class's own sign
 * method is a separate path that hashes the joined values without any key.
 */
package com.belvitro.iqoo.common.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SignerProxy implements ParamSigner, InvocationHandler {
   public static Map<String, String> APP_KEYS = new HashMap<String, String>(){
      private static final long serialVersionUID = 1L;
      {
         put("1", "example");
         put("2", "YOUR_SIGN_SECRET");
      }};
   /**
    * HANDLER must stay above PROXY: static fields initialise in textual order and PROXY reads
    * HANDLER's class. The proxy implements both interfaces of SignerProxy and routes every call to
    * invoke.
    */
   private static InvocationHandler HANDLER = new SignerProxy();
   private static ParamSigner PROXY = (ParamSigner) Proxy.newProxyInstance(
            HANDLER.getClass().getClassLoader(),
            HANDLER.getClass().getInterfaces(),
            HANDLER);

   private SignerProxy(){
   }

   /**
    * Returns the single proxy built at class load, shared by all callers.
    */
   public static ParamSigner getInstance(){
      if(PROXY == null && (PROXY instanceof SignerProxy) ){
         PROXY = new SignerProxy();
      }
      return PROXY;
   }

   /**
    * Runs only when called on a SignerProxy itself, not through the proxy; ("a", null) hashes
    * ":a:".
    */
   @Override
   public String sign(String paramName, String... args) {
      StringBuffer sb = new StringBuffer();
      if (args != null) {
         for(String v : args) {
            if(v == null) {
               v = "";
            }
            sb.append(":").append(v);
         }
      }
      return md5Sign(sb.toString(), true);
   }

   public String filterFourByteChars(String str) {
      try {
         List byteList = new ArrayList();
         byte[] bs = str.getBytes("utf-8");
         int i = 0;

         for(int length = bs.length; i < length; ++i) {
            // Mask 248 keeps the top five bits, and 240 marks a four-byte UTF-8 lead byte, so
            // "a😀b" becomes "ab"; a null str or failure returns "".
            if ((bs[i] & 248) == 240 && length - i >= 4) {
               i += 3;
            } else {
               byteList.add(bs[i]);
            }
         }

         byte[] newBs = new byte[byteList.size()];

         for(int j = 0; j < newBs.length; ++j) {
            newBs[j] = (Byte)byteList.get(j);
         }

         return new String(newBs, "utf-8");
      } catch (Exception ex) {
         return "";
      }
   }

   /**
    * With formatMd5 false, returns the 32-character lowercase hex digest; with it true, returns a
    * decimal from 0 to 4294967295; any exception gives "0".
    */
   private static String md5Sign(String content, Boolean formatMd5) {
      try {
         MessageDigest md = MessageDigest.getInstance("MD5");
         md.reset();
         md.update(content.getBytes("utf-8"));
         byte[] b = md.digest();
         StringBuffer buf = new StringBuffer();

         for(int offset = 0; offset < b.length; ++offset) {
            int i = b[offset] & 255;
            // Padding keeps each byte two characters, so the digest is always 32 long as the fixed
            // offsets below need.
            if (Integer.toHexString(i).length() == 1) {
               buf.append("0");
            }

            buf.append(Integer.toHexString(i));
         }

         if (formatMd5) {
            // From the reversed hex, characters 7 to 23 are taken. The first 7 digits form
            // startLong, below 2^28, and the next 10 form endLong, below 2^40.
            String result = buf.reverse().toString();
            String substring = result.substring(7, 24);
            long startLong = 0L;
            long endLong = 0L;

            int i;
            for(i = 0; i < 7; ++i) {
               startLong = startLong * 16L + (long)Integer.parseInt(substring.substring(i, i + 1), 16);
            }

            for(i = 7; i < substring.length(); ++i) {
               endLong = endLong * 16L + (long)Integer.parseInt(substring.substring(i, i + 1), 16);
            }

            // Only the low 32 bits of the sum are kept; digits "0000001" and "0000000002" give 1 +
            // 2 = 3, returned as "3".
            long total = (startLong + endLong) & 4294967295L;
            return (new Long(total)).toString();
         } else {
            return buf.toString();
         }
      } catch (Exception ex) {
         return "0";
      }
   }

   @Override
   public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      StringBuffer sb = new StringBuffer();
      // args[0] is the type and args[1] is the varargs array; with fewer than two arguments the
      // type stays "2" and the hashed text is empty.
      String type = "2";
      if (args != null && args.length > 1) {
         Object[] arr = new Object[0];
         if(args[0] instanceof String) {
            type = (String)args[0];
         }

         if (args[1] instanceof Object[]) {
            arr = (Object[])args[1];
         }

         // A type missing from APP_KEYS appends the text "null", as StringBuffer does for a null
         // String.
         sb.append(APP_KEYS.get(type));
         for(Object v : arr) {
            if (v == null) {
               v = "";
            }

            sb.append(":").append(this.filterFourByteChars(v.toString()));
         }
      }

      // Type "1" with values a and b hashes "<key>:a:b" and returns "1|<number>".
      return type + "|" + SignerProxy.md5Sign(sb.toString(), true);
   }
}
