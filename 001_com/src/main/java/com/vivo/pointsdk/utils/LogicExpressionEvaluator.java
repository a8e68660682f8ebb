/*
 * Evaluates boolean formulas whose operands are decimal numbers naming entries in a map, combined
 * with ! (not), & (and), | (or) and parentheses. evaluate scans the text once with a value stack
 * and an operator stack. reduceNotAnd pushes each operand and folds any pending ! and & at once,
 * while applyOr folds the deferred | operators at a closing bracket or at the end, so ! and & bind
 * tighter than |. evaluateSafely turns every failure into false.
 */
package com.vivo.pointsdk.utils;

import java.util.HashMap;
import java.util.Stack;

public class LogicExpressionEvaluator {
    /**
     * Folds one deferred |: it pops the operator and the two top values and pushes their OR. Any
     * other operator on top throws IllegalArgumentException, and an empty operator stack makes the
     * peek throw EmptyStackException.
     */
    private static void applyOr(Stack<Boolean> valueStack, Stack<Character> operatorStack) throws IllegalArgumentException {
        if (topIsOr(operatorStack)) {
            char op = operatorStack.pop().charValue();
            if (op == '|') {
                boolean operand1 = valueStack.pop().booleanValue();
                boolean operand2 = valueStack.pop().booleanValue();
                valueStack.push(Boolean.valueOf(operand1 | operand2));
            } else {
                throw new IllegalArgumentException("logical expression resolve error. wrong operation in latter calculate. op: " + op);
            }
        } else {
            throw new IllegalArgumentException("logical expression resolve error. illegal operation in latter calculation. op: " + operatorStack.peek());
        }
    }

    public static boolean evaluate(String expression, HashMap<String, Boolean> values) throws Exception {
        int i = 0;
        // A null or empty expression returns false without throwing, while forbidden token pairs
        // throw from isValidExpression.
        if (!isValidExpression(expression))
            return false;
        Stack<Boolean> valueStack = new Stack<>();
        Stack<Character> operatorStack = new Stack<>();
        // -1 means no operand digits are pending; digits accumulate, e.g. "12" gives 1, then
        // 1*10+2 = 12, looked up as key "12".
        int number = -1;
        while (i < expression.length()) {
            int ch = expression.charAt(i);
            // Spaces (32) are skipped without ending a number, so "1 2" reads as operand 12.
            if (ch != 32)
                if (isDigit((char)ch) || isOperator((char)ch) || isBracket((char)ch)) {
                    if (isDigit((char)ch)) {
                        if (number == -1) {
                            number = ch - 48;
                        } else {
                            number = number * 10 + ch - 48;
                        }
                    } else {
                        if (number != -1) {
                            reduceNotAnd(resolveVariable(number, values), valueStack, operatorStack);
                            number = -1;
                        }
                        if (isOperator((char)ch) || ch == 40) {
                            operatorStack.push(Character.valueOf((char) ch));
                        } else if (ch == 41) {
                            // On ')' (41) the bracketed | operators are folded and '(' is dropped.
                            // The group's value is then pushed again through reduceNotAnd so that
                            // a ! or & before the '(' applies to the whole group.
                            while (operatorStack.peek().charValue() != '(')
                                applyOr(valueStack, operatorStack);
                            operatorStack.pop();
                            reduceNotAnd(valueStack.pop().booleanValue(), valueStack, operatorStack);
                        }
                    }
                } else {
                    throw new IllegalArgumentException("logical expression resolve error. expression contains wrong char.");
                }
            i++;
        }
        // A trailing operand has no following character to end it, so it is resolved here.
        if (number != -1) {
            reduceNotAnd(resolveVariable(number, values), valueStack, operatorStack);
        }
        if (operatorStack.contains(Character.valueOf('(')) || operatorStack.contains(Character.valueOf(')')))
            throw new IllegalArgumentException("logical expression resolve error, find not matched bracket.");
        // The remaining | operators are folded; a dangling ! or &, as in "1&", makes applyOr
        // throw.
        while (!operatorStack.isEmpty())
            applyOr(valueStack, operatorStack);
        // Example: "1&!2|3" with 1=true, 2=false, 3=false: ! turns 2 into true, & gives true, and
        // the final | gives true | false = true.
        if (valueStack.size() == 1)
            return valueStack.pop().booleanValue();
        throw new IllegalArgumentException("logical expression resolve error, none or multiple results in value stack.");
    }

    /**
     * Logs any Throwable and returns false, so callers cannot tell a false result from a malformed
     * expression.
     */
    public static boolean evaluateSafely(String expression, HashMap<String, Boolean> values) {
        try {
            return evaluate(expression, values);
        } catch (Throwable throwable) {
            PointLog.warn("LogicUtils", "logical expression resolve error. expression: " + expression, throwable);
            return false;
        }
    }

    private static boolean isBracket(char ch) {
        return ('(' == ch || ')' == ch);
    }

    private static boolean isDigit(char ch) {
        return (ch >= '0' && ch <= '9');
    }

    private static boolean isOperator(char ch) {
        return ('&' == ch || '|' == ch || '!' == ch);
    }

    /**
     * Rejects adjacent token pairs that cannot form a valid formula, such as "&&", "!)" or "()",
     * by substring search over the raw text.
     */
    private static boolean isValidExpression(String expression) throws IllegalArgumentException {
        if (expression == null)
            return false;
        if ("".equals(expression))
            return false;
        if (expression.contains("&&") || expression.contains("&|") || expression.contains("&)")
                || expression.contains("||") || expression.contains("|&") || expression.contains("|)")
                || expression.contains("!&") || expression.contains("!|") || expression.contains("!)")
                || expression.contains(")!") || expression.contains(")(") || expression.contains("(&")
                || expression.contains("(|") || expression.contains("()"))
            throw new IllegalArgumentException("valid logical expression failed. wrong expression.");
        return true;
    }

    /**
     * Operands are looked up by their decimal text; a missing key and a null value both count as
     * false.
     */
    private static boolean resolveVariable(int index, HashMap<String, Boolean> values) {
        boolean bool = false;
        if (values.containsKey(String.valueOf(index))) {
            Boolean value = values.get(String.valueOf(index));
            if (value == null)
                return false;
            bool = value.booleanValue();
        }
        return bool;
    }

    /**
     * Pushes the operand, then keeps folding from the top: ! negates the top value and & ANDs the
     * top two. So "!!1" negates twice, and "1&2&3" folds left to right as each operand arrives.
     */
    private static void reduceNotAnd(boolean value, Stack<Boolean> valueStack, Stack<Character> operatorStack) throws Exception {
        valueStack.push(Boolean.valueOf(value));
        if (topIsNotOrAnd(operatorStack))
            while (topIsNotOrAnd(operatorStack)) {
                char op = operatorStack.pop().charValue();
                if (op == '!') {
                    value = valueStack.pop().booleanValue();
                    value = !value;
                } else if (op == '&') {
                    boolean operand1 = valueStack.pop().booleanValue();
                    boolean operand2 = valueStack.pop().booleanValue();
                    if (operand1 && operand2) {
                        value = true;
                    } else {
                        value = false;
                    }
                }
                valueStack.push(Boolean.valueOf(value));
            }
    }

    private static boolean topIsNotOrAnd(Stack<Character> operatorStack) {
        return !operatorStack.isEmpty()
                && (operatorStack.peek().charValue() == '!' || operatorStack.peek().charValue() == '&');
    }

    private static boolean topIsOr(Stack<Character> operatorStack) {
        return !operatorStack.isEmpty() && operatorStack.peek().charValue() == '|';
    }
}
