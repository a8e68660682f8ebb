/*
 * Holds one WHERE condition: column, operator text, the value to bind and optional prefix and
 * suffix text. equalTo sets the operator to "=?", so the value is bound, not written into the SQL.
 * QueryUpdate reads toString for the text and getValue with getValueType for the binding.
 */
package com.vivo.network.okhttp3.vivo.cache;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.Logger;

public class QueryWhere
{
    private static final String TAG = "QueryWhere";

    protected String column;
    protected Object value;
    protected String operator;
    protected String prefix;
    protected String suffix;

    protected QueryWhere(){

    }

    public QueryWhere setColumn(String column){
        this.column = column;
        return this;
    }

    public QueryWhere setValue(Object value){
        this.value = value;
        return this;
    }

    public Object getValue(){
        return value;
    }

    /**
     * null and String map to String, and the boxed number and Boolean classes map to themselves.
     * Any other class throws, so an unsupported value fails when the condition is added to an
     * update.
     */
    public Class getValueType() throws Exception {
        Class type;
        if(value == null
                || String.class.isInstance(value)){
            type = String.class;
        }else if(Integer.class.isInstance(value)
                || int.class.isInstance(value)){
            type = Integer.class;
        }else if(Float.class.isInstance(value)
                || float.class.isInstance(value)){
            type = Float.class;
        }else if(Double.class.isInstance(value)
                || double.class.isInstance(value)){
            type = Double.class;
        }else if(Long.class.isInstance(value)
                || long.class.isInstance(value)){
            type = Long.class;
        }else if(Boolean.class.isInstance(value)
                || boolean.class.isInstance(value)){
            type = Boolean.class;
        }else{
            String msg = "unknown type obj " +  value;
            Logger.logMessage(TAG, msg);
            throw new Exception(msg);
        }
        return type;
    }

    protected QueryWhere setOperator(String operator){
        this.operator = operator;
        return this;
    }

    public static QueryWhere equalTo(String column, Object value){
        return new QueryWhere().setColumn(column).setValue(value).setOperator("=?");
    }

    /**
     * Writes the prefix after a space, then column, operator and suffix, then a trailing space;
     * equalTo("id", 5) renders "id=? ".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(prefix)){
            sb.append(" ").append(prefix);
        }
        sb.append(column).append(operator);
        if(!TextUtils.isEmpty(suffix)){
            sb.append(suffix);
        }
        sb.append(" ");
        return sb.toString();
    }
}
