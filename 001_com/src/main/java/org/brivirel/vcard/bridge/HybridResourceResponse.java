/*
 * Holds a MIME type, an encoding and an input stream that together make up a resource answer. The
 * constructor sets all three fields and each setter replaces one of them, with no checks, so any
 * field may be null.
 */
package org.brivirel.vcard.bridge;

import java.io.InputStream;

public class HybridResourceResponse {
   private String mMimeType;
   private String mEncoding;
   /**
    * The stream is stored as given. It is not read or closed here.
    */
   private InputStream mInputStream;

   public HybridResourceResponse(String mimeType, String encoding, InputStream data) {
      mMimeType = mimeType;
      mEncoding = encoding;
      mInputStream = data;
   }

   public void setMimeType(String mimeType) {
      mMimeType = mimeType;
   }

   public String getMimeType() {
      return mMimeType;
   }

   public void setEncoding(String encoding) {
      mEncoding = encoding;
   }

   public String getEncoding() {
      return mEncoding;
   }

   public void setData(InputStream data) {
      mInputStream = data;
   }

   public InputStream getData() {
      return mInputStream;
   }
}
