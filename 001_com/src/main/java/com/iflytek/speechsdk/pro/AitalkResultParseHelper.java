package com.iflytek.speechsdk.pro;

import com.iflytek.yd.aitalk.AitalkContent;
import com.iflytek.yd.aitalk.Slot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * AitalkResultParseHelper
 */
public class AitalkResultParseHelper {
    
    /**
     * Edits the list in place. A null or empty list is left unchanged.
     */
    public static void removeInvalidSlots(List<Slot> slots) {
        if (slots == null) {
            
            return;
        }
        
        // The loop runs from the last index down, so removing an element does not shift the
        // indices still to be visited.
        int size = slots.size();
        if (size <= 0) {
            DebugLog.logWarn("AitalkResultParseHelper", "removeInvalidSlot | count = " + size);
            return;
        }
        
        // 移除"<s>", "</s>"
        for (int i = size - 1; i >= 0; i--) {
            Slot slot = slots.get(i);
            // Each slot needs at least one entry in texts. The first entry is the value that is
            // checked and rewritten.
            String valueInHZ = slot.texts[0];
            if ("<s>".equals(valueInHZ) || "</s>".equals(valueInHZ)) {
                slots.remove(i);
                continue;
            }
            
            // 移除"<sms>", "</sms>"
            if ("WFST".equalsIgnoreCase(slot.name)) {
                // The sms markers are stripped only from slots whose name equals WFST in any case.
                valueInHZ = valueInHZ.replace("<sms>", "");
                valueInHZ = valueInHZ.replace("</sms>", "");
                slot.texts[0] = valueInHZ;
            }
        }
    }
    
    /**
     * Returns null for a null or empty input, otherwise a new list of contents scoring at least
     * confidenceThresh. A content where no slot has type equal to 1 gets its confidence set to 0 in place, so
     * it passes only when the threshold is 0 or below.
     */
    public static List<AitalkContent> filterByConfidence(List<AitalkContent> result, int confidenceThresh) {
        List<AitalkContent> ret = null;
        
        if (result == null || result.size() == 0) {
            DebugLog.logError("AitalkResultParseHelper", "getAitalkContent result or desResult null.");
        }
        else {
            ret = new ArrayList<AitalkContent>();
            for (AitalkContent content : result) {
                boolean isFST = true;
                Iterator<Slot> iterContent = content.slots.iterator();
                while (iterContent.hasNext()) {
                    Slot slot = iterContent.next();
                    if (1 == slot.type) {
                        isFST = false;
                        break;
                    }
                }
                if (isFST && (0 != content.confidence)) {
                    String debigMsg = "is wfst, confidence = " + content.confidence + " -> " + 0;
                    DebugLog.logDebug("AitalkResultParseHelper", debigMsg);
                    content.confidence = 0;
                }
                
                if (content.confidence >= confidenceThresh) {
                    ret.add(content);
                }
            }
        }
        
        return ret;
    }
}
