/*
 * Turns raw engine output into ViaAsrResult objects and appends them to a list the caller
 * supplies: a verify result and a voiceprint enrollment become biz_result XML, a wake enrollment
 * becomes a SpeechParams string, and recognition candidates become JSON or XML. Each public parse
 * method checks its input, hands off to a private builder that adds at most one result, and
 * returns the list's total size rather than the number added. For recognition, buildJsonResults
 * and buildXmlResults go through AitalkResultParseHelper, then buildJsonDoc or buildXmlDoc; the
 * first candidate fills the top level and later candidates go into an extension section. The
 * sequence counter is instance state carried across JSON calls.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import com.iflytek.yd.aitalk.AitalkContent;
import com.iflytek.yd.aitalk.Slot;
import com.iflytek.yd.speech.ViaAsrResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultsAnalyser2 extends ResultsAnalyser {

    /**
     * Serial number for JSON results; it starts at 0 and is incremented before use, so the first
     * JSON document carries sn 1.
     */
    private int sequence;

    public ResultsAnalyser2() {
        this.sequence = 0;
    }

    /**
     * Null checks come first, so a null list or null engine result adds nothing and returns 0;
     * otherwise exactly one verify result is appended and the returned count includes any entries
     * already in the list.
     */
    @Override
    public int parseCallback(List<ViaAsrResult> desResults, EngineResult innerResult) {
        if (desResults == null) {
            DebugLog.logError("ResultsAnalyser", "analyseVerifyResults | desResults = null");
            return 0;
        }
        if (innerResult == null) {
            DebugLog.logError("ResultsAnalyser", "analyseVerifyResults | verifyResult = null");
            return 0;
        }
        this.buildVerifyResults(desResults, innerResult);
        return desResults.size();
    }

    /**
     * Chooses the builder from engineType: 256 gives a wake enrollment result and 512 a voiceprint
     * enrollment result; any other value is only logged, and the existing list size is still
     * returned.
     */
    @Override
    public int parseVia(List<ViaAsrResult> desResults, int engineType, boolean enrollSuccess, int successNum, int mode, int errorCode) {
        if (desResults == null) {
            DebugLog.logError("ResultsAnalyser", "analyseEnrollResults | desResults = null");
            return 0;
        }
        if (256 == engineType) {
            this.buildWakeEnrollResults(desResults, enrollSuccess, successNum, mode, errorCode);
        } else if (512 == engineType) {
            this.buildVprEnrollResults(desResults, enrollSuccess, successNum, mode, errorCode);
        } else {
            DebugLog.logError("ResultsAnalyser", "analyseEnrollResults | unsupported engineType = " + engineType);
        }
        return desResults.size();
    }

    /**
     * The bos argument reaches the builders as their minimum confidence and eos as the
     * last-segment flag, which only the JSON path uses; an empty candidate list returns 0 before
     * any format is checked.
     */
    @Override
    public int parseAitalk(String format, List<AitalkContent> aitalkResults, List<ViaAsrResult> desResults, int bos, boolean eos) {
        DebugLog.logDebug("ResultsAnalyser", "analysAitalkResults,resultFormat = " + format);
        if (aitalkResults.size() == 0) {
            DebugLog.logDebug("ResultsAnalyser", "aitalkResults size = 0");
            return 0;
        }
        // Only "json" and "xml" are handled; any other format adds nothing, and the method still
        // returns the list size.
        if ("json".equals(format)) {
            DebugLog.logDebug("ResultsAnalyser", "call json");
            this.buildJsonResults(aitalkResults, desResults, bos, eos);
        } else if ("xml".equals(format)) {
            this.buildXmlResults(aitalkResults, desResults, bos);
        }
        return desResults != null ? desResults.size() : 0;
    }

    /**
     * Builds one biz_result document that can hold a wake section, a voiceprint section, both or
     * neither. The engine type is a bit set: 0x100 for wake and 0x200 for voiceprint, so a result
     * with both sections reports 0x300 (768).
     */
    private void buildVerifyResults(List<ViaAsrResult> desResults, EngineResult innerResult) {
        String desStatus = "success";
        XmlElement wakeElement = null;
        // The wake section is written only when stats is present; its id, score, bos and eos
        // values come from startIndex, endIndex, startTime and endTime, in that order.
        if (innerResult.stats != null) {
            wakeElement = new XmlElement("result");
            XmlElement subWakeElement = wakeElement.createSubElement("focus");
            subWakeElement.setValue("wake");

            subWakeElement = wakeElement.createSubElement("object");
            XmlElement wakeResultElement = subWakeElement.createSubElement("id");
            wakeResultElement.setValue(String.valueOf(innerResult.stats.startIndex));
            wakeResultElement = subWakeElement.createSubElement("score");
            wakeResultElement.setValue(String.valueOf(innerResult.stats.endIndex));
            wakeResultElement = subWakeElement.createSubElement("bos");
            wakeResultElement.setValue(String.valueOf(innerResult.stats.startTime));
            wakeResultElement = subWakeElement.createSubElement("eos");
            wakeResultElement.setValue(String.valueOf(innerResult.stats.endTime));
        }

        // Starts from 0, so a result with neither stats nor detail is still added, with engine
        // type 0 and status success.
        int engineType = 0;
        if (wakeElement != null) {
            engineType |= 0x100;
        }

        XmlElement vprElement = null;
        if (innerResult.detail != null) {
            // The voiceprint bit is set as soon as detail exists, even when it carries no matched
            // item.
            engineType |= 0x200;

            vprElement = new XmlElement("result");
            XmlElement subVprElement = vprElement.createSubElement("focus");
            subVprElement.setValue("vpr");
            // A detail without an item keeps the focus element but omits the object and sets the
            // overall status to fail.
            if (innerResult.detail.item != null) {
                subVprElement = vprElement.createSubElement("object");
                XmlElement vprResultElement = subVprElement.createSubElement("vid");

                vprResultElement.createSubElement("id").setValue(String.valueOf(innerResult.detail.item.index));
                vprResultElement.createSubElement("score").setValue(String.valueOf(innerResult.detail.item.score));
            } else {
                desStatus = "fail";
            }
        }

        // The version, rawtext and status fields are written before the sections, so they come
        // first in the document.
        XmlDoc desXmlDoc = new XmlDoc();
        XmlElement desRootElement = desXmlDoc.createRoot("biz_result");
        XmlElement desSubElement = desRootElement.createSubElement("version");
        desSubElement.setValue("1.1");
        desSubElement = desRootElement.createSubElement("rawtext");
        desSubElement.setValue("");
        desSubElement = desRootElement.createSubElement("status");
        desSubElement.setValue(desStatus);
        if (wakeElement != null) {
            desRootElement.addSubElement(wakeElement);
        }
        if (vprElement != null) {
            desRootElement.addSubElement(vprElement);
        }
        // The result's confidence is fixed at 0; the wake and voiceprint values live only in the
        // XML text.
        ViaAsrResult desResult = new ViaAsrResult("1.1", 0, engineType, "wake", "WAKE", XmlWriter.toXml(desXmlDoc));
        DebugLog.logDebug("ResultsAnalyser", "buildSuiteVerifyResultsXml | result = " + desResult);
        desResults.add(desResult);
    }

    /**
     * The wake enrollment result is a flat key-value string, not XML, tagged with engine type 256.
     */
    private void buildWakeEnrollResults(List<ViaAsrResult> desResults, boolean enrollSuccess, int successNum, int mode, int errorCode) {
        SpeechParams entity = new SpeechParams();
        entity.put("focus_type", "enroll");
        entity.put("enroll_success_num", String.valueOf(successNum));
        entity.put("current_enroll_status", enrollSuccess ? "success" : "fail");
        // The mode argument is stored under "ret" and errorCode under "wakeup_result_Score";
        // callers must pass values in that order.
        entity.put("ret", String.valueOf(mode));
        entity.put("wakeup_result_Score", String.valueOf(errorCode));

        ViaAsrResult result = new ViaAsrResult("1.1", 0, 256, "wake", "", entity.toString());
        DebugLog.logDebug("ResultsAnalyser", "buildSuiteWakeEnrollResults | result = " + result);
        desResults.add(result);
    }

    /**
     * Builds a biz_result XML document for a voiceprint enrollment step, tagged with engine type
     * 512.
     */
    private void buildVprEnrollResults(List<ViaAsrResult> desResults, boolean enrollSuccess, int successNum, int mode, int errorCode) {
        XmlDoc xmlDoc = new XmlDoc();
        XmlElement rootElement = xmlDoc.createRoot("biz_result");
        XmlElement subElement = rootElement.createSubElement("version");
        subElement.setValue("1.1");
        subElement = rootElement.createSubElement("rawtext");
        subElement.setValue("");

        // Only a failed enrollment writes error_code, and it takes its value from mode; a
        // successful one writes status alone.
        if (enrollSuccess) {
            subElement = rootElement.createSubElement("status");
            subElement.setValue("success");
        } else {
            subElement = rootElement.createSubElement("status");
            subElement.setValue("fail");
            subElement = rootElement.createSubElement("error_code");
            subElement.setValue(String.valueOf(mode));
        }

        XmlElement resultElement = rootElement.createSubElement("result");
        subElement = resultElement.createSubElement("focus");
        subElement.setValue("vpr");
        XmlElement objectElement = resultElement.createSubElement("object");
        subElement = objectElement.createSubElement("vid");
        // The vid element records the success count as suc and the errorCode argument as score.
        subElement.createSubElement("suc").setValue(String.valueOf(successNum));
        subElement.createSubElement("score").setValue(String.valueOf(errorCode));

        // errorCode also becomes the result's confidence field, so it appears both here and in the
        // XML.
        ViaAsrResult desResult = new ViaAsrResult("1.1", errorCode, 512, "vpr", "", XmlWriter.toXml(xmlDoc));
        DebugLog.logDebug("ResultsAnalyser", "buildSuiteVprEnrollResultsXml | result = " + desResult);
        desResults.add(desResult);
    }

    /**
     * Adds at most one JSON result, whose confidence is that of the first effective candidate.
     */
    private void buildJsonResults(List<AitalkContent> aitalkResults, List<ViaAsrResult> desResults, int minConfidence, boolean isLast) {
        List<AitalkContent> effectiveResults = AitalkResultParseHelper.filterByConfidence(aitalkResults, minConfidence);
        // The counter is incremented before the emptiness check, so a call that adds nothing still
        // uses up a serial number; after three calls the next document carries sn 4.
        String jsonStr = buildJsonDoc(effectiveResults, ++this.sequence, isLast);
        // buildJsonDoc already returns null for a null or empty list, so either condition here
        // ends the call without adding a result.
        if (TextUtils.isEmpty(jsonStr) || effectiveResults == null || effectiveResults.isEmpty()) {
            DebugLog.logError("ResultsAnalyser", "buildJson has no desResult");
            return;
        }
        DebugLog.logDebug("ResultsAnalyser", "buildJson | effectiveResults = " + effectiveResults);
        // The engine type is 1 and the scene name comes from the inherited sceneName field.
        ViaAsrResult result = new ViaAsrResult("1.1", effectiveResults.get(0).confidence, 1, sceneName, "", jsonStr);
        desResults.add(result);
    }

    /**
     * Adds at most one XML result; unlike the JSON path it has no serial number and no
     * last-segment flag.
     */
    private void buildXmlResults(List<AitalkContent> aitalkResults, List<ViaAsrResult> desResults, int minConfidence) {
        List<AitalkContent> effectiveResults = AitalkResultParseHelper.filterByConfidence(aitalkResults, minConfidence);
        String xmlStr = buildXmlDoc(effectiveResults);
        if (TextUtils.isEmpty(xmlStr) || effectiveResults == null || effectiveResults.isEmpty()) {
            DebugLog.logError("ResultsAnalyser", "buildXml has no desResult");
            return;
        }
        DebugLog.logDebug("ResultsAnalyser", "buildXml | effectiveResults = " + effectiveResults);
        // The confidence comes from the first effective candidate, even if buildXmlDoc skipped
        // that candidate for having no slots.
        ViaAsrResult result = new ViaAsrResult("1.1", effectiveResults.get(0).confidence, 1, sceneName, "", xmlStr);
        desResults.add(result);
    }

    /**
     * The first candidate fills the top-level object; candidates after it go, in order, into an
     * "ext" array. Returns null for a null or empty list, or if building the JSON fails.
     */
    private static String buildJsonDoc(List<AitalkContent> aitalkContents, int sn, boolean eos) {
        if (aitalkContents == null || aitalkContents.isEmpty()) {
            return null;
        }
        // removeInvalidSlots is called on each candidate's slot list before any JSON is written; a
        // candidate left with no slots is only logged and is still written.
        for (int i = 0; i < aitalkContents.size(); i++) {
            List<Slot> slots = aitalkContents.get(i).slots;
            AitalkResultParseHelper.removeInvalidSlots(slots);
            if (slots == null || slots.isEmpty()) {
                DebugLog.logError("ResultsAnalyser", "getAitalkContents Slot ERROR.");
            }
        }
        String jsonStr = null;
        try {
            JSONObject jsonObj = new JSONObject();
            // bg and ed are always 0; sn and ls carry the serial number and the last-segment flag.
            jsonObj.put("engine", "local");
            jsonObj.put("sn", sn);
            jsonObj.put("ls", eos);
            jsonObj.put("bg", 0);
            jsonObj.put("ed", 0);
            fillJsonContent(jsonObj, aitalkContents.get(0));

            // The ext key is present only when there are two or more candidates.
            if (1 < aitalkContents.size()) {
                JSONArray jsonArrayExt = new JSONArray();
                for (int i = 1; i < aitalkContents.size(); i++) {
                    JSONObject jsonObjInner = new JSONObject();
                    fillJsonContent(jsonObjInner, aitalkContents.get(i));
                    jsonArrayExt.put(jsonObjInner);
                }
                jsonObj.put("ext", jsonArrayExt);
            }
            jsonStr = jsonObj.toString();
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable("ResultsAnalyser", "", e);
        }
        DebugLog.logDebug("ResultsAnalyser", "getAitalkContent jsonDoc:" + jsonStr);
        return jsonStr;
    }

    /**
     * Unlike the JSON path, a candidate whose slots are null or empty after cleanup is skipped
     * here, and if every candidate is skipped the result is null.
     */
    private static String buildXmlDoc(List<AitalkContent> aitalkContents) {
        if (aitalkContents == null || aitalkContents.isEmpty()) {
            return null;
        }
        List<AitalkResult> aitalkResults = new ArrayList();
        for (int i = 0; i < aitalkContents.size(); i++) {
            AitalkContent aitalkContent = aitalkContents.get(i);
            List<Slot> slots = aitalkContent.slots;
            AitalkResultParseHelper.removeInvalidSlots(slots);
            if (slots == null || slots.isEmpty()) {
                DebugLog.logError("ResultsAnalyser", "getAitalkContents Slot ERROR.");
            } else {
                AitalkResult aitalkResult = buildResultItem(slots);
                if (aitalkResult != null) {
                    // The candidate's confidence is kept in the result's id as text, and
                    // fillXmlContent writes it out as the top-level confidence.
                    aitalkResult.setId(aitalkContent.confidence + "");
                    aitalkResults.add(aitalkResult);
                }
            }
        }

        if (aitalkResults.isEmpty()) {
            return null;
        }
        XmlDoc xmlDoc = new XmlDoc();
        XmlElement rootElement = xmlDoc.createRoot("biz_result");
        XmlElement subElement = rootElement.createSubElement("version");
        subElement.setValue("1.1");
        subElement = rootElement.createSubElement("engine");
        subElement.setValue("local");
        // The first kept result fills the root directly, and each later one gets its own object
        // element under ext_results.
        fillXmlContent(rootElement, aitalkResults.get(0));

        if (1 < aitalkResults.size()) {
            XmlElement extElement = rootElement.createSubElement("ext_results");
            for (int i = 1; i < aitalkResults.size(); i++) {
                XmlElement innerExtElement = extElement.createSubElement("object");
                fillXmlContent(innerExtElement, aitalkResults.get(i));
            }
        }
        String xmlStr = XmlWriter.toXml(xmlDoc);
        DebugLog.logDebug("ResultsAnalyser", "getAitalkContent xml:" + xmlStr);
        return xmlStr;
    }

    /**
     * Flattens a candidate's slots into one AitalkResult, with one rule per slot. For two slots
     * named "<city>" and "<WFST>" with confidences 80 and 75, focus becomes "city|wfst" and
     * confidence "80|75", and rawText joins the first text of each slot. Every slot must have at
     * least one text, and an ids array at least as long as its texts.
     */
    private static AitalkResult buildResultItem(List<Slot> slots) {
        String focus = "";
        String rawText = "";
        String confidence = "";
        AitalkResult aitalkResult = new AitalkResult();

        for (Slot slot : slots) {
            // Angle brackets are stripped and the name WFST is lowercased, so "<WFST>" becomes
            // "wfst".
            String key = stripAngleBrackets(slot.name);
            if ("WFST".equals(key)) {
                key = "wfst";
            }
            // A separator is added only when focus already has text, so an empty key adds nothing
            // and the next key joins with no leading bar.
            if (focus.length() > 0) {
                focus = focus + "|";
            }
            focus = focus + key;
            if (confidence.length() > 0) {
                confidence = confidence + "|";
            }
            confidence = confidence + slot.confidence;
            String firstText = "" + slot.texts[0];
            AitalkResult.Entry[] entries = new AitalkResult.Entry[slot.texts.length];
            // Each text becomes an entry whose key is the text and whose value is the slot id at
            // the same index as a string.
            for (int i = 0; i < slot.texts.length; i++) {
                String name = slot.texts[i];
                String value = slot.ids[i] + "";
                DebugLog.logDebug("ResultsAnalyser", "key =" + key + ", text = " + name + ", id = " + value);

                entries[i] = new AitalkResult.Entry();
                entries[i].key = name;
                entries[i].value = value;
            }
            AitalkResult.Rule rule = new AitalkResult.Rule();
            rule.name = new String(key);
            rule.entries = entries;

            aitalkResult.addRule(rule);
            rawText = rawText + firstText;
        }

        // Focus stays empty only if every slot name was empty after stripping, and in that case no
        // result is produced.
        if (focus.length() == 0) {
            return null;
        }

        DebugLog.logDebug("ResultsAnalyser", "focus = " + focus + ", rawText = " + rawText + ", confidence = " + confidence);
        // The three strings are kept in fields named tag, version and text; fillXmlContent reads
        // them back as focus, rawtext and the result's confidence.
        aitalkResult.setTag(focus);
        aitalkResult.setVersion(rawText);
        aitalkResult.setText(confidence);
        return aitalkResult;
    }

    /**
     * Removes every "<" and ">" wherever it occurs, so "<a<b>>" becomes "ab".
     */
    private static String stripAngleBrackets(String str) {
        return str.replace("<", "").replace(">", "");
    }

    /**
     * Writes the candidate's confidence as "sc" and a "ws" array with one object per slot, each
     * listing its texts and ids under "cw".
     */
    private static void fillJsonContent(JSONObject jsonRoot, AitalkContent aitalkContent) {
        try {
            jsonRoot.put("sc", aitalkContent.confidence);
            List<Slot> slotList = aitalkContent.slots;

            JSONArray jsonWs = new JSONArray();
            for (Slot slot : slotList) {
                JSONObject slotItem = new JSONObject();
                slotItem.put("bg", 0);
                slotItem.put("slot", slot.name);

                JSONArray jsonCw = new JSONArray();
                slotItem.put("cw", jsonCw);
                for (int i = 0; i < slot.texts.length; i++) {
                    JSONObject subSlotItem = new JSONObject();
                    // Each word entry repeats its slot's confidence, since no confidence per word
                    // is available here.
                    subSlotItem.put("sc", slot.confidence);
                    subSlotItem.put("gm", 0);
                    subSlotItem.put("w", slot.texts[i]);
                    subSlotItem.put("id", slot.ids[i]);
                    jsonCw.put(subSlotItem);
                }
                jsonWs.put(slotItem);
            }
            jsonRoot.put("ws", jsonWs);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable("ResultsAnalyser", "", e);
        }
    }

    /**
     * Writes one result under the given element, which is either the document root or an
     * ext_results object. Each rule entry becomes its own element, named after the rule, with the
     * slot text as its value and the id as an attribute; a rule city with entry ("a", "1") gives
     * an element city with value a and attribute id 1.
     */
    private static void fillXmlContent(XmlElement rootElement, AitalkResult aitalkResult) {
        XmlElement subElement = null;

        // The rawtext and confidence written here come from buildResultItem's joined first texts
        // and from the confidence stored in the result's id.
        subElement = rootElement.createSubElement("rawtext");
        subElement.setValue(aitalkResult.getVersion());
        subElement = rootElement.createSubElement("confidence");
        subElement.setValue(aitalkResult.getId());

        XmlElement resultElement = rootElement.createSubElement("result");
        subElement = resultElement.createSubElement("focus");
        subElement.setValue(aitalkResult.getTag());
        subElement = resultElement.createSubElement("confidence");
        subElement.setValue(aitalkResult.getText());

        XmlElement objectElement = resultElement.createSubElement("object");
        List<AitalkResult.Rule> rules = aitalkResult.getRules();
        for (int i = 0; i < rules.size(); i++) {
            AitalkResult.Rule rule = rules.get(i);
            if (rule != null && rule.entries != null) {
                for (int j = 0; j < rule.entries.length; j++) {
                    // A rule with several entries produces several elements of the same name next
                    // to each other.
                    XmlElement descPosElement = objectElement.createSubElement(rule.name);
                    XmlElement descPosIdElement = null;
                    descPosElement.setValue(rule.entries[j].key);
                    descPosIdElement = descPosElement;
                    descPosIdElement.addAttribute("id", rule.entries[j].value);
                }
            }
        }
    }

}
