package com.vivo.upgradelibrary.network;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Appends URL-encoded query parameters to a base URL. Each pair is added as "&key=value". When the
 * finished string has no "?", the first "&" becomes "?", so "base" with {a:"1"} gives "base?a=1".
 */
public final class UrlCombiner {
   private String url = null;
   private Map params = null;
   private String charset = "UTF-8";

   public UrlCombiner(String url, Map params) {
      this.url = url;
      this.params = params;
   }

   public final String buildUrl() {
      // An empty params map is accepted and returns the URL unchanged.
      if (!TextUtils.isEmpty(this.url) && this.params != null) {
         return this.appendParams();
      } else {
         throw new IllegalArgumentException(" url and params can't be null");
      }
   }

   private String appendParams() {
      StringBuilder sbd = new StringBuilder(this.url);

      try {
         Set<Entry<String, String>> set = this.params.entrySet();
         Iterator it = set.iterator();

         while(it.hasNext()) {
            Entry<String, String> str = (Entry)it.next();
            String key = str.getKey();
            String value = str.getValue();
            // A null key or value is appended as the text "null".
            if (key != null) {
               key = URLEncoder.encode(key, this.charset);
            }

            if (value != null) {
               value = URLEncoder.encode(value, this.charset);
            }

            sbd.append("&");
            sbd.append(key);
            sbd.append("=");
            sbd.append(value);
         }
      } catch (UnsupportedEncodingException e) {
         LogPrinter.print("CombineUrl", "not support encoding type", this.charset);
      }

      // the first separator becomes '?' when the base url has no query yet
      String urls = sbd.toString();
      if (!urls.contains("?")) {
         urls = urls.replaceFirst("&", "?");
      }

      return urls;
   }
}
