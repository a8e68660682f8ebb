/*
 * Works out which values each device property may still take by checking a device model's JSON
 * rules against the device's current state. The public entry point merges the two reported status
 * maps and walks the model's control rules. For every value-filter rule whose condition holds, it
 * seeds a candidate set from the property's declared value list and then narrows or clears that
 * set. Conditions are binary trees: isMatchRule recurses through logic nodes, resolves "$status."
 * and "$control." placeholders through getFinalValue, and tests each resolved value with
 * isLegalValue against equality, exclusion and numeric bounds. All methods are static and keep no
 * state between calls, but rule order matters because every matching rule edits the same result
 * sets.
 */
package com.vivo.vhome.smartWidget.server;

import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vivo.vhome.utils.VHomeLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * @Description 智能模版规则公共工具类
 */
public class DeviceModelUtil {
    /**
     * Tag passed to every VHomeLog call in this class, so debug and error lines from rule
     * evaluation can be filtered together.
     */
    private static final String TAG = "DeviceModelUtil";

    /**
     * Marker for an unusable property. In getPropOptions, a "==" option list holding only this
     * string empties the property's candidate set. isLegalValue compares against the same literal
     * "null", which is also what String.valueOf gives for a null or missing placeholder value. So
     * an absent status or control entry matches a condition whose "==" list is ["null"], and is
     * rejected by one whose "!=" list is ["null"].
     */
    public static final String EMPTY_VALUE = "null";// 设备当前属性无法使用
    /**
     * Wildcard with two roles. Inside a condition's "==" list it matches any value except the
     * string "null", so it means the property is present. Inside an option's "!=" list it must
     * appear alone, and then it clears the property's candidate set. In a condition's "!=" list,
     * or mixed with other entries in an option's "!=" list, it is compared as the literal
     * one-character text.
     */
    public static final String ANY_VALUE = "*";// 设备当前属性可用，属性值不做限制

    /**
     * 属性联动过程中，计算出关联属性的可选值范围（可根据原有属性过滤值范围）。
     *@param deviceStatusResponse 设备状态
     * @param deviceModel 设备物模型
     * @return (属性名，可选值)
     */
    public static Map<String, Set<String>> getPropOptions(DeviceStatusResponse deviceStatusResponse, DeviceModelDTO deviceModel) {
        // Runs the full evaluation with source 0, which turns off the per-property source filter,
        // and with a fresh empty control map. As a result every "$control.xxx" placeholder
        // resolves to null and then to the string "null" when conditions are checked. Through this
        // overload, only rules whose conditions depend on status alone, or that expect a control
        // value to be absent, can match.
        return getPropOptions(0, new HashMap<String, Object>(), deviceStatusResponse, deviceModel);
    }

    /**
     * 属性联动过程中，计算出关联属性的可选值范围（可根据原有属性过滤值范围）。
     *@param source 物模型属性事件来源
     * @param params 已联动的属性、事件输出变量
     * @param deviceStatusResponse 设备状态
     * @param deviceModel 设备物模型
     * @return (属性名，可选值)
     */
    public static Map<String, Set<String>> getPropOptions(int source, Map<String, Object> params, DeviceStatusResponse deviceStatusResponse, DeviceModelDTO deviceModel) {
        // Result map from property name to the set of values still allowed. A property appears
        // only after some matching value-filter rule names it. An empty set means the property was
        // cleared, or it had no enumerated values to start from and nothing was added. The same
        // instance is returned on the early exit below, so callers always receive a non-null map,
        // possibly empty.
        Map<String, Set<String>> propOptionMap = new HashMap<>();
        Map<String, ControlPropRuleDTO> targetRuleMap = new HashMap<>();

        // On Android, java.util.stream and Collectors.toMap, used just below, are only available
        // from API level 24 (N). Older devices therefore skip all filtering and get the empty map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Returning here also means no condition is evaluated and nothing is logged on those
            // devices, whatever the model's rules say.
            return propOptionMap;
        }

        // Indexes the model's properties by name for the lookups inside the option loop.
        // Collectors.toMap throws IllegalStateException if two properties share a name, so the
        // model must declare each name once. deviceModel and its property list must be non-null,
        // because stream() is called on the list directly.
        Map<String, ProductModelPropDTO> propMap = deviceModel.getProps().stream().collect(Collectors.toMap(ProductModelPropDTO::getName, dto -> dto));

        // 初始化设备当前状态
        Map<String, Object> status = new HashMap<>();
        // Merges the two reported maps into one lookup used for "$status." placeholders. Order
        // matters because putAll overwrites: for a key present in both maps, the value from the
        // original status added next wins. In the sample data both maps carry mode "auto". Keys
        // such as eco exist only in the original status and become visible to conditions through
        // this merge. HashMap.putAll throws on a null argument, so both getters must return maps.
        status.putAll(deviceStatusResponse.getStatus());
        // Applied second, so its entries replace same-named entries from getStatus. Keys found
        // only here, such as error_code in the sample, are added alongside them.
        status.putAll(deviceStatusResponse.getOriginStatus());

