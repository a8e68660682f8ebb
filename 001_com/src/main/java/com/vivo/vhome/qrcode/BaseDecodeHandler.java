/*
 * Decodes QR codes from camera preview frames and from image files with ZXing, and matches decoded
 * text against scan rules to build a DeviceInfo. Frames arrive as Handler messages on the
 * device-scan thread's looper. handleMessage passes each frame to decodeFrame, which crops it
 * through buildLuminanceSource and posts a QRCodeEvent on RxBus whether or not a code was found.
 * init must run before decoding to create the reader and set the running flag, and stop drops
 * pending work and the reader. scanImage decodes a file on the calling thread, and parseDeviceInfo
 * is a static helper that needs no decoder state.
 */
package com.vivo.vhome.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.QRCodeEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.devicescan.GlobalScanManager;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.utils.DeviceScanThread;
import com.vivo.vhome.utils.VHomeLog;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseDecodeHandler extends Handler {
   protected static final String TAG = "DecodeHandler";
   /**
    * Checked by handleMessage before any decode; stop clears it and init sets it again.
    */
   protected boolean running = true;
   /**
    * Created by init and set to null by stop. While it is null, decodeFrame skips decoding but
    * still posts an event with no results.
    */
   protected QRCodeMultiReader multiReader;
   /**
    * Crop area inside the preview buffer. buildLuminanceSource returns null while it is unset, so
    * frames yield no result until setViewRect is called; stop clears it and init does not restore
    * it.
    */
   protected Rect viewRect;
   /**
    * Hints shared with subclasses. Because it is an EnumMap keyed by hint type, a repeated init
    * overwrites entries instead of adding duplicates.
    */
   protected Map<DecodeHintType, Object> hints;
   protected Handler resultHandler;
   /**
    * Camera rotation in degrees; only 90 and 270 swap the crop axes in buildLuminanceSource, and
    * any other value leaves the rect unrotated.
    */
   protected int rotation;
   /**
    * Preview size; this class never reads it, but the ZXing subclass uses it to choose its frame
    * layout.
    */
   protected Point resolution;

   public BaseDecodeHandler() {
      // Binding to the scan thread's looper makes handleMessage and decodeFrame run on that thread
      // rather than the caller's.
      super(DeviceScanThread.getInstance().getLooper());
      this.hints = new EnumMap<>(DecodeHintType.class);
   }

   public Point getResolution() {
      return this.resolution;
   }

   public BaseDecodeHandler setResolution(Point resolution) {
      this.resolution = resolution;
      return this;
   }

   public void stop() {
      this.running = false;
      // Removing queued decode messages as well as clearing the flag frees frames that were
      // already waiting in the queue.
      this.removeCallbacksAndMessages(null);
      if (this.resultHandler != null) {
         this.resultHandler.removeCallbacksAndMessages(null);
         this.resultHandler = null;
      }

      if (this.multiReader != null) {
         this.multiReader = null;
      }

      if (this.viewRect != null) {
         this.viewRect = null;
      }

   }

   public void init(Handler resultHandler, ResultPointCallback callback) {
      if (resultHandler == null) {
         // With no handler given, one is bound to the calling thread's looper, so that thread
         // needs a looper.
         this.resultHandler = new Handler(Looper.myLooper());
      } else {
         this.resultHandler = resultHandler;
      }

      this.multiReader = new QRCodeMultiReader();
      this.running = true;
      // The charset tells ZXing how to read byte-mode text, and the callback receives candidate
      // points found while decoding.
      this.hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
      this.hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg != null && this.running) {
         // A frame message carries the YUV bytes in obj and the buffer width and height in arg1
         // and arg2; other message codes are ignored.
         if (msg.what == R.id.decode) {
            this.decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
         }

      }
   }

   protected void decodeFrame(byte[] yuvData, int bufferWith, int bufferHeight) {
      Result[] results = null;
      // results stays null when there is no data, no reader, no usable crop or a decode error.
      // That null is still posted, so listeners hear about every frame.
      if (yuvData != null && this.multiReader != null) {
         PlanarYUVLuminanceSource source = this.buildLuminanceSource(yuvData, bufferWith, bufferHeight);
         if (source != null) {
            try {
               BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
               results = this.multiReader.decodeMultiple(bitmap, this.hints);
            } catch (Exception e) {
               // Decode failures leave the results empty.
            } finally {
               if (this.multiReader != null) {
                  // The reader is reset after every attempt, whether it succeeded or threw, so
                  // state from one frame does not carry into the next.
                  this.multiReader.reset();
               }

            }
         }
      }

      QRCodeEvent event = new QRCodeEvent(results);
      RxBus.getInstance().post(event);
   }

   /**
    * Crops the luminance plane to viewRect, swapping the rect's axes for a rotated frame, and
    * returns null when the crop does not fit. Example: left 100, top 200, 400 wide and 300 high at
    * rotation 90 becomes left 200, top 100, 300 wide and 400 high. In a 1280x720 buffer both
    * 200+300 and 100+400 are within bounds, so the source is built.
    */
   public PlanarYUVLuminanceSource buildLuminanceSource(byte[] yuvData, int bufferWith, int bufferHeight) {
      Rect rect = this.viewRect;
      if (rect == null) {
         VHomeLog.logInfo("DecodeHandler", "[buildLuminanceSource] viewRect null.");
         return null;
      } else {
         int left = rect.left;
         int top = rect.top;
         int width = rect.width();
         int height = rect.height();
         if (this.rotation == 90 || this.rotation == 270) {
            left = rect.top;
            top = rect.left;
            width = rect.height();
            height = rect.width();
         }

         // The crop must end inside the buffer; the final false asks ZXing not to mirror the image
         // horizontally.
         if (left + width <= bufferWith && top + height <= bufferHeight) {
            return new PlanarYUVLuminanceSource(yuvData, bufferWith, bufferHeight, left, top, width, height, false);
         } else {
            VHomeLog.logInfo("DecodeHandler", "[buildLuminanceSource] sizeErr:" + rect.toString() + ", dataWidth:" + bufferWith
               + ", dataHeight:" + bufferHeight);
            return null;
         }
      }
   }

   public void setViewRect(Rect rect) {
      this.viewRect = rect;
   }

   public void setRotation(int rotation) {
      this.rotation = rotation;
   }

   /**
    * Decodes a stored picture on the calling thread rather than the handler's looper, then posts
    * an event flagged as a photo choice. results is null when the file cannot be read or decoded,
    * and init must already have created the reader.
    */
   public void scanImage(String path) {
      if (TextUtils.isEmpty(path)) {
         VHomeLog.logInfo("DecodeHandler", "[scanningImage] path is null.");
      } else {
         BitmapFactory.Options options = new BitmapFactory.Options();
         // The first pass reads only the dimensions, so no pixel memory is allocated for a large
         // file.
         options.inJustDecodeBounds = true;
         Bitmap bitmap = BitmapFactory.decodeFile(path, options);
         // Downscales so the height lands near 400 pixels: a photo 3000 pixels high gives 3000/400
         // = 7. An image under 400 high gives 0, which is raised to 1 so it is read at full size.
         int sample = options.outHeight / 400;
         if (sample <= 0) {
            sample = 1;
         }

         options.inSampleSize = sample;
         options.inJustDecodeBounds = false;
         BitmapUtil.recycleBitmap(bitmap);
         Result[] results = null;
         Bitmap scanBitmap = null;

         try {
            scanBitmap = BitmapFactory.decodeFile(path, options);
            if (scanBitmap != null) {
               int scanW = scanBitmap.getWidth();
               int scanH = scanBitmap.getHeight();
               // Pixels are copied as ARGB ints because RGBLuminanceSource builds its grey values
               // from that form; the array holds width times height entries.
               int[] pixels = new int[scanW * scanH];
               scanBitmap.getPixels(pixels, 0, scanW, 0, 0, scanW, scanH);
               RGBLuminanceSource source = new RGBLuminanceSource(scanW, scanH, pixels);
               BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
               results = this.multiReader.decodeMultiple(bitmap1, this.hints);
            } else {
               VHomeLog.logInfo("DecodeHandler", "[scanningImage] scanBitmap null.");
            }
         } catch (Exception e) {
            VHomeLog.logInfo("DecodeHandler", "[scanningImage] ex:" + e.getMessage());
         } finally {
            // The decoded bitmap is released whether decoding succeeded or threw.
            BitmapUtil.recycleBitmap(scanBitmap);
         }

         QRCodeEvent event = new QRCodeEvent(results);
         event.setPhotoChoose(true);
         RxBus.getInstance().post(event);
      }
   }

   /**
    * Builds a local DeviceInfo from the first scan rule whose main regex matches the text. Returns
    * null for empty text, no rules, no matching rule, a type unknown to the product table, or any
    * exception while parsing.
    */
   public static DeviceInfo parseDeviceInfo(String decodeRst) {
      if (TextUtils.isEmpty(decodeRst)) {
         return null;
      } else {
         List<QrcodeScanRule> decodeRegexList = GlobalScanManager.getInstance().getQrcodeRules();
         if (decodeRegexList != null && decodeRegexList.size() != 0) {
            try {
               Iterator<QrcodeScanRule> iterator = decodeRegexList.iterator();

               while(true) {
                  QrcodeScanRule qrcodeScanRule;
                  Pattern regex;
                  Matcher matcher;
                  do {
                     if (!iterator.hasNext()) {
                        return null;
                     }

                     qrcodeScanRule = iterator.next();
                     // Flag 32 is Pattern.DOTALL, which lets . match line breaks. Rules are tried
                     // in list order and the first match wins; once a rule matches, later rules
                     // are never tried, even if this one then fails.
                     regex = Pattern.compile(qrcodeScanRule.getMainRegex(), 32);
                     matcher = regex.matcher(decodeRst);
                  } while(!matcher.find());

                  DeviceInfo deviceInfo = new DeviceInfo();
                  deviceInfo.setLocal(true);
                  deviceInfo.setQRCode(decodeRst);
                  String manufacturerCode = qrcodeScanRule.getManufacturerCode();
                  deviceInfo.setManufacturerCode(manufacturerCode);
                  deviceInfo.setCallFrom("QRCode_SCAN");
                  String type = null;
                  QrcodeScanRule.RuleItem type_item = qrcodeScanRule.getTypeRule();
                  if (type_item != null) {
                     String type_regex = type_item.getSubregex();
                     if (!TextUtils.isEmpty(type_regex)) {
                        Pattern type_pattern = Pattern.compile(type_regex);
                        Matcher type_matcher = type_pattern.matcher(decodeRst);
                        if (type_matcher.find()) {
                           String match = type_matcher.group();
                           StringBuffer type_buffer = new StringBuffer(match);
                           // The value is cut from the sub-regex match. Position must be above 0;
                           // a positive length takes that many characters, and a negative length
                           // takes the rest. Example: match AB12345 with position 2 and length 3
                           // gives 123. Position 0 or length 0 leaves type null, so the default
                           // applies. A range past the end of the match throws, and the whole
                           // parse returns null.
                           if (type_item.getPosition() > 0 && type_item.getLength() > 0) {
                              type = type_buffer.substring(type_item.getPosition(), type_item.getPosition() + type_item.getLength());
                           } else if (type_item.getPosition() > 0 && type_item.getLength() < 0) {
                              type = type_buffer.substring(type_item.getPosition());
                           }
                        }
                     }

                     if (TextUtils.isEmpty(type)) {
                        type = type_item.getDefaultString();
                     }
                  }

                  String subType = null;
                  QrcodeScanRule.RuleItem subtypeRule = qrcodeScanRule.getSubtypeRule();
                  // Subtype uses the same cutting and default rules as type.
                  if (subtypeRule != null) {
                     String subtype_regex = subtypeRule.getSubregex();
                     if (!TextUtils.isEmpty(subtype_regex)) {
                        Pattern subtype_pattern = Pattern.compile(subtype_regex);
                        Matcher subtype_matcher = subtype_pattern.matcher(decodeRst);
                        if (subtype_matcher.find()) {
                           String matchRst = subtype_matcher.group();
                           StringBuffer subtype_buffer = new StringBuffer(matchRst);
                           if (subtypeRule.getPosition() > 0 && subtypeRule.getLength() > 0) {
                              subType = subtype_buffer.substring(subtypeRule.getPosition(), subtypeRule.getPosition() + subtypeRule.getLength());
                           } else if (subtypeRule.getPosition() > 0 && subtypeRule.getLength() < 0) {
                              subType = subtype_buffer.substring(subtypeRule.getPosition());
                           }
                        }
                     }

                     if (TextUtils.isEmpty(subType)) {
                        subType = subtypeRule.getDefaultString();
                     }
                  }

                  // Only a non-empty type triggers the product lookup; without one the device gets
                  // no class id and no name. A type missing from the database rejects the code
                  // outright instead of trying the next rule.
                  if (!TextUtils.isEmpty(type)) {
                     ProductCodeInfo productCodeInfo = DbUtils.queryProductCodeInfo(manufacturerCode, type, subType);
                     if (productCodeInfo == null) {
                        return null;
                     }

                     deviceInfo.setClassId(productCodeInfo.getMainCode());
                     String vendorName = productCodeInfo.getVendorName();
                     String subName = productCodeInfo.getSubName();
                     String mainName = productCodeInfo.getMainName();
                     // The name joins the vendor name to the sub name, or to the main name when
                     // there is no sub name; with neither, no name is set.
                     if (!TextUtils.isEmpty(subName)) {
                        deviceInfo.setName(vendorName + subName);
                     } else if (!TextUtils.isEmpty(mainName)) {
                        deviceInfo.setName(vendorName + mainName);
                     }
                  }

                  String sn = null;
                  QrcodeScanRule.RuleItem snSubRegex = qrcodeScanRule.getSnRule();
                  if (snSubRegex != null) {
                     String sn_regex = snSubRegex.getSubregex();
                     if (!TextUtils.isEmpty(sn_regex)) {
                        Pattern sn_pattern = Pattern.compile(sn_regex);
                        Matcher sn_matcher = sn_pattern.matcher(decodeRst);
                        if (sn_matcher.find()) {
                           String match_sn = sn_matcher.group();
                           StringBuffer sn_buffer = new StringBuffer(match_sn);
                           if (snSubRegex.getPosition() > 0 && snSubRegex.getLength() > 0) {
                              sn = sn_buffer.substring(snSubRegex.getPosition(), snSubRegex.getPosition() + snSubRegex.getLength());
                           } else if (snSubRegex.getPosition() > 0 && snSubRegex.getLength() < 0) {
                              sn = sn_buffer.substring(snSubRegex.getPosition());
                           }
                           // This runs as soon as the pattern matches, even if the cut produced
                           // nothing. The default below replaces the value only when the extracted
                           // SN is empty.
                           deviceInfo.setDeviceSn(sn);
                        }
                     }

                     if (TextUtils.isEmpty(sn)) {
                        sn = snSubRegex.getDefaultString();
                     }

                     if (!TextUtils.isEmpty(sn)) {
                        deviceInfo.setDeviceSn(sn);
                     }
                  }

                  return deviceInfo;
               }
            } catch (Exception e) {
               VHomeLog.logError("DecodeHandler", "[parseQrcodeToDeviceInfo] ex:" + e.getMessage());
               return null;
            }
         } else {
            VHomeLog.logInfo("DecodeHandler", "[parseQrcodeToDeviceInfo] decodeRegexList null." + (decodeRegexList == null));
            return null;
         }
      }
   }

   public interface DecodeCallback {
      void onDecodeStart();

      void onDecodeStop();
   }
}
