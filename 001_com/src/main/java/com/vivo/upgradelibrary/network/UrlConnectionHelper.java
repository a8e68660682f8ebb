/*
 * Opens HTTP connections with fixed timeouts and headers, and reads a response body as one string.
 * openConnection3 only configures the connection; the network request happens when readResponse
 * asks for the content length and stream. readResponse rejects bodies whose declared length is 1
 * MB or more, unwraps gzip when the server says so, and returns null on any failure.
 */
package com.vivo.upgradelibrary.network;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public final class UrlConnectionHelper {
   /**
    * Returns null if the URL is malformed or the connection cannot be created.
    */
   public static HttpURLConnection openConnection3(String url) {
      return createConnection(url);
   }

   private static HttpURLConnection createConnection(String urlStr) {
      HttpURLConnection connection = null;

      try {
         connection = (HttpURLConnection)(new URL(urlStr)).openConnection();
         // Connect and read each time out after 10 seconds.
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(10000);
         connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
         // Because gzip is requested explicitly, decompression is left to readResponse, which
         // checks Content-Encoding.
         connection.setRequestProperty("Accept-Encoding", "gzip");
         connection.setUseCaches(false);
         return connection;
      } catch (Exception e) {
         LogPrinter.print("DefaultUrlConnectionHelper", "getURLConnection error.", e);
         return null;
      }
   }

   /**
    * Returns null when the body is too large or when reading fails. The stream, reader and
    * buffered reader are closed in the finally block on every path.
    */
   public static String readResponse(HttpURLConnection connection) {
      InputStream is = null;
      InputStreamReader inr = null;
      BufferedReader br = null;

      String result;
      try {
         // An unknown length is reported as -1, which passes the size check, so bodies of unknown
         // size are read in full.
         int contentLength = connection.getContentLength();
         LogPrinter.print("DefaultUrlConnectionHelper", "getResponseData, size = ", contentLength);
         // responses of 1 MB or more are rejected
         if (contentLength < 1048576) {
            is = connection.getInputStream();
            String contentEncoding = connection.getContentEncoding();
            // The encoding name is lowercased, so "GZIP" is matched as well.
            if (contentEncoding != null && contentEncoding.toLowerCase().equals("gzip")) {
               inr = new InputStreamReader(new GZIPInputStream(is));
            } else {
               inr = new InputStreamReader(is);
            }

            br = new BufferedReader(inr);

            String line;
            StringBuilder builder;
            // readLine drops line terminators, so a body with several lines comes back joined with
            // no newlines.
            for(builder = new StringBuilder(); (line = br.readLine()) != null; builder.append(line)) {
            }

            LogPrinter.print("DefaultUrlConnectionHelper", "getResponseData, read size = ", builder.length());
            result = builder.toString();
            return result;
         }

         // An oversized body is never opened: null is returned after logging, and the finally
         // block has nothing to close.
         LogPrinter.print("DefaultUrlConnectionHelper", "getResponseData, content length =", contentLength, ", beyond max size", 1048576, ", illegal size, abort.");
         result = null;
      } catch (Exception e) {
         e.printStackTrace();
         LogPrinter.print("DefaultUrlConnectionHelper", "readResponseData error.", e);
         result = null;
         return result;
      } finally {
         // Closes from the outermost wrapper inward, and any error while closing is ignored so it
         // cannot replace the result already chosen.
         try {
            if (br != null) {
               br.close();
            }

            if (inr != null) {
               inr.close();
            }

            if (is != null) {
               is.close();
            }
         } catch (Exception ignored) {
         }

      }

      return result;
   }
}
