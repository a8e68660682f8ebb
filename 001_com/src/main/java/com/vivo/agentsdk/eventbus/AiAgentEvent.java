/*
 * Two plain event payloads: one carries a content string and one carries an AccountBean. Each
 * keeps only its constructor argument in a public field.
 */
package com.vivo.agentsdk.eventbus;

import com.vivo.agentsdk.model.bean.AccountBean;

public class AiAgentEvent {

    public static class AgentHomeEvent {
        public String content;
        public AgentHomeEvent(String content) {
            this.content = content;
        }
    }
    public static class AccountsEvent {
        public AccountBean mBean;

        public AccountsEvent(AccountBean bean) {
            mBean = bean;
        }
    }
}
