package com.vivo.aisdk.net.intents;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>定义IBC意图,单个ID定发送/接收消息/短信/控制类独立意图/需要判断的意图.</p>
 * <p>定义IBC意图内部词表,范围定发送/接收消息/短信/控制类需要判断的意图.</p>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface IntentClass {

    /**
     * 意图ID标识.
     * @return ID
     */
    int intentID() default 0;

    /**
     * 当前意图的词表的开头ID.
     * @return ID
     */
    int beginID() default 0;

    /**
     * 当前意图的词表的结束ID.
     * @return Id
     */
    int endID() default 0;

    /**
     * 当前意图执行的动作命令
     * @return action
     */
    String action() default "None";

}