        // 用当前输出变量替换规则的条件和模板，识别出满足条件的规则
        for(ControlPropRuleDTO ruleDTO : deviceModel.getControlPropRules()) {
            // Only value-filter rules (rule type 3) change option ranges. The other types in the
            // same list, such as the type 1, 2 and 4 entries in the sample model, are passed over
            // without reading their condition or action. Rules are visited in list order, and that
            // order decides the final sets, because a later match edits the set an earlier match
            // left behind.
            if (ruleDTO.getRuleType() == 3) {// 获取值过滤规则
                // The condition must be present for a type 3 rule, since isMatchRule calls
                // getString on it straight away. The type 4 entry in the sample has no condition
                // at all, which is harmless only because the type test above runs first.
                JSONObject condition = ruleDTO.getCondition();
                // The action is fetched before the match test but used only after a match. It
                // should carry an "option" array for the rule to have any effect.
                JSONObject action = ruleDTO.getAction();

                // Conditions see the merged device status, and the caller's params serve as the
                // "$control." source. A false or malformed condition (unknown type or operator)
                // simply skips the rule. Sample trace: rule 47 tests "$status.mode" against "=="
                // ["auto"], the merged status holds "auto", so the rule matches and its options
                // are applied.
                if (isMatchRule(status, params, condition)) {
                    // Each element names one property and the range to apply to it. One rule may
                    // target several properties, or the same property more than once, and the
                    // elements are applied in array order.
                    JSONArray options = action.getJSONArray("option");

                    // The null check sits in the loop condition, so a matching rule without an
                    // "option" array runs zero iterations instead of throwing.
                    for (int i=0; (options != null) && (i < options.size()); i++) {
                        // Each option entry is read as a JSON object and is expected to have
                        // "name" and "range" keys.
                        JSONObject option = options.getJSONObject(i);// 获取option字段
                        // The property name the option targets. It is looked up in propMap, so
                        // names the model does not declare are never added to the result.
                        String propName = option.getString("name");
                        // For an undeclared name this is null, which makes the guard below false,
                        // so the option is dropped without any log line.
                        ProductModelPropDTO prop = propMap.get(propName);

                        // Source filter: with source 0 every declared property qualifies, and with
                        // any other source only properties whose getSource equals it are touched.
                        // In the sample model, calling with source 1 would still restrict
                        // wind_speed, whose source is 1. Calling with source 2 would leave the
                        // result empty, because wind_speed is not a source-2 property.
                        if (prop != null && (source == 0 || (source != 0 && source == prop.getSource()))) {
                            // 初始化哈希表数据结构
                            if (!propOptionMap.containsKey(propName)) {
                                // Runs the first time a property is touched in this call: the
                                // candidate set starts as every enumerated value in the property's
                                // model definition. Later matching rules reuse the existing set
                                // instead of reseeding, so their edits accumulate across rules.
                                Set<String> valueSet = new HashSet<>();
                                // Only valueDataType 0 properties are read through valueList. For
                                // any other type the loop condition is false from the start and
                                // the set starts empty, so "!=" has nothing to remove and only
                                // "==" can add values. Example: mode (type 0) seeds {auto, heat,
                                // cool, dry, fan}, while wind_speed (type 1, described by a
                                // numeric valueRange) seeds an empty set.
                                for(int j=0; (prop.getValueDataType() == 0) && (j < prop.getValueList().size()); j++) {
                                    // Each valueList entry contributes its "value" string. The
                                    // description and compare fields are not used here, and
                                    // duplicate values collapse in the HashSet.
                                    valueSet.add(prop.getValueList().getJSONObject(j).getString("value"));
                                }
                                // Stored before the range is applied, so the edits below, which
                                // fetch the set again by name, modify this same instance.
                                propOptionMap.put(propName, valueSet);
                            }

                            // 根据规则对属性的当前可选值范围进行收缩
                            JSONObject range = option.getJSONObject("range");
                            // The option's range must be present, since getJSONArray is called on
                            // it without a null check. Only "==" and "!=" are read here; any
                            // numeric bound keys in an option range are ignored by this method.
                            JSONArray eqArr = range.getJSONArray("==");
                            // Read every time, but consulted only when the "==" list is absent or
                            // empty.
                            JSONArray neqArr = range.getJSONArray("!=");
                            // A non-empty "==" list takes precedence: when it is present, the "!="
                            // list of the same option is not looked at. An empty "==" list counts
                            // as absent and falls through to the "!=" branch.
                            if (eqArr != null && eqArr.size() > 0) {// 指定范围
                                // A "==" list consisting only of "null" means the property cannot
                                // be used now, so the set is emptied. A list that contains "null"
                                // together with other values gets no special treatment, and "null"
                                // is added like any other string.
                                if (eqArr.size() == 1 && eqArr.getString(0).equals(EMPTY_VALUE)) {
                                    // 该属性为当前不可用
                                    propOptionMap.get(propName).clear();
                                    // The property stays in the result with an empty set. Sample
                                    // trace: rule 47 targets wind_speed, whose seed set is already
                                    // empty; this branch leaves it empty and logs it as
                                    // unavailable.
                                    VHomeLog.logDebug(TAG, "属性：" + propName + " 当前不可用");
                                }else{
                                    // 修改属性可选值范围
                                    propOptionMap.get(propName).clear();
                                    // Replaces rather than intersects. The set was cleared just
                                    // before, so the result is exactly the listed values, even
                                    // values missing from the model's valueList or removed by an
                                    // earlier rule. Example: the seed {auto, heat, cool, dry, fan}
                                    // with "==" ["cool", "heat"] becomes {cool, heat}. A later
                                    // matching rule with "==" ["fan"] would then make it {fan}.
                                    for(int j=0; j < eqArr.size(); j++) {
                                        // Entries are read through getString, so a JSON number
                                        // such as 101 is stored as its text "101", the same form
                                        // that valueList entries and conditions use.
                                        propOptionMap.get(propName).add(eqArr.getString(j));
                                    }
                                    // Logs the set after replacement, so the effect of each
                                    // matching option can be followed in order in the debug log.
                                    VHomeLog.logDebug(TAG, "属性：" + propName + " 可选值为：" + propOptionMap.get(propName));
                                }
                            } else if (neqArr != null) {// 排除范围
                                // A "!=" list holding only "*" excludes everything, so, like "=="
                                // ["null"], it clears the set. When neither list is usable ("=="
                                // missing or empty and "!=" missing), the property is still seeded
                                // but its set is left unchanged.
                                if (neqArr.size() == 1 && neqArr.getString(0).equals(ANY_VALUE)) {
                                    // 该属性为当前不可用
                                    propOptionMap.get(propName).clear();
                                    // Same outcome as the "==" ["null"] case: the property remains
                                    // in the map with no allowed values.
                                    VHomeLog.logDebug(TAG, "属性：" + propName + " 当前不可用");
                                }else{
                                    // 修改属性可选值范围
                                    for(int j=0; j < neqArr.size(); j++) {
                                        // Subtracts each listed value from whatever the set holds
                                        // now; values not present are ignored. Example: {auto,
                                        // heat, cool, dry, fan} minus ["dry", "fan"] leaves {auto,
                                        // heat, cool}. A "*" listed alongside other entries is
                                        // removed as a literal string, not treated as a wildcard.
                                        propOptionMap.get(propName).remove(neqArr.getString(j));
                                    }
                                    // Logs the remaining set after exclusion, mirroring the
                                    // replacement branch above.
                                    VHomeLog.logDebug(TAG, "属性：" + propName + " 可选值为：" + propOptionMap.get(propName));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Contains only properties touched by matching type 3 rules. With the sample data in main,
        // this is wind_speed mapped to an empty set.
        return propOptionMap;
    }


    /**
     * 处理当前条件中的占位，判断当前条件是否满足
     * @param status 当前设备状态,控制规则可以引用设备当前状态数据
     * @param control 属性控制，事件联动，输出环节会记录该变量，规则引用事件和控制的值
     * @param condition 条件
     * @return 条件是否满足
     */
    private static boolean isMatchRule(Map<String, Object> status, Map<String, Object> control, JSONObject condition) {
        // Any path that does not assign match, such as an unknown operator or condition type,
        // yields false, so a malformed rule never counts as satisfied.
        boolean match = false;
        // The type key is required: a condition without it gives null here, and the equals call
        // below throws NullPointerException.
        String type = condition.getString("type");

        // A logic node combines two sub-conditions, which may themselves be logic nodes, so
        // conditions form a binary tree evaluated by recursion whose depth is set only by the
        // JSON.
        if (type.equals("logic")) {// 逻辑表达式
            JSONObject left = condition.getJSONObject("left");
            JSONObject right = condition.getJSONObject("right");
            // The operator must be present on a logic node for the same reason as the type. The
            // left and right nodes must be present whenever they are evaluated, because the
            // recursive call reads their type at once.
            String operator = condition.getString("operator");

            // Java's && short-circuits, so the right subtree is skipped when the left is false.
            // Example: take a left node "$control.fresh_air" with "==" ["null"], a right node
            // "$control.fresh_air_fan_speed" with "!=" ["null"], and an empty control map. The
            // left resolves to "null", which is in its list, so it is true. The right also
            // resolves to "null", which is excluded, so it is false, and the whole node is false.
            if (operator.equals("&&")) {// 与
                match = isMatchRule(status, control, left) && isMatchRule(status, control, right);
            } else if(operator.equals("||")) {// 或
                // || short-circuits the other way: a true left subtree means the right one is
                // never evaluated, so its content has no effect until the left turns false.
                match = isMatchRule(status, control, left) || isMatchRule(status, control, right);
            } else {
                // Only "&&" and "||" are accepted. Anything else is logged and the node evaluates
                // to false, which also makes any enclosing "&&" false.
                VHomeLog.logErrorWithTag(TAG, "存在非法的逻辑运算符：" + operator);
            }
        } else if (type.equals("prop_validate")) {// 属性校验表达式
            // The "value" field may be a placeholder or a literal. getFinalValue turns a
            // placeholder into the live value and passes a literal through unchanged, so a
            // condition can also compare constants.
            Object propName = getFinalValue(status, control, condition.get("value"));
            // The range must be present, because isLegalValue reads its keys without a null check.
            JSONObject range = condition.getJSONObject("range");
            // What is checked is the resolved value, not a property name. Example:
            // "$status.wind_speed" resolves to 101 in the sample, and the range "==" [101, 102]
            // matches because both sides compare as the string "101".
            match = isLegalValue(propName, range);
        } else {
            // Only "logic" and "prop_validate" are known types. Any other type is logged and
            // counts as not satisfied.
            VHomeLog.logErrorWithTag(TAG, "存在非法的条件类型：" + type);
        }

        return match;
    }

    /**
     * 判断是否为占位变量，根据变量名获取变量的值。
     * 若参数格式为：$status.power等，从status变量中获取power的值
     * 若参数格式为：$control.power，改变量从control变量中获取power的新值
     * @param status 当前设备状态,控制规则可以引用设备当前状态数据
     * @param control 属性控制，事件联动，输出环节会记录该变量，规则引用事件和控制的值
     * @param value 输入参数
     * @return 变量的值，非占位变量时返回输入参数
     */
    private static Object getFinalValue(Map<String, Object> status, Map<String, Object> control, Object value) {
        // Works on the string form, so a null value becomes "null" and numbers become their
        // decimal text. Only strings that start with "$" and contain a dot are treated as
        // placeholders.
        String valueStr = String.valueOf(value);

        // A value like "$status.power" qualifies. A literal such as "on", the number 101, or
        // "$power" without a dot passes through unchanged and keeps its original type.
        if (valueStr.startsWith("$") && valueStr.contains(".")) {
            // Splits on literal dots; the backslash escape is needed because split takes a regular
            // expression. Only the first two segments are used: "$status.power" gives ["$status",
            // "power"], and any segment after the second is ignored.
            String[] array = valueStr.split("\\.");
            // replace removes every "$" in the first segment, not just the leading one, leaving
            // the map selector such as "status" or "control".
            String objName = array[0].replace("$", "");

            // Control values come from the params map the caller passed to getPropOptions. An
            // absent key gives null, which the range check later treats as the string "null", so
            // conditions can test whether a control value was supplied.
            if (objName.equals("control")) {// 当前要控制的属性，非最终下发的属性（智能规则内部配置）
                value = control.get(array[1]);
            } else if (objName.equals("status")) {// 当前设备的状态（刷新获取的）
                // Status values come from the merged status and original-status map built in
                // getPropOptions. Example: "$status.mode" yields "auto" from the sample data, and
                // "$status.fresh_air_fan_speed" yields 40.
                value = status.get(array[1]);
            } else {
                // An unknown selector is only logged. The value keeps the placeholder text itself,
                // so the range is then tested against that literal string.
                VHomeLog.logErrorWithTag(TAG, "存在非法的变量名：" + objName);
            }
        }

        // Returns either the looked-up object (possibly null) or the untouched input in its
        // original type.
        return value;
    }


    /**
     * 判断输入属性值是否在合法范围内.
     * @param input 属性值
     * @param range 属性值范围
     * @return 是否合法
     */
    private static boolean isLegalValue(Object input, JSONObject range) {
        boolean isMatch;
        // All comparisons use the string form of the input, so a null input and a missing
        // placeholder both become "null", and numbers are compared by their text in the list
        // checks.
        String value = String.valueOf(input);
        // Each list and each numeric bound is optional. The checks below are combined with AND, so
        // a value must pass every key that is present; a range with no recognised keys matches
        // everything.
        JSONArray equalArr = range.getJSONArray("==");
        // A "!=" list may appear alone or together with "==". Here both are applied, unlike option
        // ranges in getPropOptions, where a non-empty "==" hides "!=".
        JSONArray unequalArr = range.getJSONArray("!=");

        // Starts true, so an absent "==" list imposes no membership requirement.
        isMatch = true;

        // When the "==" list exists, the value must equal one of its entries, so an empty list
        // matches nothing.
        if (equalArr != null) {// 取值必须属于某一区间
            // Local flag that lets the list scan decide membership independently of the true
            // default above.
            boolean inRange = false;
            for(int i=0; i < equalArr.size(); i++) {
                // An entry matches when it equals the value's text, or when it is "*" and the
                // value is not "null". So "*" means "any present value": for "$status.power" with
                // status "on" it matches, but for a missing key it does not. An explicit "null"
                // entry matches exactly the missing case. List entries go through getString, so
                // 101 in JSON equals an Integer 101 from status.
                if ((!value.equals("null") && equalArr.getString(i).equals(ANY_VALUE)) || equalArr.getString(i).equals(value)) {
                    inRange = true;
                    // Stops at the first hit; the order of entries does not change the outcome.
                    break;
                }
            }
            // Overwrites the initial true, so the "==" check sets the starting verdict, which
            // exclusions and bounds can then only lower.
            isMatch = inRange;
        }

        // Exclusions are checked after membership and can only turn a match into a mismatch.
        // Comparisons are exact and case-sensitive, and "*" here is compared literally rather than
        // as a wildcard.
        for(int i=0; (unequalArr != null) && (i < unequalArr.size()); i++) {// 取值必须不属于某一区间
            // Compared as strings via getString, so a JSON number 0 in the list excludes a value
            // whose text is "0" but not one whose text is "0.0".
            if (unequalArr.getString(i).equals(value)) {
                // One excluded hit is enough; for example, "!=" ["null"] rejects exactly the case
                // where the value is missing.
                isMatch = false;
                break;
            }
        }

        // 数值比较时，空值不满足条件
        if (range.containsKey(">=")) {// 大于等于
            // Each numeric bound rejects an empty or "null" value before parsing. Any other value
            // must parse as a BigDecimal, otherwise NumberFormatException propagates out through
            // isMatchRule and getPropOptions. The bound is evaluated even when isMatch is already
            // false, so a non-numeric value fails this way regardless of the earlier checks.
            // Example: 40 against ">=" 31 gives compareTo 1, so gte is true.
            boolean gte = !value.equals("") && !value.equals("null") && (new BigDecimal(value).compareTo(range.getBigDecimal(">=")) >= 0);
            // ANDed into the running result, so a failed bound cannot be undone by a later one.
            isMatch = isMatch && gte;
        }

        if (range.containsKey(">")) {// 大于
            // Strict lower bound. BigDecimal.compareTo ignores scale, so "17" and 17.0 compare
            // equal: 17 fails "> 17" but passes ">= 17".
            boolean gt = !value.equals("") && !value.equals("null") && (new BigDecimal(value).compareTo(range.getBigDecimal(">")) > 0);
            // Same AND as the other bounds. Combining ">" and "<" gives an open interval: "> 0"
            // with "< 10" accepts 5 but rejects 0 and 10.
            isMatch = isMatch && gt;
        }

        if (range.containsKey("<=")) {// 小于等于
            // Inclusive upper bound. Example from the sample status rules: fresh_air_fan_speed 40
            // with ">=" 31 and "<=" 70 passes both (40 ≥ 31, 40 ≤ 70), while ">=" 1 with "<=" 30
            // fails at the upper bound. A wind_speed of 101 passes none of the numeric bands and
            // is matched only by the "==" [101, 102] rule.
            boolean lte = !value.equals("") && !value.equals("null") && new BigDecimal(value).compareTo(range.getBigDecimal("<=")) <= 0;
            // ANDed like the lower bounds, so a ">=" and "<=" pair forms a closed band.
            isMatch = isMatch && lte;
        }

        if (range.containsKey("<")) {// 小于
            // Strict upper bound, with the same empty or "null" rejection and the same parsing
            // rule as the other bounds.
            boolean lt = !value.equals("") && !value.equals("null") && new BigDecimal(value).compareTo(range.getBigDecimal("<")) < 0;
            // Last bound; after it, isMatch holds the combined verdict of every key present in the
            // range.
            isMatch = isMatch && lt;
        }

        // True only if every present key accepted the value; an empty range object returns true.
        return isMatch;
    }


    /**
     * Parses sample status and model JSON with fastjson and logs the option map computed from
     * them. It calls Build and VHomeLog, so it needs a runtime that provides those classes.
     */
    public static void main(String[] args) {
        // Sample status reply. Its status and originStatus objects feed the merged lookup map.
        // mode is "auto" in both, which is what makes the value-filter rule in the sample model
        // match. wind_speed is 101 and fresh_air_fan_speed is 40 here. Fields outside the two maps
        // are not read by getPropOptions.
        String statusStr = "        {\n" +
                "            \"result\": 200,\n" +
                "            \"deviceId\": 326844,\n" +
                "            \"manufacturerId\": \"ID2018\",\n" +
                "            \"cpDeviceId\": \"177021372099786\",\n" +
                "            \"deviceName\": \"美的领鲜者-1\",\n" +
                "            \"online\": 1,\n" +
                "            \"status\": {\n" +
                "                \"fresh_air\": \"off\",\n" +
                "                \"fresh_air_fan_speed\": 40,\n" +
                "                \"indoor_humidity\": 62,\n" +
                "                \"indoor_temperature\": 26.9,\n" +
                "                \"mode\": \"auto\",\n" +
                "                \"power\": \"on\",\n" +
                "                \"power_off_time_value\": 0,\n" +
                "                \"power_off_timer\": \"off\",\n" +
                "                \"power_on_time_value\": 0,\n" +
                "                \"power_on_timer\": \"off\",\n" +
                "                \"ptc\": \"off\",\n" +
                "                \"self_clean\": \"off\",\n" +
                "                \"temperature\": 17,\n" +
                "                \"vivo_std_fresh_air\": \"off\",\n" +
                "                \"vivo_std_fresh_air_wind_speed\": \"middle\",\n" +
                "                \"vivo_std_mode\": \"auto\",\n" +
                "                \"vivo_std_power\": \"on\",\n" +
                "                \"vivo_std_temperature\": 17,\n" +
                "                \"vivo_std_wind_speed\": \"auto\",\n" +
                "                \"wind_speed\": 101,\n" +
                "                \"wind_swing_lr\": \"off\",\n" +
                "                \"wind_swing_ud\": \"off\"\n" +
                "            },\n" +
                "            \"originStatus\": {\n" +
                "                \"small_temperature\": 0,\n" +
                "                \"indoor_temperature\": 26.9,\n" +
                "                \"wind_swing_lr_under\": \"off\",\n" +
                "                \"wind_swing_lr\": \"off\",\n" +
                "                \"power_on_time_value\": 0,\n" +
                "                \"power_off_time_value\": 0,\n" +
                "                \"kick_quilt\": \"off\",\n" +
                "                \"comfort_power_save\": \"off\",\n" +
                "                \"fresh_air_fan_speed\": 40,\n" +
                "                \"fresh_filter_timeout\": 0,\n" +
                "                \"dust_full_time\": 0,\n" +
                "                \"mode\": \"auto\",\n" +
                "                \"eco\": \"off\",\n" +
                "                \"purifier\": \"off\",\n" +
                "                \"natural_wind\": \"off\",\n" +
                "                \"pmv\": -3.5,\n" +
                "                \"temperature\": 17,\n" +
                "                \"comfort_sleep\": \"off\",\n" +
                "                \"wind_speed\": 101,\n" +
                "                \"power\": \"on\",\n" +
                "                \"ptc\": \"off\",\n" +
                "                \"fresh_filter_time_total\": 600,\n" +
                "                \"power_on_timer\": \"off\",\n" +
                "                \"prevent_cold\": \"off\",\n" +
                "                \"fresh_air_temp\": 16,\n" +
                "                \"analysis_value\": \"power,mode,temperature,wind_speed,power_on_timer,power_off_timer,power_off_time_value,power_on_time_value,ptc,eco,dry,wind_swing_lr,wind_swing_lr_under,wind_swing_ud,kick_quilt,prevent_cold,small_temperature,purifier,dust_full_time,indoor_temperature,comfort_power_save,fresh_filter_time_total,fresh_filter_time_use,fresh_filter_timeout\",\n" +
                "                \"screen_display_now\": \"on\",\n" +
                "                \"dry\": \"off\",\n" +
                "                \"self_clean\": \"off\",\n" +
                "                \"version\": 18,\n" +
                "                \"wind_swing_ud\": \"off\",\n" +
                "                \"indoor_humidity\": 62,\n" +
                "                \"power_saving\": \"off\",\n" +
                "                \"strong_wind\": \"off\",\n" +
                "                \"fresh_filter_time_use\": 169,\n" +
                "                \"power_off_timer\": \"off\",\n" +
                "                \"online\": \"true\",\n" +
                "                \"fresh_air\": \"off\",\n" +
                "                \"error_code\": 3\n" +
                "            },\n" +
                "            \"description\": \"设备查询成功\"\n" +
                "        }";
        // Binds the JSON to DeviceStatusResponse; getPropOptions later reads its two maps through
        // getStatus and getOriginStatus.
        DeviceStatusResponse deviceStatus = JSONObject.parseObject(statusStr, DeviceStatusResponse.class);

        // Sample device model. The props array supplies the names, sources, valueDataType and
        // valueList used for seeding, and its names are unique, as Collectors.toMap requires.
        // statusPropRules are not read by getPropOptions. controlPropRules mix types 1 to 4, and
        // only the single type 3 entry takes part: it clears wind_speed with "==" ["null"] when
        // "$status.mode" is "auto".
        String modelStr = "{\n" +
                "        \"deviceId\": 326332,\n" +
                "        \"modelId\": 43,\n" +
                "        \"modelName\": \"美的空调（2288）\",\n" +
                "        \"props\": [\n" +
                "            {\n" +
                "                \"id\": 161,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"power\",\n" +
                "                \"description\": \"开关\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"开\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"关\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 162,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_ext_sleep_sound\",\n" +
                "                \"description\": \"氛围声\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"未设置\",\n" +
                "                        \"value\": \"none\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"溪流\",\n" +
                "                        \"value\": \"stream\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"鸟鸣\",\n" +
                "                        \"value\": \"bird\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"蛙鸣\",\n" +
                "                        \"value\": \"frog\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 3,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 163,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"wind_speed\",\n" +
                "                \"description\": \"风速\",\n" +
                "                \"format\": \"int\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 1,\n" +
                "                \"valueRange\": [\n" +
                "                    1,\n" +
                "                    102,\n" +
                "                    1\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 164,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"mode\",\n" +
                "                \"description\": \"模式\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"自动\",\n" +
                "                        \"value\": \"auto\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"制热\",\n" +
                "                        \"value\": \"heat\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"制冷\",\n" +
                "                        \"value\": \"cool\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"除湿\",\n" +
                "                        \"value\": \"dry\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"送风\",\n" +
                "                        \"value\": \"fan\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 165,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"temperature\",\n" +
                "                \"description\": \"温度\",\n" +
                "                \"format\": \"float\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 1,\n" +
                "                \"valueRange\": [\n" +
                "                    17,\n" +
                "                    30,\n" +
                "                    1\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 166,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"fresh_air\",\n" +
                "                \"description\": \"新风开关\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"开\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"关\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 167,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"fresh_air_fan_speed\",\n" +
                "                \"description\": \"新风风速\",\n" +
                "                \"format\": \"int\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 1,\n" +
                "                \"valueRange\": [\n" +
                "                    1,\n" +
                "                    100,\n" +
                "                    1\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 168,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_power\",\n" +
                "                \"description\": \"开关\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"开\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"关\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 169,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_temperature\",\n" +
                "                \"description\": \"温度\",\n" +
                "                \"format\": \"float\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 1,\n" +
                "                \"valueRange\": [\n" +
                "                    17,\n" +
                "                    30,\n" +
                "                    1\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 170,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_mode\",\n" +
                "                \"description\": \"模式\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"自动\",\n" +
                "                        \"value\": \"auto\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"制热\",\n" +
                "                        \"value\": \"heat\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"制冷\",\n" +
                "                        \"value\": \"cool\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"除湿\",\n" +
                "                        \"value\": \"dry\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"送风\",\n" +
                "                        \"value\": \"fan\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 171,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_fresh_air\",\n" +
                "                \"description\": \"新风开关\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"开\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"关\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 172,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_fresh_air_wind_speed\",\n" +
                "                \"description\": \"新风风速\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"高风\",\n" +
                "                        \"value\": \"hight\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"中风\",\n" +
                "                        \"value\": \"middle\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"低风\",\n" +
                "                        \"value\": \"low\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 173,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_wind_speed\",\n" +
                "                \"description\": \"风速\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"description\": \"高风\",\n" +
                "                        \"value\": \"hight\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"中风\",\n" +
                "                        \"value\": \"middle\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"低风\",\n" +
                "                        \"value\": \"low\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"description\": \"自动风\",\n" +
                "                        \"value\": \"auto\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 174,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"wind_swing_lr\",\n" +
                "                \"description\": \"左右扫风\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 175,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"wind_swing_ud\",\n" +
                "                \"description\": \"上下扫风\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 176,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"ptc\",\n" +
                "                \"description\": \"电辅热\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 177,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"screen_display\",\n" +
                "                \"description\": \"屏显\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 182,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"self_clean\",\n" +
                "                \"description\": \"自清洁开关\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 1,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 183,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_screen_display\",\n" +
                "                \"description\": \"屏显\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"打开\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 184,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"indoor_temperature\",\n" +
                "                \"description\": \"室内温度\",\n" +
                "                \"format\": \"int\",\n" +
                "                \"access\": [\n" +
                "                    \"read\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 1,\n" +
                "                \"valueRange\": [\n" +
                "                    1,\n" +
                "                    100,\n" +
                "                    1\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"℃\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 186,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_indoor_temperature\",\n" +
                "                \"description\": \"室内温度\",\n" +
                "                \"format\": \"int\",\n" +
                "                \"access\": [\n" +
                "                    \"read\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 1,\n" +
                "                \"valueRange\": [\n" +
                "                    1,\n" +
                "                    100,\n" +
                "                    1\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"℃\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 188,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_wind_swing_up_down\",\n" +
                "                \"description\": \"上下扫风\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 189,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_wind_swing_left_right\",\n" +
                "                \"description\": \"左右扫风\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 190,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_ptc\",\n" +
                "                \"description\": \"电辅热\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 193,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_self_clean\",\n" +
                "                \"description\": \"自清洁\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 194,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"vivo_std_indoor_co2\",\n" +
                "                \"description\": \"室内二氧化碳含量\",\n" +
                "                \"format\": \"int\",\n" +
                "                \"access\": [\n" +
                "                    \"read\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 1,\n" +
                "                \"valueRange\": [\n" +
                "                    1,\n" +
                "                    10000,\n" +
                "                    1\n" +
                "                ],\n" +
                "                \"source\": 2,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 198,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"inner_purifier\",\n" +
                "                \"description\": \"净化开关\",\n" +
                "                \"format\": \"string\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 0,\n" +
                "                \"valueList\": [\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"开启\",\n" +
                "                        \"value\": \"on\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"compare\": \"1\",\n" +
                "                        \"description\": \"关闭\",\n" +
                "                        \"value\": \"off\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 199,\n" +
                "                \"modelId\": 43,\n" +
                "                \"name\": \"indoor_co2\",\n" +
                "                \"description\": \"室内二氧化碳含量\",\n" +
                "                \"format\": \"int\",\n" +
                "                \"access\": [\n" +
                "                    \"notify\",\n" +
                "                    \"read\",\n" +
                "                    \"write\"\n" +
                "                ],\n" +
                "                \"valueDataType\": 1,\n" +
                "                \"valueRange\": [\n" +
                "                    1,\n" +
                "                    10000,\n" +
                "                    1\n" +
                "                ],\n" +
                "                \"source\": 1,\n" +
                "                \"minModelVersion\": 0,\n" +
                "                \"unit\": \"\",\n" +
                "                \"attachment\": \"\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"methods\": [],\n" +
                "        \"events\": [],\n" +
                "        \"statusPropRules\": [\n" +
                "            {\n" +
                "                \"id\": 18,\n" +
                "                \"ruleName\": \"美的空调通用开关\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"*\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.power\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_power\",\n" +
                "                            \"value\": \"$status.power\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1676457445000,\n" +
                "                \"updateTime\": 1677483525000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 19,\n" +
                "                \"ruleName\": \"美的空调通用风速-低风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"<=\": 30,\n" +
                "                        \">=\": 1\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.wind_speed\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_wind_speed\",\n" +
                "                            \"value\": \"low\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677461104000,\n" +
                "                \"updateTime\": 1677479427000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 20,\n" +
                "                \"ruleName\": \"美的空调通用风速-中风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"<=\": 70,\n" +
                "                        \">=\": 31\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.wind_speed\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_wind_speed\",\n" +
                "                            \"value\": \"middle\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677461217000,\n" +
                "                \"updateTime\": 1677479674000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 21,\n" +
                "                \"ruleName\": \"美的空调通用风速-高风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"<=\": 100,\n" +
                "                        \">=\": 71\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.wind_speed\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_wind_speed\",\n" +
                "                            \"value\": \"hight\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677461217000,\n" +
                "                \"updateTime\": 1677479674000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 22,\n" +
                "                \"ruleName\": \"美的空调通用风速-自动风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            101,\n" +
                "                            102\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.wind_speed\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_wind_speed\",\n" +
                "                            \"value\": \"auto\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677461217000,\n" +
                "                \"updateTime\": 1677479674000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 23,\n" +
                "                \"ruleName\": \"美的空调通用模式-制冷\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"cool\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.mode\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_mode\",\n" +
                "                            \"value\": \"cool\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677462582000,\n" +
                "                \"updateTime\": 1677462582000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 24,\n" +
                "                \"ruleName\": \"美的空调通用模式-制热\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"heat\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.mode\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_mode\",\n" +
                "                            \"value\": \"heat\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677462582000,\n" +
                "                \"updateTime\": 1677462582000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 25,\n" +
                "                \"ruleName\": \"美的空调通用模式-除湿\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"dry\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.mode\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_mode\",\n" +
                "                            \"value\": \"dry\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677462582000,\n" +
                "                \"updateTime\": 1677462582000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 26,\n" +
                "                \"ruleName\": \"美的空调通用模式-送风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"fan\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.mode\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_mode\",\n" +
                "                            \"value\": \"fan\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677462582000,\n" +
                "                \"updateTime\": 1677462582000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 27,\n" +
                "                \"ruleName\": \"美的空调通用模式-自动\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"auto\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.mode\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_mode\",\n" +
                "                            \"value\": \"auto\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677462582000,\n" +
                "                \"updateTime\": 1677462582000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 28,\n" +
                "                \"ruleName\": \"美的空调通用温度-16度\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"16\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.temperature\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_temperature\",\n" +
                "                            \"value\": \"17\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1676457902000,\n" +
                "                \"updateTime\": 1687168565000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 29,\n" +
                "                \"ruleName\": \"美的空调通用温度-17到30度\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"<=\": 30,\n" +
                "                        \">=\": 17\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.temperature\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_temperature\",\n" +
                "                            \"value\": \"$status.temperature\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1676457902000,\n" +
                "                \"updateTime\": 1687168648000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 48,\n" +
                "                \"ruleName\": \"美的空调通用新风开关\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"*\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.fresh_air\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_fresh_air\",\n" +
                "                            \"value\": \"$status.fresh_air\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1676457445000,\n" +
                "                \"updateTime\": 1677483525000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 49,\n" +
                "                \"ruleName\": \"美的空调通用新风风速-低风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"<=\": 30,\n" +
                "                        \">=\": 1\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.fresh_air_fan_speed\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_fresh_air_wind_speed\",\n" +
                "                            \"value\": \"low\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677461104000,\n" +
                "                \"updateTime\": 1677479427000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 50,\n" +
                "                \"ruleName\": \"美的空调通用新风风速-中风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"<=\": 70,\n" +
                "                        \">=\": 31\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.fresh_air_fan_speed\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_fresh_air_wind_speed\",\n" +
                "                            \"value\": \"middle\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677461104000,\n" +
                "                \"updateTime\": 1677479427000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 51,\n" +
                "                \"ruleName\": \"美的空调通用新风风速-高风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"<=\": 100,\n" +
                "                        \">=\": 71\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.fresh_air_fan_speed\"\n" +
                "                },\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"vivo_std_fresh_air_wind_speed\",\n" +
                "                            \"value\": \"hight\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1677461104000,\n" +
                "                \"updateTime\": 1677479427000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            }\n" +
                "        ],\n" +
                "        \"controlPropRules\": [\n" +
                "            {\n" +
                "                \"id\": 6,\n" +
                "                \"ruleName\": \"美的空调通用开关\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"*\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_power\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"power\",\n" +
                "                            \"value\": \"$control.vivo_std_power\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_power\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1669622898000,\n" +
                "                \"updateTime\": 1677740483000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 12,\n" +
                "                \"ruleName\": \"美的空调通用温度\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"*\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_temperature\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"temperature\",\n" +
                "                            \"value\": \"$control.vivo_std_temperature\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_temperature\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"美的空调通用温度\",\n" +
                "                \"createTime\": 1677556167000,\n" +
                "                \"updateTime\": 1687168508000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 3,\n" +
                "                \"ruleName\": \"美的空调通用风速-高风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"hight\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_wind_speed\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"wind_speed\",\n" +
                "                            \"value\": \"100\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_wind_speed\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1665997198000,\n" +
                "                \"updateTime\": 1677746699000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 16,\n" +
                "                \"ruleName\": \"美的空调通用风速-中风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"middle\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_wind_speed\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"wind_speed\",\n" +
                "                            \"value\": \"60\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_wind_speed\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1665997198000,\n" +
                "                \"updateTime\": 1677746752000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 17,\n" +
                "                \"ruleName\": \"美的空调通用风速-低风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"low\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_wind_speed\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"wind_speed\",\n" +
                "                            \"value\": \"20\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_wind_speed\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1665997198000,\n" +
                "                \"updateTime\": 1677746839000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 18,\n" +
                "                \"ruleName\": \"美的空调通用风速-自动风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"auto\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_wind_speed\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"wind_speed\",\n" +
                "                            \"value\": \"102\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_wind_speed\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1665997198000,\n" +
                "                \"updateTime\": 1677747105000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 19,\n" +
                "                \"ruleName\": \"美的空调通用模式\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"*\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_mode\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"mode\",\n" +
                "                            \"value\": \"$control.vivo_std_mode\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_mode\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"美的空调通用温度\",\n" +
                "                \"createTime\": 1677556167000,\n" +
                "                \"updateTime\": 1677748916000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 20,\n" +
                "                \"ruleName\": \"美的空调通用新风开关\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"*\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_fresh_air\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"fresh_air\",\n" +
                "                            \"value\": \"$control.vivo_std_fresh_air\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_fresh_air\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1669622898000,\n" +
                "                \"updateTime\": 1677749222000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 21,\n" +
                "                \"ruleName\": \"美的空调通用新风风速-高风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"hight\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_fresh_air_wind_speed\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"fresh_air_fan_speed\",\n" +
                "                            \"value\": \"100\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_fresh_air_wind_speed\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1665997198000,\n" +
                "                \"updateTime\": 1677749564000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 22,\n" +
                "                \"ruleName\": \"美的空调通用新风风速-中风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"middle\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_fresh_air_wind_speed\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"fresh_air_fan_speed\",\n" +
                "                            \"value\": \"60\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_fresh_air_wind_speed\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1665997198000,\n" +
                "                \"updateTime\": 1677749564000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 23,\n" +
                "                \"ruleName\": \"美的空调通用新风风速-低风\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"low\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$control.vivo_std_fresh_air_wind_speed\"\n" +
                "                },\n" +
                "                \"ruleType\": 1,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"fresh_air_fan_speed\",\n" +
                "                            \"value\": \"20\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"remove\": [\n" +
                "                        \"vivo_std_fresh_air_wind_speed\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"\",\n" +
                "                \"createTime\": 1665997198000,\n" +
                "                \"updateTime\": 1677749564000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 24,\n" +
                "                \"ruleName\": \"美的空调通用新风风速填充\",\n" +
                "                \"condition\": {\n" +
                "                    \"left\": {\n" +
                "                        \"range\": {\n" +
                "                            \"==\": [\n" +
                "                                \"null\"\n" +
                "                            ]\n" +
                "                        },\n" +
                "                        \"type\": \"prop_validate\",\n" +
                "                        \"value\": \"$control.fresh_air\"\n" +
                "                    },\n" +
                "                    \"right\": {\n" +
                "                        \"range\": {\n" +
                "                            \"!=\": [\n" +
                "                                \"null\"\n" +
                "                            ]\n" +
                "                        },\n" +
                "                        \"type\": \"prop_validate\",\n" +
                "                        \"value\": \"$control.fresh_air_fan_speed\"\n" +
                "                    },\n" +
                "                    \"type\": \"logic\",\n" +
                "                    \"operator\": \"&&\"\n" +
                "                },\n" +
                "                \"ruleType\": 2,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"add\": [\n" +
                "                        {\n" +
                "                            \"name\": \"fresh_air\",\n" +
                "                            \"value\": \"on\"\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"美的空调通用新风风速填充\",\n" +
                "                \"createTime\": 1677810574000,\n" +
                "                \"updateTime\": 1677810585000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 47,\n" +
                "                \"ruleName\": \"美的空调自动模式下禁止设置风速\",\n" +
                "                \"condition\": {\n" +
                "                    \"range\": {\n" +
                "                        \"==\": [\n" +
                "                            \"auto\"\n" +
                "                        ]\n" +
                "                    },\n" +
                "                    \"type\": \"prop_validate\",\n" +
                "                    \"value\": \"$status.mode\"\n" +
                "                },\n" +
                "                \"ruleType\": 3,\n" +
                "                \"excuteType\": 1,\n" +
                "                \"action\": {\n" +
                "                    \"option\": [\n" +
                "                        {\n" +
                "                            \"name\": \"wind_speed\",\n" +
                "                            \"range\": {\n" +
                "                                \"==\": [\n" +
                "                                    \"null\"\n" +
                "                                ]\n" +
                "                            }\n" +
                "                        }\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"因美的空调自动模式下无法设置风速，故增加限制规则\",\n" +
                "                \"createTime\": 1680082129000,\n" +
                "                \"updateTime\": 1687339423000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 59,\n" +
                "                \"ruleName\": \"美的空调功能集排序\",\n" +
                "                \"ruleType\": 4,\n" +
                "                \"excuteType\": 0,\n" +
                "                \"action\": {\n" +
                "                    \"order\": [\n" +
                "                        [\n" +
                "                            \"power\",\n" +
                "                            \"wind_speed\",\n" +
                "                            \"mode\",\n" +
                "                            \"temperature\",\n" +
                "                            \"wind_swing_lr\",\n" +
                "                            \"wind_swing_ud\",\n" +
                "                            \"ptc\",\n" +
                "                            \"screen_display\"\n" +
                "                        ],\n" +
                "                        [\n" +
                "                            \"power_on_timer\",\n" +
                "                            \"power_on_time_value\",\n" +
                "                            \"power_off_timer\",\n" +
                "                            \"power_off_time_value\"\n" +
                "                        ],\n" +
                "                        [\n" +
                "                            \"fresh_air\",\n" +
                "                            \"fresh_air_fan_speed\"\n" +
                "                        ],\n" +
                "                        [\n" +
                "                            \"self_clean\"\n" +
                "                        ]\n" +
                "                    ]\n" +
                "                },\n" +
                "                \"functionName\": \"\",\n" +
                "                \"description\": \"美的空调功能集排序\",\n" +
                "                \"createTime\": 1685094128000,\n" +
                "                \"updateTime\": 1685331541000,\n" +
                "                \"status\": 1,\n" +
                "                \"version\": 1\n" +
                "            }\n" +
                "        ]\n" +
                "    }";
        // Binds the model JSON; getProps and getControlPropRules on this object provide the
        // property index and the rule list.
        DeviceModelDTO deviceModel = JSONObject.parseObject(modelStr, DeviceModelDTO.class);

        // Calls the four-argument overload with source 0 and empty params, which equals calling
        // the two-argument form. Trace: only the type 3 rule is evaluated, and its condition reads
        // mode "auto" from the merged status and matches. wind_speed (source 1) passes the
        // source-0 filter and is seeded with an empty set, because its valueDataType is 1. "=="
        // ["null"] then clears it, so after a debug line marking wind_speed unavailable, the
        // logged map is {wind_speed=[]}.
        VHomeLog.logDebug(TAG, "关联属性可选值：" + getPropOptions(0, new HashMap<String, Object>(), deviceStatus, deviceModel));
    }

}
